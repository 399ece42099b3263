/* Takes the outcome of a request that Dart answered: the response, which may be null, or the error. */
package app.ble

fun interface ReplyCallback {
    fun complete(result: Result<GattResponse?>)
}
