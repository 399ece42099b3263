/* Records a Flutter error as fatal in the crash reporter's files. */
package errors;

import crash.CrashReporter;
import crash.LogExceptionTask;
import crashapi.CrashReporting;

public final class FatalErrors {
    private FatalErrors() {
    }

    public static void handleFatal(Throwable error) {
        CrashReporter core = CrashReporting.getInstance().core;
        core.workers.common.submit(new LogExceptionTask(core, error, 1));
    }
}
