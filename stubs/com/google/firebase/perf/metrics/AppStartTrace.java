/*
 * Stands in for Firebase Performance's AppStartTrace: it notes when the app process started and,
 * when the first activity resumes, builds the "_as" trace from then to now. transportManager is the transport
 * manager that ComponentTask kind 20 logs the built trace to on the trace's executor.
 */
package com.google.firebase.perf.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.perf.transport.TransportManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dispatch.ComponentTask;
import app.perfproto.TraceBuilder;
import timing.Snapshot;

public class AppStartTrace implements Application.ActivityLifecycleCallbacks {
    private static AppStartTrace instance;
    public final TransportManager transportManager;
    public final Snapshot processStart = new Snapshot();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean resumed;

    public AppStartTrace(TransportManager transportManager) {
        this.transportManager = transportManager;
    }

    public static synchronized AppStartTrace getInstance() {
        if (instance == null) {
            instance = new AppStartTrace(TransportManager.getInstance());
        }
        return instance;
    }

    public void registerActivityLifecycleCallbacks(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    // The trace to log once the first activity has resumed: new ComponentTask(this, 20, builder).
    public TraceBuilder onResume() {
        return new TraceBuilder().setName("_as").setTimes(processStart.startTime, processStart.elapsedTime());
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        if (resumed) {
            return;
        }
        resumed = true;
        executor.execute(new ComponentTask(this, 20, onResume()));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
