/*
 * Adapts biometric prompt outcomes to an AuthListener. Errors are logged and passed on as an
 * Exception that carries the code and message. Successes forward the authentication result
 * unchanged.
 */
package plugin.callbacks;

import android.hardware.biometrics.BiometricPrompt;
import android.util.Log;

/**
 * Biometric authentication callback that forwards results to an {@link AuthListener}.
 */
public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {

    public final AuthListener listener;


    public BiometricCallback(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        // For code 7 and the text Too many attempts, the message reads: Biometric authentication
        // error [7]: Too many attempts.
        String error = "Biometric authentication error [" + errorCode + "]: " + errString;
        Log.e("FlutterSecureStorage", error);
        final Exception e = new Exception(error);
        listener.onFailed(e);
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        listener.onSucceeded(result);
    }

}
