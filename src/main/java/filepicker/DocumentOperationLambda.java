/*
 * Deferred task that acts on one document target and replies with a boolean. Kind 0 replies with
 * target.exists(). Any other kind calls DocumentsContract.deleteDocument and replies with its outcome.
 * As in the other tasks, invoke copies the task through create for the given continuation and runs invokeSuspend on the
 * copy.
 */
package filepicker;

import android.provider.DocumentsContract;

import kotlin.Unit;

import io.flutter.plugin.common.MethodChannel;

import androidx.documentfile.provider.DocumentFile;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;

@SuppressWarnings("ALL")
public final class DocumentOperationLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final MethodChannel.Result result;
    public final DocumentFile target;

    public DocumentOperationLambda(MethodChannel.Result result, DocumentFile target, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.target = target;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope scopeProvider = (CoroutineScope) scope;
        return ((DocumentOperationLambda) create((Continuation) continuation, scopeProvider)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Continuation completion, Object value) {
        // Copies reduce kind to 0 or 1; for example, kind 7 becomes 1, which still selects
        // deletion in invokeSuspend.
        return new DocumentOperationLambda(result, target, completion, kind == 0 ? 0 : 1);
    }

    @Override
    public Object invokeSuspend(Object o) {
        // kind 0 reports whether the document exists, any other kind deletes it
        if (kind == 0) {
            ResultKt.throwOnFailure(o);
            Boolean res = target.exists();
            result.success(res);
            return Unit.INSTANCE;
        }
        ResultKt.throwOnFailure(o);
        boolean deleted = false;
        try {
            // Both branches make the same deleteDocument call, so every value of target.kind leads to
            // the same deletion.
            switch (target.kind) {
                case 0:
                    deleted = DocumentsContract.deleteDocument(target.context.getContentResolver(), target.uri);
                    break;
                default:
                    deleted = DocumentsContract.deleteDocument(target.context.getContentResolver(), target.uri);
                    break;
            }
        } catch (Exception e) {
            // a failed deletion is reported as false
        }
        // deleted keeps its initial false when the call throws, so the reply is still a success
        // carrying false.
        Boolean res = deleted;
        result.success(res);
        return Unit.INSTANCE;
    }
}
