/*
 * The crash reporter's files, one folder per session under dir: user-data (the user id), keys and
 * internal-keys (JSON objects), rollouts-state (a JSON array), log (a line per message, its time
 * first) and events (each recorded exception with its frames). persistence.MetadataStore is this
 * class.
 */
package app.persist;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;

/**
 * Writes a session's crash metadata as UTF-8 files under dir/sessionId, all through write, which
 * makes the session folder first. The user id, keys and rollouts replace the whole file on each
 * write, while log lines and events are appended. Write failures are logged under the
 * FirebaseCrashlytics tag, not thrown.
 */
public class MetadataStore {
    public final File dir;

    public MetadataStore(File dir) {
        this.dir = dir;
    }

    public File file(String sessionId, String name) {
        return new File(new File(dir, sessionId), name);
    }

    public void writeUserId(String sessionId, String userId) {
        JSONObject data = new JSONObject();
        try {
            // put declares the checked JSONException, which is rethrown here as an unchecked
            // IllegalStateException.
            data.put("userId", userId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        write(sessionId, "user-data", data.toString(), false);
    }

    public void writeKeys(String sessionId, Map<String, ?> keys, boolean internal) {
        // internal picks internal-keys over keys; the whole map becomes one JSON object, so the
        // file holds the full set, not just the change.
        write(sessionId, internal ? "internal-keys" : "keys", new JSONObject(keys).toString(), false);
    }

    public void writeRollouts(String sessionId, List<?> rollouts) {
        write(sessionId, "rollouts-state", new JSONArray(rollouts).toString(), false);
    }

    public void writeEntries(String sessionId, List<?> entries) {
        // Entries share the rollouts-state file, so each call replaces what writeRollouts last
        // wrote there.
        writeRollouts(sessionId, entries);
    }

    public void appendLog(String sessionId, long millis, String message) {
        // With millis 1500 and message "start", the appended line is "1500 start".
        write(sessionId, "log", millis + " " + message + "\n", true);
    }

    public void writeEvent(String sessionId, Throwable error, boolean fatal) {
        // An event is a header line, fatal or non-fatal followed by the throwable's toString, then
        // one tab-indented "at" line for each stack frame.
        StringBuilder text = new StringBuilder(fatal ? "fatal " : "non-fatal ").append(error).append('\n');
        for (StackTraceElement frame : error.getStackTrace()) {
            text.append("\tat ").append(frame).append('\n');
        }
        write(sessionId, "events", text.toString(), true);
    }

    private void write(String sessionId, String name, String text, boolean append) {
        File file = file(sessionId, name);
        // The result of mkdirs is ignored; if the folder is still missing, the write below fails
        // and its IOException is logged.
        file.getParentFile().mkdirs();
        try {
            // CREATE with TRUNCATE_EXISTING replaces any old content; CREATE with APPEND adds to
            // the end of the file.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), append
                ? new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.APPEND}
                : new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE});
        } catch (IOException e) {
            android.util.Log.e("FirebaseCrashlytics", "Could not write " + file, e);
        }
    }
}
