/* One CPU gauge reading (CpuMetricReading): when it was taken and the user and system CPU time used. */
package metrics;

public final class Sample {
    public final long clientTimeUs;
    public final long userTimeUs;
    public final long systemTimeUs;

    public Sample(long clientTimeUs, long userTimeUs, long systemTimeUs) {
        this.clientTimeUs = clientTimeUs;
        this.userTimeUs = userTimeUs;
        this.systemTimeUs = systemTimeUs;
    }
}
