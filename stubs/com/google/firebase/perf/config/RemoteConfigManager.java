/*
 * Stands in for Firebase Performance's RemoteConfigManager: it asks remote config to fetch and
 * activate, and RemoteConfigListener brings the outcome back to b (fetched: the activated values
 * become the ones the perf flags read) or a (failed: logged).
 * As a config update listener it takes the updated keys and the values now active.
 */
package com.google.firebase.perf.config;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.ConfigUpdater;
import app.dranetec.RemoteConfigListener;
import app.tasks.TaskResult;
import config.ConfigSnapshot;
import config.ConfigStore;

public class RemoteConfigManager implements ConfigUpdater {
    public final ConfigStore activated;
    public final Map<String, String> values = new ConcurrentHashMap<>();
    public volatile Object updatedKeys;

    public RemoteConfigManager(ConfigStore activated) {
        this.activated = activated;
    }

    // fetchAndActivate is the remote-config task whose outcome the listener hands back.
    public void triggerFetch(TaskResult fetchAndActivate) {
        RemoteConfigListener listener = new RemoteConfigListener(this);
        fetchAndActivate.addOnCompleteListener(task -> {
            if (task.succeeded()) {
                listener.onSuccess(task.result());
            } else {
                listener.onFailure(task.failure());
            }
        });
    }

    @Override
    public void applyUpdate(Object keys, Object activeValues) {
        values.putAll((Map<String, String>) activeValues);
        updatedKeys = keys;
    }

    public static void onFetchFailed(RemoteConfigManager manager, Exception e) {
        Log.w("FirebasePerformance", "Call to Remote Config failed: " + e + ". This may cause a degraded experience with Firebase Performance.");
    }

    public static void onFetchSucceeded(RemoteConfigManager manager, Boolean activatedNow) {
        ConfigSnapshot snapshot = (ConfigSnapshot) manager.activated.get().result();
        if (snapshot != null) {
            manager.values.putAll(snapshot.entries);
        }
    }
}
