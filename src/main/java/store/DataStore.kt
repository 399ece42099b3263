/*
 * Preferences kept in one file (DataStore<Preferences>). Reads go through UpdateDataCoroutine's
 * read path and edits through its update path, one at a time under the lock; the file is written
 * on the IO dispatcher under the writer's Job (FileOpCoroutine 1). values is the data as a flow:
 * the current preferences, then the state cached since, unless it is no newer (FlowSwitcher with
 * FileOpCoroutine 6).
 */
package store

import app.io.coroutine.FileOpCoroutine
import app.io.coroutine.FlowSwitcher
import dispatch.DispatcherIo
import flow.Flow
import flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import preferences.PreferenceKey
import preferences.PreferenceStore
import tasks.BlockingAction
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

class DataStore(val file: File) {
    // The version of the data, one more with each write.
    class Reader {
        private val version = AtomicInteger()
        fun read(): Int = version.get()
        fun next(): Int = version.incrementAndGet()
    }

    private val reader = Reader()
    private val lock = Mutex()

    @Volatile
    var cache: Length = Length(-1)

    val values: Flow = object : Flow {
        override suspend fun collect(collector: FlowCollector): Any? {
            val start = readState()
            collector.emit(start.snapshot.value)
            return FlowSwitcher(collector, FileOpCoroutine(start, null, 6)).emit(cache)
        }
    }

    fun getReader() = reader

    // The file's preferences; no file holds none.
    fun getData(): Any? {
        if (!file.exists()) return PreferenceStore(LinkedHashMap(), true)
        try {
            DataInputStream(file.inputStream().buffered()).use { input ->
                val map = LinkedHashMap<PreferenceKey, Any>()
                repeat(input.readInt()) {
                    val key = PreferenceKey(input.readUTF())
                    map[key] = when (val kind = input.readByte().toInt().toChar()) {
                        's' -> input.readUTF()
                        'b' -> input.readBoolean()
                        'l' -> input.readLong()
                        'd' -> input.readDouble()
                        else -> throw IOException("Unknown value kind $kind")
                    }
                }
                return PreferenceStore(map, true)
            }
        } catch (e: IOException) {
            throw StoreReadException("Unable to parse preferences.", e)
        }
    }

    // Writes the file and answers the new version.
    suspend fun setData(value: Any?, updateCache: Boolean): Int {
        val data = value as PreferenceStore
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeInt(data.preferencesMap.size)
            for ((key, v) in data.preferencesMap) {
                out.writeUTF(key.name)
                when (v) {
                    is String -> { out.writeByte('s'.code); out.writeUTF(v) }
                    is Boolean -> { out.writeByte('b'.code); out.writeBoolean(v) }
                    is Long -> { out.writeByte('l'.code); out.writeLong(v) }
                    is Double -> { out.writeByte('d'.code); out.writeDouble(v) }
                    else -> throw IllegalArgumentException("Unsupported value kind: " + v.javaClass.name)
                }
            }
        }
        withContext(DispatcherIo.INSTANCE) {
            FileOpCoroutine(BlockingAction {
                file.parentFile?.mkdirs()
                file.writeBytes(bytes.toByteArray())
            }, null, 1).invoke(coroutines.ScopeProvider.of(this), null)
        }
        val version = reader.next()
        if (updateCache) cache = ZeroLength(version, Snapshot(data, data.hashCode()))
        return version
    }

    // The read path: the file's data at its version; when the file can't be read, the last data
    // is written back. Without the lock held, it is taken.
    suspend fun loadSnapshot(hasLock: Boolean): Snapshot {
        if (!hasLock) return lock.withLock { loadSnapshot(true) }
        val dataRef = Ref.ObjectRef<Any?>()
        dataRef.element = (cache as? ZeroLength)?.snapshot?.value ?: PreferenceStore(LinkedHashMap(), true)
        val versionRef = Ref.IntRef()
        UpdateDataCoroutine(dataRef, this, versionRef).run()
        val snapshot = Snapshot(dataRef.element, dataRef.element.hashCode())
        cache = ZeroLength(versionRef.element, snapshot)
        return snapshot
    }

    // The cached state while no write came after it, else the one read now.
    private suspend fun readState(): ZeroLength {
        val cached = cache
        if (cached is ZeroLength && cached.value == reader.read()) return cached
        loadSnapshot(false)
        return cache as ZeroLength
    }

    // The update path: one at a time, the transform run in the caller's context.
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? =
        lock.withLock { UpdateDataCoroutine(this, coroutineContext, transform).run() }

    // Hands a mutable copy of the preferences to the transform, then keeps it frozen.
    @Suppress("UNCHECKED_CAST")
    suspend fun edit(transform: functions.Function2): Any? = updateData { current ->
        val edited = (current as PreferenceStore).toMutable()
        suspendCoroutineUninterceptedOrReturn<Any?> { (transform as Function2<Any?, Any?, Any?>).invoke(edited, it) }
        edited.freeze()
        edited
    }
}
