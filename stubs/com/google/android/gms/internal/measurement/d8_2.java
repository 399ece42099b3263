/*
 * Google Play measurement stand-in: the measurement client (zzef) that FirebaseAnalytics and the
 * analytics connector hold. c runs one of its jobs; here the jobs run at once and what they do is
 * kept where a test can read it: the logged events and the data-collection setting.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d8_2 {
    // Each entry is {event name, parameters}.
    public final List<String[]> events = Collections.synchronizedList(new ArrayList<>());
    public volatile Boolean dataCollectionEnabled;

    public void c(Runnable job) {
        job.run();
    }
}
