/*
 * Crashlytics' entry (FirebaseCrashlytics), one per process, started by the crashlytics plugin.
 * Custom keys and the user id are set on the reporter's common worker.
 */
package crashapi;

import android.content.Context;

import crash.CrashReporter;
import crash.SetKeyTask;

public final class CrashReporting {
    private static CrashReporting instance;
    public final CrashReporter core;

    private CrashReporting(CrashReporter core) {
        this.core = core;
    }

    public static synchronized CrashReporting start(Context context) {
        if (instance == null) {
            instance = new CrashReporting(new CrashReporter(context));
        }
        return instance;
    }

    public static synchronized CrashReporting getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Crashlytics has not been started");
        }
        return instance;
    }

    public void setCustomKey(String key, String value) {
        core.workers.common.submit(new SetKeyTask(core, key, value, 0));
    }

    public void setUserId(String identifier) {
        core.workers.common.submit(new app.dispatch.ComponentTask(core, 12, identifier));
    }
}
