/*
 * Tests cover RecyclerLayoutManager's static helpers, its child lookup and its rectangle
 * scrolling. They use a small Manager subclass that scrolls only vertically and does nothing in
 * its other abstract methods. Every test gets a fresh RecyclerView and Manager through the
 * instance fields.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.tadel.reaprime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerLayoutManagerTest {
    private final RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
    private final Manager manager = new Manager();

    @Test
    public void chooseSizeFollowsTheMeasureSpecMode() {
        // With desired 200 and minimum 250, the wanted size is max(200, 250) = 250. AT_MOST caps
        // that at 300 and UNSPECIFIED keeps it, while EXACTLY always gives the spec's 300.
        assertEquals(250, RecyclerLayoutManager.chooseSize(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), 200, 250));
        assertEquals(300, RecyclerLayoutManager.chooseSize(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 200, 250));
        assertEquals(250, RecyclerLayoutManager.chooseSize(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.UNSPECIFIED), 200, 250));
    }

    @Test
    public void propertiesAreReadFromTheAttributes() {
        // The attributes say "horizontal", a span count of 3 and stackFromEnd; reverseLayout is
        // not set, so it keeps its default of false.
        LayoutProperties properties = RecyclerLayoutManager.readProperties(RuntimeEnvironment.getApplication(),
            Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "horizontal")
                .addAttribute(R.attr.spanCount, "3").addAttribute(R.attr.stackFromEnd, "true").build(), 0, 0);
        assertEquals(0, properties.orientation);
        assertEquals(3, properties.spanCount);
        assertFalse(properties.reverseLayout);
        assertTrue(properties.stackFromEnd);
    }

    @Test
    public void childLookupSkipsHiddenChildrenAndDetachedManagerHasNone() {
        // A manager not attached to a RecyclerView has no children to find.
        assertNull(manager.findViewByPosition(0));
        View[] children = new View[4];
        for (int i = 0; i < children.length; i++) {
            view.addView(children[i] = new View(view.getContext()));
        }
        // Hiding child 1 through the child helper takes it out of the manager's view, so the
        // visible count becomes 3 and positions shift: position 1 is now children[2].
        view.mChildHelper.hide(children[1]);
        manager.setRecyclerView(view);
        assertEquals(3, manager.getVisibleChildCount());
        assertSame(children[0], manager.findViewByPosition(0));
        assertSame(children[2], manager.findViewByPosition(1));
        assertSame(children[3], manager.findViewByPosition(2));
        // Position 3 lies past the three visible children.
        assertNull(manager.findViewByPosition(3));
    }

    @Test
    public void rectangleIsScrolledInsideThePadding() {
        // Padding of 10, 20, 30 and 40 on a 500×1000 view leaves usable space from top 20 to
        // bottom 960.
        view.setPadding(10, 20, 30, 40);
        view.layout(0, 0, 500, 1000);
        manager.setRecyclerView(view);
        assertEquals(20, manager.getPaddingTop());
        View child = new View(view.getContext());
        child.layout(0, 900, 100, 1000);
        // The rectangle's bottom (900 + 100) runs 40 past the padded bottom (1000 - 40).
        assertTrue(manager.requestChildRectangleOnScreen(view, child, new Rect(10, 0, 50, 100), true, false));
        // The scroll is applied right away, so getScrollY already reads 40.
        assertEquals(40, view.getScrollY());
        // This rectangle covers 900 to 920 inside the child, which ends above 960, so no scroll is
        // needed and the call returns false.
        assertFalse(manager.requestChildRectangleOnScreen(view, child, new Rect(10, 0, 50, 20), true, false));
    }

    /**
     * Only what these tests need is implemented. The manager scrolls vertically only, and its
     * default layout params are WRAP_CONTENT (-2) in both directions.
     */
    static final class Manager extends RecyclerLayoutManager {
        public void assertNotInLayoutOrScroll(String str) { }
        public boolean canScrollHorizontally() { return false; }
        public boolean canScrollVertically() { return true; }
        public int computeHorizontalScrollExtent(RecyclerState state) { return 0; }
        public void computeHorizontalScrollOffset(RecyclerState state) { }
        public int computeHorizontalScrollRange(RecyclerState state) { return 0; }
        public int computeVerticalScrollExtent(RecyclerState state) { return 0; }
        public void computeVerticalScrollOffset(RecyclerState state) { }
        public int computeVerticalScrollRange(RecyclerState state) { return 0; }
        public RecyclerLayoutParams generateDefaultLayoutParams() { return new RecyclerLayoutParams(-2, -2); }
        public void onRestoreInstanceState(Parcelable parcelable) { }
        public Parcelable onSaveInstanceState() { return null; }
        public boolean supportsPredictiveItemAnimations() { return false; }
        public void onAttachedToWindow(RecyclerView recyclerView) { }
    }
}
