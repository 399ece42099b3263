/*
 * Tests run remote config end to end, fetching through the Dart host against a scripted server
 * that answers with the status and body set by "!rc-server". They also unit-test RealtimeClient's
 * backoff, pause and retry rules against a FetchMetadata backed by shared preferences named "rc".
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.tadel.reaprime.MainActivity;
import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private FetchMetadata metadata;

    @Before
    public void prepare() {
        metadata = new FetchMetadata(RuntimeEnvironment.getApplication().getSharedPreferences("rc", 0));
    }

    @Test
    public void fetchesFromTheStartAreRecordedAndReachPerformance() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.step("!rc-server 200 {\"entries\":{\"fps\":\"60\"}}");
        // The reply lists the fetch result, the recorded last fetch status, the values passed to
        // performance, and the keys that changed.
        assertEquals("rc fetch ok, last_fetch_status -1, perf values {fps=60}, updated [fps]", dart.reply("!rc-fetch {\"X-Custom\":\"yes\"}"));
        dart.step("!rc-server 429");
        // A 429 answer is reported as throttling and recorded as status 2.
        assertTrue(dart.reply("!rc-fetch").contains("Fetch was throttled., last_fetch_status 2"));
        // After the throttled fetch, the realtime state shows 7 retries left, one failed stream
        // and no failures yet; a 403 then adds the connection failure message.
        assertEquals("rc realtime: retries left 7, failed streams 1, failures []", dart.reply("!rc-realtime"));
        dart.step("!rc-server 403");
        assertEquals("rc realtime: retries left 7, failed streams 1, failures [Unable to connect to the server. Try again in a few minutes.]", dart.reply("!rc-realtime"));
    }

    @Test
    public void realtimeBacksOffAndStopsWhenRetriesRunOut() throws InterruptedException {
        RealtimeClient client = new RealtimeClient(metadata, "http://127.0.0.1:1/realtime");
        assertTrue(RealtimeClient.isRetryable(503));
        assertFalse(RealtimeClient.isRetryable(400));
        // Each updateBackoff counts one more failed stream, and after two the backoff ends 4
        // minutes (240000 ms) after the given time of 0.
        client.updateBackoff(new Date(0));
        client.updateBackoff(new Date(0));
        assertEquals(2, metadata.getNumFailedStreams());
        assertEquals(4 * 60_000, metadata.getBackoffEndTime().getTime());
        // While paused, retryConnection leaves retriesLeft at 8.
        client.paused = true;
        client.retryConnection();
        assertEquals(8, client.retriesLeft);
        // A paused client's beginStream still completes successfully and records no failure.
        app.tasks.TaskResult refused = client.beginStream();
        while (!refused.isComplete()) {
            Thread.sleep(10);
        }
        assertTrue(refused.succeeded());
        assertEquals(0, client.failures.size());
        client.paused = false;
        // With no retries left, retryConnection records a failure instead of trying again.
        client.retriesLeft = 0;
        client.retryConnection();
        assertEquals(1, client.failures.size());
        // The message is read from error.message in the JSON error body.
        assertEquals("quota", RealtimeClient.readErrorMessage(new ByteArrayInputStream("{\"error\":{\"message\":\"quota\"}}".getBytes())));
    }
}
