/* The sink of an event stream while Dart listens; events sent with no listener are dropped. */
package app.streams;

import channels.ReadCallback;

public final class EventSink {
    volatile ReadCallback events;

    public void emit(Object event) {
        ReadCallback current = events;
        if (current != null) {
            current.success(event);
        }
    }
}
