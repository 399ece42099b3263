/*
 * A cold flow of values (kotlinx's Flow, with its suspend collect spelled out): collect hands each
 * value to the collector and returns Unit, or COROUTINE_SUSPENDED if it suspended.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface Flow
{
    Object collect(FlowCollector collector, Continuation continuation);
}
