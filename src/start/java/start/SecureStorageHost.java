/*
 * The biometric sensor, played for the secure-storage plugin's prompt through Robolectric's
 * BiometricPrompt shadow:
 *   !biometric success                 the user's biometric is accepted
 *   !biometric error CODE MESSAGE      the prompt fails, e.g. !biometric error 7 Too many attempts
 */
package start;

import org.robolectric.shadows.ShadowBiometricPrompt;

final class SecureStorageHost implements HostActions.Part {
    @Override
    public boolean run(DartHost.Dart dart, String action, String args) {
        if (!action.equals("biometric")) return false;
        String[] parts = args.split("\\s+", 3);
        if (parts[0].equals("success")) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
        }
        return true;
    }
}
