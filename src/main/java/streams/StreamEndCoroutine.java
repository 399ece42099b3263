/*
 * Tells an event stream's listener that the stream has ended. StreamReaderCoroutine creates body
 * 1 after the last chunk of a file. The invoke method copies the instance through create with the new
 * continuation and runs invokeSuspend on the copy.
 */
package streams;

import channels.ReadCallback;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;

// Ends the event stream of the captured callback.
public final class StreamEndCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final ReadCallback callback;

    public StreamEndCoroutine(ReadCallback callback, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        return new StreamEndCoroutine(this.callback, continuation, this.classId);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StreamEndCoroutine) create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        this.callback.endOfStream();
        return kotlin.Unit.INSTANCE;
    }
}
