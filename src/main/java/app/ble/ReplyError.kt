/*
 * An error sent over a channel: code, message and details, as a Throwable so it can be carried in
 * a Result failure.
 */
package app.ble

class ReplyError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
