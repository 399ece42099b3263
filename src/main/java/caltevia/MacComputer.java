package caltevia;

import java.security.GeneralSecurityException;

/**
 * Computes a MAC over data given a length, and may throw GeneralSecurityException.
 */
public interface MacComputer {
    byte[] computeMac(byte[] data, int length) throws GeneralSecurityException;
}
