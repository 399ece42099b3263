/*
 * Dart's side of the peripheral (pigeon's UniversalBlePeripheralCallback): each call goes out on
 * its own message channel, dev.flutter.pigeon.universal_ble.UniversalBlePeripheralCallback.<call>,
 * with ".<channelSuffix>" after it when the suffix is not empty. PeripheralCallbackApi is the same
 * class under another name.
 */
package app.ble;

import app.codecs.PeripheralCodecs;
import app.lang.LazyValue;
import kotlin.jvm.internal.Intrinsics;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

public class PeripheralCallbacks {
    public static final String PREFIX = "dev.flutter.pigeon.universal_ble.UniversalBlePeripheralCallback.";
    public static final LazyValue codecHolder = new LazyValue(PeripheralCodecs::codec);

    public final BinaryMessenger messenger;
    public final String channelSuffix;

    public PeripheralCallbacks(BinaryMessenger messenger, String channelSuffix) {
        this.messenger = messenger;
        this.channelSuffix = channelSuffix;
    }

    public final String channelName(String call) {
        return Intrinsics.stringPlus(PREFIX + call, !channelSuffix.isEmpty() ? ".".concat(channelSuffix) : "");
    }

    // Sends [state, error]; the reply reaches callback.
    public final void onAdvertisingStateChange(AdvertisingState state, String error, app.callbacks.ReplyCallback callback) {
        String channelName = channelName("onAdvertisingStateChange");
        new BasicMessageChannel(messenger, channelName, PeripheralCodecs.codec(), null, 17)
            .send(kotlin.collections.CollectionsKt.listOf(state, error), new ForwardingReplyHandler(callback, channelName, 0));
    }
}
