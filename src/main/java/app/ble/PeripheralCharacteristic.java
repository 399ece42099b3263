/*
 * One characteristic of a PeripheralService: its UUID, its properties (indexes of Android's
 * property bits, read = 1, write = 3, notify = 4, ...), its permissions and its first value.
 */
package app.ble;

import java.util.List;

public final class PeripheralCharacteristic {
    public final String uuid;
    public final List properties;
    public final List permissions;
    public final byte[] value;

    public PeripheralCharacteristic(String uuid, List properties, List permissions, byte[] value) {
        this.uuid = uuid;
        this.properties = properties;
        this.permissions = permissions;
        this.value = value;
    }
}
