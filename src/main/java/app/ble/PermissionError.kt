/* Builds the error of a failed advertise-permission request: a ReplyError coded by its status. */
package app.ble

object PermissionError {
    @JvmStatic
    fun create(status: PermissionStatus, message: String, details: Any?): ReplyError =
        ReplyError(status.name, message, details)
}
