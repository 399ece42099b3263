/* The transport's priorities under the name ComponentTask 21 uses; each maps to the EventPriority of that name. */
package app.delivery;

public enum DeliveryPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
