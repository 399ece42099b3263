/* A channel error, as TaskHandler names it: a ReplyError (code, message, details). */
package app.ble

typealias ChannelError = ReplyError
