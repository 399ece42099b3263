/*
 * Runs the "!components" self-check inside a freshly started activity and requires each expected
 * report line to appear somewhere in its replies, in any order.
 */
package app.components;

import static org.junit.Assert.assertTrue;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    @Test
    public void theComponentRuntimeAtWorkFromTheStart() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.step("!components");
        // The replies are joined into one text, so a match may fall anywhere in it.
        String all = String.join("\n", dart.replies);
        for (String line : new String[]{"library android-target-sdk = 34", "library android-min-sdk = 24", "dispatched [first, second], component made in",
                "settable: follows x, cancelled true, completed with r", "deferred [provided v, provide() can be called only once.], set [a] then [a, b]",
                "thread fb-bg-0, callable 42 / no, sequential [one, two]"}) {
            // The whole output is the failure message, so a missing line shows next to what was
            // actually reported.
            assertTrue(all, all.contains(line));
        }
    }
}
