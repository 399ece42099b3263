/* Dart's side of the peripheral under another name: see PeripheralCallbacks. */
package app.ble;

import io.flutter.plugin.common.BinaryMessenger;

public class PeripheralCallbackApi extends PeripheralCallbacks {
    public PeripheralCallbackApi(BinaryMessenger messenger, String channelSuffix) {
        super(messenger, channelSuffix);
    }
}
