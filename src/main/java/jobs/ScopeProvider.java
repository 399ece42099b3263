/* A coroutine scope under another name, with the context also as getContext: see coroutines.ScopeProvider. */
package jobs;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public interface ScopeProvider extends CoroutineScope {
    default CoroutineContext getContext() {
        return getCoroutineContext();
    }
}
