/* The styleable attribute arrays the layout code reads, from the app's resources. */
package res;

public final class Styleables {
    public static final int[] RECYCLER_VIEW = net.tadel.reaprime.R.styleable.RecyclerView;

    private Styleables() {
    }
}
