/*
 * Samples the JVM's used memory on a single scheduler thread. startCollecting sets the period and
 * schedules MemoryTask, which calls createMemorySample on each tick and adds the result to the
 * samples queue. Other code drains that queue.
 */
package gauge;

import com.google.protobuf.GeneratedMessageLite;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import math.MathUtil;

import com.google.firebase.perf.logging.AndroidLogger;

import timing.Snapshot;

import units.UnitScale;

import metrics.MemorySample;

public final class MemoryGaugeCollector {
    /**
     * Set to -1 until startCollecting records the current period.
     */
    public long intervalMs;
    public static final AndroidLogger logger = AndroidLogger.getInstance();
    public ScheduledFuture collectorTask;
    public final ScheduledExecutorService scheduler;
    public final ConcurrentLinkedQueue samples;
    public final Runtime runtime;

    public MemoryGaugeCollector() {
        // A single thread means ticks run one after another and never overlap.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        Runtime runtime = Runtime.getRuntime();
        this.collectorTask = null;
        this.intervalMs = -1;
        this.scheduler = executor;
        this.samples = new ConcurrentLinkedQueue();
        this.runtime = runtime;
    }

    /**
     * Synchronized so that the period and the task handle are written together. Per
     * ScheduledExecutorService, a non-positive interval throws IllegalArgumentException, which
     * this method does not catch.
     */
    public final synchronized void startCollecting(long intervalMs, Snapshot snapshot) {
        this.intervalMs = intervalMs;
        // A second start replaces the scheduled task instead of running beside it.
        if (this.collectorTask != null) {
            this.collectorTask.cancel(false);
        }
        try {
            // An initial delay of 0 makes the first sample run at once.
            this.collectorTask = this.scheduler.scheduleAtFixedRate(new MemoryTask(this, snapshot, 0), 0, intervalMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // A rejected schedule, such as after the executor has shut down, is only logged, and
            // collectorTask keeps its previous, cancelled value.
            logger.log("Unable to start collecting Memory Metrics: " + e.getMessage());
        }
    }

    public final MemorySample createMemorySample(Snapshot snapshot) {
        if (snapshot == null) {
            return null;
        }
        long startTime = snapshot.startTime;
        // The timestamp is snapshot.startTime plus snapshot.elapsedTime(), so samples from one
        // snapshot share its base.
        long timestamp = snapshot.elapsedTime() + startTime;
        GeneratedMessageLite.Builder builder = MemorySample.newBuilder();
        builder.copyOnWrite();
        MemorySample.setTimestamp((MemorySample) builder.instance, timestamp);
        Runtime runtime = this.runtime;
        // Used memory is the heap the JVM has claimed minus the part still free, in bytes.
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        // The byte count is scaled by UnitScale.factor(5), divided by 1024 and converted to int
        // through MathUtil.toInt.
        int usedMemoryKb = MathUtil.toInt(UnitScale.factor(5) * usedMemory / 1024);
        builder.copyOnWrite();
        MemorySample.setUsedMemoryKb((MemorySample) builder.instance, usedMemoryKb);
        return (MemorySample) builder.build();
    }
}
