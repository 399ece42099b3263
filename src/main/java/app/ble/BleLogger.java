/* The central's log: lines at or below level go to logcat under the tag UniversalBle. */
package app.ble;

import android.util.Log;

public final class BleLogger {
    public static LogLevel level = LogLevel.WARNING;

    private BleLogger() {
    }

    public static boolean isEnabled(LogLevel wanted) {
        return wanted != LogLevel.NONE && wanted.code <= level.code;
    }

    public static String format(String message) {
        return "[central] " + message;
    }

    public static void debug(String message) {
        if (isEnabled(LogLevel.DEBUG)) {
            Log.d("UniversalBle", format(message));
        }
    }
}
