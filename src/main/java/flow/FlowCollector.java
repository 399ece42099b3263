/* What a flow hands its values to (kotlinx's FlowCollector, with its suspend emit spelled out). */
package flow;

import kotlin.coroutines.Continuation;

public interface FlowCollector
{
    Object emit(Object value, Continuation continuation);
}
