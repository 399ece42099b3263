/* Dart's side of the central under a third name, the one made: see CallbackChannel. */
package app.ble;

public class ConnectionCallbackApi extends CentralCallbackApi {
    public ConnectionCallbackApi(q8.f_2 messenger, String channelSuffix) {
        super(messenger, channelSuffix);
    }
}
