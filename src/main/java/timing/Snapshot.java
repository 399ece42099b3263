/*
 * A point in time (the perf SDK's Timer): the wall clock in microseconds when it was taken, and a
 * monotonic clock that elapsedTime measures from, so readings keep their order if the wall clock
 * moves.
 */
package timing;

import java.util.concurrent.TimeUnit;

public final class Snapshot {
    public final long startTime;
    public final long highResTime;

    public Snapshot() {
        this.startTime = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.highResTime = System.nanoTime();
    }

    // Microseconds since this snapshot was taken.
    public long elapsedTime() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - highResTime);
    }
}
