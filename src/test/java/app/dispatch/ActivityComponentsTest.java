/*
 * Tests check the activity's lifecycle components: the view-model factory's owner, the fully-drawn
 * tracker, the back dispatcher's registration, and the result launcher. The launcher is checked on
 * its asynchronous, synchronous and intent-sender-failure paths. setup() leaves each test a
 * resumed MainActivity, and the controller can later move that activity through pause, stop and
 * start. results gathers whatever the launcher callbacks receive, in delivery order.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.SavedStateViewModelFactory;

import net.tadel.reaprime.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.contracts.ImmediateResult;
import app.contracts.StartForResult;
import app.result.ActivityResult;
import app.result.ResultLauncher;

@RunWith(RobolectricTestRunner.class)
public class ActivityComponentsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void componentsAreMadeOnFirstUseAndBackReachesTheDispatcher() {
        SavedStateViewModelFactory factory = (SavedStateViewModelFactory) activity.getDefaultViewModelProviderFactory();
        assertSame(activity, factory.owner);
        FullyDrawnTracker tracker = activity.getFullyDrawnTracker();
        // Adding and then removing the only reporter brings the count to zero. The report is
        // posted to the main looper, so it shows up only after idle().
        tracker.addReporter();
        tracker.removeReporter();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.reportedFullyDrawn);
        // The dispatcher is bound to the activity's OnBackInvokedDispatcher, and invoking its
        // callback directly finishes the activity.
        BackDispatcher dispatcher = activity.getOnBackPressedDispatcher();
        assertSame(activity.getOnBackInvokedDispatcher(), dispatcher.invokedDispatcher);
        dispatcher.onBackInvokedCallback.onBackInvoked();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dispatcherMadeOffTheMainThreadIsRegisteredOnIt() throws Exception {
        BackDispatcher[] made = new BackDispatcher[1];
        // When the dispatcher is made on another thread, its registration is posted to the main
        // thread, so invokedDispatcher stays null until the main looper runs.
        Thread thread = new Thread(() -> made[0] = activity.getOnBackPressedDispatcher());
        thread.start();
        thread.join();
        assertNull(made[0].invokedDispatcher);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.getOnBackInvokedDispatcher(), made[0].invokedDispatcher);
    }

    @Test
    public void launchedRequestsResultReachesItsCallback() {
        // The launched intent is started for a result. The shadow's receiveResult returns an
        // answer for that same request, and the callback gets it as an ActivityResult.
        ResultLauncher launcher = activity.registerForActivityResult(new StartForResult(), results::add);
        Intent request = new Intent("net.tadel.reaprime.PICK");
        launcher.launch(request);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
        assertEquals(Activity.RESULT_OK, ((ActivityResult) results.get(0)).resultCode);
        assertEquals("picked", ((ActivityResult) results.get(0)).data.getAction());
    }

    @Test
    public void immediateResultIsDeliveredOrKeptWhileStopped() {
        ResultLauncher launcher = activity.registerForActivityResult(new StartForResult() {
            @Override
            public ImmediateResult getSynchronousResult(Context context, Object input) {
                return new ImmediateResult(((Intent) input).getAction());
            }
        }, results::add);
        launcher.launch(new Intent("first"));
        // Even an immediate result is posted rather than delivered during launch().
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), results);
        // A result posted while the activity is stopped is held back and then delivered during
        // start(), with no extra idle needed.
        controller.pause().stop();
        launcher.launch(new Intent("second"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), results);
        controller.start();
        assertEquals(List.of("first", "second"), results);
    }

    @Test
    public void intentSenderFailureComesBackAsAResult() {
        ResultLauncher launcher = activity.registerForActivityResult(new StartForResult(), results::add);
        // The shadow makes starting an intent sender throw. Launching the intent-sender action
        // with its extra takes that path, and the failure comes back as RESULT_CANCELED with the
        // exception attached as an extra.
        shadowOf(activity).setThrowIntentSenderException(true);
        launcher.launch(new Intent(ComponentResultRegistry.ACTION_INTENT_SENDER_REQUEST)
            .putExtra(ComponentResultRegistry.EXTRA_INTENT_SENDER_REQUEST, android.app.PendingIntent.getActivity(activity, 0, new Intent(), android.app.PendingIntent.FLAG_IMMUTABLE).getIntentSender()));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityResult result = (ActivityResult) results.get(0);
        assertEquals(Activity.RESULT_CANCELED, result.resultCode);
        assertTrue(result.data.hasExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));
    }
}
