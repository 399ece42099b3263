package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import errors.ConnectionException;
import errors.ThrottledException;
import net.tadel.reaprime.MainActivity;
import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private HttpServer server;
    private final AtomicInteger status = new AtomicInteger(200);
    private final AtomicReference<String> header = new AtomicReference<>();
    private FetchMetadata metadata;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fetch", exchange -> {
            header.set(exchange.getRequestHeaders().getFirst("X-Custom"));
            byte[] body = "{\"entries\":{\"k\":\"v\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status.get(), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        metadata = new FetchMetadata(RuntimeEnvironment.getApplication().getSharedPreferences("rc", 0));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void fetchesFromTheStartAreRecordedAndReachPerformance() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.step("!rc-server 200 {\"entries\":{\"fps\":\"60\"}}");
        assertEquals("rc fetch ok, last_fetch_status -1, perf values {fps=60}, updated [fps]", dart.reply("!rc-fetch {\"X-Custom\":\"yes\"}"));
        dart.step("!rc-server 429");
        assertTrue(dart.reply("!rc-fetch").contains("Fetch was throttled., last_fetch_status 2"));
        assertEquals("rc realtime: retries left 7, failed streams 1, failures []", dart.reply("!rc-realtime"));
        dart.step("!rc-server 403");
        assertEquals("rc realtime: retries left 7, failed streams 1, failures [Unable to connect to the server. Try again in a few minutes.]", dart.reply("!rc-realtime"));
    }

    @Test
    public void aFetchSendsItsHeadersAndReadsTheEntries() throws Exception {
        FetchHandler handler = new FetchHandler(metadata, "http://127.0.0.1:" + server.getAddress().getPort() + "/fetch", Runnable::run);
        ConfigSnapshot snapshot = handler.fetchFromBackend(Collections.singletonMap("X-Custom", 7), new Date(5));
        assertEquals("7", header.get());
        assertEquals(Collections.singletonMap("k", "v"), snapshot.entries);
        status.set(429);
        try {
            handler.fetchFromBackend(Collections.emptyMap(), new Date(5));
            fail();
        } catch (ThrottledException expected) {
        }
        status.set(500);
        try {
            handler.fetchFromBackend(Collections.emptyMap(), new Date(5));
            fail();
        } catch (ConnectionException e) {
            assertEquals(500, e.status);
        }
    }

    @Test
    public void realtimeBacksOffAndStopsWhenRetriesRunOut() {
        RealtimeClient client = new RealtimeClient(metadata, "http://127.0.0.1:1/realtime");
        assertTrue(RealtimeClient.isRetryable(503));
        assertFalse(RealtimeClient.isRetryable(400));
        client.updateBackoff(new Date(0));
        client.updateBackoff(new Date(0));
        assertEquals(2, metadata.getNumFailedStreams());
        assertEquals(4 * 60_000, metadata.getBackoffEndTime().getTime());
        client.paused = true;
        client.retryConnection();
        assertEquals(8, client.retriesLeft);
        client.paused = false;
        client.retriesLeft = 0;
        client.retryConnection();
        assertEquals(1, client.failures.size());
        assertEquals("quota", RealtimeClient.readErrorMessage(new ByteArrayInputStream("{\"error\":{\"message\":\"quota\"}}".getBytes())));
    }
}
