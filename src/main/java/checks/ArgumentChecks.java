/* Argument checks (Preconditions): a null or empty string fails with the given message. */
package checks;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static String requireNotEmpty(String value, Object message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
