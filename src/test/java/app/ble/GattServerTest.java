/*
 * Tests exercise the GATT server against a simulated central. Setup adds one service whose
 * characteristic starts with the value [7]. The "!central-..." commands play a central's connect,
 * MTU change, read and write. "!dart-answers" presets what Dart replies to the next callback of
 * that name. The RecordingGattServer shadow records each connection and each response sent back,
 * so tests compare what reached Dart with what the central received.
 */
package app.ble;

import static org.junit.Assert.assertEquals;

import net.tadel.reaprime.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import start.DartHost;
import start.Json;
import start.RecordingGattServer;

// The GATT server's jobs end to end: through GattServerCallback, CallbackTask 3 and 4,
// ComponentTask 15 and TaskHandler.onMessage.
@RunWith(RobolectricTestRunner.class)
public class GattServerTest {
    private static final String CENTRAL = "11:22:33:44:55:66";
    private static final String CHARACTERISTIC = "00002a37-0000-1000-8000-00805f9b34fb";
    private DartHost.Dart dart;

    @Before
    public void start() {
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        // step() sends without checking the reply; the [7] given here is the value that reaches
        // Dart in onReadRequest.
        dart.step("send " + PeripheralManager.CHANNEL + "addService [[\"0000180d-0000-1000-8000-00805f9b34fb\", true, [[\""
            + CHARACTERISTIC + "\", [1, 3], [0, 1], [7]]]]]");
    }

    /**
     * The shadow of the peripheral's gattServer holds the connects and sendResponse calls seen so
     * far.
     */
    private RecordingGattServer server() {
        PeripheralManager peripheral = (PeripheralManager) dart.activity().getFlutterEngine().plugins.stream()
            .filter(plugin -> plugin instanceof PeripheralManager).findFirst().get();
        return Shadow.extract(peripheral.gattServer);
    }

    private List<String> responses() {
        // Status, offset and value of each response; request ids run on across tests.
        return server().sent.stream()
            .map(response -> response.substring(response.indexOf(' ') + 1)).collect(java.util.stream.Collectors.toList());
    }

    private String lastSent() {
        List<Object[]> sent = dart.messenger().sentToDart;
        Object[] last = sent.get(sent.size() - 1);
        return last[0].toString().replace(PeripheralCallbacks.PREFIX, "") + " " + Json.encode(last[1]);
    }

    @Test
    public void centralsRequestsReachDartAndItsAnswersTheCentral() {
        dart.step("!central-connect " + CENTRAL);
        assertEquals("onConnectionStateChange [\"" + CENTRAL + "\", true]", lastSent());
        assertEquals(List.of(CENTRAL + " true"), server().connects);
        dart.step("!central-mtu " + CENTRAL + " 185");
        assertEquals("onMtuChange [\"" + CENTRAL + "\", 185]", lastSent());
        // Dart's answer is [value, offset, status], so this read should be answered with status 0,
        // offset 1 and value [9, 9].
        dart.step("!dart-answers onReadRequest [[[9, 9], 1, 0]]");
        dart.step("!central-read " + CENTRAL + " " + CHARACTERISTIC + " 0");
        assertEquals("onReadRequest [\"" + CENTRAL + "\", \"" + CHARACTERISTIC + "\", 0, [7]]", lastSent());
        // A null offset in a write answer becomes 0, which gives the "3 0 [5]" response.
        dart.step("!dart-answers onWriteRequest [[[5], null, 3]]");
        dart.step("!central-write " + CENTRAL + " " + CHARACTERISTIC + " [1, 2]");
        assertEquals("onWriteRequest [\"" + CENTRAL + "\", \"" + CHARACTERISTIC + "\", 0, [1, 2]]", lastSent());
        assertEquals(List.of("0 1 [9, 9]", "3 0 [5]"), responses());
    }

    @Test
    public void anOffsetReadFallsBackToItsOwnOffset() {
        // When the answer leaves out offset and status, the response uses the request's own offset
        // 4 and status 0.
        dart.step("!dart-answers onReadRequest [[[9], null, null]]");
        dart.step("!central-read " + CENTRAL + " " + CHARACTERISTIC + " 4");
        // An error answer gives status 257 and an empty value but still keeps the request's offset
        // 3.
        dart.step("!dart-answers onReadRequest [\"E\", \"bad\", null]");
        dart.step("!central-read " + CENTRAL + " " + CHARACTERISTIC + " 3");
        assertEquals(List.of("0 4 [9]", "257 3 []"), responses());
    }

    @Test
    public void readsWithoutAnAnswerFailWith257() {
        // The first read has no preset answer, the second gets [null] and the third an error, and
        // each one fails with 257.
        dart.step("!central-read " + CENTRAL + " " + CHARACTERISTIC + " 0");
        dart.step("!dart-answers onReadRequest [null]");
        dart.step("!central-read " + CENTRAL + " " + CHARACTERISTIC + " 0");
        dart.step("!dart-answers onReadRequest [\"E\", \"bad\", null]");
        dart.step("!central-read " + CENTRAL + " " + CHARACTERISTIC + " 0");
        assertEquals(List.of("257 0 []", "257 0 []", "257 0 []"), responses());
    }

    @Test
    public void writesAnswerOnlyWhenAskedAndFallBackToZeros() {
        // A write with "noresponse" sends nothing back. The plain write with no answer and the one
        // with an error answer both reply status 0, offset 0 and an empty value.
        dart.step("!central-write " + CENTRAL + " " + CHARACTERISTIC + " [1] noresponse");
        dart.step("!central-write " + CENTRAL + " " + CHARACTERISTIC + " [1]");
        dart.step("!dart-answers onWriteRequest [\"E\", \"bad\", null]");
        dart.step("!central-write " + CENTRAL + " " + CHARACTERISTIC + " [1]");
        assertEquals(List.of("0 0 []", "0 0 []"), responses());
    }
}
