/* The first value of a flow (kotlinx's first). */
@file:JvmName("Flows")

package flow

// The first value the flow gives; the later ones are let pass.
suspend fun Flow.first(): Any? {
    var found = false
    var first: Any? = null
    collect(object : FlowCollector {
        override suspend fun emit(value: Any?): Any? {
            if (!found) {
                found = true
                first = value
            }
            return Unit
        }
    })
    if (!found) throw NoSuchElementException("Expected at least one element")
    return first
}
