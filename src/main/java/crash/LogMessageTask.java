/* Writes one log line, timed in milliseconds since the reporter started. */
package crash;

import app.crash.CrashReporter;

public final class LogMessageTask implements Runnable {
    private final CrashReporter reporter;
    private final long millis;
    private final String message;

    public LogMessageTask(CrashReporter reporter, long millis, String message) {
        this.reporter = reporter;
        this.millis = millis;
        this.message = message;
    }

    @Override
    public void run() {
        reporter.controller.writeLog(millis, message);
    }
}
