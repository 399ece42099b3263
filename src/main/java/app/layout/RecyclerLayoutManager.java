/*
 * Holds the shared, non-abstract part of a layout manager for a RecyclerView. Subclasses supply
 * scrolling, scroll metrics, state saving and default layout params, while this class answers
 * size, padding, child-lookup and scroll-into-view questions from the attached view.
 * setRecyclerView must run first, because it caches the view, its child helper and its width and
 * height; until then the padding getters, getVisibleChildCount and findViewByPosition return 0 or
 * null. Child lookups go through the child helper, whose hidden-child list and bucket turn visible
 * positions into raw child indices. requestChildRectangleOnScreen combines the cached size with
 * the padding to work out how far to scroll so that a rectangle becomes visible.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

import bounds.BoundsCheck;
import callbacks.HorizontalBoundsCallback;
import compat.ViewRegistry;
import dispatch.VerticalBoundsCallback;
import res.Styleables;

import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class RecyclerLayoutManager {
    /**
     * Height of the attached view as captured by setRecyclerView, and 0 while detached;
     * setRecyclerView is the only method here that writes it, so it is a snapshot taken at attach
     * time.
     */
    public int height;
    /**
     * Taken from the attached view in setRecyclerView and cleared with it; the child lookups read
     * its bucket, its hidden-view list and the target of its callback.
     */
    public ChildHelper childHelper;
    public final BoundsCheck horizontalBoundsCheck;
    public final BoundsCheck verticalBoundsCheck;
    public RecyclerView recyclerView;
    public int width;
    public boolean autoMeasure = false;

    public RecyclerLayoutManager() {
        // Each axis gets its own BoundsCheck, and each is built around a callback that holds a
        // reference back to this manager.
        HorizontalBoundsCallback horizontalCallback = new HorizontalBoundsCallback(this, 23);
        VerticalBoundsCallback verticalCallback = new VerticalBoundsCallback(this, 27);
        this.horizontalBoundsCheck = new BoundsCheck(horizontalCallback);
        this.verticalBoundsCheck = new BoundsCheck(verticalCallback);
    }

    /**
     * Picks a size from a measure spec, where Integer.MIN_VALUE is MeasureSpec.AT_MOST and
     * 1073741824 is MeasureSpec.EXACTLY. With spec size 300, desired 200 and min 250: AT_MOST
     * gives min(300, max(200, 250)) = 250, EXACTLY gives 300, and any other mode gives 250.
     */
    public static int chooseSize(int spec, int desired, int min) {
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        if (mode != Integer.MIN_VALUE) {
            return mode != 1073741824 ? Math.max(desired, min) : size;
        }
        return Math.min(size, Math.max(desired, min));
    }

    /**
     * Reads orientation, span count, reverse layout and stack-from-end from the styled attributes.
     * Each read has a default, so with no attributes set the result is orientation 1, span count 1
     * and both flags false.
     */
    public static LayoutProperties readProperties(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        LayoutProperties properties = new LayoutProperties(1);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.RECYCLER_VIEW, defStyleAttr, defStyleRes);
        properties.orientation = typedArray.getInt(0, 1);
        properties.spanCount = typedArray.getInt(9, 1);
        properties.reverseLayout = typedArray.getBoolean(8, false);
        properties.stackFromEnd = typedArray.getBoolean(10, false);
        // The TypedArray must be recycled once read and must not be touched afterwards, so all
        // four values are copied out before this call.
        typedArray.recycle();
        return properties;
    }

    public static void validateLayoutParams(View view) {
        ((RecyclerLayoutParams) view.getLayoutParams()).getClass();
        throw null;
    }

    public abstract void assertNotInLayoutOrScroll(String str);

    public abstract boolean canScrollHorizontally();

    public abstract boolean canScrollVertically();

    /**
     * Accepts any non-null params; it does not check their concrete type.
     */
    public boolean checkLayoutParams(RecyclerLayoutParams recyclerLayoutParams) {
        return recyclerLayoutParams != null;
    }

    public abstract int computeHorizontalScrollExtent(RecyclerState state);

    public abstract void computeHorizontalScrollOffset(RecyclerState state);

    public abstract int computeHorizontalScrollRange(RecyclerState state);

    public abstract int computeVerticalScrollExtent(RecyclerState state);

    public abstract void computeVerticalScrollOffset(RecyclerState state);

    public abstract int computeVerticalScrollRange(RecyclerState state);

    /**
     * Chooses the most specific copy constructor, so that existing RecyclerLayoutParams fields or
     * plain margins carry over. Only the bare width and height survive from any other params type.
     */
    public RecyclerLayoutParams convertLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof RecyclerLayoutParams) {
            return new RecyclerLayoutParams((RecyclerLayoutParams) layoutParams);
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return new RecyclerLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        }
        return new RecyclerLayoutParams(layoutParams);
    }

    public abstract RecyclerLayoutParams generateDefaultLayoutParams();

    public RecyclerLayoutParams generateLayoutParams(Context context, AttributeSet attributeSet) {
        return new RecyclerLayoutParams(context, attributeSet);
    }

    /**
     * Returns the attached child at the given visible position, or null when detached, when the
     * position is negative, or when no child matches.
     */
    public final View findViewByPosition(int position) {
        ChildHelper childHelper = this.childHelper;
        if (childHelper != null) {
            ChildHelperBucket bucket = (ChildHelperBucket) childHelper.bucket;
            int index = -1;
            // Map the visible position to the raw child index, skipping hidden children.
            if (position >= 0) {
                int childCount = ((RecyclerView) ((VerticalBoundsCallback) childHelper.callback).target).getChildCount();
                int diff;
                for (int offset = position; offset < childCount; offset += diff) {
                    // diff is how far the visible index at offset falls short of the wanted
                    // position, and the loop jumps ahead by that amount. Example for position 2,
                    // where countHiddenBefore returns 1 at offsets 2 and 3: offset 2 gives diff 2
                    // - (2 - 1) = 1, so offset becomes 3; offset 3 gives diff 2 - (3 - 1) = 0, so
                    // the match is at 3.
                    diff = position - (offset - bucket.countHiddenBefore(offset));
                    if (diff == 0) {
                        // Steps past any hidden children at the matched index, so a hidden view is
                        // never returned for a visible position.
                        for (index = offset; bucket.isHidden(index); index++) {
                        }
                        break;
                    }
                }
            }
            // When no match is found, index stays -1, and ViewGroup.getChildAt returns null for an
            // out-of-range index.
            return ((RecyclerView) ((VerticalBoundsCallback) childHelper.callback).target).getChildAt(index);
        }
        return null;
    }

    public final int getVisibleChildCount() {
        ChildHelper childHelper = this.childHelper;
        if (childHelper != null) {
            // Counts attached children minus those in the hidden list; removeLastView uses this
            // count to find the last visible position.
            return ((RecyclerView) ((VerticalBoundsCallback) childHelper.callback).target).getChildCount() - ((ArrayList) childHelper.hiddenViews).size();
        }
        return 0;
    }

    /**
     * All four padding getters return 0 while no view is attached, so callers need no null check.
     */
    public final int getPaddingBottom() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingBottom();
        }
        return 0;
    }

    public final int getPaddingLeft() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingLeft();
        }
        return 0;
    }

    public final int getPaddingRight() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingRight();
        }
        return 0;
    }

    public final int getPaddingTop() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView.getPaddingTop();
        }
        return 0;
    }

    public abstract void onRestoreInstanceState(Parcelable parcelable);

    public abstract Parcelable onSaveInstanceState();

    public void onScrollStateChanged(int i) {
    }

    public final void removeLastView() {
        int lastIndex = getVisibleChildCount() - 1;
        if (lastIndex >= 0) {
            RecyclerView.getChildViewHolderInt(findViewByPosition(lastIndex));
            throw null;
        }
    }

    public final void clearScrap(RecyclerView.Recycler recycler) {
        ArrayList scrap = (ArrayList) recycler.mAttachedScrap;
        int size = scrap.size();
        int last = size - 1;
        if (last >= 0) {
            scrap.get(last).getClass();
            throw new ClassCastException();
        }
        scrap.clear();
        if (size > 0) {
            recyclerView.invalidate();
        }
    }

    /**
     * Computes the scroll that brings rect, given in the child view's coordinates, inside the
     * padded area of this manager's view, then performs it. Returns true only if a scroll was
     * started.
     */
    public final boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View view, Rect rect, boolean immediate, boolean ignoreOverflow) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int parentRight = this.width - getPaddingRight();
        int parentBottom = this.height - getPaddingBottom();
        // Converts the rectangle into parent coordinates by adding the view's position and
        // removing its own scroll.
        int left = (view.getLeft() + rect.left) - view.getScrollX();
        int top = (view.getTop() + rect.top) - view.getScrollY();
        int right = rect.width() + left;
        int bottom = rect.height() + top;
        // Negative min and min2 mean the rectangle starts before the left or top padding edge.
        // Positive max and max2 mean it runs past the right or bottom edge.
        int leftOffset = left - paddingLeft;
        int min = Math.min(0, leftOffset);
        int topOffset = top - paddingTop;
        int min2 = Math.min(0, topOffset);
        int rightOffset = right - parentRight;
        int max = Math.max(0, rightOffset);
        int max2 = Math.max(0, bottom - parentBottom);
        RecyclerView recyclerView2 = this.recyclerView;
        WeakHashMap weakHashMap = ViewRegistry.weakViews;
        // In right-to-left layout, overflow on the right wins. Otherwise dx becomes max(min,
        // rightOffset), the smaller leftward move, which is 0 if the rectangle already fits.
        if (recyclerView2.getLayoutDirection() == 1) {
            if (max == 0) {
                max = Math.max(min, rightOffset);
            }
        } else if (min != 0) {
            max = min;
        } else {
            max = Math.min(leftOffset, max);
        }
        // Vertical follows the left-to-right rule. Example: height 1000, no padding, a rectangle
        // with top 900 and height 300 gives topOffset 900 and bottom overflow 200, so dy =
        // min(900, 200) = 200.
        int[] calculateScrollAmount = new int[]{max, min2 == 0 ? Math.min(topOffset, max2) : min2};
        int dx = calculateScrollAmount[0];
        int dy = calculateScrollAmount[1];
        if (ignoreOverflow) {
            // With ignoreOverflow set, the scroll is refused when there is no focused child.
            View focusedChild = recyclerView.getFocusedChild();
            if (focusedChild == null) {
                return false;
            }
            int paddingLeft2 = getPaddingLeft();
            int paddingTop2 = getPaddingTop();
            int width2 = this.width - getPaddingRight();
            int height2 = this.height - getPaddingBottom();
            Rect rect2 = this.recyclerView.mTempRect;
            int[] attrs = RecyclerView.NESTED_SCROLLING_ATTRS;
            RecyclerLayoutParams recyclerLayoutParams = (RecyclerLayoutParams) focusedChild.getLayoutParams();
            Rect rect3 = recyclerLayoutParams.decorInsets;
            // Builds the focused child's full bounds, including decoration insets and margins, in
            // the view's shared Rect z, overwriting whatever it held.
            rect2.set((focusedChild.getLeft() - rect3.left) - recyclerLayoutParams.leftMargin, (focusedChild.getTop() - rect3.top) - recyclerLayoutParams.topMargin, focusedChild.getRight() + rect3.right + recyclerLayoutParams.rightMargin, focusedChild.getBottom() + rect3.bottom + recyclerLayoutParams.bottomMargin);
            // The focused child would leave the visible area after scrolling.
            if (rect2.left - dx >= width2 || rect2.right - dx <= paddingLeft2 || rect2.top - dy >= height2 || rect2.bottom - dy <= paddingTop2) {
                return false;
            }
        }
        // A zero scroll on both axes reports false without touching the view.
        if (dx != 0 || dy != 0) {
            if (immediate) {
                // Scrolls the parameter view at once; note that the layout direction above was
                // read from this manager's own view.
                recyclerView.scrollBy(dx, dy);
                return true;
            }
            // The deltas go to r instead when an immediate scroll is not requested.
            recyclerView.smoothScrollBy(dx, dy);
            return true;
        }
        return false;
    }

    /**
     * Does nothing while detached.
     */
    public final void requestLayout() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public int scrollHorizontallyBy(RecyclerView.Recycler recycler, RecyclerState state) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.getClass();
        }
        return 1;
    }

    public int scrollVerticallyBy(RecyclerView.Recycler recycler, RecyclerState state) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.getClass();
        }
        return 1;
    }

    /**
     * Attaching caches the view, its child helper and its current size; passing null clears all
     * four, so the getters above fall back to 0 or null.
     */
    public final void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            this.recyclerView = null;
            this.childHelper = null;
            this.width = 0;
            this.height = 0;
            return;
        }
        this.recyclerView = recyclerView;
        this.childHelper = recyclerView.mChildHelper;
        this.width = recyclerView.getWidth();
        this.height = recyclerView.getHeight();
    }

    public abstract boolean supportsPredictiveItemAnimations();

    public abstract void onAttachedToWindow(RecyclerView recyclerView);

    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        RecyclerView.Recycler recycler = this.recyclerView.mRecycler;
        RecyclerState recyclerState = this.recyclerView.mState;
        boolean scrollable = true;
        if (!(recyclerView == null || accessibilityEvent == null)) {
            // The event is marked scrollable unless the view can scroll in none of the four
            // directions; 1 and -1 ask about scrolling down or right and up or left.
            if (!recyclerView.canScrollVertically(1) && !this.recyclerView.canScrollVertically(-1) && !this.recyclerView.canScrollHorizontally(-1) && !this.recyclerView.canScrollHorizontally(1)) {
                scrollable = false;
            }
            accessibilityEvent.setScrollable(scrollable);
            this.recyclerView.getClass();
        }
    }
}
