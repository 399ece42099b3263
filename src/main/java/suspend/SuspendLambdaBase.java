/* The base of suspend lambdas under another name: see i9.h_2. */
package suspend;

import kotlin.coroutines.Continuation;

public abstract class SuspendLambdaBase extends i9.h_2 {
    public SuspendLambdaBase(int arity, Continuation completion) {
        super(arity, completion);
    }
}
