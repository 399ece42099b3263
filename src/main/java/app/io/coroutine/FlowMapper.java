/*
 * The collector a TransformingFlow puts before its downstream collector: each preferences value
 * that comes is mapped to the value under key, read as the kind caseIndex names (0 a string, 1 a
 * boolean, 2 an integer, 3 a double; another kind fails the cast), and emitted downstream. Each
 * case keeps its suspended state in its own continuation class; resumed, it only checks the result.
 */
package app.io.coroutine;

import flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import preferences.PreferenceKey;
import preferences.PreferenceStore;
import suspending.ContinuationImplBase;

import util.MathUtil;

public final class FlowMapper implements FlowCollector
{
    public final FlowCollector downstream;
    public final PreferenceKey key;
    // Selects the kind the value is read as
    public final int caseIndex;

    public FlowMapper(FlowCollector downstream, PreferenceKey key, int caseIndex)
    {
        this.downstream = downstream;
        this.key = key;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object emit(Object value, Continuation continuation)
    {
        switch (caseIndex)
        {
            case 3:
            {
                if (continuation instanceof FlowSwitchContinuation
                        && (((FlowSwitchContinuation) continuation).label & Integer.MIN_VALUE) != 0)
                    return resumed(((FlowSwitchContinuation) continuation).result);

                FlowSwitchContinuation step = new FlowSwitchContinuation(this, continuation);
                step.label = 1;
                return emitDown((Double) ((PreferenceStore) value).get(key), step);
            }
            case 2:
            {
                if (continuation instanceof FlowStateContinuation
                        && (((FlowStateContinuation) continuation).label & Integer.MIN_VALUE) != 0)
                    return resumed(((FlowStateContinuation) continuation).result);

                FlowStateContinuation step = new FlowStateContinuation(this, continuation);
                step.label = 1;
                return emitDown((Long) ((PreferenceStore) value).get(key), step);
            }
            case 1:
            {
                if (continuation instanceof FlowMapContinuation
                        && (((FlowMapContinuation) continuation).label & Integer.MIN_VALUE) != 0)
                    return resumed(((FlowMapContinuation) continuation).result);

                FlowMapContinuation step = new FlowMapContinuation(this, continuation);
                step.label = 1;
                return emitDown((Boolean) ((PreferenceStore) value).get(key), step);
            }
            default:
            {
                if (continuation instanceof FlowCollectContinuation
                        && (((FlowCollectContinuation) continuation).label & Integer.MIN_VALUE) != 0)
                    return resumed(((FlowCollectContinuation) continuation).result);

                FlowCollectContinuation step = new FlowCollectContinuation(this, continuation);
                step.label = 1;
                return emitDown((String) ((PreferenceStore) value).get(key), step);
            }
        }
    }

    private Object emitDown(Object mapped, ContinuationImplBase step)
    {
        Object emitResult = downstream.emit(mapped, step);
        return emitResult == CoroutineSingletons.COROUTINE_SUSPENDED ? emitResult : Unit.INSTANCE;
    }

    // The downstream emit suspended and has now come back.
    private static Object resumed(Object result)
    {
        MathUtil.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
