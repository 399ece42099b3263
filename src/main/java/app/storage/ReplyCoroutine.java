/*
 * Answers a pending MethodChannel.Result result exactly once with a constant chosen by classId, and never
 * reports an error. The invoke method asks create for a copy that carries classId and result over with the
 * new continuation, then runs invokeSuspend on that copy, so the reply comes from the copy and not from the
 * instance invoke was called on. Within this document, StreamWriteCoroutine creates body 1 after a
 * successful write, which replies null.
 */
package app.storage;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;
import io.flutter.plugin.common.MethodChannel;

// Completes the pending result with a fixed value picked by classId.
public final class ReplyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Each run of invokeSuspend makes exactly one success call on this object.
     */
    public final MethodChannel.Result result;

    /**
     * The first argument to super is always 2; continuation may be null, as StreamWriteCoroutine
     * passes when it creates body 1.
     */
    public ReplyCoroutine(int classId, Continuation continuation, MethodChannel.Result result) {
        super(2, continuation);
        this.classId = classId;
        this.result = result;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        int classId = this.classId;
        MethodChannel.Result result = this.result;
        switch (classId) {
            case 0:
                return new ReplyCoroutine(0, continuation, result);
            case 1:
                return new ReplyCoroutine(1, continuation, result);
            case 2:
                return new ReplyCoroutine(2, continuation, result);
            case 3:
                return new ReplyCoroutine(3, continuation, result);
            case 4:
                return new ReplyCoroutine(4, continuation, result);
            case 5:
                return new ReplyCoroutine(5, continuation, result);
            case 6:
                return new ReplyCoroutine(6, continuation, result);
            case 7:
                return new ReplyCoroutine(7, continuation, result);
            // Any id above 7 or below 0 becomes 8 in the copy, and body 8 replies null like body
            // 0, so an unknown id still answers null.
            default:
                return new ReplyCoroutine(8, continuation, result);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int classId = this.classId;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Every branch of the switch below returns outcome, so classId does not change what invoke
        // returns.
        Object outcome = ((ReplyCoroutine) create((Continuation) continuation, coroutineScope)).invokeSuspend(kotlin.Unit.INSTANCE);
        switch (classId) {
            case 0:
                return outcome;
            case 1:
                return outcome;
            case 2:
                return outcome;
            case 3:
                return outcome;
            case 4:
                return outcome;
            case 5:
                return outcome;
            default:
                return outcome;
        }
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        int classId = this.classId;
        MethodChannel.Result result = this.result;
        switch (classId) {
            case 0:
                ResultKt.throwOnFailure(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 3:
                ResultKt.throwOnFailure(outcome);
                // Bodies 3, 4 and 5 are the only ones that send a non-null value: 3 and 5 send
                // Boolean.FALSE and 4 sends Boolean.TRUE, while 0, 1, 2, 6, 7 and 8 send null.
                result.success(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 4:
                ResultKt.throwOnFailure(outcome);
                result.success(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 5:
                ResultKt.throwOnFailure(outcome);
                result.success(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 6:
                ResultKt.throwOnFailure(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 7:
                ResultKt.throwOnFailure(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
