/*
 * Checks how Crashlytics custom keys and the user id are stored in the current session's JSON
 * files. A setCustomKey call answers at once, but the file is written by background workers, so
 * each test calls flush before reading. Files are located through the session metadata's store and
 * key, so the same helpers follow a session switch. The tests also show that a repeated value
 * writes nothing and that a new session copies the current values over.
 */
package firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.tadel.reaprime.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import crash.CrashReporter;
import crashapi.CrashReporting;
import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsKeysTest {
    private static final String SET_KEY = "call plugins.flutter.io/firebase_crashlytics Crashlytics#setCustomKey ";

    // Waits until the key is set and its file written.
    static void flush() throws Exception {
        // Each empty task is submitted and awaited in turn, common before queue, so that work
        // queued ahead of it on that executor gets its turn first.
        CrashReporter core = CrashReporting.getInstance().core;
        core.workers.common.submit(() -> { }).get();
        core.workers.queue.submit(() -> { }).get();
    }

    static File file(String name) {
        app.metadata.Parser metadata = CrashReporting.getInstance().core.controller.metadata;
        // The path depends on metadata.key, the current session, so after setNewSession the same
        // name resolves to the new session's file.
        return metadata.store.file(metadata.key, name);
    }

    static JSONObject json(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void customKeysAreTrimmedTo1024AndWrittenOnlyWhenChanged() throws Exception {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        // The key has spaces around it, and the value has two leading spaces followed by 1100 x's.
        // The stored entry must be "grinder" mapped to 1024 x's, so both are trimmed and the value
        // is then cut.
        String longValue = "{\"key\":\" grinder \",\"value\":\"  " + "x".repeat(1100) + "\"}";
        assertEquals("success null", dart.reply(SET_KEY + longValue));
        flush();
        assertEquals("x".repeat(1024), json("keys").getString("grinder"));

        // With the file gone, sending the identical value again must not recreate it, which proves
        // unchanged values are skipped.
        file("keys").delete();
        dart.step(SET_KEY + longValue);
        flush();
        assertFalse(file("keys").exists());

        // A different value counts as a change, so the file is written again.
        dart.step(SET_KEY + "{\"key\":\"grinder\",\"value\":\"fine\"}");
        flush();
        assertEquals("fine", json("keys").getString("grinder"));
    }

    // A new session takes over the user id and custom keys (BackgroundTask 6).
    @Test
    public void newSessionTakesOverTheUserIdAndKeys() throws Exception {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.step(SET_KEY + "{\"key\":\"dose\",\"value\":\"18\"}");
        dart.step("call plugins.flutter.io/firebase_crashlytics Crashlytics#setUserIdentifier {\"identifier\":\"barista\"}");
        flush();
        // Switches to session "next"; the flush after it waits for the takeover writes before
        // file() reads the new session's files.
        CrashReporting.getInstance().core.controller.metadata.setNewSession("next");
        flush();
        assertEquals("18", json("keys").getString("dose"));
        assertEquals("barista", json("user-data").getString("userId"));
    }
}
