/*
 * The coroutine builders: launch hands on to kotlinx's launch, so a block runs on the dispatcher
 * it is given. The last int is Kotlin's default-argument mask: a clear bit 1 means the context
 * was given, and the start is always the default one here.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public class CoroutineBuilders {
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }

    // Calls the handler when the job completes, or as soon as it starts cancelling.
    public static kotlinx.coroutines.DisposableHandle attachHandler(Job job, boolean onCancelling, kotlin.jvm.functions.Function1 handler) {
        return job.invokeOnCompletion(onCancelling, true, handler);
    }

    // A scope of its own on the given context.
    public static ScopeProvider.View scopeOf(CoroutineContext context) {
        return ScopeProvider.of(CoroutineScopeKt.CoroutineScope(context));
    }
}
