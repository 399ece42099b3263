/* Receives a result code with its data (ResultReceiver.onReceiveResult). */
package app.receivers;

public interface IndexedReceiver {
    void deliver(int code, Object data);
}
