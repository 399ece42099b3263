/*
 * Stands in for Firebase Performance's AndroidLogger: getInstance() is its instance, and log
 * writes a warning under the SDK's tag.
 */
package com.google.firebase.perf.logging;

import android.util.Log;

public final class AndroidLogger {
    private static final AndroidLogger instance = new AndroidLogger();

    public static AndroidLogger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.w("FirebasePerformance", message);
    }
}
