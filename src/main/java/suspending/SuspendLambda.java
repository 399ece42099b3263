/*
 * The base of suspend lambdas: Kotlin's SuspendLambda, so kotlinx launches and resumes it. The
 * bodies copy themselves in create, with the continuation first, and run in invokeSuspend. The
 * scope a launch hands in is seen as a coroutines.ScopeProvider.
 */
package suspending;

import coroutines.ScopeProvider;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value instanceof CoroutineScope ? ScopeProvider.of((CoroutineScope) value) : value);
    }

    public Continuation create(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create has not been overridden");
    }
}
