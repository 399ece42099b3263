/* The platform back callback (API 33 and above) that hands a back gesture to a BackDispatcher. */
package app.dispatch;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final BackDispatcher dispatcher;

    public BackCallbackAdapter(BackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onBackInvoked() {
        dispatcher.onBackPressed();
    }
}
