/* An event as the store keeps it (PersistedEvent): its row id, its context and the event. */
package storage;

import runtime.Event;
import transport.EventContext;

public final class StoredEvent {
    public final long id;
    public final EventContext context;
    public final Event event;

    public StoredEvent(long id, EventContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
