/* The companion of ScanCallbackType: ofRaw turns a code back into the type, or null. */
package app.ble;

public final class ScanCallbackTypeCompanion {
    public ScanCallbackType ofRaw(int raw) {
        for (ScanCallbackType type : ScanCallbackType.values()) {
            if (type.code == raw) {
                return type;
            }
        }
        return null;
    }
}
