/*
 * Checks the performance-gauge code in two ways: end to end through host commands, and by driving
 * the memory and CPU collectors directly. The direct tests show that a second startCollecting
 * cancels the task already running. They also show that a schedule rejected by a shut-down
 * scheduler leaves collectorTask as it was while still recording the interval. The last test shows
 * that the preference cache writes into the FirebasePerfSharedPrefs file once initPrefs has loaded
 * it.
 */
package gauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.common.util.concurrent.MoreExecutors;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dranetec.PerfPreferenceCache;
import start.DartHost;
import timing.Snapshot;

import java.util.concurrent.ScheduledFuture;

@RunWith(RobolectricTestRunner.class)
public class PerfTest {
    @Test
    public void gaugesAreGatheredForTheSession() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        String line = dart.reply("!perf-gauges s1 10 200");
        // Each count must start with a digit from 1 to 9, so at least one memory and one CPU gauge
        // must have been gathered for session s1.
        assertTrue(line, line.matches("gauges s1: [1-9]\\d* memory, [1-9]\\d* cpu"));
        assertEquals("trace _as logged FOREGROUND_BACKGROUND", dart.reply("!app-start"));
    }

    @Test
    public void aSecondStartReplacesTheRunningTask() {
        MemoryGaugeCollector memory = new MemoryGaugeCollector();
        SampleCollector cpu = new SampleCollector();
        memory.startCollecting(10, new Snapshot());
        cpu.startCollecting(10, new Snapshot());
        // The first futures are kept so their state can be checked after the restart below.
        ScheduledFuture firstMemory = memory.collectorTask;
        ScheduledFuture firstCpu = cpu.collectorTask;
        // Restarting each collector must cancel the task from the first start.
        memory.startCollecting(10, new Snapshot());
        cpu.startCollecting(10, new Snapshot());
        assertTrue(firstMemory.isCancelled() && firstCpu.isCancelled());
        // Stops the schedulers' threads so their repeating tasks do not outlive the test.
        memory.scheduler.shutdownNow();
        cpu.scheduler.shutdownNow();
    }

    @Test
    public void aRejectedScheduleKeepsTheOldTask() {
        MemoryGaugeCollector collector = new MemoryGaugeCollector();
        // A null snapshot produces no sample at all.
        assertNull(collector.createMemorySample(null));
        // Once the scheduler is shut down, scheduling is rejected. collectorTask stays null, its
        // value before the call, while intervalMs still takes the new 10.
        collector.scheduler.shutdown();
        collector.startCollecting(10, new Snapshot());
        assertNull(collector.collectorTask);
        assertEquals(10, collector.intervalMs);
    }

    @Test
    public void thePreferenceCacheStoresOnceItsPreferencesAreLoaded() {
        // A direct executor runs the preference load on the calling thread, so the preferences are
        // ready as soon as initPrefs returns.
        PerfPreferenceCache cache = new PerfPreferenceCache(MoreExecutors.newDirectExecutorService());
        cache.initPrefs(RuntimeEnvironment.getApplication());
        cache.putString("k", "v");
        // Reads the stored value straight from the platform file named FirebasePerfSharedPrefs,
        // bypassing the cache.
        assertEquals("v", RuntimeEnvironment.getApplication().getSharedPreferences("FirebasePerfSharedPrefs", 0).getString("k", null));
    }
}
