/* Thrown by MainActivity.installApk for a file that is not an APK. */
package install;

public final class InvalidApkException extends Exception {
    public InvalidApkException(String path) {
        super("Not an APK: " + path);
    }
}
