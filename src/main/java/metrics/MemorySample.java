/* One memory gauge reading (AndroidMemoryReading): when it was taken and the used heap in kB. */
package metrics;

import com.google.protobuf.n_2;

public final class MemorySample {
    public long clientTimeUs;
    public int usedAppJavaHeapMemoryKb;

    public static n_2 newBuilder() {
        return new n_2(new MemorySample());
    }

    public static void setTimestamp(MemorySample sample, long timeUs) {
        sample.clientTimeUs = timeUs;
    }

    public static void setUsedMemoryKb(MemorySample sample, int kb) {
        sample.usedAppJavaHeapMemoryKb = kb;
    }
}
