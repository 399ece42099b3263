/*
 * The activity's back dispatcher (OnBackPressedDispatcher): a back press runs the fallback, the
 * activity's own back handling. On API 33 and above it is set on the window's back-invoker, which
 * then hands back gestures to it through a BackCallbackAdapter.
 */
package app.dispatch;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcher {
    public final Runnable fallbackOnBackPressed;
    public final BackCallbackAdapter onBackInvokedCallback = new BackCallbackAdapter(this);
    public OnBackInvokedDispatcher invokedDispatcher;

    public BackDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
    }

    public void setOnBackInvokedDispatcher(OnBackInvokedDispatcher invoker) {
        invokedDispatcher = invoker;
        ApiHelper.registerBackCallback(invoker, onBackInvokedCallback);
    }

    public void onBackPressed() {
        fallbackOnBackPressed.run();
    }
}
