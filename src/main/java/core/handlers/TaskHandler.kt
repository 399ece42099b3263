/*
 * Routes callbacks from several unrelated subsystems through one class. Each method casts the two
 * constructor payloads, primary and secondary, to the types it expects, and the interface method
 * called plus the kind integer decide which behaviour runs. The event-store paths delete events,
 * report dropped events, or load a batch of events with their metadata. The fetch paths record the
 * fetch outcome in preferences or drive a realtime connection's retry cycle, and the channel
 * replies become GATT server responses. No state is kept between calls apart from the payloads, so
 * a mismatched kind or payload fails with a ClassCastException at the first cast.
 */
package core.handlers

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import android.util.Log

import com.google.firebase.FirebaseCommonRegistrar

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.security.GeneralSecurityException
import java.util.Date
import java.util.HashMap
import java.util.HashSet

import app.ble.ChannelError
import app.ble.GattReply
import app.ble.GattResponse
import app.ble.OffsetReadRequest
import app.ble.PeripheralManager
import app.ble.ReadRequest
import app.ble.ReplyCallback
import app.ble.TaskCallback
import app.ble.WriteRequest

import bridge.TaskBridge

import config.ConfigSnapshot
import config.ConfigStore
import config.FetchHandler
import config.FetchMetadata
import config.RealtimeClient

import crypto.KeyParameters
import crypto.PrimitiveFactory

import dispatch.DispatchHandler
import dispatch.Dispatcher

import errors.ConnectionException
import errors.ThrottledException

import events.EventPriority

import extract.InfoSelector

import info.LibraryInfo

import keys.KeyMaterial

import messaging.MessageReply

import metrics.DropReason

import storage.DatabaseFunction
import storage.MetadataEntry
import storage.SqlEventStore
import storage.StoredEvent

import sync.SyncBlock

import taskutil.Tasks

import tasks.CompletionListener
import tasks.PendingTask
import tasks.SuccessHandler
import tasks.TaskContinuation
import tasks.TaskResult

import transport.EventContext

import upload.EventUploader

/**
 * Callback holder shared by several listener types; [kind] selects which behaviour a method runs.
 */
