package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.util.Log;

import net.tadel.reaprime.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import start.DartHost;
import start.Json;
import kotlin.jvm.internal.Ref;

@RunWith(RobolectricTestRunner.class)
public class BleCentralTest {
    private static final String SEND = "send " + BleClient.PLATFORM_PREFIX;
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String CHAR = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private DartHost.Dart dart;
    private BleClient plugin;

    @Before
    public void start() {
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.activity().getFlutterEngine().plugins.forEach(p -> {
            if (p instanceof CentralManager) plugin = (BleClient) p;
        });
    }

    // The last message Dart got on a callback channel, as the start prints it.
    private String lastSent(String call) {
        List<Object[]> sent = dart.messenger().sentToDart;
        Object[] last = sent.get(sent.size() - 1);
        assertEquals(CallbackChannel.PREFIX + call, last[0]);
        return Json.encode(last[1]);
    }

    private void connect() {
        assertEquals("[null]", dart.reply(SEND + "connect [\"" + ADDRESS + "\"]"));
        dart.step("!ble-connected " + ADDRESS);
    }

    @Test
    public void scanSendsEachResultWithTheOptionsGiven() {
        assertEquals("[null]", dart.reply(SEND + "startScan [null, [false, 2, 0, [1], 1, 2, false]]"));
        BluetoothAdapter adapter = ((BluetoothManager) dart.activity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ScanSettings settings = shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().get(0).scanSettings();
        assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, settings.getScanMode());
        assertEquals(ScanSettings.CALLBACK_TYPE_FIRST_MATCH, settings.getCallbackType());
        assertEquals(ScanSettings.MATCH_MODE_STICKY, settings.getMatchMode());
        assertEquals(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT, settings.getNumOfMatches());
        dart.step("!ble-scan-result " + ADDRESS + " Decent -60 " + SERVICE + " 89:0102");
        ScannedDevice device = (ScannedDevice) ((List) dart.messenger().sentToDart.get(0)[1]).get(0);
        assertEquals("ScannedDevice(address=" + ADDRESS + ", name=Decent, isBonded=false, rssi=-60, uuids=[], manufacturerData={89=[1, 2]}, services=["
            + SERVICE + "], timestamp=" + device.timestamp + ")", device.toString());
        assertEquals("[null]", dart.reply(SEND + "stopScan"));
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void connectionStateReachesDart() {
        connect();
        assertEquals("[\"" + ADDRESS + "\", true, null]", lastSent("onConnectionChanged"));
        assertEquals("[null]", dart.reply(SEND + "disconnect [\"" + ADDRESS + "\"]"));
        assertEquals("[\"" + ADDRESS + "\", false, null]", lastSent("onConnectionChanged"));
        assertNull(GattUtils.findGatt(ADDRESS));
    }

    // A registration failure restarts the scan after a delay (BackgroundTask 2); another failure
    // reaches Dart (CallbackTask 5).
    @Test
    public void scanFailureIsRetriedOrReported() {
        dart.step(SEND + "startScan [null, null]");
        dart.step("!ble-scan-failed 2");
        dart.step("!ble-wait " + BleClient.SCAN_RETRY_DELAY_MS);
        assertTrue(dart.messenger().sentToDart.isEmpty());
        assertEquals(1, shadowOf(plugin.bluetoothManager.getAdapter().getBluetoothLeScanner()).getActiveScans().size());
        dart.step("!ble-scan-failed 6");
        assertEquals("[6, \"Scan failed: 6\"]", lastSent("onScanFailed"));
    }

    // A bond state change reaches Dart (BackgroundTask 3).
    @Test
    public void pairingUpdatesReachDart() {
        dart.step("!ble-bond " + ADDRESS + " bonded");
        assertEquals("[\"" + ADDRESS + "\", \"bonded\", false, null]", lastSent("onDeviceUpdate"));
    }

    // A lost connection (BackgroundTask 5) and a disconnect with no answer, closed by the fallback
    // (BackgroundTask 4), reach Dart with their error.
    @Test
    public void lostConnectionAndUnansweredDisconnectAreReported() {
        connect();
        dart.step("!ble-disconnected " + ADDRESS + " 8");
        assertEquals("[\"" + ADDRESS + "\", false, \"GATT error 8\"]", lastSent("onConnectionChanged"));
        connect();
        BluetoothGatt gatt = GattUtils.findGatt(ADDRESS);
        dart.step("!ble-silent " + ADDRESS);
        dart.step(SEND + "disconnect [\"" + ADDRESS + "\"]");
        dart.step("!ble-wait " + BleClient.DISCONNECT_TIMEOUT_MS);
        assertEquals("[\"" + ADDRESS + "\", false, \"DISCONNECT_CALLBACK_TIMEOUT\"]", lastSent("onConnectionChanged"));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void discoveredServicesAreStoredAndAnswered() {
        connect();
        dart.step("!ble-services " + ADDRESS + " " + SERVICE + ":" + CHAR);
        assertEquals("[[\"" + SERVICE + "\"]]", dart.reply(SEND + "discoverServices [\"" + ADDRESS + "\"]"));
        assertEquals(Arrays.asList(SERVICE), plugin.services.get(ADDRESS));
    }

    @Test
    public void notificationsReachDart() {
        connect();
        dart.step("!ble-services " + ADDRESS + " " + SERVICE + ":" + CHAR);
        dart.step(SEND + "discoverServices [\"" + ADDRESS + "\"]");
        assertEquals("[null]", dart.reply(SEND + "setNotifiable [\"" + ADDRESS + "\", \"" + SERVICE + "\", \"" + CHAR + "\", 1]"));
        dart.step("!ble-notify " + ADDRESS + " " + SERVICE + " " + CHAR + " 0a0b");
        assertTrue(lastSent("onValueChanged").startsWith("[\"" + ADDRESS + "\", \"" + CHAR + "\", [10, 11], "));
    }

    @Test
    public void bluetoothStateCrossesAsItsCode() {
        assertEquals("[" + BluetoothState.BLUETOOTH_OFF.code + "]", dart.reply(SEND + "getBluetoothAvailabilityState"));
        dart.step("!ble-power on");
        assertEquals("[" + BluetoothState.READY.code + "]", dart.reply(SEND + "getBluetoothAvailabilityState"));
    }

    @Test
    public void discoveryThatCannotStartAnswersNoServices() {
        connect();
        assertEquals("[[]]", dart.reply(SEND + "discoverServices [\"" + ADDRESS + "\"]"));
        assertNull(plugin.services.get(ADDRESS));
    }

    // A discovery answer for a client that is no longer current, or with a failed status, stores
    // nothing; the first one to finish answers and the timeout (AdvertiseOrScanTask 2) is dropped.
    @Test
    public void staleOrFailedDiscoveryAnswersNoServices() {
        List<Object> replies = new ArrayList<>();
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(plugin.bluetoothManager.getAdapter().getRemoteDevice(ADDRESS));
        Ref.ObjectRef holder = new Ref.ObjectRef();
        holder.element = ShadowBluetoothGatt.newInstance(gatt.getDevice());
        Ref.BooleanRef done = new Ref.BooleanRef();
        Ref.ObjectRef timeoutHolder = new Ref.ObjectRef();
        PendingConnection pending = new PendingConnection(ADDRESS, gatt.getDevice(), false, replies::add);
        AdvertiseOrScanTask timeout = new AdvertiseOrScanTask(done, timeoutHolder, holder, pending, plugin, gatt.getDevice(), 2);
        timeoutHolder.element = timeout;
        new GattServicesCallback(gatt, holder, 0, plugin, gatt.getDevice(), done, timeoutHolder, pending).invoke();
        assertTrue(replies.isEmpty());
        holder.element = gatt;
        new GattServicesCallback(gatt, holder, 133, plugin, gatt.getDevice(), done, timeoutHolder, pending).invoke();
        timeout.run();
        assertEquals("[[[]]]", Json.encode(replies));
        assertNull(plugin.services.get(ADDRESS));
    }

    @Test
    public void notificationFromStaleClientIsOnlyLogged() {
        BluetoothGatt stale = ShadowBluetoothGatt.newInstance(plugin.bluetoothManager.getAdapter().getRemoteDevice(ADDRESS));
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHAR), 0, 0);
        new ValueChangedNotifier(stale, characteristic, new byte[]{1}, plugin).invoke();
        assertTrue(dart.messenger().sentToDart.isEmpty());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("UniversalBle").get(0).type);
    }

    // Dart's replies: ForwardingReplyHandler and ChannelReplyHandler pass on success, the error
    // triple or channel-error.
    @Test
    public void repliesDecodeAsWritten() {
        List<String> results = new ArrayList<>();
        ForwardingReplyHandler forwarding = new ForwardingReplyHandler(r -> {
            results.add(r.toString());
            return kotlin.Unit.INSTANCE;
        }, "ch", 0);
        forwarding.reply(Arrays.asList());
        forwarding.reply(Arrays.asList("E1", "bad", null));
        forwarding.reply("x");
        assertEquals(Arrays.asList("Success(kotlin.Unit)", "Failure(app.ble.ReplyError: bad)",
            "Failure(app.ble.ReplyError: Unable to establish connection on channel: 'ch'.)"), results);
        ChannelReplyHandler channel = new ChannelReplyHandler(r -> {
            results.add(r.toString());
            return kotlin.Unit.INSTANCE;
        }, "ch", 3);
        channel.reply(Arrays.asList());
        channel.reply(Arrays.asList("E1", "bad", null));
        channel.reply(null);
        assertEquals(results.subList(0, 3), results.subList(3, 6));
    }
}
