/*
 * The crash reporter's session (CrashlyticsController): what it writes goes to the files of the
 * metadata's current session.
 */
package app.crash;

import app.metadata.Parser;

public final class CrashController {
    public final Parser metadata;

    public CrashController(Parser metadata) {
        this.metadata = metadata;
    }

    // ComponentTask kind 11: opens session sessionId; one that is not on demand takes over the
    // user metadata.
    public void updateState(String sessionId, Boolean onDemand) {
        if (!onDemand) {
            metadata.setNewSession(sessionId);
        }
    }

    public void writeLog(long millis, String message) {
        metadata.store.appendLog(metadata.key, millis, message);
    }

    public void recordException(Throwable error, boolean fatal) {
        metadata.store.writeEvent(metadata.key, error, fatal);
    }
}
