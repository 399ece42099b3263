/*
 * The analytics connector (AnalyticsConnectorImpl), one per process: made for the default app,
 * it listens to that app's data-collection changes, which reach the measurement client of sdk.
 */
package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.AppInstance;

public final class AnalyticsConnector {
    public static AnalyticsConnector instance;
    public final FirebaseAnalytics sdk;

    private AnalyticsConnector(FirebaseAnalytics sdk) {
        this.sdk = sdk;
    }

    public static synchronized AnalyticsConnector getInstance(AppInstance app) {
        if (instance == null) {
            instance = new AnalyticsConnector(FirebaseAnalytics.getInstance(app.context));
            app.collectionListeners.put(new ListenerKey(), Runnable::run);
        }
        return instance;
    }
}
