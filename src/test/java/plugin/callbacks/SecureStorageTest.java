/*
 * Tests the secure storage plugin's authenticate call, whose answer waits for a simulated
 * biometric result. It also tests ResultPoster, which forwards success, error and notImplemented
 * to a delegate. The second test calls the poster from a worker thread in both modes 0 and 1. It
 * checks that no answer arrives until the main looper runs, and that all six answers then reach
 * the delegate on the main thread, in call order.
 */
package plugin.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.DartHost;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    private static final String CALL = "call " + SecureStoragePlugin.CHANNEL + " ";
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity and host.
     */
    private final DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());

    @Test
    public void authenticateAnswersWithSuccessOrTheError() {
        // authenticate stays pending until the !biometric command supplies the outcome, whose
        // reply is the answer.
        dart.step(CALL + "authenticate");
        assertEquals("success true", dart.reply("!biometric success"));
        dart.step(CALL + "authenticate");
        // The error code and text from the command are folded into the message as "Biometric
        // authentication error [7]: Too many attempts".
        assertEquals("error [\"Exception encountered\", \"Biometric authentication error [7]: Too many attempts\", null]",
            dart.reply("!biometric error 7 Too many attempts"));
    }

    // Whatever thread answers, in either mode, the answers reach the delegate on the main thread,
    // in the order given.
    @Test
    public void posterAnswersOnTheMainThreadInOrder() throws Exception {
        List<String> answers = new ArrayList<>();
        MethodChannel.Result delegate = new MethodChannel.Result() {
            public void success(Object value) {
                answers.add(onMain() + " success " + value);
            }

            public void error(String code, String message, Object details) {
                answers.add(onMain() + " error " + code + " " + message + " " + details);
            }

            public void notImplemented() {
                answers.add(onMain() + " notImplemented");
            }
        };
        // Calls come from a thread other than the main one, so any answer delivered on it would be
        // recorded with the prefix false.
        Thread worker = new Thread(() -> {
            for (int mode = 0; mode < 2; mode++) {
                ResultPoster poster = new ResultPoster(delegate, mode);
                poster.success(mode);
                poster.error("E", "m", mode);
                poster.notImplemented();
            }
        });
        worker.start();
        worker.join();
        // Nothing arrives while the main looper is idle, so the poster only posts its answers and
        // never calls the delegate inline.
        assertTrue(answers.isEmpty());
        // Running the main looper's queued tasks delivers all six answers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true success 0", "true error E m 0", "true notImplemented",
            "true success 1", "true error E m 1", "true notImplemented"), answers);
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
