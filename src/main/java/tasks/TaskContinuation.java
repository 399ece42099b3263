/* Runs after a task completes, either way, and answers what follows it. */
package tasks;

public interface TaskContinuation {
    Object onFetchResult(PendingTask task) throws Exception;
}
