/* A reply value as a channel handler hands it to its reply target. */
package app.lang;

public final class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}
