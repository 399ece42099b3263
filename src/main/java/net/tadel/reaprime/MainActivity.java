/*
 * The app's activity: it runs the Flutter engine, attaches the bundled plugins and serves the
 * app's own three method channels (installer, activity, multicast lock) through
 * InstallMethodHandler. It holds the state those channels share: the install-permission request
 * that waits for the settings screen, and the one Wi-Fi multicast lock.
 */
package net.tadel.reaprime;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import install.InstallMethodHandler;
import install.InvalidApkException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends FlutterActivity {
    public static final String INSTALLER_CHANNEL = "net.tadel.reaprime/installer";
    public static final String ACTIVITY_CHANNEL = "net.tadel.reaprime/activity";
    public static final String MULTICAST_CHANNEL = "net.tadel.reaprime/multicast";

    // Shared by every instance, so a recreated activity still sees the lock it holds.
    public static WifiManager.MulticastLock multicastLock;

    public final String tag = "MainActivity";
    // A requestInstallPermission call that waits for the install-sources settings screen.
    public MethodChannel.Result pendingInstallResult;
    public final app.result.ResultLauncher installSettingsLauncher =
        registerForActivityResult(new app.contracts.StartForResult(), result -> this.installerHandler.onResult(result));
    private InstallMethodHandler installerHandler;

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        GeneratedPluginRegistrant.registerWith(engine);
        installerHandler = new InstallMethodHandler(this, 1);
        new MethodChannel(engine.getMessenger(), INSTALLER_CHANNEL).setMethodCallHandler(installerHandler);
        new MethodChannel(engine.getMessenger(), ACTIVITY_CHANNEL).setMethodCallHandler(new InstallMethodHandler(this, 2));
        new MethodChannel(engine.getMessenger(), MULTICAST_CHANNEL).setMethodCallHandler(new InstallMethodHandler(this, 3));
    }

    public boolean isValidApk(String path) {
        return getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    // Hands the APK to the system installer in a new session; the installer asks the user.
    public void installApk(String path) throws Exception {
        if (!isValidApk(path)) {
            throw new InvalidApkException(path);
        }
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (InputStream in = new FileInputStream(path); OutputStream out = session.openWrite("app.apk", 0, -1)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            }
            Intent status = new Intent(this, MainActivity.class).setAction("net.tadel.reaprime.INSTALL_STATUS");
            session.commit(PendingIntent.getActivity(this, sessionId, status, PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
        Log.i(tag, "Install session " + sessionId + " committed for " + path);
    }

    // Takes the one multicast lock, made on first use; true while it is held.
    public boolean acquireMulticastLock() {
        if (multicastLock == null) {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            multicastLock = wifi.createMulticastLock(tag);
            multicastLock.setReferenceCounted(false);
        }
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
            Log.i(tag, "MulticastLock acquired");
        }
        return multicastLock.isHeld();
    }
}
