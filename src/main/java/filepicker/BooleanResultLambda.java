/*
 * Deferred task that answers a result with the boolean fixed at construction. Calling invoke copies the
 * task for the given continuation with create and runs invokeSuspend on the copy, which boxes the value and calls
 * success once.
 */
package filepicker;

import kotlin.Unit;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;

@SuppressWarnings("ALL")
public final class BooleanResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    public final boolean value;

    public BooleanResultLambda(MethodChannel.Result result, boolean value, Continuation completion) {
        super(2, completion);
        this.result = result;
        this.value = value;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope scopeProvider = (CoroutineScope) scope;
        return ((BooleanResultLambda) create((Continuation) continuation, scopeProvider)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Continuation completion, Object value) {
        // The copy keeps result and value; only the completion differs.
        return new BooleanResultLambda(this.result, this.value, completion);
    }

    @Override
    public Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        Boolean boxed = value;
        result.success(boxed);
        return Unit.INSTANCE;
    }
}
