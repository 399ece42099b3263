/* The coroutine scope under another name: see aa.w_2. */
package jobs;

public interface ScopeProvider extends aa.w_2 {
}
