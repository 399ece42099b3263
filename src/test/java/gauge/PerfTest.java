package gauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.firebase.perf.config.RemoteConfigManager;

import config.ConfigSnapshot;
import config.ConfigStore;

import java.util.Collections;
import java.util.Date;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.completion.CompletionSource;
import app.dranetec.PerfPreferenceCache;
import app.dranetec.SessionSamplingRateConfig;
import app.dranetec.TraceSamplingRateConfig;
import start.DartHost;
import taskutil.FileNameParser;
import timing.Snapshot;

@RunWith(RobolectricTestRunner.class)
public class PerfTest {
    @Test
    public void gaugesAreGatheredForTheSession() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        String line = dart.reply("!perf-gauges s1 10 200");
        assertTrue(line, line.matches("gauges s1: [1-9]\\d* memory, [1-9]\\d* cpu"));
        assertEquals("trace _as logged FOREGROUND_BACKGROUND", dart.reply("!app-start"));
    }

    @Test
    public void aRejectedScheduleKeepsTheOldTask() {
        MemoryGaugeCollector collector = new MemoryGaugeCollector();
        assertNull(collector.createMemorySample(null));
        collector.scheduler.shutdown();
        collector.startCollecting(10, new Snapshot());
        assertNull(collector.collectorTask);
        assertEquals(10, collector.intervalMs);
    }

    @Test
    public void thePreferenceCacheStoresOnceItsPreferencesAreLoaded() {
        PerfPreferenceCache cache = new PerfPreferenceCache(MoreExecutors.newDirectExecutorService());
        cache.initPrefs(RuntimeEnvironment.getApplication());
        cache.putString2("k", "v");
        assertEquals("v", RuntimeEnvironment.getApplication().getSharedPreferences("FirebasePerfSharedPrefs", 0).getString("k", null));
    }

    @Test
    public void flagsReadTheRemoteKeyFirstThenTheDeviceCache() {
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("FirebasePerfSharedPrefs", 0);
        cache.edit().putLong("com.google.firebase.perf.SessionSamplingRate", 1).putLong("com.google.firebase.perf.TraceSamplingRate", 2).commit();
        assertEquals("50", new SessionSamplingRateConfig(0).read(Collections.singletonMap("sessions_sampling_percentage", "50"), cache));
        assertEquals(1L, new SessionSamplingRateConfig(0).read(Collections.emptyMap(), cache));
        // Trace flags have no remote key.
        assertEquals(2L, new TraceSamplingRateConfig(0).read(Collections.singletonMap("null", "9"), cache));
    }

    @Test
    public void aFetchOutcomeReachesTheManager() {
        ConfigStore activated = new ConfigStore();
        activated.cachedTask = FileNameParser.completed(new ConfigSnapshot(Collections.singletonMap("k", "v"), new Date()));
        RemoteConfigManager manager = new RemoteConfigManager(activated);
        manager.triggerFetch(FileNameParser.completed(Boolean.TRUE));
        assertEquals("v", manager.values.get("k"));
        CompletionSource failed = new CompletionSource();
        manager.triggerFetch(failed.task);
        assertTrue(manager.lastFetchTimestampMs > 0);
        failed.setException(new Exception("offline"));
        assertEquals(0, manager.lastFetchTimestampMs);
    }
}
