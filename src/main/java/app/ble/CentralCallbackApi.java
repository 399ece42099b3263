/* Dart's side of the central under another name: see CallbackChannel. */
package app.ble;

public class CentralCallbackApi extends CallbackChannel {
    public CentralCallbackApi(q8.f_2 messenger, String channelSuffix) {
        super(messenger, channelSuffix);
    }
}
