/* A central's read from an offset, kept until Dart answers it (TaskHandler's default kind). */
package app.ble;

public final class OffsetReadRequest {
    public final Object device;
    public final Object peripheral;
    public final int requestId;
    public final int offset;

    public OffsetReadRequest(Object device, Object peripheral, int requestId, int offset) {
        this.device = device;
        this.peripheral = peripheral;
        this.requestId = requestId;
        this.offset = offset;
    }
}
