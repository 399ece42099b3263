/*
 * The GATT server's callback. A central's connection state and MTU reach Dart through
 * CallbackTask kinds 3 and 4 on the main thread, and a central that connects is connected back
 * with autoConnect (ComponentTask kind 15). Its reads and writes go to Dart's onReadRequest and
 * onWriteRequest as [deviceId, characteristicId, offset, value]; TaskHandler.onMessage turns
 * Dart's reply into the GATT response: kind 4 for a read at offset 0, the default kind for a read
 * from an offset, kind 2 for a write.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;

import app.codecs.PeripheralCodecs;
import app.dispatch.CallbackTask;
import app.dispatch.ComponentTask;

import core.handlers.TaskHandler;
import io.flutter.plugin.common.BasicMessageChannel;

public final class GattServerCallback extends BluetoothGattServerCallback {
    public final PeripheralManager manager;

    public GattServerCallback(PeripheralManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        manager.handler.post(new CallbackTask(newState, 3, manager, device));
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            manager.handler.post(new ComponentTask(manager, 15, device));
        }
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        manager.handler.post(new CallbackTask(mtu, 4, manager, device.getAddress()));
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        String channelName = manager.callbackApi.channelName("onReadRequest");
        Object request = offset == 0 ? new ReadRequest(device, manager, requestId) : new OffsetReadRequest(device, manager, requestId, offset);
        new BasicMessageChannel(manager.callbackApi.messenger, channelName, PeripheralCodecs.codec(), null, 17).send(
            kotlin.collections.CollectionsKt.listOf(device.getAddress(), characteristic.getUuid().toString(), (long) offset, characteristic.getValue()),
            new TaskHandler(request, offset == 0 ? 4 : 5, channelName));
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        String channelName = manager.callbackApi.channelName("onWriteRequest");
        new BasicMessageChannel(manager.callbackApi.messenger, channelName, PeripheralCodecs.codec(), null, 17).send(
            kotlin.collections.CollectionsKt.listOf(device.getAddress(), characteristic.getUuid().toString(), (long) offset, value),
            new TaskHandler(new WriteRequest(device, manager, responseNeeded, requestId), 2, channelName));
    }
}
