/*
 * The one task class behind tasks.TaskResult and tasks.PendingTask: completed once through its
 * CompletionSource, after which its listeners run on the completing thread. A listener added
 * later runs at once.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;

import tasks.CompletionListener;

public class TaskResult implements tasks.TaskResult {
    private boolean complete;
    private Object result;
    private Exception failure;
    private final List<CompletionListener> listeners = new ArrayList<>();

    // False when the task had already completed.
    public boolean finish(Object result, Exception failure) {
        List<CompletionListener> toRun;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            this.failure = failure;
            notifyAll();
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListener listener : toRun) {
            listener.onComplete(this);
        }
        return true;
    }

    public TaskResult addOnCompleteListener(CompletionListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean succeeded() {
        return complete && failure == null;
    }

    @Override
    public synchronized Exception failure() {
        return failure;
    }

    @Override
    public synchronized Object result() {
        return result;
    }
}
