package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import events.EventPriority;
import jobs.PersistEventJob;
import metrics.DropReason;
import runtime.Event;
import scheduling.DefaultScheduler;
import start.DartHost;
import transport.EventContext;
import transport.WorkScheduler;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SqlEventStore store = new SqlEventStore(context, "events-test", new SqlEventStore.Config(2));

    private static Event event(String payload) {
        return new Event("log", payload.getBytes(), 1, Collections.singletonMap("m", payload));
    }

    @Test
    public void eventsSentFromTheStartAreUploadedByAFlushAndByTheirJob() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.step("!transport-backend t1");
        assertEquals("scheduled t2: Transport backend 't2' is not registered", dart.reply("!transport-send t2 hi"));
        assertEquals("scheduled t1: ok", dart.reply("!transport-send t1 hi"));
        String flush = dart.reply("!transport-upload t1");
        assertTrue(flush, flush.startsWith("upload t1 done") && flush.contains("\"payload\":\"aGk=\"") && flush.contains("sdk-version"));
        dart.step("!transport-send t1 yo");
        String job = dart.reply("!transport-jobs");
        assertTrue(job, job.startsWith("job for t1 started (true), finished true, reschedule false") && job.contains("\"payload\":\"eW8=\"") && !job.contains("aGk="));
    }

    @Test
    public void aPersistedEventIsScheduledForUpload() {
        DefaultScheduler scheduler = new DefaultScheduler(Runnable::run, new HashMap<>(), new WorkScheduler(context), store);
        store.runCriticalSection(new PersistEventJob(scheduler, EventContext.of("cct", null, EventPriority.DEFAULT), event("a"), 2));
        assertEquals(1, store.loadEvents(store.openDatabase(), EventContext.of("cct", null, EventPriority.DEFAULT), 5).size());
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals("cct", jobs.getAllPendingJobs().get(0).getExtras().getString("backendName"));
    }

    @Test
    public void eventsLoadByContextInOrderUpToTheLimit() {
        EventContext low = EventContext.of("cct", new byte[]{1}, EventPriority.VERY_LOW);
        long first = store.persist(low, event("a")).id;
        store.persist(low, event("b"));
        store.persist(low, event("c"));
        store.persist(low.withPriority(EventPriority.HIGHEST), event("d"));
        SQLiteDatabase db = store.openDatabase();
        List<StoredEvent> loaded = store.loadEvents(db, low, 2);
        assertEquals(2, loaded.size());
        assertEquals(first, loaded.get(0).id);
        assertEquals(0, store.loadEvents(db, EventContext.of("cct", null, EventPriority.VERY_LOW), 5).size());
        assertEquals("(3,7)", SqlEventStore.toIdList(Arrays.asList(3L, 7L)));
    }

    @Test
    public void droppedCountsAddUp() {
        store.recordDroppedEvent(2, DropReason.INVALID_PAYLOD, "log");
        store.recordDroppedEvent(3, DropReason.INVALID_PAYLOD, "log");
        assertEquals(5, store.droppedCount(DropReason.INVALID_PAYLOD, "log"));
        assertEquals(0, store.droppedCount(DropReason.CACHE_FULL, "log"));
    }
}
