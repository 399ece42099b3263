/*
 * Stands in for androidx's RecyclerView, under the shrunk member names RecyclerLayoutManager uses:
 * w its child helper, t its recycler, q0 its state, z a scratch rectangle, A0 the nested-scroll
 * attributes, j the view holder of a child, r a smooth scroll (here it scrolls at once).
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
    public static final int[] A0 = {android.R.attr.nestedScrollingEnabled};
    public final ChildHelper w = new ChildHelper(new VerticalBoundsCallback(this, 0));
    public final io.flutter.plugin.platform.c_2 t = new io.flutter.plugin.platform.c_2();
    public final RecyclerState q0 = new RecyclerState();
    public final Rect z = new Rect();

    public RecyclerView(Context context) {
        super(context);
    }

    public static Object j(View view) {
        return null;
    }

    public void r(int dx, int dy) {
        scrollBy(dx, dy);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
