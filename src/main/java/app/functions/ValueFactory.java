/* A no-argument lambda under another name (method create): Kotlin's Function0 whose invoke is create. */
package app.functions;

public interface ValueFactory extends kotlin.jvm.functions.Function0 {
    Object create();

    @Override
    default Object invoke() {
        return create();
    }
}
