/*
 * Value object describing one service to host: its UUID string, primary flag and characteristic
 * list, with equals, hashCode and toString derived from those three fields in declaration order.
 */
package app.ble;

import java.util.List;

public final class PeripheralService {

    /**
     * The UUID of the Service
     */
    public final String uuid;
    /**
     * Whether the Service is primary
     */
    public final boolean primary;
    /**
     * List of Characteristics provided by the Service
     */
    public final List characteristics;


    public PeripheralService(
            String uuid,
            boolean primary,
            List characteristics
    ) {
        this.uuid = uuid;
        this.primary = primary;
        this.characteristics = characteristics;
    }

    @Override
    public final boolean equals(Object o) {
        // Requires the exact class, so null and other classes are unequal before the identity
        // shortcut.
        if (o == null || !o.getClass().equals(PeripheralService.class)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        PeripheralService other = (PeripheralService)o;
        // primary is boxed to Boolean for PigeonUtils.deepEquals, and the comparison stops at the first
        // differing field.
        return
            PigeonUtils.deepEquals(uuid, other.uuid) &&
            PigeonUtils.deepEquals(primary, other.primary) &&
            PigeonUtils.deepEquals(characteristics, other.characteristics);
    }

    @Override
    public final int hashCode() {
        // Class hash as seed, then result*31 + field hash for uuid, primary and characteristics;
        // reordering the fields changes the hash.
        int result = PeripheralService.class.hashCode();
        result = result*31 + PigeonUtils.deepHash(uuid);
        result = result*31 + PigeonUtils.deepHash(primary);
        result = result*31 + PigeonUtils.deepHash(characteristics);
        return result;
    }

    @Override
    public final String toString() {
        return "PeripheralService(uuid=" + uuid + ", primary=" + primary + ", characteristics=" + characteristics + ")";
    }
}
