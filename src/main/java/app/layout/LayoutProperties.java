/* A layout manager's properties as read from a RecyclerView's attributes. */
package app.layout;

public final class LayoutProperties {
    public int orientation;
    public int spanCount;
    public boolean reverseLayout;
    public boolean stackFromEnd;

    public LayoutProperties(int orientation) {
        this.orientation = orientation;
    }
}
