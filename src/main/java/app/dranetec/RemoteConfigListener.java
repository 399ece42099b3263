/*
 * Adapts a task's success and failure callbacks to RemoteConfigManager: c casts its result to
 * Boolean and e takes the exception, each handed with the stored manager to a static manager
 * method.
 */
package app.dranetec;

import com.google.firebase.perf.config.RemoteConfigManager;

/**
 * Forwards the success or failure of a remote config task to the manager.
 */
public final class RemoteConfigListener implements z3.e_2, z3.d_2 {

    public final RemoteConfigManager manager;

    public RemoteConfigListener(RemoteConfigManager manager) {
        this.manager = manager;
    }


    @Override
    public void c(Object o) {
        RemoteConfigManager.b(manager, (Boolean) o);
    }

    @Override
    public void e(Exception e) {
        RemoteConfigManager.a(manager, e);
    }
}
