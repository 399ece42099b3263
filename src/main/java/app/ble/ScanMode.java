/*
 * Android scan modes with codes equal to their positions, 0 to 3, and the ScanSettings value each
 * stands for; one EnumCompanion codec.
 */
package app.ble;

public enum ScanMode {
    LOW_POWER(0, 0),
    BALANCED(1, 1),
    LOW_LATENCY(2, 2),
    OPPORTUNISTIC(3, -1);

    public static final EnumCompanion codec = new EnumCompanion(21);

    public final int code;
    public final int value;

    ScanMode(int code, int value) {
        this.code = code;
        this.value = value;
    }
}
