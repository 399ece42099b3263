/* A central's read at offset 0, kept until Dart answers it (TaskHandler kind 4). */
package app.ble;

import android.bluetooth.BluetoothDevice;

public final class ReadRequest {
    public final BluetoothDevice device;
    public final PeripheralManager peripheral;
    public final int requestId;

    public ReadRequest(BluetoothDevice device, PeripheralManager peripheral, int requestId) {
        this.device = device;
        this.peripheral = peripheral;
        this.requestId = requestId;
    }
}
