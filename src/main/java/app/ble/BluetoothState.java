/*
 * Lists five adapter states, each carrying an int code equal to its position, 0 through 4, plus
 * one shared codec built as EnumCompanion(20).
 */
package app.ble;

public enum BluetoothState {
    /**
     * Bluetooth state is unknown
     */
    UNKNOWN(0),
    /**
     * Bluetooth is available
     */
	READY(1),
    /**
     * Bluetooth is off
     */
	BLUETOOTH_OFF(2),
    /**
     * Bluetooth is unauthorized
     */
    UNAUTHORIZED(3),
    /**
     * Bluetooth is unsupported
     */
    UNSUPPORTED(4);

    public static final EnumCompanion codec = new EnumCompanion(20);

	BluetoothState(int code) {
        this.code = code;
	}
	/**
	 * Fixed per constant; a new constant needs its own distinct code.
	 */
	public final int code;
}
