/*
 * Runs one of two store operations, chosen by the public constructor used: the Ref one reads the
 * current data into dataRef and the reader's read result into versionRef, the transform one
 * applies a suspending transform to a snapshot and writes back a changed result. kind records the
 * choice, and run casts source and action back to that constructor's types.
 */
package store

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

class UpdateDataCoroutine private constructor(
    val kind: Int,
    val store: DataStore,
    val source: Any,
    val action: Any
) {
    constructor(store: DataStore, context: CoroutineContext, transform: suspend (Any?) -> Any?) :
        this(1, store, context, transform)

    constructor(dataRef: Ref.ObjectRef<Any?>, store: DataStore, versionRef: Ref.IntRef) :
        this(0, store, dataRef, versionRef)

    suspend fun run(): Any? = when (kind) {
        0 -> {
            val q = source as Ref.ObjectRef<Any?>
            val p = action as Ref.IntRef
            try {
                q.element = store.getData()
                val n = store.getReader()
                p.element = n.read()
            } catch (e: StoreReadException) {
                // A failed read writes the last read data back and takes the version of that write.
                p.element = store.setData(q.element, true)
            }
            Unit
        }

        else -> {
            val d: Snapshot = store.loadSnapshot(true)
            var t: Any? = null

            // Run the transform on the current value in the given context.
            val c = source as CoroutineContext
            val act = action as (suspend (Any?) -> Any?)
            t = withContext(c) {
                act(d.value)
            }

            // A value changed in place no longer matches the snapshot's hash, so the call fails
            // before anything is written.
            if (d.value.hashCode() != d.hash) {
                throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
            }

            // Compares with equals, so an equal result causes no write; the result is returned
            // either way.
            if (d.value != t) {
                store.setData(t, true)
            }

            t
        }
    }
}
