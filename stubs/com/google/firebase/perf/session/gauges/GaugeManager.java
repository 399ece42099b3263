/*
 * Stands in for Firebase Performance's GaugeManager: for a session it starts the memory and CPU
 * collectors at one period, and flushes what they gathered to the session on its own executor
 * (GaugeTask kind 0 every 20 periods, kind 1 once when collection stops). flushPeriodically and
 * flushAfterStop are those two flushes. Here flushed samples are kept per session instead of being sent.
 */
package com.google.firebase.perf.session.gauges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import gauge.GaugeTask;
import gauge.MemoryGaugeCollector;
import gauge.SampleCollector;
import metrics.Reading;
import timing.Snapshot;

public class GaugeManager {
    public final MemoryGaugeCollector memoryCollector;
    public final SampleCollector cpuCollector;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final Map<String, List<Object>> gathered = new HashMap<>();
    public ScheduledFuture flushJob;

    public GaugeManager(MemoryGaugeCollector memoryCollector, SampleCollector cpuCollector) {
        this.memoryCollector = memoryCollector;
        this.cpuCollector = cpuCollector;
    }

    public void startCollectingGauges(String sessionId, Reading state, long periodMs) {
        Snapshot snapshot = new Snapshot();
        memoryCollector.startCollecting(periodMs, snapshot);
        cpuCollector.startCollecting(periodMs, snapshot);
        if (flushJob != null) {
            flushJob.cancel(false);
        }
        flushJob = executor.scheduleAtFixedRate(new GaugeTask(this, sessionId, state, 0), 20 * periodMs, 20 * periodMs, TimeUnit.MILLISECONDS);
    }

    public void stopCollectingGauges(String sessionId, Reading state) {
        memoryCollector.collectorTask.cancel(false);
        cpuCollector.collectorTask.cancel(false);
        flushJob.cancel(false);
        executor.schedule(new GaugeTask(this, sessionId, state, 1), 20, TimeUnit.MILLISECONDS);
    }

    public static void flushAfterStop(GaugeManager manager, String sessionId, Reading state) {
        manager.syncFlush(sessionId, state);
    }

    public static void flushPeriodically(GaugeManager manager, String sessionId, Reading state) {
        manager.syncFlush(sessionId, state);
    }

    public void syncFlush(String sessionId, Reading state) {
        List<Object> drained = new ArrayList<>();
        for (Object sample; (sample = cpuCollector.samples.poll()) != null; ) {
            drained.add(sample);
        }
        for (Object sample; (sample = memoryCollector.samples.poll()) != null; ) {
            drained.add(sample);
        }
        synchronized (gathered) {
            gathered.computeIfAbsent(sessionId, id -> new ArrayList<>()).addAll(drained);
        }
    }
}
