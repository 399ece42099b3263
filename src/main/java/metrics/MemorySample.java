/* One memory gauge reading (AndroidMemoryReading): when it was taken and the used heap in kB. */
package metrics;

import com.google.protobuf.GeneratedMessageLite;

public final class MemorySample {
    public long clientTimeUs;
    public int usedAppJavaHeapMemoryKb;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new MemorySample());
    }

    public static void setTimestamp(MemorySample sample, long timeUs) {
        sample.clientTimeUs = timeUs;
    }

    public static void setUsedMemoryKb(MemorySample sample, int kb) {
        sample.usedAppJavaHeapMemoryKb = kb;
    }
}
