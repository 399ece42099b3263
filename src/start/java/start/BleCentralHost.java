/*
 * The BLE central's remote device, played through Robolectric's Bluetooth shadows:
 *   !ble-scan-result ADDRESS NAME RSSI [SERVICE[,SERVICE]] [COMPANY:HEX]
 *                            the scanner sees an advertisement (name, service UUIDs, manufacturer
 *                            data for a company id given in decimal)
 *   !ble-connected ADDRESS   the device's current GATT client connects
 *   !ble-disconnected ADDRESS [STATUS]  it disconnects, with a GATT status (0 when left out)
 *   !ble-services ADDRESS SERVICE:CHAR[,CHAR] [...]  services the device offers to the next
 *                            discovery; their characteristics allow notifications
 *   !ble-notify ADDRESS SERVICE CHAR HEX  a characteristic's value changes to HEX's bytes
 *   !ble-power on|off        Bluetooth is turned on or off (Robolectric starts with it off)
 *   !ble-scan-failed CODE    the running scan fails with a ScanCallback error code (2 is a
 *                            registration failure, which the central retries)
 *   !ble-bond ADDRESS none|bonding|bonded  the system broadcasts the device's new bond state
 *   !ble-silent ADDRESS      the device's GATT client reports nothing more (a disconnect gets no answer)
 *   !ble-wait MS             that much time passes on the main looper (retries, timeouts)
 */
package start;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import app.ble.GattUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

final class BleCentralHost implements HostActions.Part {
    @Override
    public boolean run(DartHost.Dart dart, String action, String args) {
        String[] words = args.isEmpty() ? new String[0] : args.split("\\s+");
        BluetoothAdapter adapter = ((BluetoothManager) dart.activity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        switch (action) {
            case "ble-scan-result": {
                ScanResult result = new ScanResult(adapter.getRemoteDevice(words[0]),
                    ScanRecord.parseFromBytes(advertisement(words)), Integer.parseInt(words[2]), SystemClock.elapsedRealtimeNanos());
                for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                    callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
                return true;
            }
            case "ble-connected":
                shadowOf(gatt(words[0])).notifyConnection(words[0]);
                return true;
            case "ble-disconnected": {
                BluetoothGatt gatt = gatt(words[0]);
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, words.length > 1 ? Integer.parseInt(words[1]) : 0, 0);
                return true;
            }
            case "ble-services":
                for (int i = 1; i < words.length; i++) {
                    String[] serviceAndChars = words[i].split(":");
                    BluetoothGattService service = new BluetoothGattService(UUID.fromString(serviceAndChars[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    for (String uuid : serviceAndChars.length > 1 ? serviceAndChars[1].split(",") : new String[0]) {
                        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                        service.addCharacteristic(characteristic);
                        shadowOf(gatt(words[0])).allowCharacteristicNotification(characteristic);
                    }
                    shadowOf(gatt(words[0])).addDiscoverableService(service);
                }
                return true;
            case "ble-notify": {
                BluetoothGatt gatt = gatt(words[0]);
                BluetoothGattCharacteristic characteristic = gatt.getService(UUID.fromString(words[1])).getCharacteristic(UUID.fromString(words[2]));
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, hex(words[3]));
                return true;
            }
            case "ble-scan-failed":
                for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                    adapter.getBluetoothLeScanner().stopScan(callback);
                    callback.onScanFailed(Integer.parseInt(words[0]));
                }
                return true;
            case "ble-bond": {
                BluetoothDevice device = adapter.getRemoteDevice(words[0]);
                int state = words[1].equals("bonded") ? BluetoothDevice.BOND_BONDED : words[1].equals("bonding") ? BluetoothDevice.BOND_BONDING : BluetoothDevice.BOND_NONE;
                shadowOf(device).setBondState(state);
                dart.activity().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
                return true;
            }
            case "ble-silent":
                shadowOf(gatt(words[0])).setGattCallback(null);
                return true;
            case "ble-wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[0])));
                return true;
            case "ble-power":
                shadowOf(adapter).setEnabled(words[0].equals("on"));
                return true;
            default:
                return false;
        }
    }

    private static BluetoothGatt gatt(String address) {
        BluetoothGatt gatt = GattUtils.findGatt(address);
        if (gatt == null) throw new IllegalStateException("no GATT client for " + address + ": connect first");
        return gatt;
    }

    // Advertising data: flags, complete local name, 128-bit service UUIDs, manufacturer data.
    private static byte[] advertisement(String[] words) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        field(out, 0x01, new byte[]{0x06});
        field(out, 0x09, words[1].getBytes(StandardCharsets.UTF_8));
        for (int i = 3; i < words.length; i++) {
            if (words[i].contains(":")) {
                String[] companyAndData = words[i].split(":");
                int company = Integer.parseInt(companyAndData[0]);
                byte[] data = hex(companyAndData[1]);
                byte[] value = new byte[data.length + 2];
                value[0] = (byte) company;
                value[1] = (byte) (company >> 8);
                System.arraycopy(data, 0, value, 2, data.length);
                field(out, 0xFF, value);
            } else {
                ByteBuffer uuids = ByteBuffer.allocate(16 * words[i].split(",").length).order(ByteOrder.LITTLE_ENDIAN);
                for (String text : words[i].split(",")) {
                    UUID uuid = UUID.fromString(text);
                    uuids.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
                }
                field(out, 0x07, uuids.array());
            }
        }
        return out.toByteArray();
    }

    private static void field(ByteArrayOutputStream out, int type, byte[] value) {
        out.write(value.length + 1);
        out.write(type);
        out.write(value, 0, value.length);
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
