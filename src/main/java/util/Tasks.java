/* Task helpers under their shrunk name: await blocks until a task completes (Tasks.await). */
package util;

import java.util.concurrent.ExecutionException;

import tasks.PendingTask;

public class Tasks {
    // The task's result; a failure is thrown wrapped in an ExecutionException.
    public static Object await(PendingTask task) throws ExecutionException, InterruptedException {
        synchronized (task) {
            while (!task.isComplete()) {
                task.wait();
            }
        }
        if (!task.succeeded()) {
            throw new ExecutionException(task.failure());
        }
        return task.result();
    }
}
