/*
 * A future completed once from outside (SettableFuture): complete sets its result, setFailure its
 * failure, cancel cancels it; whatever comes first wins. delegate is the future it mirrors, which
 * ComponentTask kind 2 follows once that future is done.
 */
package app.futures;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

import app.dispatch.ComponentTask;

public final class SettableTask extends AbstractFuture<Object> {
    public ListenableFuture delegate;

    public boolean complete(Object result) {
        return set(result);
    }

    public boolean setFailure(Throwable failure) {
        return setException(failure);
    }

    // Mirrors the future: ComponentTask kind 2 runs once it is done.
    public void follow(ListenableFuture future) {
        delegate = future;
        future.addListener(new ComponentTask(this, 2, future), MoreExecutors.directExecutor());
    }

    // Completes on the executor with the result (ComponentTask kind 3).
    public void completeOn(Executor executor, app.tasks.TaskResult result) {
        executor.execute(new ComponentTask(this, 3, result));
    }
}
