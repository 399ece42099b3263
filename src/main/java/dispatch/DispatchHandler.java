/* Takes each event a Dispatcher hands on. */
package dispatch;

public interface DispatchHandler {
    void handle(Object event);
}
