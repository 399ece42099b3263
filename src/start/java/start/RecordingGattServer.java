/*
 * The start's shadow of the GATT server (set in robolectric.properties): keeps each response it
 * sends as "requestId status offset [value]", then sends it as Robolectric does.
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

    @Override
    @Implementation
    protected boolean sendResponse(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        sent.add(requestId + " " + status + " " + offset + " " + Json.encode(value));
        return super.sendResponse(device, requestId, status, offset, value);
    }
}
