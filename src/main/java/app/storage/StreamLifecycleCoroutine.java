/*
 * Runs one of three stream lifecycle steps against PluginBinding's maps, chosen by classId. The
 * closing bodies 0 and 2 call close and then hand CoroutineBuilders.launch one of two follow-up coroutines. A
 * RemoveStreamCoroutine drops the entry and replies null, while a StreamWriteCoroutine
 * close-failure body drops the entry and replies with an error. The id passed on, 0 for read and 1
 * for write, must match the map whose stream was closed. Body 1 stores an opened OutputStream
 * under streamKey in writeStreams and replies with the reply map.
 */
package app.storage;

import java.io.OutputStream;
import java.util.HashMap;
import coroutines.CoroutineBuilders;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import suspending.SuspendLambda;
import io.flutter.plugin.common.MethodChannel;

// Body 0 closes a read stream, body 1 registers an opened write stream, body 2 closes a write stream.
public final class StreamLifecycleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    // Stream to close, or the reply map for the register body.
    public final Object targetOrReply;
    /**
     * Shared with the creator. Only the register body writes to it directly; the close bodies pass
     * it on to the follow-up coroutine.
     */
    public final PluginBinding registry;
    public final String streamKey;
    public final MethodChannel.Result result;
    // Coroutine scope, or the opened output stream for the register body.
    public Object L$0;

    /**
     * Used for bodies 0 and 2. The target is a StreamBuffer for body 0 and an OutputStream for
     * body 2, and L$0 stays unset until create stores the scope in it.
     */
    public StreamLifecycleCoroutine(Object target, PluginBinding registry, String streamKey, MethodChannel.Result result, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.targetOrReply = target;
        this.registry = registry;
        this.streamKey = streamKey;
        this.result = result;
    }

    /**
     * This constructor always sets classId to 1, and here L$0 holds the stream rather than a
     * scope.
     */
    public StreamLifecycleCoroutine(PluginBinding registry, String streamKey, OutputStream stream, MethodChannel.Result result, HashMap reply, Continuation continuation) {
        super(2, continuation);
        this.classId = 1;
        this.registry = registry;
        this.streamKey = streamKey;
        this.L$0 = stream;
        this.result = result;
        this.targetOrReply = reply;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        int classId = this.classId;
        MethodChannel.Result result = this.result;
        String streamKey = this.streamKey;
        PluginBinding registry = this.registry;
        Object target = this.targetOrReply;
        switch (classId) {
            case 0:
                StreamLifecycleCoroutine streamLifecycleCoroutine = new StreamLifecycleCoroutine((StreamBuffer) target, registry, streamKey, result, continuation, 0);
                // The close bodies need the scope in L$0, because invokeSuspend reads it from there to pass to
                // CoroutineBuilders.launch.
                streamLifecycleCoroutine.L$0 = scope;
                return streamLifecycleCoroutine;
            case 1:
                // The register body keeps its stream in L$0 and does not use the scope argument.
                return new StreamLifecycleCoroutine(registry, streamKey, (OutputStream) this.L$0, result, (HashMap) target, continuation);
            default:
                // Every id other than 0 and 1 becomes 2, the write-close body.
                StreamLifecycleCoroutine streamLifecycleCoroutine2 = new StreamLifecycleCoroutine((OutputStream) target, registry, streamKey, result, continuation, 2);
                streamLifecycleCoroutine2.L$0 = scope;
                return streamLifecycleCoroutine2;
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int classId = this.classId;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Object outcome = ((StreamLifecycleCoroutine) create((Continuation) continuation, coroutineScope)).invokeSuspend(kotlin.Unit.INSTANCE);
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
        Object target = this.targetOrReply;
        MethodChannel.Result result = this.result;
        String streamKey = this.streamKey;
        PluginBinding registry = this.registry;
        switch (classId) {
            case 0:
                CoroutineScope readScope = (CoroutineScope) this.L$0;
                ResultKt.throwOnFailure(outcome);
                try {
                    StreamBuffer streamBuffer = (StreamBuffer) target;
                    // Only the StreamBuffer's stream field is closed; the registry entry is
                    // removed afterwards by the follow-up body.
                    streamBuffer.stream.close();
                    CoroutineBuilders.launch(readScope, Dispatchers.getMain(), new RemoveStreamCoroutine(registry, streamKey, result, null, 0), 2);
                } catch (Exception e) {
                    // A failed close still removes the key, through StreamWriteCoroutine body 0,
                    // which replies CloseReadStreamError.
                    CoroutineBuilders.launch(readScope, Dispatchers.getMain(), new StreamWriteCoroutine(registry, streamKey, result, e, null, 0), 2);
                }
                break;
            case 1:
                ResultKt.throwOnFailure(outcome);
                // The stream is registered before the reply is sent, so a caller acting on the
                // reply can find it under streamKey.
                registry.writeStreams.put(streamKey, (OutputStream) this.L$0);
                result.success((HashMap) target);
                break;
            default:
                CoroutineScope writeScope = (CoroutineScope) this.L$0;
                ResultKt.throwOnFailure(outcome);
                try {
                    ((OutputStream) target).close();
                    // Id 1 makes RemoveStreamCoroutine act on writeStreams; passing 0 here would
                    // remove the key from the read map instead.
                    CoroutineBuilders.launch(writeScope, Dispatchers.getMain(), new RemoveStreamCoroutine(registry, streamKey, result, null, 1), 2);
                } catch (Exception e) {
                    // On failure, StreamWriteCoroutine body 1 removes the write entry and replies
                    // CloseWriteStreamError.
                    CoroutineBuilders.launch(writeScope, Dispatchers.getMain(), new StreamWriteCoroutine(registry, streamKey, result, e, null, 1), 2);
                }
                break;
        }
        // Every body returns kotlin.Unit.INSTANCE. For the close bodies, the reply is sent by the coroutine
        // handed to CoroutineBuilders.launch rather than here.
        return unit;
    }
}
