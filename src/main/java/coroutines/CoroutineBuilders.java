/* The coroutine builders under another name: see aa.z_2. */
package coroutines;

public final class CoroutineBuilders extends aa.z_2 {
}
