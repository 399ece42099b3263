/*
 * Deferred task that passes the value in holder.element through DocumentPickerPlugin.toMap and replies
 * with the map. invoke copies the task for the given continuation through create and runs invokeSuspend on the copy.
 */
package filepicker;

import kotlin.Unit;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Ref;

import androidx.documentfile.provider.DocumentFile;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;

@SuppressWarnings("ALL")
public final class QueryMetadataLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final MethodChannel.Result result;
    public final DocumentPickerPlugin plugin;
    public final Ref.ObjectRef holder;

    public QueryMetadataLambda(MethodChannel.Result result, DocumentPickerPlugin plugin, Ref.ObjectRef holder, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.plugin = plugin;
        this.holder = holder;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope scopeProvider = (CoroutineScope) scope;
        return ((QueryMetadataLambda) create((Continuation) continuation, scopeProvider)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Continuation completion, Object value) {
        // As in DocumentOperationLambda, copies map kind 0 to 0 and every other kind to 1.
        return new QueryMetadataLambda(result, plugin, holder, completion, kind == 0 ? 0 : 1);
    }

    @Override
    public Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        // holder.element is read and cast to DocumentFile only when invokeSuspend runs, so a value of another type fails with
        // ClassCastException at that point.
        Map<String, Object> data = DocumentPickerPlugin.toMap((DocumentFile) holder.element);
        result.success(data);
        return Unit.INSTANCE;
    }
}
