/* Checks views against a layout manager's bounds along one axis, through its callback. */
package bounds;

public final class BoundsCheck {
    public final Object callback;

    public BoundsCheck(Object callback) {
        this.callback = callback;
    }
}
