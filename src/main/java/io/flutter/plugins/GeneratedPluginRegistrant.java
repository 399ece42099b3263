/* Attaches every plugin whose Android code the app bundles to the engine. */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Attaches eleven plugin instances to the given engine, in the order listed, making a new instance
 * of each on every registerWith call; the class has no state and is not meant to be instantiated.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    /**
     * The order of the addPlugin calls is the order in which the engine receives the plugins.
     */
    public static void registerWith(FlutterEngine engine) {
        engine.addPlugin(new plugin.callbacks.SecureStoragePlugin());
        engine.addPlugin(new app.ble.PeripheralManager());
        engine.addPlugin(new app.ble.BlePermissionPlugin());
        engine.addPlugin(new com.google.firebase.provider.FirebaseInitProvider());
        engine.addPlugin(new app.ble.CentralManager());
        engine.addPlugin(new firebasecore.CorePlugin());
        engine.addPlugin(new analytics.AnalyticsPlugin());
        engine.addPlugin(new crashreport.CrashPlugin());
        engine.addPlugin(new filepicker.DocumentPickerPlugin());
        engine.addPlugin(new app.storage.PluginBinding());
        engine.addPlugin(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
    }
}
