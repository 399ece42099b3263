/* Builds a TraceRecord; build() hands it out. */
package app.perfproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Fills in a TraceRecord through the protobuf lite builder: each setter calls copyOnWrite before
 * writing the instance's fields, then returns the builder so calls chain.
 */
public final class TraceBuilder extends GeneratedMessageLite.Builder {
    public TraceBuilder() {
        super(new TraceRecord());
    }

    public TraceBuilder setName(String name) {
        copyOnWrite();
        ((TraceRecord) instance).name = name;
        return this;
    }

    public TraceBuilder setTimes(long clientStartTimeUs, long durationUs) {
        copyOnWrite();
        ((TraceRecord) instance).clientStartTimeUs = clientStartTimeUs;
        ((TraceRecord) instance).durationUs = durationUs;
        return this;
    }
}
