/* A coroutine scope, seen under this type and jobs.ScopeProvider by the bodies that cast it. */
package coroutines;

import kotlinx.coroutines.CoroutineScope;

public interface ScopeProvider extends CoroutineScope {
    // The scope that a launched body runs in, seen under both types.
    static View of(CoroutineScope scope) {
        return scope instanceof View ? (View) scope : (View) scope::getCoroutineContext;
    }

    interface View extends ScopeProvider, jobs.ScopeProvider {
    }
}
