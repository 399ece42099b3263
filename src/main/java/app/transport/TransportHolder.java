/* A transport to one backend (TransportImpl): send schedules an event under its context on the runtime. */
package app.transport;

import app.uploads.DeliveryContext;
import app.uploads.DeliveryRuntime;
import runtime.Event;
import transport.ScheduleCallback;

public final class TransportHolder {
    public final Object context;

    public TransportHolder(DeliveryContext context) {
        this.context = context;
    }

    public void send(Event event, ScheduleCallback callback) {
        DeliveryRuntime.getInstance().scheduler.schedule((DeliveryContext) context, event, callback);
    }
}
