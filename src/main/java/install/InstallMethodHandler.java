/*
 * Serves three method channels from one class, chosen by kind: app-package install permission and
 * install, activity recreation and moving to back, and a shared Wi-Fi multicast lock. Each call
 * answers through the method result. Names that are not recognised end in
 * notImplemented. A permission request that opens system settings is not answered at once. The
 * callback is parked in the activity's pendingInstallResult and completed later by onResult.
 */
package install;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.dispatch.TargetRunnable;

import net.tadel.reaprime.MainActivity;

import channel.MethodCallHandler;

import kotlin.jvm.internal.Intrinsics;

import app.result.ResultCallback;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class InstallMethodHandler implements MethodCallHandler, ResultCallback {
  // Selects the channel served: 1 = installer, 2 = activity, otherwise multicast lock.
  public final int kind;
  public final MainActivity activity;

  public InstallMethodHandler(MainActivity mainActivity, int kind) {
    this.kind = kind;
    this.activity = mainActivity;
  }

  /**
   * Completes a parked requestInstallPermission by clearing the field before answering, so a
   * second result cannot answer twice. It reports null whatever obj holds, so it does not tell the
   * caller whether permission was granted.
   */
  @Override
  public void onResult(Object obj) {
    MainActivity mainActivity = this.activity;
    MethodChannel.Result listCallback = mainActivity.pendingInstallResult;
    mainActivity.pendingInstallResult = null;
    if (listCallback != null) {
      listCallback.success(null);
    }
  }

  @Override
  public void onMethodCall(MethodCall methodCall, MethodChannel.Result methodChannelResult) {
    MainActivity mainActivity = this.activity;
    switch (this.kind) {
      case 1: {
        MethodChannel.Result listCallback = methodChannelResult;
        String method = methodCall.method;
        if (method != null) {
            // The switch on hashCode only narrows the choice, and each case confirms with equals.
            // A hash match with a different name breaks out to notImplemented.
            switch (method.hashCode()) {
                case -471294213:
                    if (!method.equals("requestInstallPermission")) {
                        break;
                    }
                    // Only one settings request may be open at a time, and a second request fails
                    // at once instead of replacing the parked callback.
                    if (mainActivity.pendingInstallResult != null) {
                        listCallback.error("PERMISSION_REQUEST_PENDING", "Installation settings are already open", null);
                        return;
                    }
                    // If installs are already allowed, the call succeeds without opening settings
                    // and without parking the callback.
                    if (mainActivity.getPackageManager().canRequestPackageInstalls()) {
                        listCallback.success(null);
                        return;
                    }
                    // The callback is parked before launch so that onResult can find it when the
                    // settings screen returns.
                    mainActivity.pendingInstallResult = listCallback;
                    try {
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                        intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                        mainActivity.installSettingsLauncher.launch(intent);
                    } catch (Exception e) {
                        // Only fail the request if it is still the pending one.
                        if (mainActivity.pendingInstallResult == listCallback) {
                            mainActivity.pendingInstallResult = null;
                            listCallback.error("PERMISSION_REQUEST_FAILED", "Could not open installation settings", null);
                        }
                    }
                    return;
                case 114012600:
                    if (!method.equals("canInstallPackages")) {
                        break;
                    }
                    listCallback.success(Boolean.valueOf(mainActivity.getPackageManager().canRequestPackageInstalls()));
                    return;
                case 900412033:
                    if (!method.equals("installApk")) {
                        break;
                    }
                    // installApk reports TRUE only if no exception is thrown. InvalidApkException
                    // is caught first so that it gets its own code, and any other failure passes
                    // its message as INSTALL_FAILED.
                    String apkPath = (String) methodCall.argument("apkPath");
                    if (apkPath != null) {
                        try {
                            mainActivity.installApk(apkPath);
                            listCallback.success(Boolean.TRUE);
                            return;
                        } catch (InvalidApkException e) {
                            listCallback.error("INVALID_APK", "APK file is invalid", null);
                            return;
                        } catch (Exception e) {
                            listCallback.error("INSTALL_FAILED", e.getMessage(), null);
                            return;
                        }
                    }
                    // Reached only when apkPath is missing, because every path through the try
                    // block returns.
                    listCallback.error("INVALID_ARGUMENT", "APK path is required", null);
                    return;
                case 2080393162:
                    if (!method.equals("isValidApk")) {
                        break;
                    }
                    String path = (String) methodCall.argument("apkPath");
                    // A missing path gives false without calling isValidApk, so this method never
                    // sends an error.
                    listCallback.success(Boolean.valueOf(path != null && mainActivity.isValidApk(path)));
                    return;
                default:
                    break;
            }
        }
        listCallback.notImplemented();
        return;
      }
      case 2: {
        MethodChannel.Result listCallback = methodChannelResult;
        String method = methodCall.method;
        if (Intrinsics.areEqual(method, "recreateActivity")) {
            // The recreation runs later on the UI thread, while success is sent at once, before
            // that work runs.
            mainActivity.runOnUiThread(new TargetRunnable(mainActivity, 14));
            listCallback.success(null);
        } else if (Intrinsics.areEqual(method, "moveTaskToBack")) {
            // Reports whether moveTaskToBack(true) actually moved the task.
            listCallback.success(Boolean.valueOf(mainActivity.moveTaskToBack(true)));
        } else {
            listCallback.notImplemented();
        }
        return;
      }
      default: {
        MethodChannel.Result listCallback = methodChannelResult;
        String method = methodCall.method;
        if (method != null) {
            switch (method.hashCode()) {
                case -1833757572:
                    if (!method.equals("releaseMulticastLock")) {
                        break;
                    }
                    try {
                        // The lock is a static field of MainActivity, so every activity instance
                        // shares the same lock state.
                        WifiManager.MulticastLock multicastLock = MainActivity.multicastLock;
                        // Releasing only while the lock is held makes repeated or early release
                        // calls still answer TRUE. An exception from release becomes
                        // MULTICAST_LOCK_FAILED.
                        if (multicastLock != null && multicastLock.isHeld()) {
                            multicastLock.release();
                            Log.i(mainActivity.tag, "MulticastLock released");
                        }
                        listCallback.success(Boolean.TRUE);
                        return;
                    } catch (Exception e) {
                        listCallback.error("MULTICAST_LOCK_FAILED", e.getMessage(), null);
                        return;
                    }
                case -570925298: {
                    if (!method.equals("isMulticastLockHeld")) {
                        break;
                    }
                    WifiManager.MulticastLock heldLock = MainActivity.multicastLock;
                    Boolean held;
                    // When no lock has been created yet, the answer is false instead of an error.
                    if (heldLock != null) {
                        held = Boolean.valueOf(heldLock.isHeld());
                    } else {
                        held = Boolean.FALSE;
                    }
                    listCallback.success(held);
                    return;
                }
                case 701096973:
                    if (!method.equals("acquireMulticastLock")) {
                        break;
                    }
                    try {
                        // Forwards the boolean that acquireMulticastLock returns, and any
                        // exception becomes MULTICAST_LOCK_FAILED.
                        listCallback.success(Boolean.valueOf(mainActivity.acquireMulticastLock()));
                        return;
                    } catch (Exception e) {
                        listCallback.error("MULTICAST_LOCK_FAILED", e.getMessage(), null);
                        return;
                    }
                default:
                    break;
            }
        }
        listCallback.notImplemented();
        return;
      }
    }
  }
}
