/* Kotlin's Ref.ObjectRef under its shrunk name: a variable that a lambda captures and changes (t). */
package q9;

public final class q_2 implements java.io.Serializable {
    public Object t;
}
