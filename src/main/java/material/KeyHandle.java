/* Secret key material behind an access token (Tink's SecretBytes): value is the bytes it holds. */
package material;

public final class KeyHandle {
    public final Object value;

    public KeyHandle(Object value) {
        this.value = value;
    }
}
