/* Work run inside the event store's critical section (SynchronizationGuard.CriticalSection). */
package sync;

public interface SyncBlock {
    Object run();
}
