/*
 * Stands in for Firebase Performance's AppStartTrace: it notes when the app process started and,
 * when the first activity resumes, builds the "_as" trace from then to now. u is the transport
 * manager that ComponentTask kind 20 logs the built trace to on the trace's executor.
 */
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

import app.perfproto.TraceBuilder;
import timing.Snapshot;

public class AppStartTrace {
    private static AppStartTrace instance;
    public final TransportManager u;
    public final Snapshot processStart = new Snapshot();

    public AppStartTrace(TransportManager transportManager) {
        this.u = transportManager;
    }

    public static synchronized AppStartTrace getInstance() {
        if (instance == null) {
            instance = new AppStartTrace(TransportManager.getInstance());
        }
        return instance;
    }

    // The trace to log once the first activity has resumed: new ComponentTask(this, 20, builder).
    public TraceBuilder onResume() {
        return new TraceBuilder().setName("_as").setTimes(processStart.startTime, processStart.elapsedTime());
    }
}
