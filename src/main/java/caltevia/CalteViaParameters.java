/*
 * Holds an AES-CMAC key size in bytes. createWithKeySize accepts only valid sizes, while the
 * constructor accepts any value. Equality and hashing depend only on keySize, so two instances of
 * the same size are interchangeable as keys in maps.
 */
package caltevia;

import keyparams.KeyParameters;

import text.Strings;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

public final class CalteViaParameters extends KeyParameters {
    public final int keySize;

    @Override
    public final boolean hasIdRequirement() {
        return false;
    }

    public CalteViaParameters(int keySize) {
        this.keySize = keySize;
    }

    public static CalteViaParameters createWithKeySize(int keySize) throws InvalidAlgorithmParameterException {
        // Sizes are counted in bytes (16 or 32), but the error message reports bits. For example,
        // 24 is rejected as "Invalid key size 192".
        if (keySize == 16 || keySize == 32) {
            return new CalteViaParameters(keySize);
        }
        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit are supported", new Object[]{Integer.valueOf(keySize * 8)}));
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CalteViaParameters)) {
            return false;
        }
        if (((CalteViaParameters) obj).keySize == this.keySize) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Including the class object in the hash keeps it apart from other types that hash a bare
        // integer.
        return Objects.hash(new Object[]{CalteViaParameters.class, Integer.valueOf(this.keySize)});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CalteVia PRF Parameters (");
        return Strings.build(this.keySize, "-byte key)", sb);
    }
}
