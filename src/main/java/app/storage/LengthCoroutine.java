/*
 * Answers a pending MethodChannel.Result result with a long value boxed as a Long. The invoke method copies the
 * instance through create with the new continuation and runs invokeSuspend on the copy.
 */
package app.storage;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;
import io.flutter.plugin.common.MethodChannel;

// Completes the pending result with a length.
public final class LengthCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    public final long value;

    public LengthCoroutine(MethodChannel.Result result, long value, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.value = value;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        return new LengthCoroutine(this.result, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LengthCoroutine) create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        // The whole long goes out, so a length past 2 GiB such as 3000000000L keeps its value.
        long length = this.value;
        this.result.success(Long.valueOf(length));
        return kotlin.Unit.INSTANCE;
    }
}
