/* The coroutine builders under another name: see coroutines.CoroutineBuilders. */
package jobs;

public final class CoroutineBuilders extends coroutines.CoroutineBuilders {
}
