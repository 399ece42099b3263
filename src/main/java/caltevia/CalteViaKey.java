/*
 * Pairs AES-CMAC parameters with a key-bytes handle. createFromKey checks that the byte count
 * equals the parameters' key size. The public constructor skips that check.
 */
package caltevia;

import bytes.KeyBytes;

import keyparams.KeyParameters;

import java.security.GeneralSecurityException;

import keys.KeyObject;

import material.KeyHandle;

public final class CalteViaKey extends KeyObject {
    public final CalteViaParameters parameters;
    public final KeyHandle keyMaterial;

    public CalteViaKey(CalteViaParameters calteViaParameters, KeyHandle keyHandle) {
        this.parameters = calteViaParameters;
        this.keyMaterial = keyHandle;
    }

    public static CalteViaKey createFromKey(CalteViaParameters calteViaParameters, KeyHandle keyHandle) throws GeneralSecurityException {
        // The handle's value is cast to KeyBytes, so a handle holding another type fails with
        // ClassCastException. A 32-byte key with 16-byte parameters throws.
        if (calteViaParameters.keySize != ((KeyBytes) keyHandle.value).data.length) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        return new CalteViaKey(calteViaParameters, keyHandle);
    }

    /**
     * Returns no ID requirement, which matches CalteViaParameters.hasIdRequirement returning false.
     */
    @Override
    public final Integer getIdRequirement() {
        return null;
    }

    @Override
    public final KeyParameters getParameters() {
        return this.parameters;
    }
}
