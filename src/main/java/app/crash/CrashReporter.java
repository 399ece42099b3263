/*
 * The crash reporter (CrashlyticsCore) of one app, with its files under the app's files folder and
 * a new session from the start, opened on workers.common (ComponentTask kind 11).
 * crash.CrashReporter is this class.
 */
package app.crash;

import android.content.Context;

import java.io.File;
import java.util.UUID;

import app.workers.WorkerPool;

public class CrashReporter {
    public final WorkerPool workers = new WorkerPool();
    public final long startTime = System.currentTimeMillis();
    public final CrashController controller;

    public CrashReporter(Context context) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(context.getFilesDir(), ".crashlytics");
        controller = new CrashController(new metadata.Parser(sessionId, new persistence.MetadataStore(dir), workers));
        workers.common.submit(new app.dispatch.ComponentTask(controller, 11, sessionId));
    }
}
