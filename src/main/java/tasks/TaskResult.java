/* A task that completes once; the same thing as PendingTask (app.tasks.TaskResult implements both). */
package tasks;

public interface TaskResult extends PendingTask {
}
