/* Flutter firebase_crashlytics stand-in: FlutterError, the exception a Dart error is recorded as. */
package io.flutter.plugins.firebase.crashlytics;

public final class FlutterError extends Exception {
    public FlutterError(String message) {
        super(message);
    }
}
