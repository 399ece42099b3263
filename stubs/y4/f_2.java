/*
 * Stands in for FirebaseApp as Firebase Performance reaches it, shrunk to y4.f_2: d() is the
 * default app (app.core.AppInstance's) and throws IllegalStateException while it is not
 * initialized; a is its context and a() the library's check that the app has not been deleted.
 */
package y4;

import android.content.Context;

import app.core.AppInstance;

public final class f_2 {
    public final Context a;
    private final AppInstance app;

    private f_2(AppInstance app) {
        this.app = app;
        this.a = app.context;
    }

    public static f_2 d() {
        return new f_2(AppInstance.getDefault());
    }

    public void a() {
        if (app.isDeleted()) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
