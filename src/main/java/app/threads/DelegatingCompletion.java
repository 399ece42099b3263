/*
 * The completion of a scheduled callable (DelegatingScheduledFuture's completer): its task gets
 * the callable's value or exception, set by ComponentTask kind 8 on the scheduler's thread.
 */
package app.threads;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.completion.CompletionSource;
import app.dispatch.ComponentTask;
import app.wrappers.CompletionHolder;

public final class DelegatingCompletion extends CompletionSource {
    public static DelegatingCompletion schedule(ScheduledExecutorService scheduler, Callable callable, long delayMs) {
        DelegatingCompletion completion = new DelegatingCompletion();
        scheduler.schedule(new ComponentTask(callable, 8, new CompletionHolder(completion)), delayMs, TimeUnit.MILLISECONDS);
        return completion;
    }
}
