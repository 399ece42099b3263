/*
 * The state of an initialized Firebase app and its lookups by name (appcore.App is this class as
 * initialize makes it). Automatic data collection is on until it is set off; each change is
 * published to the handlers in collectionListeners, each on its own executor.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.analytics.ListenerKey;
import appcore.AppOptions;

public class AppInstance {
    public static final String DEFAULT_NAME = "[DEFAULT]";
    protected static final Map<String, AppInstance> instances = new HashMap<>();

    public final Context context;
    public final String name;
    public final AppOptions options;
    public final Map<ListenerKey, Executor> collectionListeners = new ConcurrentHashMap<>();
    private boolean deleted;
    private volatile boolean collectionEnabled = true;

    protected AppInstance(Context context, String name, AppOptions options) {
        this.context = context;
        this.name = name;
        this.options = options;
    }

    public static AppInstance named(String name) {
        synchronized (instances) {
            AppInstance app = instances.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public static AppInstance getDefault() {
        return named(DEFAULT_NAME);
    }

    // Deletes the app: its name is free again. An app deleted twice throws.
    public void release() {
        synchronized (instances) {
            if (deleted) {
                throw new IllegalStateException("FirebaseApp was deleted");
            }
            deleted = true;
            instances.remove(name);
        }
    }

    public boolean isDeleted() {
        synchronized (instances) {
            return deleted;
        }
    }

    public boolean isCollectionEnabled() {
        return collectionEnabled;
    }

    // A change is published to each listener on its executor (ComponentTask kind 6).
    public void setCollectionEnabled(boolean enabled) {
        if (collectionEnabled == enabled) {
            return;
        }
        collectionEnabled = enabled;
        for (Map.Entry<ListenerKey, Executor> entry : collectionListeners.entrySet()) {
            entry.getValue().execute(new app.dispatch.ComponentTask(entry, 6, new app.events.Event(enabled)));
        }
    }
}
