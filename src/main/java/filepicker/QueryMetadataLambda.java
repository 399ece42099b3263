/*
 * Deferred task that passes the value in holder.t through DocumentPickerPlugin.toMap and replies
 * with the map. e copies the task for the given continuation through l and runs n on the copy.
 */
package filepicker;

import aa.w_2;

import e9.k_2;

import g9.c_2;

import i9.h_2;

import java.util.Map;

import o5.t1;

import p8.i_2;

import p9.p_2;

import q9.q_2;

import r0.a_2;

@SuppressWarnings("ALL")
public final class QueryMetadataLambda extends h_2 implements p_2 {

    public final int kind;
    public final i_2 result;
    public final DocumentPickerPlugin plugin;
    public final q_2 holder;

    public QueryMetadataLambda(i_2 result, DocumentPickerPlugin plugin, q_2 holder, c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.plugin = plugin;
        this.holder = holder;
    }

    @Override
    public Object e(Object scope, Object continuation) {
        w_2 scopeProvider = (w_2) scope;
        return ((QueryMetadataLambda) l((c_2) continuation, scopeProvider)).n(k_2.a);
    }

    @Override
    public c_2 l(c_2 completion, Object value) {
        // As in DocumentOperationLambda, copies map kind 0 to 0 and every other kind to 1.
        return new QueryMetadataLambda(result, plugin, holder, completion, kind == 0 ? 0 : 1);
    }

    @Override
    public Object n(Object o) {
        t1.h0(o);
        // holder.t is read and cast to a_2 only when n runs, so a value of another type fails with
        // ClassCastException at that point.
        Map<String, Object> data = DocumentPickerPlugin.toMap((a_2) holder.t);
        result.success(data);
        return k_2.a;
    }
}
