/*
 * One event to send (EventInternal): the transport name, the payload, when it happened and its
 * metadata. toBuilder makes a copy to add metadata to.
 */
package runtime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one event's transport name, payload, time and metadata. Its metadata can't be changed, so
 * a Builder copies an event to add entries and builds a new one.
 */
public final class Event {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;
    public final Map<String, String> metadata;

    public Event(String transportName, byte[] payload, long eventMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        // The metadata is copied into a map that can't be changed, so later changes to the
        // caller's map never show here and the event's own map can't be edited.
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final Event from;
        private final Map<String, String> metadata;

        Builder(Event from) {
            this.from = from;
            // Copying here lets addMetadata change only the builder's map, never the source
            // event's map.
            this.metadata = new HashMap<>(from.metadata);
        }

        public Builder addMetadata(String key, String value) {
            // A key that is already present gets its value replaced.
            metadata.put(key, value);
            return this;
        }

        public Event build() {
            // The constructor copies the metadata again, so calling build more than once, or
            // adding metadata after a build, never changes an event already built.
            return new Event(from.transportName, from.payload, from.eventMillis, metadata);
        }
    }
}
