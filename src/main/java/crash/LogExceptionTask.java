/* Records one exception in the reporter's files: kind 0 non-fatal, 1 fatal. */
package crash;

import app.crash.CrashReporter;

public final class LogExceptionTask implements Runnable {
    private final CrashReporter reporter;
    private final Throwable error;
    private final int kind;

    public LogExceptionTask(CrashReporter reporter, Throwable error, int kind) {
        this.reporter = reporter;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 1 counts as fatal; any other value, 0 included, is passed on as non-fatal.
        // FatalErrors submits this task with kind 1 on the reporter's common worker.
        reporter.controller.recordException(error, kind == 1);
    }
}
