/* Serves an event stream: sink reaches Dart from listen to cancel. */
package app.streams;

import channels.ReadCallback;
import channels.StreamHandler;

public class EventStreamHandler implements StreamHandler {
    public final EventSink sink = new EventSink();

    @Override
    public void onListen(ReadCallback events) {
        sink.events = events;
    }

    @Override
    public void onCancel() {
        sink.events = null;
    }
}
