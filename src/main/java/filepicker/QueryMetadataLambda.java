/*
 * Deferred task that passes the value in holder.element through DocumentPickerPlugin.toMap and replies
 * with the map. e copies the task for the given continuation through l and runs n on the copy.
 */
package filepicker;

import aa.w_2;

import kotlin.Unit;

import g9.c_2;

import i9.h_2;

import java.util.Map;

import o5.t1;

import p8.i_2;

import p9.p_2;

import kotlin.jvm.internal.Ref;

import r0.a_2;

@SuppressWarnings("ALL")
public final class QueryMetadataLambda extends h_2 implements p_2 {

    public final int kind;
    public final i_2 result;
    public final DocumentPickerPlugin plugin;
    public final Ref.ObjectRef holder;

    public QueryMetadataLambda(i_2 result, DocumentPickerPlugin plugin, Ref.ObjectRef holder, c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.plugin = plugin;
        this.holder = holder;
    }

    @Override
    public Object e(Object scope, Object continuation) {
        w_2 scopeProvider = (w_2) scope;
        return ((QueryMetadataLambda) l((c_2) continuation, scopeProvider)).n(Unit.INSTANCE);
    }

    @Override
    public c_2 l(c_2 completion, Object value) {
        // As in DocumentOperationLambda, copies map kind 0 to 0 and every other kind to 1.
        return new QueryMetadataLambda(result, plugin, holder, completion, kind == 0 ? 0 : 1);
    }

    @Override
    public Object n(Object o) {
        t1.h0(o);
        // holder.element is read and cast to a_2 only when n runs, so a value of another type fails with
        // ClassCastException at that point.
        Map<String, Object> data = DocumentPickerPlugin.toMap((a_2) holder.element);
        result.success(data);
        return Unit.INSTANCE;
    }
}
