/*
 * create() returns a per-activity object chosen by kind: a saved-state view-model factory, a
 * fully-drawn tracker or a back dispatcher. Kind 1 instead reports the activity as fully drawn and
 * returns Unit.
 */
package app.dispatch;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.SavedStateViewModelFactory;

import app.functions.ValueFactory;
import kotlin.Unit;
import app.runtime.ArityLambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lazily creates per-activity components, selected by {@code kind}.
 */
public final class ComponentSupplier extends ArityLambda implements ValueFactory {
    public final int kind;
    public final androidx.fragment.app.FragmentActivity activity;

    public ComponentSupplier(androidx.fragment.app.FragmentActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                androidx.fragment.app.FragmentActivity owner = this.activity;
                Application application = owner.getApplication();
                // A missing intent gives null extras instead of failing.
                return new SavedStateViewModelFactory(application, owner, owner.getIntent() != null ? owner.getIntent().getExtras() : null);
            case 1:
                this.activity.reportFullyDrawn();
                return Unit.INSTANCE;
            case 2:
                androidx.fragment.app.FragmentActivity reporterOwner = this.activity;
                // The tracker gets the activity's executor and a kind-1 supplier as its callback,
                // and that supplier calls reportFullyDrawn on the same activity.
                return new FullyDrawnTracker(reporterOwner.reportFullyDrawnExecutor, new ComponentSupplier(reporterOwner, 1));
            default:
                BackDispatcher dispatcher = new BackDispatcher(new ActivityTask(this.activity, 1));
                androidx.fragment.app.FragmentActivity host = this.activity;
                // On API 33 and above the dispatcher is also registered with the back-invoker
                // observer; below that it is returned unregistered.
                if (Build.VERSION.SDK_INT >= 33) {
                    // The back-invoker observer must be registered on the main thread.
                    if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        // Off the main thread the registration is posted as a kind-0
                        // ComponentTask, so the dispatcher is returned before it is registered.
                        new Handler(Looper.getMainLooper()).post(new ComponentTask(host, 0, dispatcher));
                    } else {
                        HostActivity._access$addObserverForBackInvoker(host, dispatcher);
                    }
                }
                return dispatcher;
        }
    }
}
