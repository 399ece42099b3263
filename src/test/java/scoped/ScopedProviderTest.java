/*
 * Checks ScopedProvider.get, which builds its value with the provider and keeps it in instance,
 * starting from UNINITIALIZED. With eight threads calling at once, the provider runs once and all
 * callers get the same object. When the provider calls get on its own ScopedProvider, the value
 * stored by the inner call stands. The outer result must match it, or get throws
 * IllegalStateException.
 */
package scoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ScopedProviderTest {
    private final ScopedProvider scoped = new ScopedProvider();

    {
        // The instance initializer runs for each test instance, so both tests start with no value
        // made.
        scoped.instance = ScopedProvider.UNINITIALIZED;
    }

    @Test
    public void oneValueHoweverManyCallers() throws Exception {
        AtomicInteger made = new AtomicInteger();
        // Counts provider runs; the array is a fresh object per run, so a second run would also
        // fail the assertSame check.
        scoped.provider = () -> new Object[]{made.incrementAndGet()};
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Thread thread = new Thread(() -> got.add(scoped.get()));
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // Eight threads but exactly one provider run.
        assertEquals(1, made.get());
        got.forEach(value -> assertSame(got.get(0), value));
    }

    // The provider asks its own ScopedProvider again while making its value: the inner call stores
    // a value, and the outer one may only give that same value.
    @Test
    public void recursiveCallMayOnlyGiveTheSameValue() {
        Object same = new Object();
        AtomicInteger calls = new AtomicInteger();
        // The first run calls get again. The second run returns same and is stored, and the first
        // run then also returns same, so the two results agree.
        scoped.provider = () -> calls.incrementAndGet() == 1 ? scoped.get() : same;
        assertSame(same, scoped.get());

        ScopedProvider other = new ScopedProvider();
        other.instance = ScopedProvider.UNINITIALIZED;
        AtomicInteger otherCalls = new AtomicInteger();
        // The inner run returns "inner" and is stored, but the outer run returns "outer inner".
        // That mismatch makes get throw.
        other.provider = () -> otherCalls.incrementAndGet() == 1 ? "outer " + other.get() : "inner";
        assertThrows(IllegalStateException.class, other::get);
    }
}
