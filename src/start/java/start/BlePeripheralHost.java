/*
 * The BLE peripheral's host, played through Robolectric's shadows:
 *   !advertisement                   prints the adapter name, the main packet and the scan
 *                                    response of the last advertising start
 *   !central-connect ADDRESS | !central-disconnect ADDRESS   a central connects or leaves
 *   !central-mtu ADDRESS MTU         the central changes the MTU
 *   !central-read ADDRESS UUID OFFSET         the central reads a characteristic
 *   !central-write ADDRESS UUID [BYTES] [noresponse]  the central writes to it
 *   !gatt-services                   prints the GATT server's characteristics with their flags
 *   !gatt-responses                  prints the GATT responses sent so far
 *   !dart-answers CALL [JSON]        Dart answers the peripheral callback CALL (onReadRequest,
 *                                    onWriteRequest) from now on with JSON: [[value, offset, status]],
 *                                    [null], an error [code, message, details], or null
 *   !advertise-permission grant|deny the user answers the BLUETOOTH_ADVERTISE request
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.ble.PeripheralCallbacks;
import app.ble.PeripheralManager;
import app.codecs.PeripheralCodecs;

import org.robolectric.shadow.api.Shadow;

import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Acts out a BLE central and the user for the app's peripheral plugin under Robolectric. Each
 * action either reads what the app left in shadowed Android objects, or drives the GATT server's
 * callback as a remote device would. The recording advertiser and the GATT server are both reached
 * through the registered PeripheralManager plugin. Devices come from the adapter by address, and
 * characteristics are looked up by UUID across the server's services. Request ids grow across read
 * and write actions, and unknown actions return false.
 */
final class BlePeripheralHost implements HostActions.Part {
    /**
     * Request id given to each simulated read or write. It is pre-incremented, so the first
     * request gets 1 and ids never repeat within one instance.
     */
    private int requestId;

