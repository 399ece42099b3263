/*
 * Tests cover the saf_stream plugin on a document "a.txt" that setup fills with "hello stream
 * world". readFileStream returns an event channel name, and listening on that channel pushes
 * chunks followed by a null end marker. Session-based calls read chunks on request or write chunks
 * under a session key until the session is ended. Replies come as "success <json>" or "error
 * [code, message, details]", and the error tests inject failing streams directly into the plugin.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.tadel.reaprime.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class FileStreamsTest {
    private static final String DOC = "content://start.documents/document/";
    /**
     * This is the event channel name that readFileStream answers for a.txt.
     */
    private static final String READ_CHANNEL = "saf_stream/readFile/" + DOC + "a.txt";
    private DartHost.Dart dart;

    @Before
    public void start() {
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        // The document holds 18 bytes: "hello stream world".
        dart.step("!document a.txt hello stream world");
    }

    private String call(String method, String arguments) {
        return dart.reply("call saf_stream " + method + " " + arguments);
    }

    private PluginBinding plugin() {
        return (PluginBinding) dart.activity().getFlutterEngine().plugins.stream().filter(p -> p instanceof PluginBinding).findFirst().get();
    }

    // The chunks sent on the channel, in the order sent, then "END".
    private List<String> events(String channel) {
        // Each pass settles 50 ms and rebuilds the list from every message on the channel, so no
        // chunk is counted twice. A null payload marks the end, and a chunk's payload is a list
        // whose first element holds its bytes.
        List<String> chunks = new ArrayList<>();
        boolean ended = false;
        // If the 3000 ms run out before the end marker arrives, "END" is left off and the
        // assertion shows the partial chunks.
        for (long end = System.currentTimeMillis() + 3000; !ended && System.currentTimeMillis() < end; ) {
            dart.settle(50);
            chunks.clear();
            // The list is iterated under its own lock.
            synchronized (dart.messenger().sentToDart) {
                for (Object[] sent : dart.messenger().sentToDart) {
                    if (!channel.equals(sent[0])) continue;
                    if (sent[1] == null) ended = true;
                    else chunks.add(new String((byte[]) ((List<?>) sent[1]).get(0), StandardCharsets.UTF_8));
                }
            }
        }
        if (ended) chunks.add("END");
        return chunks;
    }

    @Test
    public void readFileStreamSendsChunksFromTheStartThenTheEnd() {
        // The JSON reply escapes each "/" in the channel name.
        assertEquals("success \"" + READ_CHANNEL.replace("/", "\\/") + "\"",
            call("readFileStream", "{\"fileUri\":\"" + DOC + "a.txt\",\"bufferSize\":5,\"start\":6}"));
        dart.step("listen " + READ_CHANNEL);
        // Starting at byte 6 gives "stream world" (12 bytes), which comes in chunks of 5: "strea",
        // "m wor", then the remaining "ld".
        assertEquals(Arrays.asList("strea", "m wor", "ld", "END"), events(READ_CHANNEL));
    }

    @Test
    public void cancelledStreamSendsOnlyTheEnd() {
        call("readFileStream", "{\"fileUri\":\"" + DOC + "a.txt\",\"bufferSize\":5}");
        // A stream cancelled before anyone listens sends only its end marker.
        dart.step("cancel " + READ_CHANNEL);
        dart.step("listen " + READ_CHANNEL);
        assertEquals(Collections.singletonList("END"), events(READ_CHANNEL));
    }

    @Test
    public void readStreamAnswersChunksThenNullAtTheEnd() {
        assertEquals("success null", call("startReadStream", "{\"session\":\"r\",\"fileUri\":\"" + DOC + "a.txt\",\"bufferSize\":12}"));
        String session = "{\"session\":\"r\"}";
        // With a buffer of 12, the first chunk is "hello stream", the second the last 6 bytes "
        // world", and then null at the end of the file.
        assertEquals("success [104, 101, 108, 108, 111, 32, 115, 116, 114, 101, 97, 109]", call("readChunk", session));
        assertEquals("success [32, 119, 111, 114, 108, 100]", call("readChunk", session));
        assertEquals("success null", call("readChunk", session));
        assertEquals("success null", call("endReadStream", session));
        // Ending the read stream drops its session.
        assertTrue(plugin().readStreams.isEmpty());
    }

    private static InputStream failing() {
        // Any bulk read throws "unreadable", and closing throws "stuck", so each failure shows up
        // under its own error code.
        return new ByteArrayInputStream(new byte[0]) {
            @Override
            public int read(byte[] buffer) throws IOException {
                throw new IOException("unreadable");
            }

            @Override
            public void close() throws IOException {
                throw new IOException("stuck");
            }
        };
    }

    @Test
    public void failedReadEndsTheEventStreamWithReadFileError() {
        // The handler is set up by hand on a channel named "failing" so the failing stream feeds
        // the event stream.
        new io.flutter.plugin.common.EventChannel(dart.messenger(), "failing").setStreamHandler(new FileStreamHandler(failing(), 4, 0));
        dart.step("listen failing");
        // The wait gives the reader time to fail and send its error event.
        dart.settle(500);
        assertEquals("[\"ReadFileError\", \"unreadable\", null]", start.Json.encode(dart.messenger().sentToDart.stream().filter(sent -> "failing".equals(sent[0])).findFirst().get()[1]));
    }

    @Test
    public void failedReadAndFailedCloseAnswerErrors() {
        // The failing buffer is placed straight into the plugin's read sessions under "r".
        plugin().readStreams.put("r", new StreamBuffer(failing(), 4));
        assertEquals("error [\"PluginError\", \"unreadable\", null]", call("readChunk", "{\"session\":\"r\"}"));
        assertEquals("error [\"CloseReadStreamError\", \"stuck\", null]", call("endReadStream", "{\"session\":\"r\"}"));
        // Even a failed close removes the session.
        assertTrue(plugin().readStreams.isEmpty());
    }

    @Test
    public void writeStreamWritesExactlyTheBytesSent() throws Exception {
        assertEquals("success {\"session\": \"w\", \"uri\": \"content:\\/\\/start.documents\\/document\\/b.txt\"}",
            call("startWriteStream", "{\"session\":\"w\",\"fileUri\":\"" + DOC + "b.txt\"}"));
        // The chunks are appended in the order sent, with nothing between them.
        dart.step("!write-chunk w first,");
        dart.step("!write-chunk w second");
        assertEquals("success null", call("endWriteStream", "{\"session\":\"w\"}"));
        assertTrue(plugin().writeStreams.isEmpty());
        // A 64-byte buffer is larger than the 12 bytes written, so a single chunk holds the whole
        // file.
        call("startReadStream", "{\"session\":\"r\",\"fileUri\":\"" + DOC + "b.txt\",\"bufferSize\":64}");
        assertEquals("success " + start.Json.encode("first,second".getBytes(StandardCharsets.UTF_8)), call("readChunk", "{\"session\":\"r\"}"));
    }
}
