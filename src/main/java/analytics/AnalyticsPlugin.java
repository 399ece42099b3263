/*
 * The Android half of firebase_analytics, on plugins.flutter.io/firebase_analytics:
 *   Analytics#logEvent {eventName, parameters}   null once the event reaches the measurement
 *                                                client (BackgroundTask kind 8)
 * The parameters go to the client as one JSON string. Failures answer firebase_analytics.
 */
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import java.util.Map;

import app.ble.TaskCallback;
import bridge.TaskBridge;
import embedding.EngineBinding;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import tasks.CompletionSource;
import io.flutter.plugin.common.MethodCall;

/**
 * Registers itself as the handler of the analytics channel on attach and answers each logEvent
 * call from a pooled background thread, through a completion source whose task answers Dart.
 */
public final class AnalyticsPlugin implements FlutterPlugin, FlutterFirebasePlugin, channel.MethodCallHandler, TaskBridge {
    public static final String CHANNEL = "plugins.flutter.io/firebase_analytics";
    /**
     * Assigned on attach before the channel handler is set, so a call arriving on the channel
     * finds it already set.
     */
    public FirebaseAnalytics analytics;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        analytics = FirebaseAnalytics.getInstance(binding.context);
        new MethodChannel(binding.messenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any other method name answers notImplemented; logEvent is the only method served.
        if (!"Analytics#logEvent".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map<?, ?> parameters = (Map<?, ?>) call.argument("parameters");
        // Absent parameters give a null string, not "{}"; a map of name "x" and n 3 becomes one
        // JSON object text holding both entries.
        String bundle = parameters == null ? null : new JSONObject(parameters).toString();
        CompletionSource source = new CompletionSource();
        FlutterFirebasePlugin.cachedThreadPool.execute(new plugin.callbacks.BackgroundTask(this, call.argument("eventName"), bundle, source, 8));
        // Dart is answered only through this listener, once the source's task completes; the
        // listener is added after the work is queued.
        source.task.addOnCompleteListener(new core.handlers.TaskHandler(this, 12, new TaskCallback(result, "firebase_analytics")));
    }
}
