/*
 * The producer side of a task (TaskCompletionSource): the first result or failure set completes
 * task. tasks.CompletionSource and app.sinks.TaskSink are this class under other names.
 */
package app.completion;

import app.tasks.TaskResult;

public class CompletionSource {
    public final TaskResult task = new TaskResult();

    public void setResult(Object result) {
        if (!task.finish(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!task.finish(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setError(Exception e) {
        setException(e);
    }
}
