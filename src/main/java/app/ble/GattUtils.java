/*
 * Helpers over the central's GATT clients: the current client of a device (held in
 * BleClient.gattHolders under the normalized id), whether a client is still that current one,
 * whether it is connected, and whether a device is bonded.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Ref;

public final class GattUtils {
    // Clients between their connected and disconnected callbacks.
    public static final Set<BluetoothGatt> connected = ConcurrentHashMap.newKeySet();

    private GattUtils() {
    }

    public static String normalizeDeviceId(String deviceId) {
        return deviceId.toUpperCase(Locale.ROOT);
    }

    public static BluetoothGatt findGatt(String deviceId) {
        Ref.ObjectRef holder = BleClient.gattHolders.get(normalizeDeviceId(deviceId));
        return holder == null ? null : (BluetoothGatt) holder.element;
    }

    // False once a newer client, or none, is current for the device.
    public static boolean isActive(BluetoothGatt gatt) {
        return gatt == findGatt(gatt.getDevice().getAddress());
    }

    public static boolean isConnected(BluetoothGatt gatt) {
        return connected.contains(gatt);
    }

    public static boolean isBonded(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }
}
