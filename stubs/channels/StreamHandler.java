/* Flutter engine stand-in: starts and stops an event stream (EventChannel.StreamHandler). */
package channels;

public interface StreamHandler {
    void onListen(ReadCallback events);

    void onCancel();
}
