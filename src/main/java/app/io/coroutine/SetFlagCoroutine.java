/*
 * Writes a fixed boolean under a fixed preference key into whichever PreferenceStore the coroutine
 * is invoked with. invoke builds a fresh instance through create that holds the same key and flag
 * and keeps the store in value, runs invokeSuspend on it at once with Unit, and returns Unit.
 * invokeSuspend raises a failed incoming result before writing, so a failed result never reaches
 * the store.
 */
package app.io.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import functions.Function2;
import preferences.PreferenceKey;
import preferences.PreferenceStore;
import suspending.SuspendLambda;

import util.MathUtil;

public final class SetFlagCoroutine extends SuspendLambda
        implements Function2
{
    public final PreferenceKey key;
    public final boolean flag;
    /**
     * The receiver store, set by create on each fresh instance; it stays null on the instance that
     * was first built.
     */
    public Object value;

    @Override
    public Object invoke(Object receiverValue, Object continuation)
    {
        PreferenceStore thisStore = (PreferenceStore) receiverValue;
        SetFlagCoroutine completion = (SetFlagCoroutine)
                create((Continuation) continuation, thisStore);

        Unit finalResult = Unit.INSTANCE;

        completion.invokeSuspend(finalResult);
        return finalResult;
    }

    @Override
    public Continuation create(Continuation continuation, Object receiverValue)
    {
        SetFlagCoroutine coroutine =
                new SetFlagCoroutine(key, flag, continuation);

        coroutine.value = receiverValue;
        return coroutine;
    }

    @Override
    public Object invokeSuspend(Object result)
    {
        PreferenceStore thisStore = (PreferenceStore) this.value;
        MathUtil.throwOnFailure(result);

        thisStore.set(this.key, this.flag);

        return Unit.INSTANCE;
    }

    public SetFlagCoroutine(PreferenceKey key, boolean flag, Continuation continuation)
    {
        // 2 is the lambda's arity, matching the store and continuation that invoke takes.
        super(2, continuation);
        this.key = key;
        this.flag = flag;
    }
}
