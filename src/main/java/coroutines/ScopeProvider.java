/* The coroutine scope under another name: see aa.w_2. */
package coroutines;

public interface ScopeProvider extends aa.w_2 {
}
