/*
 * Runs tasks one after another on another executor (SerialExecutor): each queued task is wrapped
 * so that, once it has run, scheduleNext hands the next one on (ComponentTask kind 9 wraps it).
 */
package app.execution;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.dispatch.ComponentTask;

public final class SequentialExecutor {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    public void execute(Runnable task) {
        enqueue(new ComponentTask(this, 9, task));
    }

    // Queues an already wrapped task and starts it if nothing runs.
    public synchronized void enqueue(Runnable wrapped) {
        tasks.add(wrapped);
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
