/* Completes source with the AppInfo of an app that has just been initialized. */
package firebasecore;

import appcore.App;
import tasks.CompletionSource;

public final class InitializeAppTask implements Runnable {
    public final CorePlugin plugin;
    public final App app;
    public final CompletionSource source;

    public InitializeAppTask(CorePlugin plugin, App app, CompletionSource source) {
        this.plugin = plugin;
        this.app = app;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(new AppInfo(app));
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
