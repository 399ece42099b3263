/* Android scan match modes with codes 0 and 1; the ScanSettings value is the code plus one. */
package app.ble;

public enum ScanMatchMode {
    AGGRESSIVE(0),
    STICKY(1);

    public static final EnumCompanion codec = new EnumCompanion(22);

    public final int code;

    ScanMatchMode(int code) {
        this.code = code;
    }
}
