/*
 * What the system and the devices answer, played by the start through Robolectric's shadows:
 *   !allow-installs          the user allows installs from this app
 *   !settings-return         the install-sources settings screen returns
 */
package start;

import android.app.Activity;
import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

final class HostActions {
    private HostActions() {
    }

    // Each part's host actions: a part answers true for the actions it plays.
    interface Part {
        boolean run(DartHost.Dart dart, String action, String args) throws Exception;
    }

    static final Part[] PARTS = {
        new SecureStorageHost(),
        new BlePeripheralHost(),
        new FirebaseSdkHost(),
        new BleCentralHost(),
        new StorageHost(),
    };

    static void run(DartHost.Dart dart, String action, String args) {
        try {
            for (Part part : PARTS) {
                if (part.run(dart, action, args)) return;
            }
        } catch (Exception e) {
            throw new IllegalStateException(action + " failed", e);
        }
        Activity activity = dart.activity();
        switch (action) {
            case "allow-installs":
                shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
                break;
            case "settings-return": {
                Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
                shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown host action: " + action);
        }
    }
}
