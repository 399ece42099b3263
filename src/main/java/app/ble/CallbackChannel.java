/*
 * Dart's side of the central (pigeon's UniversalBleCallbackChannel): each call goes out on its own
 * message channel, dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.<call>, with
 * ".<channelSuffix>" after it when the suffix is not empty. CentralCallbackApi and
 * ConnectionCallbackApi are the same class under other names.
 */
package app.ble;

import app.lang.LazyValue;
import kotlin.jvm.internal.Intrinsics;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

public class CallbackChannel {
    public static final String PREFIX = "dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.";
    public static final LazyValue codecHolder = new LazyValue(util.MathUtil::callbackCodec);
    public static final kotlin.Lazy lazyCodec = codecHolder;

    public final BinaryMessenger messenger;
    public final String channelSuffix;

    public CallbackChannel(BinaryMessenger messenger, String channelSuffix) {
        this.messenger = messenger;
        this.channelSuffix = channelSuffix;
    }

    public final String channelName(String call) {
        return Intrinsics.stringPlus(PREFIX + call, channelSuffix.length() > 0 ? ".".concat(channelSuffix) : "");
    }

    // Sends [deviceId, connected, error].
    public final void onConnectionChanged(String deviceId, boolean connected, String error, app.callbacks.ReplyCallback callback) {
        String channelName = channelName("onConnectionChanged");
        new BasicMessageChannel(messenger, channelName, util.MathUtil.callbackCodec(), null, 17)
            .send(kotlin.collections.CollectionsKt.listOf(deviceId, connected, error), new ForwardingReplyHandler(callback, channelName, 0));
    }

    // Sends [deviceId, value, flag, name].
    public final void onDeviceUpdate(String deviceId, String value, boolean flag, String name, app.callbacks.ReplyCallback callback) {
        String channelName = channelName("onDeviceUpdate");
        new BasicMessageChannel(messenger, channelName, util.MathUtil.callbackCodec(), null, 17)
            .send(kotlin.collections.CollectionsKt.listOf(deviceId, value, flag, name), new ForwardingReplyHandler(callback, channelName, 1));
    }
}
