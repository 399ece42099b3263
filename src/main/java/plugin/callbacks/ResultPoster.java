/*
 * Implements the method channel result by posting each call to a Handler on the main looper.
 * Callers on any thread return at once, and the wrapped ListCallback is invoked later on the main
 * thread in posting order. mode picks which task each call posts, and for error both modes end in
 * delegate.error with the same arguments.
 */
package plugin.callbacks;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.TargetRunnable;

import app.dispatch.ComponentTask;
import io.flutter.plugin.common.MethodChannel;

// this class is a wrapper around the Result object to ensure that methods are called on the main thread.
public final class ResultPoster implements MethodChannel.Result {
    public final int mode;

    /**
     * Created once per instance and bound to the main Looper whatever thread constructs it.
     */
    public final Handler optimizedMap;

    public final MethodChannel.Result delegate;

    public ResultPoster(MethodChannel.Result result, int mode) {
        this.mode = mode;
        optimizedMap = new Handler(Looper.getMainLooper());
        delegate = result;
    }

    @Override
    public final void notImplemented() {
        switch (mode) {
            case 0:
                optimizedMap.post(new TargetRunnable(delegate, 5));
                return;
            default:
                optimizedMap.post(new TargetRunnable(this, 8));
                return;
        }
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        switch (mode) {
            case 0:
                optimizedMap.post(
                        new BackgroundTask(this, errorCode, errorMessage, errorDetails, 0));
                return;
            default:
                optimizedMap.post(
                        new BackgroundTask(this, errorCode, errorMessage, errorDetails, 1));
                return;
        }
    }

    @Override
    public final void success(final Object result) {
        // Mode 0 and other modes post different ComponentTask kinds for the same result.
        switch (mode) {
            case 0:
                optimizedMap.post(new ComponentTask(this, 10, result));
                return;
            default:
                optimizedMap.post(new ComponentTask(this, 13, result));
                return;
        }
    }
}
