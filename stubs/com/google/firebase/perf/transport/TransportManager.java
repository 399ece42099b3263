/*
 * Stands in for Firebase Performance's TransportManager: log logs a finished trace with the process
 * state it ran in. Here logged traces are kept in order instead of being sent.
 */
package com.google.firebase.perf.transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.perfproto.TraceRecord;
import metrics.Reading;

public class TransportManager {
    private static final TransportManager instance = new TransportManager();
    public final List<Object[]> logged = Collections.synchronizedList(new ArrayList<>());

    public static TransportManager getInstance() {
        return instance;
    }

    public void log(TraceRecord trace, Reading state) {
        logged.add(new Object[]{trace, state});
    }
}
