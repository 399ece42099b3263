/* A remote-config fetch refused because fetches come too often; retry after throttleEndTimeMillis. */
package errors;

public final class ThrottledException extends Exception {
    public final long throttleEndTimeMillis;

    public ThrottledException(long throttleEndTimeMillis) {
        super("Fetch was throttled.");
        this.throttleEndTimeMillis = throttleEndTimeMillis;
    }
}
