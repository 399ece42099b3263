/* Task helpers: completed makes a task already done with a result (Tasks.forResult). */
package taskutil;

import app.tasks.TaskResult;

public class Tasks {
    public static TaskResult completed(Object result) {
        TaskResult task = new TaskResult();
        task.finish(result, null);
        return task;
    }
}
