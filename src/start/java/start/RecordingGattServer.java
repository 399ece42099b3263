/*
 * The start's shadow of the GATT server (set in robolectric.properties): keeps each response it
 * sends as "requestId status offset [value]", then sends it as Robolectric does, and each connect
 * the server makes as "address autoConnect".
 */
package start;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGattServer;

import java.util.ArrayList;
import java.util.List;

@Implements(BluetoothGattServer.class)
public class RecordingGattServer extends ShadowBluetoothGattServer {
    public final List<String> sent = new ArrayList<>();
    public final List<String> connects = new ArrayList<>();

    @Implementation
    protected boolean connect(BluetoothDevice device, boolean autoConnect) {
        connects.add(device.getAddress() + " " + autoConnect);
        return true;
    }

    @Override
    @Implementation
    protected boolean sendResponse(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        sent.add(requestId + " " + status + " " + offset + " " + Json.encode(value));
        return super.sendResponse(device, requestId, status, offset, value);
    }
}
