/* A finished trace (TraceMetric): its name, when it started and how long it took, in microseconds. */
package app.perfproto;

public final class TraceRecord {
    public String name;
    public long clientStartTimeUs;
    public long durationUs;
}
