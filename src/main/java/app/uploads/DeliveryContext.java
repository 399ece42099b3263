/* The transport context under the name the report queue uses: see transport.EventContext. */
package app.uploads;

import app.delivery.DeliveryPriority;
import events.EventPriority;
import runtime.EventTarget;

public final class DeliveryContext extends EventTarget {
    public DeliveryContext(String backendName, byte[] extras, EventPriority priority) {
        super(backendName, extras, priority);
    }

    public DeliveryContext withPriority(DeliveryPriority priority) {
        return withPriority(EventPriority.valueOf(priority.name()));
    }
}
