/* Makes a primitive from a key's value and its parameters' value (Tink's PrimitiveConstructor). */
package crypto;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object create(Object key, Object parameters) throws GeneralSecurityException;
}
