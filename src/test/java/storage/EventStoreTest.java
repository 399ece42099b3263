/*
 * Runs the event transport through host commands. After registering backend t1, an event sent to
 * the unregistered t2 is scheduled but reported as not registered. An explicit upload for t1 sends
 * the first event with SDK version data. A second event is then left to the scheduled job, whose
 * output must include it but not the payload already uploaded.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.DartHost;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    @Test
    public void eventsSentFromTheStartAreUploadedByAFlushAndByTheirJob() {
        DartHost.Dart dart = new DartHost.Dart(Robolectric.buildActivity(MainActivity.class).setup());
        dart.step("!transport-backend t1");
        // Sending to an unknown backend still schedules the event, and the reason shows up in the
        // reply.
        assertEquals("scheduled t2: Transport backend 't2' is not registered", dart.reply("!transport-send t2 hi"));
        assertEquals("scheduled t1: ok", dart.reply("!transport-send t1 hi"));
        String flush = dart.reply("!transport-upload t1");
        // The uploaded request carries the event's payload in base64 form and an sdk-version
        // field.
        assertTrue(flush, flush.startsWith("upload t1 done") && flush.contains("\"payload\":\"aGk=\"") && flush.contains("sdk-version"));
        dart.step("!transport-send t1 yo");
        String job = dart.reply("!transport-jobs");
        // The job reports started, finished and no reschedule, and carries only the new event.
        // Leaving out the flushed payload shows that uploaded events are not sent again.
        assertTrue(job, job.startsWith("job for t1 started (true), finished true, reschedule false") && job.contains("\"payload\":\"eW8=\"") && !job.contains("aGk="));
    }
}
