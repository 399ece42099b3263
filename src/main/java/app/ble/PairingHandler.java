/*
 * Reports device updates of a pairing to Dart through callbackApi: each bond state change the
 * system broadcasts is reported by BackgroundTask kind 3 with the new state ("none", "bonding",
 * "bonded") as its value.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import plugin.callbacks.BackgroundTask;

public final class PairingHandler extends BroadcastReceiver {
    public final ConnectionCallbackApi callbackApi;

    public PairingHandler(ConnectionCallbackApi callbackApi) {
        this.callbackApi = callbackApi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        String value = state == BluetoothDevice.BOND_BONDED ? "bonded" : state == BluetoothDevice.BOND_BONDING ? "bonding" : "none";
        new BackgroundTask(this, device.getAddress(), value, device, 3).run();
    }
}
