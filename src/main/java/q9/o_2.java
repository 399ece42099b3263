/* Kotlin's Ref.BooleanRef under its shrunk name: a flag that a lambda captures and changes (t). */
package q9;

public final class o_2 implements java.io.Serializable {
    public boolean t;
}
