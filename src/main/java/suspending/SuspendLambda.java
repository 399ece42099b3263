/* The base of suspend lambdas under another name: see i9.h_2. */
package suspending;

import kotlin.coroutines.Continuation;

public abstract class SuspendLambda extends i9.h_2 {
    public SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
