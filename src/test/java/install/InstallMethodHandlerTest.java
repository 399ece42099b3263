/*
 * Covers three channels registered by MainActivity: the installer, the activity channel and the
 * multicast channel. Installer calls check APK validity and the install-permission flow. There, a
 * permission request that must wait stays pending in pendingInstallResult until the host simulates
 * a return from the settings screen. The activity channel recreates the activity or moves it to
 * the back. The multicast channel reports whether the lock is held between acquire and release.
 * MainActivity.multicastLock is static and is cleared after each test.
 */
package install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import net.tadel.reaprime.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class InstallMethodHandlerTest {
    private static final String INSTALLER = "call " + MainActivity.INSTALLER_CHANNEL + " ";
    private DartHost.Dart dart;

    @Before
    public void start() {
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        // The shadow keeps this setting from one test to the next.
        shadowOf(dart.activity().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @After
    public void releaseLock() {
        // The lock is kept in a static field, so it is reset here to keep one test's lock out of
        // the next.
        MainActivity.multicastLock = null;
    }

    private static String apk(String path) {
        return "{\"apkPath\":\"" + path + "\"}";
    }

    @Test
    public void installerChannelInstallsOnlyRealApks() {
        // The build supplies the path of a real APK through the app.apk system property.
        String realApk = System.getProperty("app.apk");
        // False because setup turned install permission off.
        assertEquals("success false", dart.reply(INSTALLER + "canInstallPackages"));
        assertEquals("success true", dart.reply(INSTALLER + "isValidApk " + apk(realApk)));
        assertEquals("success false", dart.reply(INSTALLER + "isValidApk " + apk("pom.xml")));
        // A missing path is simply not valid, while installApk below treats the same missing path
        // as an INVALID_ARGUMENT error.
        assertEquals("success false", dart.reply(INSTALLER + "isValidApk {}"));
        assertEquals("success true", dart.reply(INSTALLER + "installApk " + apk(realApk)));
        assertEquals("error [\"INVALID_APK\", \"APK file is invalid\", null]", dart.reply(INSTALLER + "installApk " + apk("pom.xml")));
        assertEquals("error [\"INVALID_ARGUMENT\", \"APK path is required\", null]", dart.reply(INSTALLER + "installApk {}"));
        // Methods the handler does not know fall through to notImplemented.
        assertEquals("not implemented", dart.reply(INSTALLER + "uninstall"));
    }

    @Test
    public void permissionRequestWaitsForTheSettingsScreen() {
        // Installs are not allowed, so the request opens settings and holds its result; the reply
        // stays null until !settings-return.
        assertNull(dart.reply(INSTALLER + "requestInstallPermission"));
        // A second request while the first is still waiting is refused rather than replacing the
        // stored result.
        assertEquals("error [\"PERMISSION_REQUEST_PENDING\", \"Installation settings are already open\", null]",
            dart.reply(INSTALLER + "requestInstallPermission"));
        // Returning from settings answers the held result with null and clears the pending slot.
        assertEquals("success null", dart.reply("!settings-return"));
        assertNull(dart.activity().pendingInstallResult);
    }

    @Test
    public void permissionRequestAnswersAtOnceWhenInstallsAreAllowed() {
        // Once installs are allowed, the request answers at once and never stores a pending
        // result.
        dart.step("!allow-installs");
        assertEquals("success true", dart.reply(INSTALLER + "canInstallPackages"));
        assertEquals("success null", dart.reply(INSTALLER + "requestInstallPermission"));
        assertNull(dart.activity().pendingInstallResult);
    }

    @Test
    public void activityChannelRecreatesAndMovesToBack() {
        MainActivity first = dart.activity();
        assertEquals("success null", dart.reply("call " + MainActivity.ACTIVITY_CHANNEL + " recreateActivity"));
        // Recreating yields a different activity instance, which dart.activity() then returns.
        assertNotSame(first, dart.activity());
        assertEquals("success true", dart.reply("call " + MainActivity.ACTIVITY_CHANNEL + " moveTaskToBack"));
        assertEquals("not implemented", dart.reply("call " + MainActivity.ACTIVITY_CHANNEL + " finish"));
    }

    @Test
    public void multicastLockIsHeldBetweenAcquireAndRelease() {
        String multicast = "call " + MainActivity.MULTICAST_CHANNEL + " ";
        assertEquals("success false", dart.reply(multicast + "isMulticastLockHeld"));
        // Releasing a lock that is not held still answers true.
        assertEquals("success true", dart.reply(multicast + "releaseMulticastLock"));
        assertEquals("success true", dart.reply(multicast + "acquireMulticastLock"));
        assertEquals("success true", dart.reply(multicast + "isMulticastLockHeld"));
        assertEquals("success true", dart.reply(multicast + "releaseMulticastLock"));
        assertEquals("success false", dart.reply(multicast + "isMulticastLockHeld"));
    }
}
