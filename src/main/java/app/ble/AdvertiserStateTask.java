/*
 * Reports advertising state changes for a PeripheralManager. Kind 0 stops advertising, hands any
 * Throwable from the stop call to kotlin.ResultKt.createFailure, then always runs onAdvertisingStopped, sets the state
 * to IDLE and reports it; any other kind only reports ADVERTISING and leaves advertisingState
 * unchanged.
 */
package app.ble;

import android.bluetooth.le.BluetoothLeAdvertiser;

public final class AdvertiserStateTask implements Runnable {

    public final int kind;
    public final PeripheralManager advertiser;

    public AdvertiserStateTask(PeripheralManager advertiser, int kind) {
        this.kind = kind;
        this.advertiser = advertiser;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PeripheralManager manager = advertiser;
                // Failures while stopping are caught so that the state reset below still happens.
                try {
                    BluetoothLeAdvertiser bluetoothLeAdvertiser = manager.leAdvertiser;
                    if (bluetoothLeAdvertiser != null) {
                        bluetoothLeAdvertiser.stopAdvertising(manager.advertiseCallback);
                    }
                } catch (Throwable t) {
                    kotlin.ResultKt.createFailure(t);
                }
                // Cleanup runs first, then the state field is set, then the callback, so the field
                // already reads IDLE when the callback runs.
                manager.onAdvertisingStopped();
                AdvertisingState advertiserState = AdvertisingState.IDLE;
                manager.advertisingState = advertiserState;
                manager.callbacks.onAdvertisingStateChange(advertiserState, null, new app.callbacks.ReplyCallback(2));
                return;
            }
            default: {
                PeripheralManager manager = (advertiser);
                PeripheralCallbacks callbacks = manager.callbacks;
                // Only reported; advertisingState itself is not changed in this branch.
                AdvertisingState advertiserState = AdvertisingState.ADVERTISING;
                app.callbacks.ReplyCallback replyCallback = new app.callbacks.ReplyCallback(3);
                callbacks.onAdvertisingStateChange(advertiserState, null, replyCallback);
            }
        }
    }
}
