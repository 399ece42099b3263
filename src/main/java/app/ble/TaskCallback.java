/*
 * Where a Firebase plugin task's outcome is answered: a method call's result, with the plugin's
 * error code for failures.
 */
package app.ble;

public class TaskCallback {
    public final p8.i_2 result;
    public final String errorCode;

    public TaskCallback(p8.i_2 result, String errorCode) {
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
