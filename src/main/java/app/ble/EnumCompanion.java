/*
 * The companions of pigeon's enums, merged and told apart by kind: ofRaw
 * turns the code that crossed the channel back into the constant, or null for an unknown code.
 * Kind 20 is BluetoothState, 21 ScanMode, 22 ScanMatchMode, 23 ScanMatchNum.
 */
package app.ble;

public final class EnumCompanion {
    public final int kind;

    public EnumCompanion(int kind) {
        this.kind = kind;
    }

    public Object ofRaw(int raw) {
        switch (kind) {
            case 20:
                for (BluetoothState state : BluetoothState.values()) {
                    if (state.code == raw) {
                        return state;
                    }
                }
                return null;
            case 21:
                for (ScanMode mode : ScanMode.values()) {
                    if (mode.code == raw) {
                        return mode;
                    }
                }
                return null;
            case 22:
                for (ScanMatchMode mode : ScanMatchMode.values()) {
                    if (mode.code == raw) {
                        return mode;
                    }
                }
                return null;
            default:
                for (ScanMatchNum num : ScanMatchNum.values()) {
                    if (num.code == raw) {
                        return num;
                    }
                }
                return null;
        }
    }
}
