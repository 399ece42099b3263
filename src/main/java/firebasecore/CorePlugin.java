/*
 * The Android half of firebase_core: serves plugins.flutter.io/firebase_core through CoreApi.
 * authDomains keeps the auth domain given for each app name; registry (FlutterFirebasePluginRegistry)
 * is named by ComponentTask kind 24 but never read, so nothing is put in it. app.plugins.CorePlugin
 * is this class.
 */
package firebasecore;

import android.content.Context;

import java.util.HashMap;

import app.bridge.CoreApi;
import embedding.EngineBinding;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

public class CorePlugin implements FlutterPlugin, FlutterFirebasePlugin {
    public static final String CHANNEL = "plugins.flutter.io/firebase_core";
    public static final HashMap<String, String> authDomains = new HashMap<>();
    public static final HashMap<String, FlutterFirebasePlugin> registry = new HashMap<>();

    public Context context;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        context = binding.context;
        new MethodChannel(binding.messenger, CHANNEL).setMethodCallHandler(new CoreApi(this));
    }
}
