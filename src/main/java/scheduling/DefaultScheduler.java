/*
 * The transport's event scheduler (DefaultScheduler): schedule hands an event to BackgroundTask
 * kind 7 on the executor, which finds the event's backend in backendRegistry, decorates the event
 * and persists it inside guard's critical section, then tells the callback.
 */
package scheduling;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import plugin.callbacks.BackgroundTask;
import backends.Backend;
import runtime.Event;
import runtime.EventTarget;
import store.EventStore;
import transport.ScheduleCallback;
import transport.WorkScheduler;

public final class DefaultScheduler {
    public static final Logger LOGGER = Logger.getLogger("TransportRuntime.DefaultScheduler");
    public final Executor executor;
    public final Map<String, Backend> backendRegistry;
    public final WorkScheduler workScheduler;
    public final EventStore eventStore;
    public final Object guard;

    public DefaultScheduler(Executor executor, Map<String, Backend> backendRegistry, WorkScheduler workScheduler, EventStore eventStore) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = eventStore;
    }

    public void schedule(EventTarget target, Event event, ScheduleCallback callback) {
        executor.execute(new BackgroundTask(this, target, callback, event, 7));
    }
}
