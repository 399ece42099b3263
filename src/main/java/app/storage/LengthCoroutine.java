/*
 * Answers a pending p8.i_2 result with a long value boxed as a Long. The e method copies the
 * instance through l with the new continuation and runs n on the copy.
 */
package app.storage;

import aa.w_2;

import o5.t1;

import p9.p_2;

// Completes the pending result with a length.
public final class LengthCoroutine extends i9.h_2 implements p_2 {
    public final p8.i_2 result;
    public final long value;

    public LengthCoroutine(p8.i_2 result, long value, g9.c_2 continuation) {
        super(2, continuation);
        this.result = result;
        this.value = value;
    }

    @Override
    public final g9.c_2 l(g9.c_2 continuation, Object scope) {
        return new LengthCoroutine(this.result, this.value, continuation);
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((LengthCoroutine) l((g9.c_2) continuation, (w_2) scope)).n(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object n(Object outcome) {
        t1.h0(outcome);
        // The whole long goes out, so a length past 2 GiB such as 3000000000L keeps its value.
        long length = this.value;
        this.result.success(Long.valueOf(length));
        return kotlin.Unit.INSTANCE;
    }
}
