/* Firebase stand-in: FirebaseAnalytics, one per process, holding the measurement client in a. */
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.d8_2;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final d8_2 a = new d8_2();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
