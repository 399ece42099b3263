/*
 * The Android half of firebase_crashlytics, on plugins.flutter.io/firebase_crashlytics:
 *   Crashlytics#recordError {exception, reason, information, fatal, buildId, loadingUnits,
 *       stackTraceElements}          null once recorded (BackgroundTask's default kind)
 *   Crashlytics#setCustomKey {key, value}     Crashlytics#setUserIdentifier {identifier}
 *   Crashlytics#setCrashlyticsCollectionEnabled {enabled}   (the data-collection override)
 * The reason of a recorded error is sent on the event stream
 * plugins.flutter.io/firebase_crashlytics_test_stream as "thrown <reason>". Failures answer
 * firebase_crashlytics. A buildIdOverride, when set, replaces the build id Dart sends.
 */
package crashreport;

import java.util.Map;

import app.ble.TaskCallback;
import app.settings.DataCollectionSettings;
import app.streams.EventStreamHandler;
import bridge.TaskBridge;
import crashapi.CrashReporting;
import embedding.EngineBinding;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import tasks.CompletionSource;
import io.flutter.plugin.common.MethodCall;

public final class CrashPlugin extends EventStreamHandler implements FlutterPlugin, FlutterFirebasePlugin, channel.MethodCallHandler, TaskBridge {
    public static final String CHANNEL = "plugins.flutter.io/firebase_crashlytics";
    public static final String STREAM = "plugins.flutter.io/firebase_crashlytics_test_stream";
    public String buildIdOverride;
    public EventChannel channel;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        CrashReporting.start(binding.context);
        new MethodChannel(binding.messenger, CHANNEL).setMethodCallHandler(this);
        channel = new EventChannel(binding.messenger, STREAM);
        channel.setStreamHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "Crashlytics#recordError": {
                CompletionSource source = new CompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new plugin.callbacks.BackgroundTask(this, call.arguments,
                    new android.os.Handler(android.os.Looper.getMainLooper()), source, 10));
                source.task.addOnCompleteListener(new core.handlers.TaskHandler(this, 12, new TaskCallback(result, "firebase_crashlytics")));
                break;
            }
            case "Crashlytics#setCustomKey":
                CrashReporting.getInstance().setCustomKey((String) call.argument("key"), (String) call.argument("value"));
                result.success(null);
                break;
            case "Crashlytics#setUserIdentifier":
                CrashReporting.getInstance().setUserId((String) call.argument("identifier"));
                result.success(null);
                break;
            case "Crashlytics#setCrashlyticsCollectionEnabled":
                DataCollectionSettings.getInstance().override = (Boolean) call.argument("enabled");
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    // A Dart frame {file, line, class, method}; null when it cannot be built.
    public static StackTraceElement toStackTraceElement(Map<String, Object> element) {
        try {
            Object className = element.get("class");
            return new StackTraceElement(className == null ? "" : (String) className, (String) element.get("method"),
                (String) element.get("file"), Integer.parseInt(String.valueOf(element.get("line"))));
        } catch (Exception e) {
            android.util.Log.e("FLTFirebaseCrashlytics", "Unable to generate stack trace element from Dart error.");
            return null;
        }
    }
}
