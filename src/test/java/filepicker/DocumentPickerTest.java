/*
 * Drives the saf_util method channel through a simulated activity that already holds two
 * documents. Each picking call gets no answer at first. The pending result is settled by a later
 * !pick or !pick-cancel command, and that command's reply is what the original call receives. The
 * document-level methods (metadata, child lookup, exists, delete) answer at once and run against
 * the same two documents.
 */
package filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.tadel.reaprime.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class DocumentPickerTest {
    /**
     * Document ids such as a.txt are appended to DOC. TREE names the tree root that directory
     * picks return and that child lookups start from.
     */
    private static final String DOC = "content://start.documents/document/";
    private static final String TREE = "content://start.documents/tree/root";
    private DartHost.Dart dart;

    @Before
    public void start() {
        dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        // "hello" is five characters, which is why the metadata check for a.txt expects a length
        // of 5.
        dart.step("!document a.txt hello");
        dart.step("!document b.txt bye");
    }

    /**
     * Wraps a method call on the saf_util channel and returns whatever reply string the host gives
     * back, or null while the call is still pending.
     */
    private String call(String method, String arguments) {
        return dart.reply("call saf_util " + method + " " + arguments);
    }

    private static String uri(String uri) {
        return "{\"uri\":\"" + uri + "\"}";
    }

    @Test
    public void pickedDirectoryKeepsItsPersistableGrant() {
        // The picker only answers when the !pick command below arrives, so the call itself must
        // reply null here.
        assertNull(call("pickDirectory", "{\"writePermission\":true,\"persistablePermission\":true}"));
        String picked = dart.reply("!pick " + TREE);
        assertTrue(picked, picked.startsWith("success {") && picked.contains("\"isDir\": true") && picked.contains("\"name\": \"root\""));
        // Only passes if asking for persistablePermission during the pick left a lasting grant on
        // the tree URI.
        assertEquals("success true", call("hasPersistedPermission", "{\"uri\":\"" + TREE + "\",\"write\":true}"));
    }

    @Test
    public void cancelledOrFailedPickAnswersNullOrPluginError() {
        call("openFiles", "{\"multiple\":true}");
        assertEquals("success null", dart.reply("!pick-cancel"));
        call("pickDirectory", "{}");
        // A plain document URI handed to a directory pick is rejected with PluginError. The
        // slashes come back escaped because the message is JSON-encoded.
        assertEquals("error [\"PluginError\", \"Invalid URI: content:\\/\\/start.documents\\/document\\/a.txt\", null]", dart.reply("!pick " + DOC + "a.txt"));
        // The failed pick must not leave any grant behind.
        assertEquals("success false", call("hasPersistedPermission", uri(DOC + "a.txt")));
    }

    @Test
    public void pickFilesTakesEveryClipItemButOpenFilesOnlyWhenMultiple() {
        // One pick command carrying both documents, so both calls below see the same two items.
        String both = "!pick " + DOC + "a.txt " + DOC + "b.txt";
        call("pickFiles", "{}");
        String several = dart.reply(both);
        assertTrue(several, several.contains("\"name\": \"a.txt\"") && several.contains("\"name\": \"b.txt\""));
        call("openFiles", "{\"multiple\":false}");
        String one = dart.reply(both);
        // With multiple false only the first item, a.txt, is kept, and it still arrives inside a
        // list.
        assertTrue(one, one.startsWith("success [{") && one.contains("\"name\": \"a.txt\"") && !one.contains("b.txt"));
    }

    @Test
    public void documentOperations() {
        String metadata = call("documentFileFromUri", uri(DOC + "a.txt"));
        assertTrue(metadata, metadata.contains("\"length\": 5") && metadata.contains("\"isDir\": false"));
        String child = call("child", "{\"uri\":\"" + TREE + "\",\"names\":[\"b.txt\"]}");
        assertTrue(child, child.contains("\"uri\": \"content:\\/\\/start.documents\\/tree\\/root\\/document\\/b.txt\""));
        // A name that does not exist under the tree gives null rather than an error.
        assertEquals("success null", call("child", "{\"uri\":\"" + TREE + "\",\"names\":[\"c.txt\"]}"));
        assertEquals("success true", call("exists", uri(DOC + "a.txt")));
        assertEquals("success true", call("delete", uri(DOC + "a.txt")));
        // The second delete finds nothing left and answers false instead of failing.
        assertEquals("success false", call("delete", uri(DOC + "a.txt")));
        assertEquals("success false", call("exists", uri(DOC + "a.txt")));
    }
}
