/*
 * The activity's result registry: a request whose contract knows the result at once is answered
 * on the main thread (CallbackTask 0); an intent-sender request is started with
 * startIntentSenderForResult, and if sending fails the failure comes back as a result (CallbackTask
 * 1); any other request starts its intent for a result.
 */
package app.dispatch;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import app.contracts.ImmediateResult;
import app.contracts.ResultContract;
import app.result.ResultRegistry;

public final class ComponentResultRegistry extends ResultRegistry {
    public static final String ACTION_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST";
    public static final String EXTRA_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST";

    public final HostActivity activity;

    public ComponentResultRegistry(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLaunch(int requestCode, ResultContract contract, Object input) {
        HostActivity activity = this.activity;
        ImmediateResult synchronousResult = contract.getSynchronousResult(activity, input);
        if (synchronousResult != null) {
            new Handler(Looper.getMainLooper()).post(new CallbackTask(requestCode, 0, this, synchronousResult));
            return;
        }
        Intent intent = contract.createIntent(activity, input);
        if (ACTION_INTENT_SENDER_REQUEST.equals(intent.getAction())) {
            IntentSender sender = intent.getParcelableExtra(EXTRA_INTENT_SENDER_REQUEST);
            try {
                activity.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                new Handler(Looper.getMainLooper()).post(new CallbackTask(requestCode, 1, this, e));
            }
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
