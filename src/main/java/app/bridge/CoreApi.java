/*
 * The calls of plugins.flutter.io/firebase_core (registry is named by ComponentTask's default kind
 * but never read, so it stays empty):
 *   Firebase#initializeApp {appName, options}     the new app's AppInfo (BackgroundTask kind 9)
 *   FirebaseApp#delete {appName}                  null (ComponentTask kind 24)
 *   FirebaseApp#isAutomaticDataCollectionEnabled  Crashlytics' override, else the default app's
 *                                                 setting (ComponentTask's default kind)
 *   FirebaseApp#setAutomaticDataCollectionEnabled {appName, enabled}   null
 * Failures answer the error code firebase_core with the exception's message.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Map;

import app.ble.TaskCallback;
import app.core.AppInstance;
import app.sinks.TaskSink;
import bridge.TaskBridge;
import firebasecore.CorePlugin;
import tasks.CompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class CoreApi implements channel.MethodCallHandler, TaskBridge {
    public static final HashMap<String, CoreApi> registry = new HashMap<>();
    public final CorePlugin plugin;

    public CoreApi(CorePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Answers target.result with the same error code TaskCallback uses, the exception's message
     * and null details.
     */
    public static void sendError(ReplyTarget target, Exception e) {
        target.result.error("firebase_core", e.getMessage(), null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // One callback per call, shared by the branches that need it. Its error code matches
        // sendError's.
        TaskCallback callback = new TaskCallback(result, "firebase_core");
        switch (call.method) {
            case "Firebase#initializeApp": {
                // The answer is sent later by the kind-7 TaskHandler when source.task completes,
                // not by this method. The BackgroundTask runs on the shared cachedThreadPool and
                // fills source.
                CompletionSource source = new CompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new plugin.callbacks.BackgroundTask(plugin,
                    new firebasecore.CoreOptions((Map<String, Object>) call.argument("options")), (String) call.argument("appName"), source));
                source.task.addOnCompleteListener(new core.handlers.TaskHandler(this, 7, callback));
                break;
            }
            case "FirebaseApp#delete": {
                TaskSink sink = new TaskSink();
                // appName goes to the task as the raw argument, uncast. Completion of sink.task is
                // answered by the kind-9 TaskHandler.
                FlutterFirebasePlugin.cachedThreadPool.execute(new app.dispatch.ComponentTask(call.argument("appName"), 24, sink));
                sink.task.addOnCompleteListener(new core.handlers.TaskHandler(this, 9, callback));
                break;
            }
            case "FirebaseApp#isAutomaticDataCollectionEnabled":
                // There is no task or listener here. ComponentTask kind 27 gets result wrapped in
                // a ReplyTarget, together with this CoreApi.
                FlutterFirebasePlugin.cachedThreadPool.execute(new app.dispatch.ComponentTask(new ReplyTarget(result), 27, this));
                break;
            case "FirebaseApp#setAutomaticDataCollectionEnabled":
                // Runs on the calling thread. Only an IllegalStateException is caught and answered
                // through callback; other exceptions leave onMethodCall.
                try {
                    AppInstance.named((String) call.argument("appName")).setCollectionEnabled((Boolean) call.argument("enabled"));
                    // Success is sent only after the setter has returned.
                    result.success(null);
                } catch (IllegalStateException e) {
                    callback.error(e);
                }
                break;
            default:
                // Any method name not listed above is answered as not implemented.
                result.notImplemented();
        }
    }
}
