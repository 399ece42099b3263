/*
 * The central's BluetoothGattCallback: every client the central opens
 * reports here, and each report moves to the main thread before it touches the central.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import app.dispatch.ComponentTask;

import java.util.function.IntFunction;
import kotlin.jvm.functions.Function0;

/**
 * Each callback posts its work to owner.handler instead of acting on owner directly. The one
 * exception is onServicesDiscovered, which takes its pending entry out of owner.discoveries on the
 * calling thread.
 */
public final class GattCallback extends BluetoothGattCallback {
    public final BleClient owner;

    public GattCallback(BleClient owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Only the connected and disconnected states are acted on; other values of newState post
        // nothing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            owner.handler.post(new ComponentTask(owner, 16, gatt));
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A non-zero status is the GATT error that ended the connection.
            String error = status == BluetoothGatt.GATT_SUCCESS ? null : "GATT error " + status;
            // The error text is built before posting, so the task only captures it. Status 8 gives
            // "GATT error 8", and GATT_SUCCESS gives null. Inside the task, close runs before
            // onDisconnected is reported.
            owner.handler.post(() -> {
                owner.close(gatt);
                owner.onDisconnected(gatt, gatt.getDevice().getAddress(), error);
            });
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // remove rather than get, so each pending discovery is answered at most once. A report
        // with nothing pending for this gatt is dropped. The status is applied on this thread, and
        // only the resulting Function0 runs on the handler.
        IntFunction<Function0> discovery = owner.discoveries.remove(gatt);
        if (discovery != null) {
            Function0 callback = discovery.apply(status);
            owner.handler.post(callback::invoke);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // The notifier is built here with this callback's value array and then posted.
        ValueChangedNotifier notifier = new ValueChangedNotifier(gatt, characteristic, value, owner);
        owner.handler.post(notifier::invoke);
    }
}
