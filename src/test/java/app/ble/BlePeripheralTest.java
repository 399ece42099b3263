/*
 * Tests drive the BLE peripheral and permission plugins through the Dart host's text protocol,
 * much as Dart calls would. Each one sends a "send <channel><method> <json args>" line through
 * DartHost.Dart and checks the reply. It then inspects what the plugin left behind: the adapter
 * name, the advertise data and scan response recorded by the RecordingLeAdvertiser shadow, the
 * GATT server's services, and the newest callback sent to Dart. start() gives every test a fresh
 * activity, so no advertising or permission state carries over.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.ParcelUuid;

import net.tadel.reaprime.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.List;
import java.util.UUID;

import start.DartHost;
import start.Json;
import start.RecordingLeAdvertiser;

@RunWith(RobolectricTestRunner.class)
public class BlePeripheralTest {
    /**
     * The service UUID is both advertised and added; the addService test places CHARACTERISTIC
     * under it.
     */
    private static final String SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC = "00002a37-0000-1000-8000-00805f9b34fb";
    /**
     * The method name follows the channel name directly, and a space and a JSON argument list come
     * after it.
     */
    private static final String PERIPHERAL = "send " + PeripheralManager.CHANNEL;
    private static final String PERMISSION = "send " + BlePermissionPlugin.CHANNEL;
    private DartHost.Dart dart;
    private BluetoothAdapter adapter;

    @Before
    public void start() {
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        adapter = ((BluetoothManager) dart.activity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The known starting name lets tests check that stopAdvertising restores the adapter's
        // name.
        adapter.setName("phone");
    }

    /**
     * The name is passed already JSON-encoded, so callers give "null" or a quoted string. The
     * manufacturer data [76, [1, 2]] is id 76 with bytes {1, 2}, and options picks which parts
     * move to the scan response.
     */
    private String advertise(String name, String options) {
        return dart.reply(PERIPHERAL + "startAdvertising [[\"" + SERVICE + "\"], " + name + ", 0, [76, [1, 2]], " + options + "]");
    }

    /**
     * The shadow of the peripheral's advertiser keeps the advertise data and scan response of the
     * latest start.
     */
    private RecordingLeAdvertiser advertiser() {
        return Shadow.extract(peripheral().leAdvertiser);
    }

    private PeripheralManager peripheral() {
        return plugin(PeripheralManager.class);
    }

    /**
     * Takes the first registered plugin of that type on the activity's engine; get() throws if
     * none is registered.
     */
    private <T> T plugin(Class<T> type) {
        return type.cast(dart.activity().getFlutterEngine().plugins.stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * Strips the callback prefix from the newest outgoing message's name and appends its JSON
     * arguments, giving lines such as "onAdvertisingStateChange [ADVERTISING, null]".
     */
    private String lastSent() {
        List<Object[]> sent = dart.messenger().sentToDart;
        Object[] last = sent.get(sent.size() - 1);
        return last[0].toString().replace(PeripheralCallbacks.PREFIX, "") + " " + Json.encode(last[1]);
    }

    @Test
    public void advertisingRenamesTheAdapterUntilStopped() {
        // A successful reply wraps its value in a one-element list, so "[null]" is success with no
        // value; with options [[false, true]] only the manufacturer data moves.
        assertEquals("[null]", advertise("\"Heart\"", "[[false, true]]"));
        assertEquals("onAdvertisingStateChange [ADVERTISING, null]", lastSent());
        assertEquals("Heart", adapter.getName());
        // Manufacturer data goes to the scan response, the services and the name stay in the main packet.
        assertEquals(List.of(ParcelUuid.fromString(SERVICE)), advertiser().advertiseData.getServiceUuids());
        assertEquals(true, advertiser().advertiseData.getIncludeDeviceName());
        assertArrayEquals(new byte[]{1, 2}, advertiser().scanResponse.getManufacturerSpecificData().get(76));
        assertEquals(0, advertiser().advertiseData.getManufacturerSpecificData().size());

        // Stopping reports IDLE and puts back the name the adapter had before advertising.
        assertEquals("[null]", dart.reply(PERIPHERAL + "stopAdvertising []"));
        assertEquals("onAdvertisingStateChange [IDLE, null]", lastSent());
        assertEquals("phone", adapter.getName());
    }

    @Test
    public void servicesMoveToTheScanResponseOnlyWhenAsked() {
        // Options [[true, false]] move the services instead and leave the manufacturer data in the
        // main packet; with no name given, the device name is not included.
        advertise("null", "[[true, false]]");
        assertEquals(List.of(ParcelUuid.fromString(SERVICE)), advertiser().scanResponse.getServiceUuids());
        assertArrayEquals(new byte[]{1, 2}, advertiser().advertiseData.getManufacturerSpecificData().get(76));
        assertEquals(false, advertiser().advertiseData.getIncludeDeviceName());

        // Null options keep everything in the main packet, and advertising again without a stop
        // replaces what was recorded.
        advertise("null", "null");
        assertEquals(List.of(ParcelUuid.fromString(SERVICE)), advertiser().advertiseData.getServiceUuids());
        assertArrayEquals(new byte[]{1, 2}, advertiser().advertiseData.getManufacturerSpecificData().get(76));
    }

    @Test
    public void aSecondRenameKeepsTheFirstName() {
        advertise("\"Heart\"", "null");
        // The second rename takes effect at once, but stopping must restore "phone", the name from
        // before the first rename, not "Heart".
        advertise("\"Lung\"", "null");
        assertEquals("Lung", adapter.getName());
        dart.reply(PERIPHERAL + "stopAdvertising []");
        assertEquals("phone", adapter.getName());
    }

    @Test
    public void addedServiceHoldsTheCharacteristicWithItsFlags() {
        // Each characteristic is [UUID, index list, index list, initial value]; the two index
        // lists become the property and permission flags checked below.
        assertEquals("[null]", dart.reply(PERIPHERAL + "addService [[\"" + SERVICE + "\", true, [[\"" + CHARACTERISTIC + "\", [1, 4], [0, 2], [7]]]]]"));
        BluetoothGattCharacteristic characteristic = peripheral().gattServer.getService(UUID.fromString(SERVICE))
            .getCharacteristic(UUID.fromString(CHARACTERISTIC));
        assertEquals(BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED, characteristic.getPermissions());
        assertEquals(BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, characteristic.getProperties());
        assertArrayEquals(new byte[]{7}, characteristic.getValue());
        // toFlagMask ORs one flag per permission, so the repeated WRITEABLE adds nothing: 16 | 32
        // = 48.
        assertEquals(16 | 32, ResultCaches.toFlagMask(List.of(AttributePermission.WRITEABLE, AttributePermission.WRITE_ENCRYPTION_REQUIRED, AttributePermission.WRITEABLE)));
    }

    @Test
    public void permissionRequestWaitsForAndroidsAnswer() {
        assertEquals("[false]", dart.reply(PERMISSION + "hasPermission"));
        // A request with no answer yet from Android replies nothing, and a second request made
        // meanwhile fails with OPERATION_IN_PROGRESS.
        assertNull(dart.reply(PERMISSION + "requestPermission"));
        assertEquals("[\"OPERATION_IN_PROGRESS\", \"BLUETOOTH_ADVERTISE permission request already in progress\", null]",
            dart.reply(PERMISSION + "requestPermission"));
        // Simulating the user's denial completes the pending request with false.
        assertEquals("[false]", dart.reply("!advertise-permission deny"));
        assertNull(dart.reply(PERMISSION + "requestPermission"));
        // A grant completes the new request with true; after that, a request answers true at once.
        assertEquals("[true]", dart.reply("!advertise-permission grant"));
        assertEquals("[true]", dart.reply(PERMISSION + "hasPermission"));
        assertEquals("[true]", dart.reply(PERMISSION + "requestPermission"));
        // The tag given to setTag is stored on the plugin and read back from it.
        assertEquals("[null]", dart.reply(PERMISSION + "setTag [\"peripheral\"]"));
        assertEquals("peripheral", plugin(BlePermissionPlugin.class).getCurrentTag());
    }

    @Test
    public void permissionRequestFailsWithoutHandlerOrActivity() {
        BlePermissionPlugin plugin = plugin(BlePermissionPlugin.class);
        // Without an activity the request fails with one FAILED message; with no handler at all it
        // fails with another.
        plugin.getPermissionHandler().setActivity(null);
        assertEquals("[\"FAILED\", \"Activity is not available to request BLUETOOTH_ADVERTISE permission.\", null]",
            dart.reply(PERMISSION + "requestPermission"));
        plugin.setPermissionHandler(null);
        assertEquals("[\"FAILED\", \"PermissionHandler is not initialized\", null]", dart.reply(PERMISSION + "requestPermission"));
        // hasPermission still answers false even when no handler is set.
        assertEquals("[false]", dart.reply(PERMISSION + "hasPermission"));
    }
}
