/*
 * A Firebase app (FirebaseApp) as it is initialized: app.core.AppInstance holds its state and the
 * lookups by name; initialize adds a new app under a name not yet taken. The default app starts
 * the analytics connector, which follows its data-collection setting.
 */
package appcore;

import android.content.Context;

import app.analytics.AnalyticsConnector;
import app.core.AppInstance;

public class App extends AppInstance {
    protected App(Context context, String name, AppOptions options) {
        super(context, name, options);
    }

    public static App initialize(Context context, String name, AppOptions options) {
        App app = new App(context.getApplicationContext(), name, options);
        synchronized (instances) {
            if (instances.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            instances.put(name, app);
        }
        if (DEFAULT_NAME.equals(name)) {
            AnalyticsConnector.getInstance(app);
        }
        return app;
    }
}
