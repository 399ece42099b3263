/* An event published by a Firebase app: a change of its automatic data-collection setting. */
package app.events;

public final class Event {
    public final Payload payload;

    public Event(boolean enabled) {
        this.payload = new Payload(enabled);
    }

    public static final class Payload {
        public final boolean enabled;

        Payload(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
