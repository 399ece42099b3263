/*
 * A merged callback: kind 27 is the vertical bounds of the layout manager in target, kind 0 the
 * child helper callback of the RecyclerView in target.
 */
package dispatch;

public final class VerticalBoundsCallback {
    public final Object target;
    public final int kind;

    public VerticalBoundsCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
