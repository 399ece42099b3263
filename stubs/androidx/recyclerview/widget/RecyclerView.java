/*
 * Stands in for androidx's RecyclerView, with the members RecyclerLayoutManager uses: its child
 * helper, recycler (whose attached scrap the layout manager clears), state, a scratch rectangle,
 * the nested-scroll attributes, the view holder of a child, and a smooth scroll (here it scrolls
 * at once).
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.layout.ChildHelper;
import app.layout.RecyclerState;
import dispatch.VerticalBoundsCallback;

public class RecyclerView extends ViewGroup {
    public static final int[] NESTED_SCROLLING_ATTRS = {android.R.attr.nestedScrollingEnabled};
    public final ChildHelper mChildHelper = new ChildHelper(new VerticalBoundsCallback(this, 0));
    public final Recycler mRecycler = new Recycler();
    public final RecyclerState mState = new RecyclerState();
    public final Rect mTempRect = new Rect();

    public RecyclerView(Context context) {
        super(context);
    }

    public static Object getChildViewHolderInt(View view) {
        return null;
    }

    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    public static final class Recycler {
        public final java.util.ArrayList mAttachedScrap = new java.util.ArrayList();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
