/*
 * The reply to an advertise-permission request, sent once the outcome is known: [granted], or
 * [code, message, details] for an error, with a ReplyError keeping its own code, message and
 * details.
 */
package app.ble

import io.flutter.plugin.common.BinaryMessenger

class PendingResult(
    val result: BinaryMessenger.BinaryReply,
    val kind: Int
) {

    fun complete(outcome: Result<Boolean>) {
        result.reply(
            outcome.fold({ listOf(it) }) { error ->
                if (error is ReplyError) {
                    listOf(error.code, error.message, error.details)
                } else {
                    listOf(error.javaClass.simpleName, "$error", "Cause: ${error.cause}, Stacktrace: ${error.stackTraceToString()}")
                }
            }
        )
    }
}
