/* Flutter engine stand-in: the listener of the activity's permission answers (PluginRegistry.RequestPermissionsResultListener). */
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
