/*
 * Exercises the firebase_core, firebase_analytics and firebase_crashlytics channels through the
 * simulated host. Core tests create and delete named apps and check the required options. Other
 * tests follow a call to its visible effect: the data-collection flag on the analytics client, the
 * last logged analytics event, or the Crashlytics session files read through the helpers in
 * CrashlyticsKeysTest. Crashlytics writes happen off the calling thread, so those tests flush
 * before reading.
 */
package firebase;

import static firebase.CrashlyticsKeysTest.file;
import static firebase.CrashlyticsKeysTest.flush;
import static firebase.CrashlyticsKeysTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.measurement.d8_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.tadel.reaprime.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.settings.DataCollectionSettings;
import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class FirebaseJobsTest {
    private static final String CORE = "call plugins.flutter.io/firebase_core ";
    private static final String CRASH = "call plugins.flutter.io/firebase_crashlytics ";
    /**
     * The options object is deliberately left open: each caller appends its own extra fields and
     * the closing braces, as in ",\"authDomain\":...}}" or just "}}".
     */
    private static final String OPTIONS = "\"options\":{\"apiKey\":\"key\",\"appId\":\"1:2:android:3\"";
    private DartHost.Dart dart;

    @Before
    public void start() {
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @After
    public void clearOverride() {
        // The settings object is a shared instance, so an override set by one test would otherwise
        // leak into the next.
        DataCollectionSettings.getInstance().override = null;
    }

    @Test
    public void coreInitializesAndDeletesApps() {
        // The reply lists every option field, with unset ones as null, echoes the authDomain that
        // was passed, and reports automatic data collection as enabled by default.
        assertEquals("success {\"name\": \"brew\", \"options\": {\"apiKey\": \"key\", \"appId\": \"1:2:android:3\", "
                + "\"messagingSenderId\": null, \"projectId\": null, \"authDomain\": \"brew.example\", \"databaseURL\": null, "
                + "\"storageBucket\": null, \"trackingId\": null}, \"isAutomaticDataCollectionEnabled\": true}",
            dart.reply(CORE + "Firebase#initializeApp {\"appName\":\"brew\"," + OPTIONS + ",\"authDomain\":\"brew.example\"}}"));
        assertEquals("success null", dart.reply(CORE + "FirebaseApp#delete {\"appName\":\"brew\"}"));
        // Deleting the same app a second time fails because the name is no longer registered.
        assertEquals("error [\"firebase_core\", \"FirebaseApp with name brew doesn't exist.\", null]",
            dart.reply(CORE + "FirebaseApp#delete {\"appName\":\"brew\"}"));
    }

    @Test
    public void apiKeyAndApplicationIdAreRequired() {
        // Each required option is left out in turn: appId alone fails on the API key, and apiKey
        // alone fails on the application id.
        assertEquals("error [\"firebase_core\", \"ApiKey must be set.\", null]",
            dart.reply(CORE + "Firebase#initializeApp {\"appName\":\"a\",\"options\":{\"appId\":\"1:2:android:3\"}}"));
        assertEquals("error [\"firebase_core\", \"ApplicationId must be set.\", null]",
            dart.reply(CORE + "Firebase#initializeApp {\"appName\":\"a\",\"options\":{\"apiKey\":\"key\"}}"));
    }

    // The only test with a default app: the analytics connector follows the first one made.
    @Test
    public void dataCollectionReachesAnalyticsAndTheOverrideWins() {
        // The client is captured before the default app exists. The assertion below then shows
        // that a later setting on the app reaches this same object.
        d8_2 client = FirebaseAnalytics.getInstance(dart.activity()).a;
        dart.step(CORE + "Firebase#initializeApp {\"appName\":\"[DEFAULT]\"," + OPTIONS + "}}");
        // Turning collection off on the default app must reach the analytics client as
        // Boolean.FALSE.
        assertEquals("success null", dart.reply(CORE + "FirebaseApp#setAutomaticDataCollectionEnabled {\"appName\":\"[DEFAULT]\",\"enabled\":false}"));
        assertEquals(Boolean.FALSE, client.dataCollectionEnabled);
        assertEquals("success false", dart.reply(CORE + "FirebaseApp#isAutomaticDataCollectionEnabled"));
        // Enabling Crashlytics collection sets an override that wins over the app's false flag, so
        // the same query now answers true.
        dart.step(CRASH + "Crashlytics#setCrashlyticsCollectionEnabled {\"enabled\":true}");
        assertEquals("success true", dart.reply(CORE + "FirebaseApp#isAutomaticDataCollectionEnabled"));
        // Removes the default app again so that no later test starts with one.
        dart.step(CORE + "FirebaseApp#delete {\"appName\":\"[DEFAULT]\"}");
    }

    @Test
    public void analyticsLogsAnEventWithItsParameters() {
        d8_2 client = FirebaseAnalytics.getInstance(dart.activity()).a;
        assertEquals("success null", dart.reply("call plugins.flutter.io/firebase_analytics Analytics#logEvent {\"eventName\":\"shot\",\"parameters\":{\"grams\":18}}"));
        // The newest event is the one just logged. Element 0 holds the name and element 1 holds
        // the parameters as JSON.
        String[] last = client.events.get(client.events.size() - 1);
        assertEquals("shot", last[0]);
        assertEquals("{\"grams\":18}", last[1]);
    }

    @Test
    public void crashlyticsRecordsAFlutterError() throws Exception {
        // Listening on the test stream makes the messages Crashlytics sends to Dart visible in
        // sentToDart.
        dart.step("listen plugins.flutter.io/firebase_crashlytics_test_stream");
        // The second stack element has only a file and no line, class or method. The events check
        // below shows that only Brew.pull(main.dart:12) reaches the trace.
        assertEquals("success null", dart.reply(CRASH + "Crashlytics#recordError {\"exception\":\"FormatException\",\"reason\":\"during build\","
            + "\"information\":\"tapped\",\"fatal\":false,\"buildId\":\"b1\",\"loadingUnits\":[\"u1\"],"
            + "\"stackTraceElements\":[{\"file\":\"main.dart\",\"line\":\"12\",\"class\":\"Brew\",\"method\":\"pull\"},{\"file\":\"x\"}]}"));
        flush();
        // Gives the stream message time to reach the messenger before the last sent entry is read.
        dart.settle(100);
        // The reason "during build" is sent to Dart prefixed as "thrown during build".
        assertEquals("[\"thrown during build\"]", start.Json.encode(dart.messenger().sentToDart.get(dart.messenger().sentToDart.size() - 1)[1]));
        // buildId b1 takes index 0 and loading unit u1 takes index 1, so the build ids are
        // numbered in one sequence.
        assertEquals("b1", json("internal-keys").getString("com.crashlytics.flutter.build-id.0"));
        assertEquals("u1", json("internal-keys").getString("com.crashlytics.flutter.build-id.1"));
        assertEquals("thrown during build", json("keys").getString("flutter_error_reason"));
        assertEquals("FormatException", json("keys").getString("flutter_error_exception"));
        // The information text ends the last log line.
        assertTrue(read("log").endsWith(" tapped\n"));
        // The event line records the error as non-fatal, joins exception and reason into the
        // message, and writes the trace in Java stack-frame form.
        assertTrue(read("events").endsWith("non-fatal io.flutter.plugins.firebase.crashlytics.FlutterError: "
            + "FormatException. Error thrown during build.\n\tat Brew.pull(main.dart:12)\n"));
    }

    @Test
    public void recordErrorWithoutInformationAnswersAnError() {
        // Without information the call is answered with an error carrying no message or details.
        assertEquals("error [\"firebase_crashlytics\", null, null]",
            dart.reply(CRASH + "Crashlytics#recordError {\"exception\":\"E\",\"fatal\":true}"));
    }

    @Test
    public void userIdIsTrimmedAndWrittenOnlyWhenChanged() throws Exception {
        // 1030 u's must be cut to 1024 when stored.
        String id = "{\"identifier\":\"" + "u".repeat(1030) + "\"}";
        dart.step(CRASH + "Crashlytics#setUserIdentifier " + id);
        flush();
        assertEquals("u".repeat(1024), json("user-data").getString("userId"));
        // Deleting the file and sending the same id again must leave it absent, because an
        // unchanged user id writes nothing.
        file("user-data").delete();
        dart.step(CRASH + "Crashlytics#setUserIdentifier " + id);
        flush();
        assertFalse(file("user-data").exists());
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }
}
