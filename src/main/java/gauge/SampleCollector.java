/*
 * Samples the process's CPU time on a single scheduler thread (the CPU gauge collector).
 * startCollecting sets the period and schedules ReaderTask, which calls createSample on each tick
 * and adds the result to the samples queue. Other code drains that queue.
 */
package gauge;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.google.firebase.perf.logging.AndroidLogger;

import metrics.Sample;

import timing.Snapshot;

public final class SampleCollector {
    // Clock ticks per second of the times in /proc/<pid>/stat (USER_HZ).
    public static final long CLOCK_TICKS_PER_SECOND = 100;
    public static final AndroidLogger logger = AndroidLogger.getInstance();
    public long intervalMs = -1;
    public ScheduledFuture collectorTask;
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final ConcurrentLinkedQueue samples = new ConcurrentLinkedQueue();
    public final String procFileName = "/proc/self/stat";

    public final synchronized void startCollecting(long intervalMs, Snapshot snapshot) {
        this.intervalMs = intervalMs;
        if (collectorTask != null) {
            collectorTask.cancel(false);
        }
        try {
            this.collectorTask = scheduler.scheduleAtFixedRate(new ReaderTask(this, snapshot, 0), 0, intervalMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            logger.log("Unable to start collecting Cpu Metrics: " + e.getMessage());
        }
    }

    public final Sample createSample(Snapshot snapshot) {
        if (snapshot == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(procFileName))) {
            long timestamp = snapshot.elapsedTime() + snapshot.startTime;
            // utime, stime, cutime and cstime are fields 14 to 17 of the stat line.
            String[] tokens = reader.readLine().split(" ");
            long userTicks = Long.parseLong(tokens[13]) + Long.parseLong(tokens[15]);
            long systemTicks = Long.parseLong(tokens[14]) + Long.parseLong(tokens[16]);
            return new Sample(timestamp, toMicros(userTicks), toMicros(systemTicks));
        } catch (IOException | RuntimeException e) {
            logger.log("Unable to read '" + procFileName + "' file: " + e.getMessage());
            return null;
        }
    }

    private static long toMicros(long clockTicks) {
        return Math.round((double) clockTicks / CLOCK_TICKS_PER_SECOND * 1_000_000);
    }
}
