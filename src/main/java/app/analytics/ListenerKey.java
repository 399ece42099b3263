/* The analytics connector's handler of data-collection changes, as the key of an app's listeners. */
package app.analytics;

public final class ListenerKey {
}
