/* Builds a TraceRecord; i() hands it out. */
package app.perfproto;

import com.google.protobuf.n_2;

public final class TraceBuilder extends n_2 {
    public TraceBuilder() {
        super(new TraceRecord());
    }

    public TraceBuilder setName(String name) {
        k();
        ((TraceRecord) u).name = name;
        return this;
    }

    public TraceBuilder setTimes(long clientStartTimeUs, long durationUs) {
        k();
        ((TraceRecord) u).clientStartTimeUs = clientStartTimeUs;
        ((TraceRecord) u).durationUs = durationUs;
        return this;
    }
}
