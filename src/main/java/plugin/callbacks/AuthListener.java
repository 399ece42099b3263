/*
 * Receives one biometric outcome: the authentication result, or an exception describing the error.
 */
package plugin.callbacks;

import android.hardware.biometrics.BiometricPrompt;

/**
 * Listener for biometric authentication & (API 28+) results within plugin
 */
public interface AuthListener {
    void onSucceeded(BiometricPrompt.AuthenticationResult result);

    void onFailed(Exception e);
}
