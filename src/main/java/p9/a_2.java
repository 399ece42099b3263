/* A no-argument lambda under its shrunk name (method a); Kotlin's Function0 for its callers. */
package p9;

public interface a_2 extends kotlin.jvm.functions.Function0 {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
