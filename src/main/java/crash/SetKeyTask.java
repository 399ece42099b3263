/* Sets one key on the crash reporter's user metadata: kind 0 a custom key, 1 an internal key. */
package crash;

import app.crash.CrashReporter;

public final class SetKeyTask implements Runnable {
    private final CrashReporter reporter;
    private final String key;
    private final String value;
    private final int kind;

    public SetKeyTask(CrashReporter reporter, String key, String value, int kind) {
        this.reporter = reporter;
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            reporter.controller.metadata.setInternalKey(key, value);
        } else {
            reporter.controller.metadata.setCustomKey(key, value);
        }
    }
}
