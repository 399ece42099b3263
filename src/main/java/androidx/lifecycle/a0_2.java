/*
 * A merged runnable: kind chooses what run does with target. Kind 14 recreates the activity.
 */
package androidx.lifecycle;

import android.app.Activity;

public final class a0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ((Activity) target).recreate();
                return;
        }
    }
}
