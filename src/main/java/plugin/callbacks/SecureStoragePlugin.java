/*
 * The secure-storage plugin's biometric part (flutter_secure_storage). Calls on its channel run on
 * the worker thread and are answered through a ResultPoster, so the answer reaches Dart on the
 * main thread: mode 0 for answers the worker gives, mode 1 for the biometric prompt's answer.
 * authenticate shows the device's biometric prompt and answers true, or the prompt's error with
 * its code and message; any other call is not implemented.
 */
package plugin.callbacks;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

import channel.MethodCallHandler;
import embedding.EngineBinding;
import io.flutter.embedding.engine.plugins.ActivityAware;
import io.flutter.embedding.engine.plugins.ActivityBinding;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCall;

public final class SecureStoragePlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    public static final String CHANNEL = "plugins.it_nomads.com/flutter_secure_storage";

    public Handler workerThreadHandler;
    public Activity activity;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        HandlerThread workerThread = new HandlerThread("fssWorker");
        workerThread.start();
        workerThreadHandler = new Handler(workerThread.getLooper());
        new MethodChannel(binding.messenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result rawResult) {
        ResultPoster result = new ResultPoster(rawResult, 0);
        workerThreadHandler.post(() -> {
            if ("authenticate".equals(call.method)) {
                authenticate(new ResultPoster(rawResult, 1));
            } else {
                result.notImplemented();
            }
        });
    }

    private void authenticate(ResultPoster result) {
        Executor executor = activity.getMainExecutor();
        BiometricCallback callback = new BiometricCallback(new AuthListener() {
            @Override
            public void onSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
                result.success(true);
            }

            @Override
            public void onFailed(Exception e) {
                result.error("Exception encountered", e.getMessage(), null);
            }
        });
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle("Authenticate to access")
                .setNegativeButton("Cancel", executor, (dialog, which) -> callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel"))
                .build();
        prompt.authenticate(new CancellationSignal(), executor, callback);
    }
}
