/* Kotlin's closeFinally: closes a resource after a failure and keeps that failure as the one thrown. */
package resources;

import java.io.Closeable;

public final class Closeables {
    private Closeables() {
    }

    // A failure from close is added to the cause as suppressed; with no cause it is thrown.
    public static void closeFinally(Closeable closeable, Throwable cause) throws java.io.IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
