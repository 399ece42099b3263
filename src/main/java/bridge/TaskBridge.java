/*
 * A Firebase plugin whose method calls complete through tasks (TaskHandler.onComplete passes the
 * task on here): handleResult answers the task's result, handleCompletion answers null for a task
 * with no result; a failed task answers its exception.
 */
package bridge;

import app.ble.TaskCallback;

import tasks.PendingTask;

public interface TaskBridge {
    static void handleResult(PendingTask task, TaskCallback callback) {
        if (task.succeeded()) {
            callback.success(task.result());
        } else {
            callback.error(task.failure());
        }
    }

    static void handleCompletion(PendingTask task, TaskCallback callback) {
        if (task.succeeded()) {
            callback.success(null);
        } else {
            callback.error(task.failure());
        }
    }
}
