/*
 * Forwards one characteristic value change when a() runs. It first checks that the GATT connection
 * it was created for is still active and, if not, only logs a warning. For an active connection it
 * logs a debug line and, when the owning BleClient has a callback channel, sends the device
 * address, characteristic UUID, raw bytes and a timestamp to the onValueChanged channel, whose
 * name carries the channel's optional suffix. Every path returns kotlin.Unit.INSTANCE.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.io.Serializable;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Forwards a characteristic notification to the callback channel.
 */
public final class ValueChangedNotifier implements Function0 {

    /**
     * Captured at construction and read later in a(), so the stale check reflects the connection
     * when a() runs, not when the value arrived.
     */
    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;
    public final byte[] value;
    public final BleClient owner;

    public ValueChangedNotifier(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            byte[] value,
            BleClient owner
    ) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.value = value;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int marker = BleClient.initMarker;
        BluetoothGatt gatt = this.gatt;
        if (!GattUtils.isActive(gatt)) {
            LogLevel currentLevel = BleLogger.level;
            String message = "Ignoring notification from stale GATT client for " + gatt.getDevice().getAddress();
            Intrinsics.checkNotNullParameter(message, "message");
            LogLevel logLevel = LogLevel.WARNING;
            // The warning is written only when BleLogger has WARNING enabled, though the message
            // string is built either way.
            if (BleLogger.isEnabled(logLevel)) {
                Log.w("UniversalBle", BleLogger.format(message));
            }
        } else {
            LogLevel currentLevel = BleLogger.level;
            String address = gatt.getDevice().getAddress();
            BluetoothGattCharacteristic characteristic = this.characteristic;
            String notifyPrefix = "NOTIFY <- " + address;
            UUID uuid = characteristic.getUuid();
            byte[] value = this.value;
            // Logs only the byte count, not the bytes themselves.
            BleLogger.debug(notifyPrefix + " " + uuid + " len=" + value.length);
            CallbackChannel channel = this.owner.callbackChannel;
            // Without a channel the value is logged but not delivered.
            if (channel != null) {
                String deviceAddress = gatt.getDevice().getAddress();
                Intrinsics.checkNotNullExpressionValue(deviceAddress, "getAddress(...)");
                String uuid2 = characteristic.getUuid().toString();
                Intrinsics.checkNotNullExpressionValue(uuid2, "toString(...)");
                // Wall-clock milliseconds at the moment a() runs.
                Long timestamp = System.currentTimeMillis();
                app.callbacks.ReplyCallback replyCallback = new app.callbacks.ReplyCallback(5);
                String suffix = channel.channelSuffix;
                // A non-empty suffix is joined with a dot: suffix "2" gives the base name plus
                // ".2", and an empty suffix leaves the base name.
                String channelName = Intrinsics.stringPlus("dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.onValueChanged",
                        suffix.length() > 0 ? ".".concat(suffix) : "");
                BinaryMessenger messenger = channel.messenger;
                kotlin.Lazy codecHolder = CallbackChannel.lazyCodec;
                StandardMessageCodec codec = util.MathUtil.callbackCodec();
                // Sends one list in the positional order address, UUID string, value, timestamp;
                // the reply goes to a ChannelReplyHandler built with the same channel name and 0.
                new BasicMessageChannel(messenger, channelName, codec, null, 17)
                        .send(kotlin.collections.ArraysKt.asList(new Serializable[]{deviceAddress, uuid2, value, timestamp}),
                                new ChannelReplyHandler(replyCallback, channelName, 0));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
