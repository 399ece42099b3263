/* The coroutine builders under another name: see aa.z_2. */
package jobs;

public final class CoroutineBuilders extends aa.z_2 {
}
