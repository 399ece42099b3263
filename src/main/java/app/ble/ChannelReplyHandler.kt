/*
 * Turns a channel reply into a Result<Unit> for consumer, with kinds 0 through 6 and every other
 * kind decoding in exactly the same way. A List with more than one element is read as the code,
 * message and details of a ReplyError, a shorter List is success, and any other value, null
 * included, yields a channel-error naming channelName.
 */
package app.ble

import io.flutter.plugin.common.BinaryMessenger

// Decodes a reply sent back on a channel and passes the outcome on to the consumer.
class ChannelReplyHandler(
    val consumer: (Result<Unit>) -> Unit,
    val channelName: String,
    val kind: Int
) : BinaryMessenger.BinaryReply {

    /**
     * All eight branches hold identical code, so kind does not change the outcome; q throws only
     * when a list reply is malformed.
     */
    override fun reply(reply: Any?) {
        when (kind) {
            0 -> {
                // Only a List counts as a reply from the other side; anything else, including
                // null, is read as a failed connection.
                if (reply is List<*>) {
                    // A list of size 0 or 1 is success; two or more elements mean an error
                    // reply.
                    if (reply.size > 1) {
                        // reply[2] is read too, so the list needs at least three elements; with
                        // exactly two this throws IndexOutOfBoundsException. Code and message must
                        // be Strings and details a String or null, or the cast throws
                        // ClassCastException.
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    // channelName is embedded in the message, e.g. channel "foo" gives Unable to
                    // establish connection on channel: 'foo'.
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    // Details are an empty string here, while a decoded error list may carry null
                    // details.
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }

            // Kind 1 decodes exactly as kind 0: more than one element means an error triple, a
            // non-list means channel-error.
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
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }

            // Kind 2 repeats the same decoding; a change to the reply format has to be made in
            // every branch to keep the kinds consistent.
            2 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }

            // Kind 3 follows the same rules; an empty list is success.
            3 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }

            // Kind 4: a one-element list such as ["ok"] is success too, since an error needs more
            // than one element.
            4 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }

            // Kind 5: a triple such as ["E1", "bad", null] yields a ReplyError with code E1,
            // message bad and null details.
            5 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }

            // Kind 6: a String reply instead of a list, e.g. "x", takes the channel-error path
            // just like null.
            6 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }

            else -> {
                // Any kind outside 0 to 6, negative values included, lands here and decodes the
                // same way.
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val error = Result.failure<Unit>(
                            ReplyError(
                                code = reply[0] as String,
                                message = reply[1] as String,
                                details = reply[2] as String?
                            )
                        )
                        consumer(error)
                    } else {
                        consumer(Result.success(Unit))
                    }
                } else {
                    val exception = "Unable to establish connection on channel: '$channelName'."
                    consumer(Result.failure<Unit>(
                        ReplyError(
                            code = "channel-error",
                            message = exception,
                            details = ""
                        )
                    ))
                }
            }
        }
    }
}
