/*
 * Answers a pending p8.i_2 result exactly once with a constant chosen by classId, and never
 * reports an error. The e method asks l for a copy that carries classId and result over with the
 * new continuation, then runs n on that copy, so the reply comes from the copy and not from the
 * instance e was called on. Within this document, StreamWriteCoroutine creates body 1 after a
 * successful write, which replies null.
 */
package app.storage;

import aa.w_2;

import o5.t1;

import p9.p_2;

// Completes the pending result with a fixed value picked by classId.
public final class ReplyCoroutine extends i9.h_2 implements p_2 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Each run of n makes exactly one success call on this object.
     */
    public final p8.i_2 result;

    /**
     * The first argument to super is always 2; continuation may be null, as StreamWriteCoroutine
     * passes when it creates body 1.
     */
    public ReplyCoroutine(int classId, g9.c_2 continuation, p8.i_2 result) {
        super(2, continuation);
        this.classId = classId;
        this.result = result;
    }

    @Override
    public final g9.c_2 l(g9.c_2 continuation, Object scope) {
        int classId = this.classId;
        p8.i_2 result = this.result;
        switch (classId) {
            case 0:
                return new ReplyCoroutine(0, continuation, result);
            case 1:
                return new ReplyCoroutine(1, continuation, result);
            case 2:
                return new ReplyCoroutine(2, continuation, result);
            case 3:
                return new ReplyCoroutine(3, continuation, result);
            case 4:
                return new ReplyCoroutine(4, continuation, result);
            case 5:
                return new ReplyCoroutine(5, continuation, result);
            case 6:
                return new ReplyCoroutine(6, continuation, result);
            case 7:
                return new ReplyCoroutine(7, continuation, result);
            // Any id above 7 or below 0 becomes 8 in the copy, and body 8 replies null like body
            // 0, so an unknown id still answers null.
            default:
                return new ReplyCoroutine(8, continuation, result);
        }
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        int classId = this.classId;
        w_2 coroutineScope = (w_2) scope;
        // Every branch of the switch below returns outcome, so classId does not change what e
        // returns.
        Object outcome = ((ReplyCoroutine) l((g9.c_2) continuation, coroutineScope)).n(kotlin.Unit.INSTANCE);
        switch (classId) {
            case 0:
                return outcome;
            case 1:
                return outcome;
            case 2:
                return outcome;
            case 3:
                return outcome;
            case 4:
                return outcome;
            case 5:
                return outcome;
            default:
                return outcome;
        }
    }

    @Override
    public final Object n(Object outcome) {
        int classId = this.classId;
        p8.i_2 result = this.result;
        switch (classId) {
            case 0:
                t1.h0(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                t1.h0(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                t1.h0(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 3:
                t1.h0(outcome);
                // Bodies 3, 4 and 5 are the only ones that send a non-null value: 3 and 5 send
                // Boolean.FALSE and 4 sends Boolean.TRUE, while 0, 1, 2, 6, 7 and 8 send null.
                result.success(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 4:
                t1.h0(outcome);
                result.success(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 5:
                t1.h0(outcome);
                result.success(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 6:
                t1.h0(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            case 7:
                t1.h0(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
            default:
                t1.h0(outcome);
                result.success(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
