/* Flutter engine stand-in: the sink of an event stream (EventChannel.EventSink). */
package channels;

public interface ReadCallback {
    void success(Object event);

    void error(String code, String message, Object details);

    void endOfStream();
}
