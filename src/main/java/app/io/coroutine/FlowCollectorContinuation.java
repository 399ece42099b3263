/*
 * Saves the state of a suspended FlowCollectorStep.emit: resuming stores the result, sets label's
 * sign bit, then re-enters emit with a null value and this object.
 */
package app.io.coroutine;

import kotlin.coroutines.Continuation;
import suspending.ContinuationImplBase;

public final class FlowCollectorContinuation extends ContinuationImplBase
{
    public final FlowCollectorStep owner;

    public Object result;
    public int label;

    public FlowCollectorContinuation(FlowCollectorStep owner, Continuation continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
