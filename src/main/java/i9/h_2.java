/*
 * The base of suspend lambdas under its shrunk name. It is Kotlin's SuspendLambda, so kotlinx
 * launches and resumes it; the bodies name its steps l or create (copy for a new run, with the
 * continuation first) and n or invokeSuspend (run the body with the last result). The scope a
 * launch hands in is seen as an aa.w_2.
 */
package i9;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public abstract class h_2 extends SuspendLambda implements g9.c_2 {
    public h_2(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value instanceof CoroutineScope ? aa.w_2.of((CoroutineScope) value) : value);
    }

    public Continuation create(Continuation completion, Object value) {
        return l(completion == null || completion instanceof g9.c_2 ? (g9.c_2) completion : new Resumer(completion), value);
    }

    public g9.c_2 l(g9.c_2 completion, Object value) {
        throw new UnsupportedOperationException("create has not been overridden");
    }

    @Override
    public Object invokeSuspend(Object result) {
        return n(result);
    }

    public Object n(Object result) {
        throw new UnsupportedOperationException("invokeSuspend has not been overridden");
    }

    // A Kotlin continuation seen as a g9.c_2.
    static final class Resumer implements g9.c_2 {
        final Continuation target;

        Resumer(Continuation target) {
            this.target = target;
        }

        @Override
        public kotlin.coroutines.CoroutineContext getContext() {
            return target.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            target.resumeWith(result);
        }
    }
}
