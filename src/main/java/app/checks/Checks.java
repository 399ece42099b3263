/* Null checks (Preconditions.checkNotNull). */
package app.checks;

public final class Checks {
    private Checks() {
    }

    /**
     * Returns the same reference, so an argument can be checked inline; null throws
     * NullPointerException.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
