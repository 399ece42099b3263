/*
 * Drives the shared preferences plugin over its basic message channels. Each message is a JSON
 * array of arguments ending with an options map, sent to CHANNEL_PREFIX plus the method name. The
 * reply wraps the result in a one-element list, or starts with the exception name on failure.
 * Values live in a file, so a new activity reads what an earlier one stored.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesPluginTest {
    /**
     * Not final because the third test replaces it with a new activity on the same file.
     */
    private DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());

    private String send(String method, String args) {
        return dart.reply("send " + SharedPreferencesPlugin.CHANNEL_PREFIX + method + " " + args);
    }

    @Test
    public void setsAndReadsAStringAndABoolean() {
        assertEquals("[null]", send("setString", "[\"name\",\"Ada\",{}]"));
        assertEquals("[null]", send("setBool", "[\"dark\",true,{}]"));
        assertEquals("[\"Ada\"]", send("getString", "[\"name\",{}]"));
        assertEquals("[true]", send("getBool", "[\"dark\",{}]"));
        // A missing key answers null inside the list rather than an error.
        assertEquals("[null]", send("getString", "[\"other\",{}]"));
        // Reading a boolean entry as a string fails, and the reply then starts with the exception
        // class name.
        assertTrue(send("getString", "[\"dark\",{}]").startsWith("[\"ClassCastException\""));
    }

    @Test
    public void removesAndListsKeysWithinTheAllowList() {
        send("setString", "[\"a\",\"1\",{}]");
        send("setString", "[\"b\",\"2\",{}]");
        send("setBool", "[\"c\",false,{}]");
        // A null allow list returns every key.
        assertEquals("[[\"a\", \"b\", \"c\"]]", send("getKeys", "[null,{}]"));
        // With an allow list, keys come back in the list's order, c before a.
        assertEquals("[[\"c\", \"a\"]]", send("getKeys", "[[\"c\",\"a\"],{}]"));
        // Names in the allow list that are not stored are skipped.
        assertEquals("[[\"a\"]]", send("getKeys", "[[\"a\",\"x\"],{}]"));
        assertEquals("[{\"a\": \"1\", \"c\": false}]", send("getAll", "[[\"a\",\"c\"],{}]"));
        // Clearing with an allow list removes only those keys; clearing with null below removes
        // all.
        send("clear", "[[\"a\"],{}]");
        assertEquals("[{\"b\": \"2\", \"c\": false}]", send("getAll", "[null,{}]"));
        send("clear", "[null,{}]");
        assertEquals("[{}]", send("getAll", "[null,{}]"));
    }

    @Test
    public void editsThroughAConsumerAndKeepsTheValuesInTheFile() {
        send("setInt", "[\"count\",3,{}]");
        send("setDouble", "[\"ratio\",0.5,{}]");
        // A new activity opens a new store on the same file.
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        assertEquals("[3]", send("getInt", "[\"count\",{}]"));
        assertEquals("[0.5]", send("getDouble", "[\"ratio\",{}]"));
    }
}
