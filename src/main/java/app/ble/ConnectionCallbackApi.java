/* Dart's side of the central under a third name, the one made: see CallbackChannel. */
package app.ble;

import io.flutter.plugin.common.BinaryMessenger;

public class ConnectionCallbackApi extends CentralCallbackApi {
    public ConnectionCallbackApi(BinaryMessenger messenger, String channelSuffix) {
        super(messenger, channelSuffix);
    }
}
