/*
 * Keeps one process-wide SharedPreferences writer whose preferences are loaded off the caller's
 * thread by a single-thread executor. getInstance creates the shared instance. Each put method
 * first asks initPrefs to schedule loading with the context from getAppContext, then writes with
 * apply only if prefs is already set. Because loading is asynchronous, a write made before the
 * load finishes returns without storing anything.
 */
package app.dranetec;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.logging.AndroidLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores values in SharedPreferences, which are loaded lazily on a background executor.
 */
public final class PerfPreferenceCache {

    public static PerfPreferenceCache instance;
    /**
     * Read without a lock by the put methods; volatile makes a value set from another thread
     * visible to them.
     */
    public volatile SharedPreferences prefs;
    public final ExecutorService executor;

    public static final AndroidLogger logger = AndroidLogger.getInstance();

    public PerfPreferenceCache(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * @return The app context, or null if it is not available yet
     */
    public static Context getAppContext() {
        try {
            // Only a probe: an IllegalStateException from it makes the method return null, and
            // initPrefs ignores a null context.
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
        FirebaseApp app = FirebaseApp.getInstance();
        app.checkNotDeleted();
        return app.getApplicationContext();
    }

    public static synchronized PerfPreferenceCache getInstance() {
        if (instance == null) {
            // The lock on the class means concurrent first calls still create one instance and one
            // executor thread.
            instance = new PerfPreferenceCache(Executors.newSingleThreadExecutor());
        }
        return instance;
    }

    /**
     * Loads the preferences on the executor unless they are already loaded.
     *
     * @param context The context to load the preferences from
     */
    public final synchronized void initPrefs(Context context) {
        // Only schedules the load and never sets prefs itself, so each call made while prefs is
        // still null queues another task.
        if (prefs == null && context != null) {
            executor.execute(new app.dispatch.ComponentTask(
                    this,
                    14,
                    context
            ));
        }
    }

    public final void putLong(String key, long v) {
        if (prefs == null) {
            initPrefs(getAppContext());
            // Re-checked after scheduling: if the load has not finished yet, the value is dropped
            // rather than queued.
            if (prefs == null) {
                return;
            }
        }
        prefs.edit()
                .putLong(key, v)
                .apply();
    }

    public final void putBoolean(String key, boolean v) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit()
                .putBoolean(key, v)
                .apply();
    }

    public final void putString(String key, String v) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }
        // A null value removes the key instead of storing anything.
        if (v == null) {
            prefs.edit().remove(key).apply();
            return;
        }
        prefs.edit()
                .putString(key, v)
                .apply();
    }

    public final void putDouble(String key, double v) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }
        // Stored as the raw IEEE-754 bits in a long, so a reader must use Double.longBitsToDouble;
        // for example 1.0 is stored as 0x3FF0000000000000.
        prefs.edit()
                .putLong(key, Double.doubleToRawLongBits(v))
                .apply();
    }
}
