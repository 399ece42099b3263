/*
 * Answers a pending p8.i_2 result with a byte array captured at construction. The e method gets a
 * copy from l that is bound to the new continuation, then runs n on that copy. Both classId values
 * lead to the same body, so ids 0 and 1 behave the same.
 */
package app.storage;

import aa.w_2;

import o5.t1;

import p9.p_2;

// Completes the pending result with the bytes that were read.
public final class ReadBytesCoroutine extends i9.h_2 implements p_2 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final p8.i_2 result;
    /**
     * The n method hands this same array reference to success without copying it.
     */
    public final byte[] $bytes;

    public ReadBytesCoroutine(p8.i_2 result, byte[] bytes, g9.c_2 continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.result = result;
        this.$bytes = bytes;
    }

    @Override
    public final g9.c_2 l(g9.c_2 continuation, Object scope) {
        int classId = this.classId;
        p8.i_2 result = this.result;
        byte[] bytes = this.$bytes;
        switch (classId) {
            case 0:
                return new ReadBytesCoroutine(result, bytes, continuation, 0);
            // Any classId other than 0 becomes 1 in the copy, and body 1 is identical to body 0.
            default:
                return new ReadBytesCoroutine(result, bytes, continuation, 1);
        }
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        int classId = this.classId;
        w_2 coroutineScope = (w_2) scope;
        Object outcome = ((ReadBytesCoroutine) l((g9.c_2) continuation, coroutineScope)).n(kotlin.Unit.INSTANCE);
        switch (classId) {
            case 0:
                return outcome;
            default:
                return outcome;
        }
    }

    @Override
    public final Object n(Object outcome) {
        int classId = this.classId;
        p8.i_2 result = this.result;
        byte[] bytes = this.$bytes;
        switch (classId) {
            case 0:
                t1.h0(outcome);
                result.success(bytes);
                return kotlin.Unit.INSTANCE;
            default:
                t1.h0(outcome);
                result.success(bytes);
                return kotlin.Unit.INSTANCE;
        }
    }
}
