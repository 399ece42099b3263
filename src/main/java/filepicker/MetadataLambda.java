/*
 * Deferred task that converts its fixed target through DocumentPickerPlugin.toMap and sends the
 * map as a success reply. invoke builds a fresh copy bound to the given continuation via create and runs
 * that copy's invokeSuspend. The captured result, plugin and target are final, so every copy answers the same
 * result with the same target.
 */
package filepicker;

import kotlin.Unit;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import androidx.documentfile.provider.DocumentFile;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;

@SuppressWarnings("ALL")
public final class MetadataLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final MethodChannel.Result result;
    public final DocumentPickerPlugin plugin;
    public final DocumentFile target;

    public MetadataLambda(MethodChannel.Result result, DocumentPickerPlugin plugin, DocumentFile target, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.plugin = plugin;
        this.target = target;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope scopeProvider = (CoroutineScope) scope;
        return ((MetadataLambda) create((Continuation) continuation, scopeProvider)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Continuation completion, Object value) {
        // kinds outside 0..4 are copied as 5
        int copyKind = (kind >= 0 && kind <= 4) ? kind : 5;
        return new MetadataLambda(result, plugin, target, completion, copyKind);
    }

    @Override
    public Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        Map<String, Object> data = DocumentPickerPlugin.toMap(target);
        // The reply is sent from invokeSuspend itself; the caller only gets Unit.INSTANCE back.
        result.success(data);
        return Unit.INSTANCE;
    }
}
