/* A backend events are sent to (TransportBackend): decorate adds what it needs to an event, send posts a batch and gives the HTTP status. */
package backends;

import java.io.IOException;
import java.util.List;

import runtime.Event;

public interface Backend {
    Event decorate(Event event);

    int send(List<Event> events) throws IOException;
}
