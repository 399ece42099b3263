/* The bytes of a key (Tink's Bytes). */
package bytes;

public final class KeyBytes {
    public final byte[] data;

    public KeyBytes(byte[] data) {
        this.data = data;
    }
}