class TaskHandler(
    val primary: Any?,
    val kind: Int,
    val secondary: Any?,
) :
    Dispatcher,
    InstanceFactory,
    MessageReply,
    CompletionListener,
    SyncBlock,
    DatabaseFunction,
    SuccessHandler,
    TaskContinuation {

    /**
     * Kind 17 deletes the given event ids from the events table, and every other kind records a
     * dropped-event count per key under INVALID_PAYLOD. Both paths return null, so callers use
     * this only for its side effects.
     */
    override fun run(): Any? {
        when (kind) {
            17 -> {
                val uploader = primary as EventUploader
                val noOperationCandidates = secondary as Iterable<Long>
                val store = uploader.eventStore as SqlEventStore
                // Only a non-empty candidate set reaches the database. An empty iterable returns
                // at once without opening the database or compiling a statement.
                if (noOperationCandidates.iterator().hasNext()) {
                    // All candidates go into one statement through toIdList. For example, ids 3
                    // and 7 are removed by a single DELETE rather than one call per id.
                    val sql = "DELETE FROM events WHERE _id in " + SqlEventStore.toIdList(noOperationCandidates)
                    store.openDatabase().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val uploader = primary as EventUploader
                val hashMap = secondary as HashMap<*, *>
                // Each entry maps a key to an Int count, which is widened to Long for
                // recordDroppedEvent. A value that is not an Int throws a ClassCastException and
                // stops the loop partway through, after earlier entries are already recorded.
                for (entry in hashMap.entries) {
                    val metricsStore = uploader.metricsStore
                    val count = (entry.value as Int).toLong()
                    val key = entry.key as String
                    val store = metricsStore as SqlEventStore
                    store.recordDroppedEvent(count, DropReason.INVALID_PAYLOD, key)
                }
                return null
            }
        }
    }

    /**
     * Builds one batch of at most loadBatchSize events. It first loads events at the context's own
     * priority, then tops up from the other priorities in enum order, and then attaches each
     * event's stored metadata. The returned list keeps the load order.
     */
    override fun apply(db: Any?): Any? {
        val sqLiteDatabase = db as SQLiteDatabase
        val store = primary as SqlEventStore
        val eventContext = secondary as EventContext
        // Worked example: with a batch size of 200 and 150 events at the requested priority, the
        // first other priority is asked for 50. If it returns all 50, the next pass computes 0 and
        // the loop stops.
        val numEventsToRetrieve = store.config.loadBatchSize
        val unknownEvents = store.loadEvents(sqLiteDatabase, eventContext, numEventsToRetrieve)
        val values = EventPriority.values()
        var index = 0
        while (true) {
            if (index >= values.size) {
                break
            }
            val priority = values[index]
            // The requested priority was already loaded above, so it is skipped here and not
            // fetched twice.
            if (priority == eventContext.priority) {
                index++
                continue
            }
            // The shortfall is recomputed on every pass because the list grows after each top-up,
            // and each query asks only for what is still missing.
            val additionalEventNeeded = (numEventsToRetrieve - unknownEvents.size)
            if (additionalEventNeeded > 0) {
                val priorityContext = eventContext.withPriority(priority)
                unknownEvents.addAll(store.loadEvents(sqLiteDatabase, priorityContext, additionalEventNeeded))
                index++
            } else {
                break
            }
        }
        // Groups metadata rows by event id so that each event's entries are collected in one set
        // before the events are rebuilt.
        val hashMap = HashMap<Long, MutableSet<MetadataEntry>>()
        // Builds the selection clause from the loaded ids in list order. For example, events 4, 9
        // and 12 give "event_id IN (4,9,12)", with commas only between ids.
        val sb4 = StringBuilder("event_id IN (")
        var i = 0
        while (i < unknownEvents.size) {
            sb4.append((unknownEvents.get(i) as StoredEvent).id)
            if (i < unknownEvents.size - 1) {
                sb4.append(',')
            }
            i++
        }
        sb4.append(')')
        val query =
            sqLiteDatabase.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                sb4.toString(),
                null,
                null,
                null,
                null,
            )
        // The finally block closes the cursor even if reading a row throws, so no cursor stays
        // open on the database.
        try {
            while (query.moveToNext()) {
                val currentEventId = query.getLong(0)
                var metadataRow = hashMap[currentEventId]
                if (metadataRow == null) {
                    metadataRow = HashSet()
                    hashMap[currentEventId] = metadataRow
                }
                metadataRow.add(MetadataEntry(query.getString(1), query.getString(2)))
            }
        } finally {
            query.close()
        }
        // A list iterator lets each event be replaced in place through set, which keeps the batch
        // order and size unchanged.
        val listItr = unknownEvents.listIterator()
        while (listItr.hasNext()) {
            val next = listItr.next() as StoredEvent
            val currentEventId = next.id
            // Events with no metadata rows are left exactly as they were loaded.
            if (!hashMap.containsKey(currentEventId)) continue

            val builder = next.event.toBuilder()
            val metadataSet = hashMap.get(currentEventId)!!
            for (keyValue in metadataSet) {
                builder.addMetadata(keyValue.key, keyValue.value)
            }
            // The rebuilt event keeps the original id and context, so only the event payload
            // changes with the added metadata.
            val updatedEvent =
                StoredEvent(
                    currentEventId,
                    next.context,
                    builder.build(),
                )
            listItr.set(updatedEvent)
        }
        return unknownEvents
    }

    /**
     * Kind 22 records the outcome of a finished fetch and returns the same task. Kind 23 forwards
     * the task, together with a header map, to fetchWithHeaders. Every other kind handles the
     * result of a realtime connection attempt and decides whether to retry.
     */
    override fun onFetchResult(task: PendingTask): Any? {
        when (kind) {
            22 -> {
                val fetchHandler = primary as FetchHandler
                val date = secondary as Date
                // On success it stores status -1 and the fetch time. On failure it stores 2 for a
                // ThrottledException and 1 for any other exception. A failed task with no
                // exception writes nothing. Every write holds metadata.lock, so it is serialized
                // with other code that locks on the same object.
                if (task.succeeded()) {
                    val metadata = fetchHandler.metadata
                    synchronized(metadata.lock) {
                        metadata.prefs
                            .edit()
                            .putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", date.time)
                            .apply()
                    }
                } else {
                    val e = task.failure()
                    if (e != null) {
                        if (e is ThrottledException) {
                            val metadata = fetchHandler.metadata
                            synchronized(metadata.lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 2).apply()
                            }
                        } else {
                            val metadata = fetchHandler.metadata
                            synchronized(metadata.lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 1).apply()
                            }
                        }
                    }
                }
                // The original task is returned unchanged, so the next step in the chain sees the
                // same result or failure.
                return task
            }
            23 -> {
                val fetchHandler = primary as FetchHandler
                val hashMap: HashMap<String?, Number?> = secondary as HashMap<String?, Number?>
                // The second argument is fixed at 0L here, and the header map comes from
                // secondary.
                return fetchHandler.fetchWithHeaders(task, 0L, hashMap)
            }
            else -> {
                val client = primary as RealtimeClient
                val connectTask = secondary as TaskResult
                // Cleared when the server answers with a status that is not worth retrying.
                var retry = true
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var status: Int? = null
                try {
                    try {
                        // A failed connect task is rethrown as an IOException so that it takes the
                        // same handling path as an I/O error on the connection itself.
                        if (!connectTask.succeeded()) {
                            throw IOException(connectTask.failure())
                        }
                        val connection = connectTask.result() as HttpURLConnection
                        // The connection is kept on the client so that the 403 branch below can
                        // read its error stream after the streams are closed.
                        client.connection = connection
                        // The status is read first: for an error status the input stream throws.
                        val responseCode: Int = connection.responseCode
                        status = responseCode
                        inputStream = connection.inputStream
                        errorStream = connection.errorStream
                        // Only a 200 response restores the retry budget to 8, clears the backoff
                        // and starts a listener on the open connection. Any other code is only
                        // recorded in status for the retry decision below.
                        if (responseCode == 200) {
                            synchronized(client) { client.retriesLeft = 8 }
                            client.metadata.setBackoff(0, FetchMetadata.NO_BACKOFF_TIME)
                            val listener = client.createListener(connection)
                            client.listener = listener
                            listener.start()
                        }
                    } catch (e2: IOException) {
                        // While the client is paused, a failed connection restores the retry
                        // budget instead of being logged.
                        if (client.paused) {
                            synchronized(client) { client.retriesLeft = 8 }
                        } else {
                            Log.d(
                                "FirebaseRemoteConfig",
                                "Exception connecting to real-time RC backend. Retrying the connection...",
                                e2,
                            )
                        }
                    }
                } catch (th: Throwable) {
                    client.closeStreams(inputStream, errorStream)
                    synchronized(client) { client.connecting = false }
                    // Retrying stops when the client is paused or when isRetryable rejects the
                    // received status. If no status was received, retry stays true, so an attempt
                    // that failed before getting a response is retried.
                    if (client.paused || (status != null && !RealtimeClient.isRetryable(status))) {
                        retry = false
                    }
                    if (retry) {
                        // The backoff is advanced from the current time only when another attempt
                        // will follow.
                        client.updateBackoff(Date(System.currentTimeMillis()))
                    }
                    // A status rejected for retry that is not 200 produces a message: for 403 it
                    // is read from the connection's error stream, otherwise it is the formatted
                    // text with the code, for example "HTTP status code: 400". After that,
                    // notifyFailure is called. All other outcomes call retryConnection.
                    if (!retry && status != null && status != 200) {
                        val format =
                            String.format(
                                "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                status,
                            )
                        val errorMessage =
                            if (status == 403) RealtimeClient.readErrorMessage(client.connection!!.errorStream) else format
                        ConnectionException(status, errorMessage, 0)
                        client.notifyFailure()
                    } else {
                        client.retryConnection()
                    }
                    // This catch block repeats the cleanup and retry decision of the normal path
                    // for any throwable that escapes, and then rethrows it.
                    throw th
                }
                // The normal path closes both streams and clears the connecting flag before it
                // decides whether to retry. This keeps the client from seeming to have a
                // connection attempt still in progress.
                client.closeStreams(inputStream, errorStream)
                synchronized(client) { client.connecting = false }
                // This is the same retry rule as in the catch block above: a paused client or a
                // status that isRetryable rejects stops retrying.
                if (client.paused || (status != null && !RealtimeClient.isRetryable(status))) {
                    retry = false
                }
                if (retry) {
                    client.updateBackoff(Date(System.currentTimeMillis()))
                }
                if (!retry && status != null && status != 200) {
                    val format =
                        String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            status,
                        )
                    val errorMessage =
                        if (status == 403) RealtimeClient.readErrorMessage(client.connection!!.errorStream) else format
                    ConnectionException(status, errorMessage, 0)
                    client.notifyFailure()
                } else {
                    client.retryConnection()
                }
                // Clearing the connection and listener leaves the next attempt starting from an
                // empty state. The returned task is already completed with a null result.
                client.connection = null
                client.listener = null
                return Tasks.completed(null)
            }
        }
    }

    /**
     * Passes the values of the key material and the parameters to the factory. Any
     * GeneralSecurityException from create propagates to the caller.
     */
    @Throws(GeneralSecurityException::class)
    fun process(material: KeyMaterial): Any? {
        val factory = primary as PrimitiveFactory
        val parameters = secondary as KeyParameters
        return factory.create(material.value(), parameters.value())
    }

    /**
     * Kinds 9 and 12 pass the task to TaskBridge.handleCompletion. Every other kind, including
     * those not listed, passes it to TaskBridge.handleResult with the same callback.
     */
    override fun onComplete(task: PendingTask) {
        when (kind) {
            7,
            8,
            10,
            11,
            13,
            14,
            15 -> {
                val bridge = primary as TaskBridge
                val callback = secondary as TaskCallback
                TaskBridge.handleResult(task, callback)
            }
            9,
            12 -> {
                val bridge = primary as TaskBridge
                val callback = secondary as TaskCallback
                TaskBridge.handleCompletion(task, callback)
            }
            else -> {
                val bridge = primary as TaskBridge
                val callback = secondary as TaskCallback
                TaskBridge.handleResult(task, callback)
            }
        }
    }

    /**
     * Kind 1 creates the component through its factory inside a trace section named by primary.
     * Every other kind builds a LibraryInfo from primary and a value chosen by the selector's own
     * kind.
     */
    override fun createInfo(container: DependencyContainer): Any? {
        when (kind) {
            1 -> {
                val tag = primary as String
                val component = secondary as ComponentSpec
                try {
                    // The try/finally pairs every beginSection with an endSection, even when the
                    // factory throws.
                    Trace.beginSection(tag)
                    return component.factory.createInfo(container)
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val abridgedName = primary as String
                val selector = secondary as InfoSelector
                val appContext = container.get(Context::class.java) as Context
                val installers: String =
                    when (selector.kind) {
                        // Selector kinds 19 and 20 report the target and minimum SDK versions as
                        // strings. A missing applicationInfo gives an empty string.
                        19 -> {
                            val applicationInfo: ApplicationInfo? = appContext.applicationInfo
                            if (applicationInfo != null) {
                                applicationInfo.targetSdkVersion.toString()
                            } else ""
                        }
                        20 -> {
                            val applicationInfo: ApplicationInfo? = appContext.applicationInfo
                            if (applicationInfo != null) {
                                applicationInfo.minSdkVersion.toString()
                            } else ""
                        }
                        21 -> {
                            // Features are checked in a fixed order: television, watch,
                            // automotive, embedded. The first match wins, and a device with none
                            // of them gives an empty string.
                            if (appContext.packageManager.hasSystemFeature("android.hardware.type.television")) {
                                "tv"
                            } else if (appContext.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                                "watch"
                            } else if (appContext.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                                "auto"
                            } else if (appContext.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                                "embedded"
                            } else ""
                        }
                        else -> {
                            // The installer package name is passed through
                            // FirebaseCommonRegistrar.a. When no installer is recorded, the result
                            // is an empty string and that call is skipped.
                            appContext.packageManager
                                .getInstallerPackageName(appContext.packageName)
                                ?.let { FirebaseCommonRegistrar.safeValue(it) } ?: ""
                        }
                    }
                return LibraryInfo(abridgedName, installers)
            }
        }
    }

    /**
     * Fans the handler out to both dispatchers, primary first, so anything primary dispatches is
     * handled before anything secondary dispatches.
     */
    override fun dispatchAll(handler: DispatchHandler) {
        val first = primary as Dispatcher
        val second = secondary as Dispatcher
        first.dispatchAll(handler)
        second.dispatchAll(handler)
    }

    /**
     * The message is read by shape. A list with more than one element is treated as an error with
     * code, message and details. A one-element list holds the reply, which may be null. Anything
     * else counts as a failure to reach the named channel.
     */
    override fun onMessage(message: Any?) {
        when (this.kind) {
            // For a write request, a response is sent only if the request asked for one, and never
            // when the peripheral has no GATT server.
            2 -> {
                val request = primary as WriteRequest
                val device = request.device
                val peripheral = request.peripheral
                val responseNeeded = request.responseNeeded
                val channelName = secondary as String
                if (message is List<*>) {
                    if (message.size > 1) {
                        Result.failure<Unit>(
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            )
                        )
                        // On an error reply, the client still gets a response, with status 0,
                        // offset 0 and the peripheral's default value.
                        val requestId = request.requestId
                        if (responseNeeded) {
                            peripheral.gattServer?.sendResponse(device, requestId, 0, 0, peripheral.defaultValue)
                        }
                    } else {
                        val d0 = message[0] as GattResponse?
                        val requestId = request.requestId
                        if (responseNeeded) {
                            val server = peripheral.gattServer
                            if (server != null) {
                                // Fields missing from the reply fall back to defaults. A null
                                // reply, or a reply without status, offset or value, sends 0, 0
                                // and the default value.
                                val code = d0?.status?.toInt() ?: 0
                                val subCode = d0?.offset?.toInt() ?: 0
                                val value = d0?.value ?: peripheral.defaultValue
                                server.sendResponse(device, requestId, code, subCode, value)
                            }
                        }
                    }
                } else {
                    val invalidMessage = "Unable to establish connection on channel: '$channelName'."
                    Result.failure<Unit>(
                        ChannelError(
                            "channel-error",
                            invalidMessage,
                            "",
                        )
                    )
                    val requestId = request.requestId
                    if (responseNeeded) {
                        peripheral.gattServer?.sendResponse(device, requestId, 0, 0, peripheral.defaultValue)
                    }
                }
            }
            // Kind 3 hands the outcome straight to the reply callback. An error list and a channel
            // failure complete it with a ChannelError, and a one-element list completes it
            // successfully with a response that may be null.
            3 -> {
                val callback = primary as ReplyCallback
                val channelName = secondary as String
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error =
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            )
                        callback.complete(Result.failure(error))
                    } else {
                        val d0 = message[0] as GattResponse?
                        callback.complete(Result.success(d0))
                    }
                } else {
                    val invalidMessage = "Unable to establish connection on channel: '$channelName'."
                    val fallback =
                        ChannelError(
                            "channel-error",
                            invalidMessage,
                            "",
                        )
                    callback.complete(Result.failure(fallback))
                }
            }
            // For a plain read, every error path and a null reply answer with status 257, offset 0
            // and the default value. A non-null reply sends its own value, with status and offset
            // defaulting to 0.
            4 -> {
                val request = primary as ReadRequest
                val device = request.device
                val peripheral = request.peripheral
                val channelName = secondary as String
                if (message is List<*>) {
                    if (message.size > 1) {
                        Result.failure<Unit>(
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            )
                        )
                        val requestId = request.requestId
                        peripheral.gattServer?.sendResponse(device, requestId, 257, 0, peripheral.defaultValue)
                    } else {
                        val reply = message[0] as GattReply?
                        val requestId = request.requestId
                        if (reply == null) {
                            peripheral.gattServer?.sendResponse(device, requestId, 257, 0, peripheral.defaultValue)
                        } else {
                            val server = peripheral.gattServer
                            if (server != null) {
                                val code = reply.status?.toInt() ?: 0
                                val subCode = reply.offset?.toInt() ?: 0
                                server.sendResponse(device, requestId, code, subCode, reply.value)
                            }
                        }
                    }
                } else {
                    val invalidMessage = "Unable to establish connection on channel: '$channelName'."
                    Result.failure<Unit>(
                        ChannelError(
                            "channel-error",
                            invalidMessage,
                            "",
                        )
                    )
                    val requestId = request.requestId
                    peripheral.gattServer?.sendResponse(device, requestId, 257, 0, peripheral.defaultValue)
                }
            }
            else -> {
                // Offset reads follow the same rules as kind 4, except that the request's own
                // offset is sent on every error path and is also used when the reply has no
                // offset.
                val request = primary as OffsetReadRequest
                val device = request.device as BluetoothDevice
                val peripheral = request.peripheral as PeripheralManager
                val channelName = secondary as String
                if (message is List<*>) {
                    if (message.size > 1) {
                        Result.failure<Unit>(
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            )
                        )
                        val requestId = request.requestId
                        val offset = request.offset
                        // If the peripheral has no GATT server, the safe call skips the response
                        // and nothing is sent.
                        peripheral.gattServer?.sendResponse(device, requestId, 257, offset, peripheral.defaultValue)
                    } else {
                        val reply = message[0] as GattReply?
                        val requestId = request.requestId
                        val offset = request.offset
                        if (reply == null) {
                            peripheral.gattServer?.sendResponse(device, requestId, 257, offset, peripheral.defaultValue)
                        } else {
                            val server = peripheral.gattServer
                            if (server != null) {
                                val code = reply.status?.toInt() ?: 0
                                // Worked example: for a request at offset 20 with a reply whose
                                // offset is null, the response is sent with offset 20 rather than
                                // 0.
                                val subCode = reply.offset?.toInt() ?: offset
                                server.sendResponse(device, requestId, code, subCode, reply.value)
                            }
                        }
                    }
                } else {
                    val invalidMessage = "Unable to establish connection on channel: '$channelName'."
                    Result.failure<Unit>(
                        ChannelError(
                            "channel-error",
                            invalidMessage,
                            "",
                        )
                    )
                    val requestId = request.requestId
                    val offset = request.offset
                    peripheral.gattServer?.sendResponse(device, requestId, 257, offset, peripheral.defaultValue)
                }
            }
        }
    }

    /**
     * The incoming value is ignored. The snapshot from secondary is cached as a completed task,
     * and a separate completed task with the same snapshot is returned.
     */
    override fun onSuccess(obj: Any?): TaskResult {
        val store = primary as ConfigStore
        val snapshot = secondary as ConfigSnapshot
        // The cache is written while holding the store's monitor, so code that also synchronizes
        // on the store sees the new task once the write has finished.
        synchronized(store) {
            store.cachedTask = Tasks.completed(snapshot)
        }
        return Tasks.completed(snapshot)
    }
}
