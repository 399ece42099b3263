/* A merged callback: kind 23 is the horizontal bounds of the layout manager in target. */
package callbacks;

public final class HorizontalBoundsCallback {
    public final Object target;
    public final int kind;

    public HorizontalBoundsCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
