/* A remote-config server answer that is an error: its HTTP status, the message and an error code. */
package errors;

public final class ConnectionException extends Exception {
    public final int status;
    public final int code;

    public ConnectionException(int status, String message, int code) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
