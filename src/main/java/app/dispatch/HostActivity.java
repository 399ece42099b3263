/*
 * The activity base (ComponentActivity): it makes its view-model factory, fully-drawn tracker and
 * back dispatcher on first use (ComponentSupplier kinds 0, 2 and 3), sends back presses to the
 * dispatcher, and keeps activity result requests in its result registry. A result callback is
 * attached while the activity is started; a result that comes meanwhile waits for it.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.contracts.ResultContract;
import app.result.CallbackEntry;
import app.result.ResultCallback;
import app.result.ResultLauncher;
import kotlin.Lazy;
import kotlin.LazyKt;

public class HostActivity extends Activity {
    public final Executor reportFullyDrawnExecutor = new Handler(Looper.getMainLooper())::post;
    public final Lazy defaultViewModelProviderFactory = LazyKt.lazy(new ComponentSupplier((androidx.fragment.app.FragmentActivity) this, 0));
    public final Lazy fullyDrawnReporter = LazyKt.lazy(new ComponentSupplier((androidx.fragment.app.FragmentActivity) this, 2));
    public final Lazy onBackPressedDispatcher = LazyKt.lazy(new ComponentSupplier((androidx.fragment.app.FragmentActivity) this, 3));
    public final ComponentResultRegistry activityResultRegistry = new ComponentResultRegistry(this);
    // Dispatchers waiting for onCreate to be set on the back-invoker.
    private final List<BackDispatcher> backInvokerObservers = new ArrayList<>();
    private final Map<String, CallbackEntry> resultRegistrations = new LinkedHashMap<>();
    private boolean created;

    public static void _access$addObserverForBackInvoker(HostActivity activity, BackDispatcher dispatcher) {
        activity.addObserverForBackInvoker(dispatcher);
    }

    // Like a lifecycle observer added late, it is set at once when the activity is already created.
    private void addObserverForBackInvoker(BackDispatcher dispatcher) {
        if (created) {
            dispatcher.setOnBackInvokedDispatcher(getOnBackInvokedDispatcher());
        } else {
            backInvokerObservers.add(dispatcher);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        for (BackDispatcher dispatcher : backInvokerObservers) {
            dispatcher.setOnBackInvokedDispatcher(getOnBackInvokedDispatcher());
        }
        backInvokerObservers.clear();
    }

    public final Object getDefaultViewModelProviderFactory() {
        return defaultViewModelProviderFactory.getValue();
    }

    public final FullyDrawnTracker getFullyDrawnTracker() {
        return (FullyDrawnTracker) fullyDrawnReporter.getValue();
    }

    public final BackDispatcher getOnBackPressedDispatcher() {
        return (BackDispatcher) onBackPressedDispatcher.getValue();
    }

    public final ResultLauncher registerForActivityResult(ResultContract contract, ResultCallback callback) {
        String key = "activity_rq#" + resultRegistrations.size();
        resultRegistrations.put(key, new CallbackEntry(callback, contract));
        return activityResultRegistry.register(key, contract, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (Map.Entry<String, CallbackEntry> registration : resultRegistrations.entrySet()) {
            activityResultRegistry.register(registration.getKey(), registration.getValue().contract, registration.getValue().callback);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (String key : resultRegistrations.keySet()) {
            activityResultRegistry.detach(key);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    // The dispatcher's fallback: the platform's own back handling.
    public final void superOnBackPressed() {
        super.onBackPressed();
    }
}
