/* A task that completes once, with a result or a failure. */
package tasks;

public interface PendingTask {
    boolean isComplete();

    // True once the task has completed without a failure.
    boolean succeeded();

    Exception failure();

    Object result();
}
