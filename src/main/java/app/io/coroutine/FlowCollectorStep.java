/* The collector that emits, for each preferences value that comes, the raw value under key. */
package app.io.coroutine;

import flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import preferences.PreferenceKey;
import preferences.PreferenceStore;

import util.MathUtil;

/**
 * Maps each preferences value that reaches emit to the raw value stored under key and passes it
 * downstream. A new FlowCollectorContinuation with label 1 holds the suspended call; when emit
 * gets back that continuation with its sign bit set, it only rethrows a failed result and returns
 * Unit.
 */
public final class FlowCollectorStep implements FlowCollector
{
    public final FlowCollector downstream;
    public final PreferenceKey key;

    public FlowCollectorStep(FlowCollector downstream, PreferenceKey key)
    {
        this.downstream = downstream;
        this.key = key;
    }

    @Override
    public Object emit(Object value, Continuation continuation)
    {
        if (continuation instanceof FlowCollectorContinuation
                && (((FlowCollectorContinuation) continuation).label & Integer.MIN_VALUE) != 0)
        {
            MathUtil.throwOnFailure(((FlowCollectorContinuation) continuation).result);
            return Unit.INSTANCE;
        }

        FlowCollectorContinuation step = new FlowCollectorContinuation(this, continuation);
        step.label = 1;
        Object emitResult = downstream.emit(((PreferenceStore) value).get(key), step);
        // A suspended downstream emit is returned as is, so the caller suspends too; any other
        // result becomes Unit.
        return emitResult == CoroutineSingletons.COROUTINE_SUSPENDED ? emitResult : Unit.INSTANCE;
    }
}
