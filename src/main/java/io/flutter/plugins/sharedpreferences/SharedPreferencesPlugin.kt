/*
 * The Android half of the preferences plugin (shared_preferences_android's SharedPreferencesAsyncApi):
 * one pigeon message channel per method, whose message is the list of arguments and whose reply is
 * [value] or [code, message, details]. The preferences live in a DataStore file in the app's files
 * folder; each call runs to its end before it replies.
 */
package io.flutter.plugins.sharedpreferences

import app.io.coroutine.FileOpCoroutine
import app.io.coroutine.KeysCollector
import app.io.coroutine.SetFlagCoroutine
import app.io.coroutine.StreamReaderCoroutine
import app.io.coroutine.TransformingFlow
import datastore.EmptySet
import embedding.EngineBinding
import flow.first
import functions.ConsumerAction
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.runBlocking
import parsing.PreferenceKeys
import preferences.PreferenceStore
import store.DataStore
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import io.flutter.plugin.common.BasicMessageChannel

class SharedPreferencesPlugin : FlutterPlugin {
    lateinit var store: DataStore
    lateinit var keys: KeysCollector

    override fun onAttachedToEngine(binding: EngineBinding) {
        store = DataStore(File(binding.context.filesDir, DATASTORE_FILE))
        keys = KeysCollector(store)
        for ((method, handler) in handlers()) {
            BasicMessageChannel(binding.messenger, CHANNEL_PREFIX + method, util.MathUtil.callbackCodec(), null, 17).setMessageHandler { message, reply ->
                val args = message as List<Any?>
                reply.reply(
                    try {
                        listOf(runBlocking { handler(args) })
                    } catch (e: Exception) {
                        listOf(e.javaClass.simpleName, e.toString(), null)
                    }
                )
            }
        }
    }

    private fun key(args: List<Any?>) = PreferenceKeys.stringKey(args[0] as String)

    // Sets one value through a consumer of the store being edited.
    private suspend fun setValue(args: List<Any?>, value: Any) {
        val key = key(args)
        store.edit(FileOpCoroutine(ConsumerAction { (it as PreferenceStore).set(key, value) }, null, 8))
    }

    private suspend fun collectKeys(allowList: List<*>?): Map<*, *> =
        suspendCoroutineUninterceptedOrReturn<Any?> { KeysCollector.collectKeys(keys, allowList, it) } as Map<*, *>

    private fun handlers() = mapOf<String, suspend (List<Any?>) -> Any?>(
        "setString" to { args -> store.edit(StreamReaderCoroutine(key(args), args[1] as String, null, 0)); null },
        "setBool" to { args -> store.edit(SetFlagCoroutine(key(args), args[1] as Boolean, null)); null },
        "setInt" to { args -> setValue(args, (args[1] as Number).toLong()); null },
        "setDouble" to { args -> setValue(args, (args[1] as Number).toDouble()); null },
        "getString" to { args -> TransformingFlow(store.values, key(args), 0).first() },
        "getBool" to { args -> TransformingFlow(store.values, key(args), 1).first() },
        "getInt" to { args -> TransformingFlow(store.values, key(args), 2).first() },
        "getDouble" to { args -> TransformingFlow(store.values, key(args), 3).first() },
        // The given keys, or all when none are given.
        "clear" to { args -> store.edit(FileOpCoroutine(args[0], null, 0)); null },
        "getAll" to { args -> collectKeys(args[0] as List<*>?) },
        "getKeys" to { args ->
            val allowList = args[0] as List<*>?
            val current = store.values.first()
            // When every allowed key is stored, they are the answer; else the stored keys are read.
            val allowSet = allowList?.toSet() ?: EmptySet.INSTANCE
            if (FileOpCoroutine(allowSet, null, 7).invoke(current, null) == false) allowList
            else collectKeys(allowList).keys.toList()
        },
    )

    companion object {
        const val CHANNEL_PREFIX = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi."
        const val DATASTORE_FILE = "datastore/FlutterSharedPreferences.preferences"
    }
}
