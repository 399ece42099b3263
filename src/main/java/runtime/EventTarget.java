/* The transport context under the name the event scheduler uses: see transport.EventContext. */
package runtime;

import events.EventPriority;
import transport.EventContext;

public class EventTarget extends EventContext {
    protected EventTarget(String backendName, byte[] extras, EventPriority priority) {
        super(backendName, extras, priority);
    }
}
