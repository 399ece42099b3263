/* Kotlin's Unit under its shrunk name: the one value that a body returns when it has none. */
package e9;

public final class k_2 {
    public static final k_2 a = new k_2();

    private k_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
