/* Kotlin's lazy value: a Lazy whose initializer runs once, on first use. */
package app.lang;

import kotlin.jvm.functions.Function0;

public class LazyValue implements kotlin.Lazy {
    private Function0 initializer;
    private Object value;

    public LazyValue(Function0 initializer) {
        this.initializer = initializer;
    }

    @Override
    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }

    @Override
    public synchronized boolean isInitialized() {
        return initializer == null;
    }
}
