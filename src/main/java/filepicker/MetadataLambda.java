/*
 * Deferred task that converts its fixed target through DocumentPickerPlugin.toMap and sends the
 * map as a success reply. e builds a fresh copy bound to the given continuation via l and runs
 * that copy's n. The captured result, plugin and target are final, so every copy answers the same
 * result with the same target.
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

import r0.a_2;

@SuppressWarnings("ALL")
public final class MetadataLambda extends h_2 implements p_2 {

    public final int kind;
    public final i_2 result;
    public final DocumentPickerPlugin plugin;
    public final a_2 target;

    public MetadataLambda(i_2 result, DocumentPickerPlugin plugin, a_2 target, c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.plugin = plugin;
        this.target = target;
    }

    @Override
    public Object e(Object scope, Object continuation) {
        w_2 scopeProvider = (w_2) scope;
        return ((MetadataLambda) l((c_2) continuation, scopeProvider)).n(Unit.INSTANCE);
    }

    @Override
    public c_2 l(c_2 completion, Object value) {
        // kinds outside 0..4 are copied as 5
        int copyKind = (kind >= 0 && kind <= 4) ? kind : 5;
        return new MetadataLambda(result, plugin, target, completion, copyKind);
    }

    @Override
    public Object n(Object o) {
        t1.h0(o);
        Map<String, Object> data = DocumentPickerPlugin.toMap(target);
        // The reply is sent from n itself; the caller only gets Unit.INSTANCE back.
        result.success(data);
        return Unit.INSTANCE;
    }
}
