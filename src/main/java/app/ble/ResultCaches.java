/*
 * Holds three process-wide HashMaps that callers share and reset together, plus a helper that
 * turns a list of AttributePermission values into one int bit mask.
 */
package app.ble;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ResultCaches {

    /**
     * Raw, unsynchronized maps; clearCaches locks each on the map itself, so other access must
     * synchronize on the same map to stay consistent with it.
     */
    public static final HashMap cacheOne;
    public static final HashMap cacheTwo;
    public static final HashMap cacheThree;
    static {
        HashMap c;
        c = new HashMap();
        cacheOne = c;
        c = new HashMap();
        cacheTwo = c;
        c = new HashMap();
        cacheThree = c;
    }

    /**
     * Each map is cleared under its own lock in turn, not all three at once, so another thread may
     * see one map empty while the next still has entries.
     */
    public static final void clearCaches() {
        {
            HashMap obj = cacheOne;
            synchronized (obj) {
                obj.clear();
            }
        }
        {
            HashMap obj = cacheTwo;
            synchronized (obj) {
                obj.clear();
            }
        }
        {
            HashMap obj = cacheThree;
            synchronized (obj) {
                obj.clear();
            }
        }
    }

    // Combines the permissions of the list into a single bit mask.
    public static final int toFlagMask(List list) {
        Iterator iterator = list.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            // Maps each ordinal to one bit and ORs them: ordinals 0 and 2 give 1 | 2 = 3,
            // duplicates add nothing, an empty list gives 0, and an ordinal above 3 throws NoWhenBranchMatchedException.
            i |= switch (((AttributePermission) iterator.next()).ordinal()) {
                case 0 -> 1;
                case 1 -> 16;
                case 2 -> 2;
                case 3 -> 32;
                default -> throw new kotlin.NoWhenBranchMatchedException();
            };
        }
        return i;
    }
}
