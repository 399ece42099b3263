/* The dispatchers holder under its shrunk name: a is the default dispatcher. */
package aa;

public class g0_2 {
    public static final ha.e_2 a = new ha.e_2();
}
