/* Reports device updates of a pairing to Dart through callbackApi. */
package app.ble;

public final class PairingHandler {
    public final ConnectionCallbackApi callbackApi;

    public PairingHandler(ConnectionCallbackApi callbackApi) {
        this.callbackApi = callbackApi;
    }
}
