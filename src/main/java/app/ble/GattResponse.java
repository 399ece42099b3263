/* Dart's reply to a write request: the value, offset and status of the GATT response; each may be null. */
package app.ble;

public final class GattResponse {
    public final byte[] value;
    public final Long offset;
    public final Long status;

    public GattResponse(byte[] value, Long offset, Long status) {
        this.value = value;
        this.offset = offset;
        this.status = status;
    }
}
