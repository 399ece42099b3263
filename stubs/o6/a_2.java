/*
 * Stands in for Firebase Performance's AndroidLogger, shrunk to o6.a_2: d() is its instance, and
 * log writes a warning under the SDK's tag. logging.AndroidLogger is the same logger under its
 * long name.
 */
package o6;

import android.util.Log;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 d() {
        return instance;
    }

    public void log(String message) {
        Log.w("FirebasePerformance", message);
    }
}
