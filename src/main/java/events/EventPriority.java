/* How urgently the transport uploads an event (Priority); batches are topped up in this order. */
package events;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
