/* A central's write, kept until Dart answers it (TaskHandler kind 2). */
package app.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Holds what the answer to a central's write needs: the device and requestId name the request, and
 * responseNeeded is Android's flag telling whether the central expects a response.
 */
public final class WriteRequest {
    public final BluetoothDevice device;
    public final PeripheralManager peripheral;
    public final boolean responseNeeded;
    public final int requestId;

    public WriteRequest(BluetoothDevice device, PeripheralManager peripheral, boolean responseNeeded, int requestId) {
        this.device = device;
        this.peripheral = peripheral;
        this.responseNeeded = responseNeeded;
        this.requestId = requestId;
    }
}
