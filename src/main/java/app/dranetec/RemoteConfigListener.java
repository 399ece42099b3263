/*
 * Adapts a task's success and failure callbacks to RemoteConfigManager: onSuccess casts its result to
 * Boolean and onFailure takes the exception, each handed with the stored manager to  a static manager
 * method.
 */
package app.dranetec;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

/**
 * Forwards the success or failure of a remote config task to the manager.
 */
public final class RemoteConfigListener implements OnSuccessListener, OnFailureListener {

    public final RemoteConfigManager manager;

    public RemoteConfigListener(RemoteConfigManager manager) {
        this.manager = manager;
    }


    @Override
    public void onSuccess(Object o) {
        RemoteConfigManager.onFetchSucceeded(manager, (Boolean) o);
    }

    @Override
    public void onFailure(Exception e) {
        RemoteConfigManager.onFetchFailed(manager, e);
    }
}
