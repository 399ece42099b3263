/*
 * Deferred task that answers a result with the boolean fixed at construction. Calling e copies the
 * task for the given continuation with l and runs n on the copy, which boxes the value and calls
 * success once.
 */
package filepicker;

import aa.w_2;

import kotlin.Unit;

import g9.c_2;

import i9.h_2;

import o5.t1;

import p8.i_2;

import p9.p_2;

@SuppressWarnings("ALL")
public final class BooleanResultLambda extends h_2 implements p_2 {
    public final i_2 result;
    public final boolean value;

    public BooleanResultLambda(i_2 result, boolean value, c_2 completion) {
        super(2, completion);
        this.result = result;
        this.value = value;
    }

    @Override
    public Object e(Object scope, Object continuation) {
        w_2 scopeProvider = (w_2) scope;
        return ((BooleanResultLambda) l((c_2) continuation, scopeProvider)).n(Unit.INSTANCE);
    }

    @Override
    public c_2 l(c_2 completion, Object value) {
        // The copy keeps result and value; only the completion differs.
        return new BooleanResultLambda(this.result, this.value, completion);
    }

    @Override
    public Object n(Object o) {
        t1.h0(o);
        Boolean boxed = value;
        result.success(boxed);
        return Unit.INSTANCE;
    }
}
