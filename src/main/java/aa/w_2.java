/* A coroutine scope under its shrunk name: kotlinx's CoroutineScope, with the context also as getContext. */
package aa;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public interface w_2 extends CoroutineScope {
    default CoroutineContext getContext() {
        return getCoroutineContext();
    }

    // The scope that a launched body runs in, seen under this type.
    static w_2 of(CoroutineScope scope) {
        return scope instanceof w_2 ? (w_2) scope : (ScopeView) scope::getCoroutineContext;
    }

    interface ScopeView extends w_2, coroutines.ScopeProvider, jobs.ScopeProvider {
    }
}
