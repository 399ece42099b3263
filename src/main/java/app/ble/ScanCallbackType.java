/*
 * Four scan callback types with codes equal to their positions, 0 to 3, sharing one ScanCallbackTypeCompanion codec.
 */
package app.ble;

public enum ScanCallbackType {
	ALL_MATCHES(0),
	FIRST_MATCH(1),
	MATCH_LOST(2),
	ALL_MATCHES_AUTO_BATCH(3);

        public static final ScanCallbackTypeCompanion codec = new ScanCallbackTypeCompanion();

	public final int code;

	ScanCallbackType(int code) {
        this.code = code;
	}
}
