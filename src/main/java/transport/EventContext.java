/*
 * Where and how urgently events go (TransportContext): the backend's name, its extras and the
 * priority. runtime.EventTarget and app.uploads.DeliveryContext are this class under other names;
 * every context is made as a DeliveryContext, so it is all three.
 */
package transport;

import java.util.Arrays;
import java.util.Objects;

import app.uploads.DeliveryContext;
import events.EventPriority;

public class EventContext {
    public final String backendName;
    public final byte[] extras;
    public final EventPriority priority;

    protected EventContext(String backendName, byte[] extras, EventPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static DeliveryContext of(String backendName, byte[] extras, EventPriority priority) {
        return new DeliveryContext(backendName, extras, priority);
    }

    public DeliveryContext withPriority(EventPriority priority) {
        return of(backendName, extras, priority);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventContext && backendName.equals(((EventContext) o).backendName)
                && Arrays.equals(extras, ((EventContext) o).extras) && priority == ((EventContext) o).priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, Arrays.hashCode(extras), priority);
    }
}
