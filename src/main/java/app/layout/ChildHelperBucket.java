/* The bit set of a child helper: a set bit marks a hidden child index. */
package app.layout;

import java.util.BitSet;

public final class ChildHelperBucket {
    public final BitSet bits = new BitSet();

    public void set(int index) {
        bits.set(index);
    }

    public boolean isHidden(int index) {
        return bits.get(index);
    }

    public int countHiddenBefore(int index) {
        return bits.get(0, index).cardinality();
    }
}
