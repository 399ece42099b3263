/* The IO coroutine dispatcher under another name: see dispatch.DispatcherIo. */
package scheduling;

public final class IoDispatcher extends dispatch.DispatcherIo {
    private IoDispatcher() {
    }
}
