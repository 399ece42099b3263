/*
 * Tests check the CalteVia parameters and key: the parameters' text, that a key takes bytes only
 * of the parameters' size and keeps the very same parameters object, and which key sizes the
 * parameters accept at all.
 */
package caltevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import org.junit.Test;

import bytes.KeyBytes;
import material.KeyHandle;

public class CalteViaTest {
    @Test
    public void keyIsMadeOnlyFromBytesOfTheParametersSize() throws Exception {
        CalteViaParameters parameters = CalteViaParameters.createWithKeySize(16);
        assertEquals("CalteVia PRF Parameters (16-byte key)", parameters.toString());
        // Only the byte count is checked here: 16 bytes match the parameters, while 32 are
        // rejected.
        CalteViaKey key = CalteViaKey.createFromKey(parameters, new KeyHandle(new KeyBytes(new byte[16])));
        assertSame(parameters, key.getParameters());
        assertThrows(GeneralSecurityException.class,
            () -> CalteViaKey.createFromKey(parameters, new KeyHandle(new KeyBytes(new byte[32]))));
    }

    @Test
    public void onlySixteenAndThirtyTwoByteKeysAreAccepted() {
        // 24 bytes is 24 × 8 = 192 bits, which the message names as unsupported.
        assertEquals("Invalid key size 192; only 128-bit and 256-bit are supported",
            assertThrows(InvalidAlgorithmParameterException.class, () -> CalteViaParameters.createWithKeySize(24)).getMessage());
    }
}
