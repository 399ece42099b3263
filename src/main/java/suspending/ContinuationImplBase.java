/* The state of a suspended function under another name: Kotlin's ContinuationImpl. */
package suspending;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationImplBase extends ContinuationImpl
{
    public ContinuationImplBase(Continuation completion)
    {
        super(completion);
    }
}
