/* Dart's side of the central under another name: see CallbackChannel. */
package app.ble;

import io.flutter.plugin.common.BinaryMessenger;

public class CentralCallbackApi extends CallbackChannel {
    public CentralCallbackApi(BinaryMessenger messenger, String channelSuffix) {
        super(messenger, channelSuffix);
    }
}
