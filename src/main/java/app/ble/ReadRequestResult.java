/*
 * Holds the reply to one peripheral read, with equality, hashing and text built from the value,
 * offset and status fields through PigeonUtils helpers.
 */
package app.ble;

import java.util.Arrays;

/**
 * Result of a read request made to the peripheral.
 */
public final class ReadRequestResult {

    /**
     * The value to reply with
     */
    public final byte[] value;
    /**
     * Boxed, so either may be null.
     */
    public final Long offset;
    public final Long status;

    public ReadRequestResult(byte[] value, Long offset, Long status) {
        this.value = value;
        this.offset = offset;
        this.status = status;
    }


    @Override
    public final boolean equals(Object o) {
        // The exact-class test runs before the identity check, so null and any other class give
        // false.
        if (o == null || !o.getClass().equals(ReadRequestResult.class)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        ReadRequestResult other = (ReadRequestResult)o;
        return
            PigeonUtils.deepEquals(value, other.value) &&
            PigeonUtils.deepEquals(offset, other.offset) &&
            PigeonUtils.deepEquals(status, other.status);
    }


    @Override
    public final int hashCode() {
        // Seeded with the class hash, then each field is folded in as result*31 + hash in
        // declaration order; int overflow just wraps.
        int result = ReadRequestResult.class.hashCode();
        result = result*31 + PigeonUtils.deepHash(value);
        result = result*31 + PigeonUtils.deepHash(offset);
        result = result*31 + PigeonUtils.deepHash(status);
        return result;
    }


    @Override
    public final String toString() {
        return "PeripheralReadRequestResult(value=" + Arrays.toString(value) + ", offset=" + offset + ", status=" + status + ")";
    }

}
