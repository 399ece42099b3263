/* Dart's reply to a read request, as TaskHandler names it: a ReadRequestResult. */
package app.ble

typealias GattReply = ReadRequestResult
