/*
 * Tells an event stream's listener that the stream has ended. StreamReaderCoroutine creates body
 * 1 after the last chunk of a file. The e method copies the instance through l with the new
 * continuation and runs n on the copy.
 */
package streams;

import aa.w_2;

import channels.ReadCallback;

import o5.t1;

import p9.p_2;

// Ends the event stream of the captured callback.
public final class StreamEndCoroutine extends i9.h_2 implements p_2 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final ReadCallback callback;

    public StreamEndCoroutine(ReadCallback callback, g9.c_2 continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.callback = callback;
    }

    @Override
    public final g9.c_2 l(g9.c_2 continuation, Object scope) {
        return new StreamEndCoroutine(this.callback, continuation, this.classId);
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((StreamEndCoroutine) l((g9.c_2) continuation, (w_2) scope)).n(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object n(Object outcome) {
        t1.h0(outcome);
        this.callback.endOfStream();
        return kotlin.Unit.INSTANCE;
    }
}
