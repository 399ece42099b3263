/*
 * Where a Firebase plugin task's outcome is answered: a method call's result, with the plugin's
 * error code for failures.
 */
package app.ble;

import io.flutter.plugin.common.MethodChannel;

public class TaskCallback {
    public final MethodChannel.Result result;
    public final String errorCode;

    public TaskCallback(MethodChannel.Result result, String errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }

    public void success(Object value) {
        result.success(value);
    }

    public void error(Exception e) {
        result.error(errorCode, e.getMessage(), null);
    }
}
