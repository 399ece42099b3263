/* Views known to the compat helpers, held weakly. */
package compat;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap weakViews = new WeakHashMap();

    private ViewRegistry() {
    }
}
