/*
 * A device call that Dart waits on: a connection not yet started, or a service discovery. complete
 * sends the one-element success reply.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import io.flutter.plugin.common.BinaryMessenger;

public final class PendingConnection {
    public final String deviceId;
    public final BluetoothDevice device;
    public final boolean autoConnect;
    public final BinaryMessenger.BinaryReply reply;

    public PendingConnection(String deviceId, BluetoothDevice device, boolean autoConnect, BinaryMessenger.BinaryReply reply) {
        this.deviceId = deviceId;
        this.device = device;
        this.autoConnect = autoConnect;
        this.reply = reply;
    }

    public void complete(Object value) {
        reply.reply(kotlin.collections.CollectionsKt.listOf(value));
    }
}
