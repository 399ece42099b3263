/*
 * Holds three bodies whose shared fields change meaning with classId. Bodies 0 and 1 drop a stream
 * key from PluginBinding's read or write map and answer the pending result with an error that
 * carries the close failure's message. Body 2 takes the "data" argument of a MethodCall call and
 * writes it to an OutputStream, then hands CoroutineBuilders.launch a ReplyCoroutine if the write succeeded or an
 * ErrorReportCoroutine if it threw. The invoke method copies the instance through create and runs invokeSuspend on the
 * copy.
 */
package app.storage;

import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;
import coroutines.CoroutineBuilders;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import suspending.SuspendLambda;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// Bodies 0 and 1 report a failed close of a read or write stream; body 2 writes call data to a stream.
public final class StreamWriteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    // Stream key for the close bodies; the method call for the write body.
    public final Object keyOrCall;
    // Registry for the close bodies; the coroutine scope for the write body.
    public Object registryOrScope;
    public final MethodChannel.Result result;
    // Close failure for the close bodies; the target stream for the write body.
    public final Object errorOrStream;

    /**
     * Used for bodies 0 and 1. The error must not be null, because invokeSuspend calls getMessage on it.
     */
    public StreamWriteCoroutine(PluginBinding registry, String streamKey, MethodChannel.Result result, Exception error, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.registryOrScope = registry;
        this.keyOrCall = streamKey;
        this.result = result;
        this.errorOrStream = error;
    }

    /**
     * This constructor always sets classId to 2 and leaves registryOrScope null, so create must fill that
     * field before invokeSuspend runs.
     */
    public StreamWriteCoroutine(MethodCall call, OutputStream stream, MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.classId = 2;
        this.keyOrCall = call;
        this.errorOrStream = stream;
        this.result = result;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        int classId = this.classId;
        MethodChannel.Result result = this.result;
        Object keyOrCall = this.keyOrCall;
        Object registryOrScope = this.registryOrScope;
        switch (classId) {
            case 0:
                // The close bodies carry their fields over unchanged; only the continuation is
                // different.
                return new StreamWriteCoroutine((PluginBinding) registryOrScope, (String) keyOrCall, result, (Exception) errorOrStream, continuation, 0);
            case 1:
                return new StreamWriteCoroutine((PluginBinding) registryOrScope, (String) keyOrCall, result, (Exception) errorOrStream, continuation, 1);
            default:
                StreamWriteCoroutine streamWriteCoroutine = new StreamWriteCoroutine((MethodCall) keyOrCall, (OutputStream) errorOrStream, result, continuation);
                // Without this step the write body would cast a null registryOrScope to CoroutineScope and pass a
                // null scope to CoroutineBuilders.launch.
                streamWriteCoroutine.registryOrScope = scope;
                return streamWriteCoroutine;
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int classId = this.classId;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Object outcome = ((StreamWriteCoroutine) create((Continuation) continuation, coroutineScope)).invokeSuspend(kotlin.Unit.INSTANCE);
        switch (classId) {
            case 0:
                return outcome;
            case 1:
                return outcome;
            default:
                return outcome;
        }
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        int classId = this.classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object errorOrStream = this.errorOrStream;
        Object keyOrCall = this.keyOrCall;
        Object registryOrScope = this.registryOrScope;
        MethodChannel.Result result = this.result;
        switch (classId) {
            case 0:
                ResultKt.throwOnFailure(outcome);
                ((PluginBinding) registryOrScope).readStreams.remove((String) keyOrCall);
                // Body 0 sends the code CloseReadStreamError and body 1 sends
                // CloseWriteStreamError, each with null details. The key is removed from the map
                // even though the close failed.
                result.error("CloseReadStreamError", ((Exception) errorOrStream).getMessage(), null);
                return unit;
            case 1:
                ResultKt.throwOnFailure(outcome);
                ((PluginBinding) registryOrScope).writeStreams.remove((String) keyOrCall);
                result.error("CloseWriteStreamError", ((Exception) errorOrStream).getMessage(), null);
                return unit;
            default:
                CoroutineScope coroutineScope = (CoroutineScope) registryOrScope;
                ResultKt.throwOnFailure(outcome);
                try {
                    // Any exception from reading the argument, from Intrinsics.checkNotNull, from the byte[] cast
                    // or from write ends up in the catch. For example, a value that is not a
                    // byte[] throws ClassCastException there.
                    Object data = ((MethodCall) keyOrCall).argument("data");
                    Intrinsics.checkNotNull(data);
                    byte[] bytes = (byte[]) data;
                    ((OutputStream) errorOrStream).write(bytes);
                    // ReplyCoroutine id 1 replies null once the write has returned.
                    CoroutineBuilders.launch(coroutineScope, Dispatchers.getMain(), new ReplyCoroutine(1, null, result), 2);
                } catch (Exception e) {
                    // ErrorReportCoroutine receives the caught exception and id 8; this body
                    // neither closes the stream nor removes it from the registry.
                    CoroutineBuilders.launch(coroutineScope, Dispatchers.getMain(), new ErrorReportCoroutine(result, e, null, 8), 2);
                }
                return unit;
        }
    }
}
