/* Android numbers of matches per filter with codes 0 to 2; the ScanSettings value is the code plus one. */
package app.ble;

public enum ScanMatchNum {
    ONE(0),
    FEW(1),
    MAX(2);

    public static final EnumCompanion codec = new EnumCompanion(23);

    public final int code;

    ScanMatchNum(int code) {
        this.code = code;
    }
}
