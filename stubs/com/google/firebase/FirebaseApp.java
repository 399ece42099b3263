/*
 * Stands in for FirebaseApp as Firebase Performance reaches it: getInstance() is the default app
 * (app.core.AppInstance's) and throws IllegalStateException while it is not initialized;
 * checkNotDeleted() is the library's check that the app has not been deleted.
 */
package com.google.firebase;

import android.content.Context;

import app.core.AppInstance;

public final class FirebaseApp {
    private final Context applicationContext;
    private final AppInstance app;

    private FirebaseApp(AppInstance app) {
        this.app = app;
        this.applicationContext = app.context;
    }

    public static FirebaseApp getInstance() {
        return new FirebaseApp(AppInstance.getDefault());
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void checkNotDeleted() {
        if (app.isDeleted()) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
