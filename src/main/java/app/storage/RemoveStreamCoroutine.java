/*
 * Removes a stream entry by key from one of PluginBinding's two maps, then replies null to the
 * pending result. StreamLifecycleCoroutine creates id 0 after closing a read stream and id 1 after
 * closing a write stream, so a key is dropped here only after close returned without throwing. The
 * invoke method copies the instance through create with the new continuation and runs invokeSuspend on the copy.
 */
package app.storage;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;
import io.flutter.plugin.common.MethodChannel;

// Drops a read (classId 0) or write stream from the registry and reports success.
public final class RemoveStreamCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Shared with the creator; invokeSuspend changes its readStreams or writeStreams map.
     */
    public final PluginBinding registry;
    public final MethodChannel.Result result;
    public final String streamKey;

    public RemoveStreamCoroutine(PluginBinding registry, String streamKey, MethodChannel.Result result, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.registry = registry;
        this.streamKey = streamKey;
        this.result = result;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        int classId = this.classId;
        MethodChannel.Result result = this.result;
        PluginBinding registry = this.registry;
        String streamKey = this.streamKey;
        switch (classId) {
            case 0:
                return new RemoveStreamCoroutine(registry, streamKey, result, continuation, 0);
            // Any id other than 0 becomes 1, the write-stream body.
            default:
                return new RemoveStreamCoroutine(registry, streamKey, result, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int classId = this.classId;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Object outcome = ((RemoveStreamCoroutine) create((Continuation) continuation, coroutineScope)).invokeSuspend(kotlin.Unit.INSTANCE);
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
        String streamKey = this.streamKey;
        PluginBinding registry = this.registry;
        switch (classId) {
            case 0:
                ResultKt.throwOnFailure(outcome);
                // The entry is removed before success is called, so a caller acting on the reply
                // no longer finds the key.
                registry.readStreams.remove(streamKey);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(outcome);
                registry.writeStreams.remove(streamKey);
                result.success(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
