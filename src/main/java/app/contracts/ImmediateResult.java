/* A contract's result known without starting an activity (SynchronousResult). */
package app.contracts;

public final class ImmediateResult {
    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }
}
