/* The dispatchers holder under another name: see aa.g0_2. */
package coroutines;

public final class Dispatchers extends aa.g0_2 {
    public static final ha.e_2 DEFAULT = a;
}