    @Override
    public boolean run(DartHost.Dart dart, String action, String args) {
        // Splits into at most four words so the last word keeps its spaces. For "AA UUID [1, 2]
        // noresponse", words[3] is "2] noresponse", which is why central-write re-splits args
        // itself.
        String[] words = args.isEmpty() ? new String[0] : args.split("\\s+", 4);
        switch (action) {
            case "advertisement": {
                // Shadow.extract returns the recording shadow Robolectric attached to the plugin's
                // advertiser; its fields hold the data the app passed when it started advertising.
                RecordingLeAdvertiser advertiser = Shadow.extract(peripheral(dart).leAdvertiser);
                System.out.println("adapter name " + adapter(dart).getName() + "; main packet " + describe(advertiser.advertiseData)
                    + "; scan response " + describe(advertiser.scanResponse));
                return true;
            }
            case "central-connect":
                shadowOf(server(dart)).notifyConnection(device(dart, words[0]));
                return true;
            case "central-disconnect":
                shadowOf(server(dart)).notifyDisconnection(device(dart, words[0]));
                return true;
            case "central-mtu":
                // The callback is called directly on this thread with the MTU parsed from
                // words[1]; a non-number throws NumberFormatException.
                shadowOf(server(dart)).getGattServerCallback().onMtuChanged(device(dart, words[0]), Integer.parseInt(words[1]));
                return true;
            case "central-read":
                // Arguments are reordered: words[1] is the UUID and words[2] the offset, while the
                // callback takes the offset before the characteristic.
                shadowOf(server(dart)).getGattServerCallback().onCharacteristicReadRequest(device(dart, words[0]), ++requestId,
                    Integer.parseInt(words[2]), characteristic(dart, words[1]));
                return true;
            case "central-write": {
                // Re-splits into three so the byte list and the flag stay one string. With only
                // ADDRESS UUID, rest is empty, which gives an empty value and a write that needs a
                // response.
                String rest = words.length > 2 ? args.split("\\s+", 3)[2] : "";
                // Only a trailing noresponse turns off the response, while the replace below
                // removes the word wherever it appears.
                boolean responseNeeded = !rest.endsWith("noresponse");
                String bytes = rest.replace("noresponse", "").trim();
                // The remaining text is JSON, turned into bytes by the codec; an empty rest sends
                // a zero-length value.
                byte[] value = bytes.isEmpty() ? new byte[0] : PeripheralCodecs.bytes(Json.decode(bytes));
                // Every write goes out as a whole value: prepared-write false and offset 0.
                shadowOf(server(dart)).notifyOnCharacteristicWriteRequest(device(dart, words[0]), ++requestId,
                    characteristic(dart, words[1]), false, responseNeeded, 0, value);
                return true;
            }
            case "gatt-services":
                for (BluetoothGattService service : server(dart).getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        System.out.println("service " + service.getUuid() + " characteristic " + characteristic.getUuid() + ": properties "
                            + characteristic.getProperties() + ", permissions " + characteristic.getPermissions());
                    }
                }
                return true;
            case "gatt-responses":
                RecordingGattServer server = Shadow.extract(server(dart));
                System.out.println("gatt responses (requestId status offset value) " + server.sent);
                return true;
            case "dart-answers": {
                String call = words[0];
                // The JSON is everything after the call name, so it may contain spaces. With no
                // JSON the answer is null.
                Object answer = words.length > 1 ? Json.decode(args.substring(call.length()).trim()) : null;
                // A single inner list is the [[value, offset, status]] shorthand. It becomes the
                // codec's write result or read result and is wrapped again in a one-element list
                // as a success reply. Other shapes, such as [null] or a three-element error, go
                // back unchanged.
                if (answer instanceof List && ((List) answer).size() == 1 && ((List) answer).get(0) instanceof List) {
                    List fields = (List) ((List) answer).get(0);
                    answer = List.of(call.equals("onWriteRequest") ? PeripheralCodecs.writeResult(fields) : PeripheralCodecs.readResult(fields));
                }
                // Copied into a final local so the handler lambda can capture it.
                Object reply = answer;
                String channel = PeripheralCallbacks.PREFIX + call;
                // Setting a handler replaces any earlier answer on that channel. Each call the app
                // makes is also logged to sentToDart, which DartHost prints after the step.
                dart.messenger().setDartHandler(channel, (message, replyTo) -> {
                    dart.messenger().sentToDart.add(new Object[]{channel, message});
                    replyTo.reply(reply);
                });
                return true;
            }
            case "advertise-permission": {
                Activity activity = dart.activity();
                String[] permissions = {Manifest.permission.BLUETOOTH_ADVERTISE};
                // Any word other than grant counts as a denial.
                boolean grant = words[0].equals("grant");
                if (grant) {
                    shadowOf(activity.getApplication()).grantPermissions(permissions);
                }
                // Android hands the answer to the activity's dispatch of the result, which also
                // ends the activity's pending request.
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
                // The request code comes from the last permission request Robolectric recorded, so
                // the app must have asked before this action runs. The string is the key Activity
                // uses to route permission results.
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                    shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, answer);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Copies the SparseArray of manufacturer data into a TreeMap, so ids print in ascending order
     * and Json can encode them.
     */
    private static String describe(AdvertiseData data) {
        java.util.Map<Integer, byte[]> manufacturerData = new java.util.TreeMap<>();
        for (int i = 0; i < data.getManufacturerSpecificData().size(); i++) {
            manufacturerData.put(data.getManufacturerSpecificData().keyAt(i), data.getManufacturerSpecificData().valueAt(i));
        }
        return "{services " + data.getServiceUuids() + ", manufacturer data " + Json.encode(manufacturerData)
            + ", device name " + data.getIncludeDeviceName() + "}";
    }

    private static BluetoothAdapter adapter(DartHost.Dart dart) {
        return ((BluetoothManager) dart.activity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static PeripheralManager peripheral(DartHost.Dart dart) {
        // Takes the first registered plugin that is a PeripheralManager; if none is registered,
        // get() throws NoSuchElementException.
        return (PeripheralManager) dart.activity().getFlutterEngine().plugins.stream()
            .filter(plugin -> plugin instanceof PeripheralManager).findFirst().get();
    }

    private static BluetoothGattServer server(DartHost.Dart dart) {
        return peripheral(dart).gattServer;
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for text that is not a valid Bluetooth
     * address.
     */
    private static BluetoothDevice device(DartHost.Dart dart, String address) {
        return adapter(dart).getRemoteDevice(address);
    }

    private static BluetoothGattCharacteristic characteristic(DartHost.Dart dart, String uuid) {
        // Searches services in the server's order and returns the first match, so a UUID shared by
        // two services resolves to the earlier one. UUID.fromString rejects malformed text, and an
        // unknown UUID throws.
        for (BluetoothGattService service : server(dart).getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
            if (characteristic != null) return characteristic;
        }
        throw new IllegalArgumentException("no characteristic " + uuid);
    }
}
