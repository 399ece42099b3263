/*
 * A merged runnable: kind chooses what run does with target. Kind 14 recreates the activity.
 */
package app.dispatch;

import android.app.Activity;

import io.flutter.plugin.common.MethodChannel;

public final class TargetRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TargetRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 5: a method result told that its method is not implemented.
            case 5:
                ((MethodChannel.Result) target).notImplemented();
                return;
            // Kind 8: the same through a ResultPoster's delegate.
            case 8:
                ((plugin.callbacks.ResultPoster) target).delegate.notImplemented();
                return;
            // Kind 10 writes the crash reporter's user id if a change is waiting.
            case 10:
                ((app.metadata.Parser) target).writeUserIdIfMarked();
                return;
            default:
                ((Activity) target).recreate();
                return;
        }
    }
}
