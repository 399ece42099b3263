/* Dart's side of the peripheral under another name: see PeripheralCallbacks. */
package app.ble;

public class PeripheralCallbackApi extends PeripheralCallbacks {
    public PeripheralCallbackApi(q8.f_2 messenger, String channelSuffix) {
        super(messenger, channelSuffix);
    }
}
