/*
 * Kotlin's lazy value under its shrunk name (a Lazy whose initializer runs once, on first use);
 * app.lang.LazyValue extends it.
 */
package e9;

public class i_2 implements kotlin.Lazy {
    private p9.a_2 initializer;
    private Object value;

    public i_2(p9.a_2 initializer) {
        this.initializer = initializer;
    }

    @Override
    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.a();
            initializer = null;
        }
        return value;
    }

    @Override
    public synchronized boolean isInitialized() {
        return initializer == null;
    }
}
