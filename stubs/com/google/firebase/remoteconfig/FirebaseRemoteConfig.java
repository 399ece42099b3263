/*
 * Stands in for FirebaseRemoteConfig: fetchAndActivate fetches with custom headers (TaskHandler
 * kind 23 on the fetched store's task), and once the fetch succeeded caches its values as the
 * activated ones (TaskHandler.onSuccess); its task then holds true. The fetch and realtime URLs
 * are the server's.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Executors;

import app.components.SharedTasks;
import app.tasks.TaskResult;
import config.ConfigSnapshot;
import config.ConfigStore;
import config.FetchHandler;
import config.FetchMetadata;
import config.RealtimeClient;
import tasks.SuccessHandler;
import tasks.TaskContinuation;

public class FirebaseRemoteConfig {
    public final FetchMetadata metadata;
    public final FetchHandler fetchHandler;
    public final RealtimeClient realtime;
    public final ConfigStore fetched = new ConfigStore();
    public final ConfigStore activated = new ConfigStore();

    public FirebaseRemoteConfig(Context context, String serverUrl) {
        this.metadata = new FetchMetadata(context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE));
        this.fetchHandler = new FetchHandler(metadata, serverUrl + "/fetch", Executors.newSingleThreadExecutor());
        this.realtime = new RealtimeClient(metadata, serverUrl + "/realtime");
    }

    public TaskResult fetchAndActivate(HashMap headers) {
        TaskResult fetch = FetchHandler.continueWithTask(fetched.get(), (TaskContinuation) SharedTasks.handler(fetchHandler, 23, headers));
        return FetchHandler.continueWithTask(fetch, done -> {
            if (!done.succeeded()) {
                throw done.failure();
            }
            ConfigSnapshot snapshot = (ConfigSnapshot) done.result();
            ((SuccessHandler) SharedTasks.handler(fetched, 0, snapshot)).onSuccess(null);
            ((SuccessHandler) SharedTasks.handler(activated, 0, snapshot)).onSuccess(null);
            return Boolean.TRUE;
        });
    }
}
