/* Hands everything it holds to a handler (a publisher of queued events); TaskHandler fans one handler out to two. */
package dispatch;

public interface Dispatcher {
    void dispatchAll(DispatchHandler handler);
}
