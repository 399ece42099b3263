/*
 * Android scan modes with codes equal to their positions, 0 to 3, and the ScanSettings value each
 * stands for; one d6.f_2 codec.
 */
package app.ble;

public enum ScanMode {
    LOW_POWER(0, 0),
    BALANCED(1, 1),
    LOW_LATENCY(2, 2),
    OPPORTUNISTIC(3, -1);

    public static final d6.f_2 codec = new d6.f_2(21);

    public final int code;
    public final int value;

    ScanMode(int code, int value) {
        this.code = code;
        this.value = value;
    }
}
