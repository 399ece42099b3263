package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.execution.SequentialExecutor;
import app.futures.FutureUtil;
import app.futures.SettableTask;
import app.inject.ValueProvider;
import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    @Test
    public void theComponentRuntimeAtWorkFromTheStart() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.step("!components");
        String all = String.join("\n", dart.replies);
        for (String line : new String[]{"library android-target-sdk = 34", "library android-min-sdk = 24", "dispatched [first, second], component made in",
                "settable: follows true, cancelled true, completed with r", "deferred [provided v, provide() can be called only once.], set [a] then [a, b]",
                "thread fb-bg-0, callable 42 / no, sequential [one, two]"}) {
            assertTrue(all, all.contains(line));
        }
    }

    @Test
    public void waitersOfADeferredProviderAreToldOnce() {
        DeferredProvider deferred = new DeferredProvider();
        List<Object> told = new ArrayList<>();
        deferred.whenAvailable(p -> told.add("first"));
        deferred.whenAvailable(p -> told.add("second"));
        assertEquals(Collections.emptyList(), told);
        ValueProvider value = () -> "v";
        deferred.handler.onProvided(value);
        deferred.provider = value;
        deferred.whenAvailable(p -> told.add(p.get()));
        assertEquals(Arrays.asList("first", "second", "v"), told);
    }

    @Test
    public void aProviderSetAsksEachProviderOnce() {
        AtomicInteger asked = new AtomicInteger();
        ProviderSet set = new ProviderSet(new HashSet<>(Arrays.asList(() -> "a" + asked.incrementAndGet())));
        assertEquals(Collections.singleton("a1"), set.get());
        assertEquals(Collections.singleton("a1"), set.get());
        assertEquals(null, set.pendingProviders);
    }

    @Test
    public void theSequentialExecutorRunsTheNextOnlyWhenOneIsDone() {
        List<Runnable> started = new ArrayList<>();
        SequentialExecutor executor = new SequentialExecutor(started::add);
        Runnable a = () -> { };
        Runnable b = () -> { };
        executor.enqueue(a);
        executor.enqueue(b);
        assertEquals(Collections.singletonList(a), started);
        executor.scheduleNext();
        assertEquals(Arrays.asList(a, b), started);
    }

    @Test
    public void aSettableTaskKeepsItsFirstOutcome() throws Exception {
        SettableTask task = new SettableTask();
        task.complete(null);
        assertFalse(task.setFailure(new Exception("late")));
        assertSame(null, task.get());
        SettableFuture<Object> failed = SettableFuture.create();
        failed.setException(new IllegalStateException("x"));
        try {
            FutureUtil.awaitDone(failed);
            fail();
        } catch (ExecutionException e) {
            assertEquals("x", e.getCause().getMessage());
        }
    }
}
