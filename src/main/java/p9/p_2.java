/* A two-argument lambda under its shrunk name (method e); Kotlin's Function2 for its callers. */
package p9;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object e(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return e(first, second);
    }
}
