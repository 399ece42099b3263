/* A merged runnable over an activity; kind 1, the back dispatcher's fallback, runs the platform's back handling. */
package app.dispatch;

public final class ActivityTask implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ((HostActivity) target).superOnBackPressed();
                return;
        }
    }
}
