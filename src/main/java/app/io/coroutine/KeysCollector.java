/*
 * Reads a store's entries (getPrefs): collectKeys reads the stored keys, then each key's value in
 * turn, and answers a map from key name to value, holding only the names in the allow list when
 * one is given. Each read may suspend; the state between them is kept in a KeysCollectContinuation.
 */
package app.io.coroutine;

import flow.Flow;
import flow.Flows;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import preferences.PreferenceKey;
import preferences.PreferenceStore;
import store.DataStore;
import suspending.ContinuationImplBase;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import util.MathUtil;

public final class KeysCollector
{
    public final DataStore store;

    public KeysCollector(DataStore store)
    {
        this.store = store;
    }

    public static Object collectKeys(KeysCollector owner, List allowList, Continuation continuation)
    {
        KeysCollectContinuation step;
        if (continuation instanceof KeysCollectContinuation
                && (((KeysCollectContinuation) continuation).label & Integer.MIN_VALUE) != 0)
        {
            step = (KeysCollectContinuation) continuation;
            step.label -= Integer.MIN_VALUE;
        }
        else
            step = new KeysCollectContinuation(owner, new Caller(continuation));

        Object result = step.result;
        switch (step.label)
        {
            case 0:
                MathUtil.throwOnFailure(result);
                step.keys = allowList == null ? null : new HashSet(allowList);
                step.preferences = new LinkedHashMap();
                step.label = 1;
                result = Flows.first(owner.store.getValues(), step);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED)
                    return result;
                step.iterator = ((PreferenceStore) result).asMap().keySet().iterator();
                break;
            case 1:
                MathUtil.throwOnFailure(result);
                step.iterator = ((PreferenceStore) result).asMap().keySet().iterator();
                break;
            case 2:
                MathUtil.throwOnFailure(result);
                keep(step, result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }

        while (step.iterator.hasNext())
        {
            final PreferenceKey key = (PreferenceKey) step.iterator.next();
            step.key = key;
            step.label = 2;
            Flow valueFlow = (collector, valueContinuation) ->
                    owner.store.getValues().collect(new FlowCollectorStep(collector, key), valueContinuation);
            result = Flows.first(valueFlow, step);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED)
                return result;
            keep(step, result);
        }
        return step.preferences;
    }

    private static void keep(KeysCollectContinuation step, Object value)
    {
        if (value != null && (step.keys == null || step.keys.contains(step.key.name)))
            step.preferences.put(step.key.name, value);
    }

    // The continuation of collectKeys' caller, seen as the state of a suspended function: it hands
    // the answer on as it comes.
    static final class Caller extends ContinuationImplBase
    {
        Caller(Continuation completion)
        {
            super(completion);
        }

        @Override
        public Object invokeSuspend(Object result)
        {
            MathUtil.throwOnFailure(result);
            return result;
        }
    }
}
