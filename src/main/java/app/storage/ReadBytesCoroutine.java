/*
 * Answers a pending MethodChannel.Result result with a byte array captured at construction. The invoke method gets a
 * copy from create that is bound to the new continuation, then runs invokeSuspend on that copy. Both classId values
 * lead to the same body, so ids 0 and 1 behave the same.
 */
package app.storage;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;
import io.flutter.plugin.common.MethodChannel;

// Completes the pending result with the bytes that were read.
public final class ReadBytesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final MethodChannel.Result result;
    /**
     * The invokeSuspend method hands this same array reference to success without copying it.
     */
    public final byte[] $bytes;

    public ReadBytesCoroutine(MethodChannel.Result result, byte[] bytes, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.result = result;
        this.$bytes = bytes;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        int classId = this.classId;
        MethodChannel.Result result = this.result;
        byte[] bytes = this.$bytes;
        switch (classId) {
            case 0:
                return new ReadBytesCoroutine(result, bytes, continuation, 0);
            // Any classId other than 0 becomes 1 in the copy, and body 1 is identical to body 0.
            default:
                return new ReadBytesCoroutine(result, bytes, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int classId = this.classId;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Object outcome = ((ReadBytesCoroutine) create((Continuation) continuation, coroutineScope)).invokeSuspend(kotlin.Unit.INSTANCE);
        switch (classId) {
            case 0:
                return outcome;
            default:
                return outcome;
        }
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        int classId = this.classId;
        MethodChannel.Result result = this.result;
        byte[] bytes = this.$bytes;
        switch (classId) {
            case 0:
                ResultKt.throwOnFailure(outcome);
                result.success(bytes);
                return kotlin.Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(outcome);
                result.success(bytes);
                return kotlin.Unit.INSTANCE;
        }
    }
}
