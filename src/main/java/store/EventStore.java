/* Where the transport keeps events until they are uploaded (EventStore with its SynchronizationGuard). */
package store;

import runtime.Event;
import storage.StoredEvent;
import sync.SyncBlock;
import transport.EventContext;

public interface EventStore {
    // Runs the block in one transaction of the store and gives its result.
    Object runCriticalSection(SyncBlock block);

    StoredEvent persist(EventContext context, Event event);
}
