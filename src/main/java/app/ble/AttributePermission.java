/*
 * A permission of a hosted characteristic; ResultCaches.toFlagMask turns a list of them into
 * BluetoothGattCharacteristic's permission bits, by ordinal.
 */
package app.ble;

public enum AttributePermission {
    READABLE,
    WRITEABLE,
    READ_ENCRYPTION_REQUIRED,
    WRITE_ENCRYPTION_REQUIRED
}
