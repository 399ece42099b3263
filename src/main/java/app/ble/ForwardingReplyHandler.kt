/*
 * Each reply leads to exactly one call to consumer unless decoding throws: success for a list of
 * at most one element, a ReplyError failure for a longer list, and a channel-error failure for
 * anything that is not a list. The three kind branches hold identical code, so the outcome does
 * not depend on kind.
 */
package app.ble

import io.flutter.plugin.common.BinaryMessenger

// Decodes a reply sent back on a channel and passes the outcome on to the consumer.
class ForwardingReplyHandler(
    val consumer: (Result<Unit>) -> Unit,
    val channelName: String,
    val kind: Int
) : BinaryMessenger.BinaryReply {

    override fun reply(reply: Any?) {
        when (kind) {
            0 -> {
                if (reply is List<*>) {
                    // A size above 1 marks an error; the list then needs a third element and
                    // String code and message, or the index or cast throws before consumer is
                    // called.
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )

                        consumer(
                            error
                        )
                    } else {
                        // An empty or one-element list counts as success whatever it holds, e.g.
                        // [] or [null].
                        consumer(Result.success(Unit))
                    }
                } else {
                    // Non-list replies, null included, fail with code channel-error, this message
                    // naming channelName, and empty details.
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    val error = Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    )

                    // consumer runs directly inside q, on the thread that delivered the reply.
                    consumer(error)
                }
            }

            // Kind 1 behaves exactly as kind 0.
            1 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )

                        consumer(
                            error
                        )
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    val error = Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    )

                    consumer(error)
                }
            }

            else -> {
                // Every kind other than 0 and 1 lands here with the same decoding, so a new kind
                // needs no branch of its own unless its replies differ.
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )

                        consumer(
                            error
                        )
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    val error = Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    )

                    consumer(error)
                }
            }
        }
    }
}
