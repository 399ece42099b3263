/* The companion of ScanCallbackType under its shrunk name: ofRaw turns a code back into the type, or null. */
package o6;

import app.ble.ScanCallbackType;

public final class b_2 {
    public ScanCallbackType ofRaw(int raw) {
        for (ScanCallbackType type : ScanCallbackType.values()) {
            if (type.code == raw) {
                return type;
            }
        }
        return null;
    }
}
