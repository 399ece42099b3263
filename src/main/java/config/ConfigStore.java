/*
 * Keeps one set of remote-config values (ConfigCacheClient). cachedTask is the task of the values
 * in memory; once a written snapshot succeeds, TaskHandler.onSuccess replaces it under this
 * store's lock with a completed task of that snapshot.
 */
package config;

import tasks.TaskResult;
import taskutil.Tasks;

public final class ConfigStore {
    public TaskResult cachedTask;

    // The values in memory, or a task completed with null when nothing was stored yet.
    public synchronized TaskResult get() {
        return cachedTask != null ? cachedTask : Tasks.completed(null);
    }
}
