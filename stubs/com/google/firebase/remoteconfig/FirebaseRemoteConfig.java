/*
 * Stands in for FirebaseRemoteConfig: fetchAndActivate fetches with custom headers (TaskHandler
 * kind 23 on the fetched store's task), and once the fetch succeeded caches its values as the
 * activated ones (TaskHandler.onSuccess); its task then holds true. The update listeners are then
 * told on the executor which keys changed and the values now active (ComponentTask kind 22). The
 * fetch and realtime URLs are the server's.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.config.ConfigPair;
import app.config.ConfigUpdater;
import app.dispatch.ComponentTask;

import core.handlers.TaskHandler;
import app.tasks.TaskResult;
import config.ConfigSnapshot;
import config.ConfigStore;
import config.FetchHandler;
import config.FetchMetadata;
import config.RealtimeClient;

public class FirebaseRemoteConfig {
    public final FetchMetadata metadata;
    public final FetchHandler fetchHandler;
    public final RealtimeClient realtime;
    public final ConfigStore fetched = new ConfigStore();
    public final ConfigStore activated = new ConfigStore();
    public final List<ConfigUpdater> updateListeners = new CopyOnWriteArrayList<>();
    public final Executor executor = Executors.newSingleThreadExecutor();

    public FirebaseRemoteConfig(Context context, String serverUrl) {
        this.metadata = new FetchMetadata(context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE));
        this.fetchHandler = new FetchHandler(metadata, serverUrl + "/fetch", Executors.newSingleThreadExecutor());
        this.realtime = new RealtimeClient(metadata, serverUrl + "/realtime");
    }

    public TaskResult fetchAndActivate(HashMap headers) {
        TaskResult fetch = FetchHandler.continueWithTask(fetched.get(), new TaskHandler(fetchHandler, 23, headers));
        return FetchHandler.continueWithTask(fetch, done -> {
            if (!done.succeeded()) {
                throw done.failure();
            }
            ConfigSnapshot snapshot = (ConfigSnapshot) done.result();
            ConfigSnapshot before = (ConfigSnapshot) activated.get().result();
            new TaskHandler(fetched, 0, snapshot).onSuccess(null);
            new TaskHandler(activated, 0, snapshot).onSuccess(null);
            Map<String, String> old = before == null ? new HashMap<>() : before.entries;
            Set<String> updated = new TreeSet<>(old.keySet());
            updated.addAll(snapshot.entries.keySet());
            updated.removeIf(key -> Objects.equals(old.get(key), snapshot.entries.get(key)));
            for (ConfigUpdater listener : updateListeners) {
                executor.execute(new ComponentTask(listener, 22, new ConfigPair(updated, snapshot.entries)));
            }
            return Boolean.TRUE;
        });
    }

    public void addOnConfigUpdateListener(ConfigUpdater listener) {
        updateListeners.add(listener);
    }
}
