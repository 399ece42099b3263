/*
 * The collector of a store's later states (dropWhile): it drops each state that drop answers
 * true for, and once one is let through, it passes that one and all after it, emitting the data
 * each holds.
 */
package app.io.coroutine;

import flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import store.ZeroLength;

import util.MathUtil;

public final class FlowSwitcher implements FlowCollector
{
    public final FlowCollector downstream;
    public final Function2 drop;
    public boolean passing;

    public FlowSwitcher(FlowCollector downstream, Function2 drop)
    {
        this.downstream = downstream;
        this.drop = drop;
    }

    @Override
    public Object emit(Object value, Continuation continuation)
    {
        if (continuation instanceof SecondaryFlowContinuation
                && (((SecondaryFlowContinuation) continuation).label & Integer.MIN_VALUE) != 0)
        {
            MathUtil.throwOnFailure(((SecondaryFlowContinuation) continuation).result);
            return Unit.INSTANCE;
        }

        SecondaryFlowContinuation step = new SecondaryFlowContinuation(this, continuation);
        if (!passing && (Boolean) drop.invoke(value, step))
            return Unit.INSTANCE;

        passing = true;
        step.label = 1;
        Object emitResult = downstream.emit(((ZeroLength) value).snapshot.value, step);
        return emitResult == CoroutineSingletons.COROUTINE_SUSPENDED ? emitResult : Unit.INSTANCE;
    }
}
