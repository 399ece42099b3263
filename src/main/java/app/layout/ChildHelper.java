/*
 * A RecyclerView's child helper: its children, some hidden; bucket marks the hidden indices and
 * hiddenViews lists the hidden views. callback's target is the RecyclerView.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import dispatch.VerticalBoundsCallback;

public final class ChildHelper {
    public final VerticalBoundsCallback callback;
    public final ChildHelperBucket bucket = new ChildHelperBucket();
    public final ArrayList hiddenViews = new ArrayList();

    public ChildHelper(VerticalBoundsCallback callback) {
        this.callback = callback;
    }

    public void hide(View view) {
        bucket.set(((ViewGroup) callback.target).indexOfChild(view));
        hiddenViews.add(view);
    }
}
