/*
 * The event scheduler's work inside the store's critical section: kind 2 persists the decorated
 * event under its context and asks the work scheduler for a first upload attempt.
 */
package jobs;

import runtime.Event;
import runtime.EventTarget;
import scheduling.DefaultScheduler;
import sync.SyncBlock;

public final class PersistEventJob implements SyncBlock {
    public final DefaultScheduler scheduler;
    public final EventTarget target;
    public final Event event;
    public final int kind;

    public PersistEventJob(DefaultScheduler scheduler, EventTarget target, Event event, int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object run() {
        scheduler.eventStore.persist(target, event);
        scheduler.workScheduler.schedule(target, 1);
        return null;
    }
}
