/*
 * Each shared runnable kind is run directly against a small target of its own, and the test checks
 * that the value passed in comes out at that target.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.holders.DelegateHolder;
import app.widget.TextFontHelper;
import core.handlers.TaskHandler;

// The kinds of the shared runnables that hand their values to library pieces.
@RunWith(RobolectricTestRunner.class)
public class LibraryKindsTest {
    @Test
    public void kindsHandTheirValuesOn() throws Exception {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // Although MONOSPACE is passed, the text view ends up with the helper's BOLD style.
        new ComponentTask(new TextFontHelper(text, Typeface.BOLD), 26, Typeface.MONOSPACE).run();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());

        List<Object> got = new ArrayList<>();
        // The receiver gets the first constructor argument as its int and the last as its data,
        // giving "7 x".
        new CallbackTask(7, 2, new DelegateHolder((app.receivers.IndexedReceiver) (code, data) -> got.add(code + " " + data)), "x").run();
        Bundle extras = new Bundle();
        // The bundle arrives as the very object passed in, as the == check shows.
        new CallbackTask(40, 99, (app.tabs.ScrollCallbackRelay) (percent, bundle) -> got.add(percent + " " + (bundle == extras)), extras).run();
        assertEquals(List.of("7 x", "40 true"), got);

        // The factory gets the key from the supplier and the parameters' value, and it joins them
        // into "key/16".
        Object made = new TaskHandler((crypto.PrimitiveFactory) (key, parameters) -> key + "/" + parameters,
            0, (crypto.KeyParameters) () -> "16").process(() -> "key");
        assertEquals("key/16", made);
    }
}
