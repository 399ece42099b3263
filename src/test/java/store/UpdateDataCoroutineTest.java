/*
 * Tests DataStore writes through Kotlin coroutines run blocking from Java. Setup stores a=x into a
 * fresh file, and the value returned by getReader().read() is then 1. Each test compares that
 * value afterwards. It stays at 1 when an update returns the data unchanged, and also when an
 * update mutates the data in place, which is rejected with IllegalStateException. It becomes 2
 * when a load fails on a corrupted file and the last good data is written back, after which a new
 * store on the file reads a=x again.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.io.coroutine.StreamReaderCoroutine;

import java.io.File;
import java.nio.file.Files;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import parsing.PreferenceKeys;
import preferences.PreferenceStore;

public class UpdateDataCoroutineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File file;
    private DataStore store;

    private static Object await(Function2<Object, kotlin.coroutines.Continuation, Object> call) throws Exception {
        // runBlocking supplies the scope and continuation that the suspend calls need and waits
        // for their result.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(scope, continuation));
    }

    @Before
    public void storeOneValue() throws Exception {
        file = folder.newFile("prefs");
        // newFile only reserves a unique path; deleting it lets the store begin with no file at
        // all.
        file.delete();
        store = new DataStore(file);
        await((scope, c) -> store.edit(new StreamReaderCoroutine(PreferenceKeys.stringKey("a"), "x", null, 0), c));
        // The check that follows each test compares against this 1.
        assertEquals(1, store.getReader().read());
    }

    @Test
    public void anUnchangedValueIsNotWritten() throws Exception {
        // The transform hands back the value it was given, so the data is equal and the counter
        // stays at 1.
        Object result = await((scope, c) -> store.updateData((value, c2) -> value, c));
        assertEquals("{a=x}", result.toString());
        assertEquals(1, store.getReader().read());
    }

    @Test
    public void aValueMutatedInPlaceFails() throws Exception {
        try {
            await((scope, c) -> store.updateData((value, c2) -> {
                ((PreferenceStore) value).preferencesMap.put(PreferenceKeys.stringKey("b"), "y");
                return value;
            }, c));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Data in DataStore was mutated but DataStore is only compatible with Immutable types.", e.getMessage());
        }
        // The refused update leaves the counter at 1.
        assertEquals(1, store.getReader().read());
    }

    @Test
    public void aFailedReadWritesTheLastDataBack() throws Exception {
        // Overwriting the file with text that is not preferences makes the next read fail.
        Files.write(file.toPath(), "not preferences".getBytes());
        // loadSnapshot still returns the last data held in memory, a=x, instead of the unreadable
        // file.
        Snapshot snapshot = (Snapshot) await((scope, c) -> store.loadSnapshot(false, c));
        assertEquals("{a=x}", snapshot.value.toString());
        assertEquals(2, store.getReader().read());
        // A fresh store on the same file reads a=x, which shows the last data was written back
        // over the corrupted content.
        assertEquals("{a=x}", new DataStore(file).getData().toString());
    }
}
