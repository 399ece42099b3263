/*
 * Deferred task that acts on one document target and replies with a boolean. Kind 0 replies with
 * target.b(). Any other kind calls DocumentsContract.deleteDocument and replies with its outcome.
 * As in the other tasks, e copies the task through l for the given continuation and runs n on the
 * copy.
 */
package filepicker;

import aa.w_2;

import android.provider.DocumentsContract;

import kotlin.Unit;

import g9.c_2;

import i9.h_2;

import o5.t1;

import p8.i_2;

import p9.p_2;

import r0.a_2;

@SuppressWarnings("ALL")
public final class DocumentOperationLambda extends h_2 implements p_2 {

    public final int kind;
    public final i_2 result;
    public final a_2 target;

    public DocumentOperationLambda(i_2 result, a_2 target, c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.target = target;
    }

    @Override
    public Object e(Object scope, Object continuation) {
        w_2 scopeProvider = (w_2) scope;
        return ((DocumentOperationLambda) l((c_2) continuation, scopeProvider)).n(Unit.INSTANCE);
    }

    @Override
    public c_2 l(c_2 completion, Object value) {
        // Copies reduce kind to 0 or 1; for example, kind 7 becomes 1, which still selects
        // deletion in n.
        return new DocumentOperationLambda(result, target, completion, kind == 0 ? 0 : 1);
    }

    @Override
    public Object n(Object o) {
        // kind 0 reports whether the document exists, any other kind deletes it
        if (kind == 0) {
            t1.h0(o);
            Boolean res = target.b();
            result.success(res);
            return Unit.INSTANCE;
        }
        t1.h0(o);
        boolean deleted = false;
        try {
            // Both branches make the same deleteDocument call, so every value of target.a leads to
            // the same deletion.
            switch (target.a) {
                case 0:
                    deleted = DocumentsContract.deleteDocument(target.b.getContentResolver(), target.c);
                    break;
                default:
                    deleted = DocumentsContract.deleteDocument(target.b.getContentResolver(), target.c);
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
