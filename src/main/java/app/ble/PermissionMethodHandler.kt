/*
 * Serves three channel calls for the permission plugin, one per kind: kind 0 replies whether
 * BLUETOOTH_ADVERTISE is available, kind 1 asks for it when needed, and any other kind stores a
 * tag from the call's arguments. Kinds 0 and other send a one-element list to result.q on success,
 * or a three-element error list. Kind 1 wraps result in a PendingResult and either completes it at
 * once or parks it in the handler's y and starts an Android permission request, so its reply comes
 * later. While y is set, further kind 1 calls fail with OPERATION_IN_PROGRESS.
 */
package app.ble

import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import io.flutter.plugin.common.BinaryMessenger

class PermissionMethodHandler(
    val plugin: PermissionPlugin,
    val kind: Int
) : BinaryMessenger.BinaryMessageHandler {

    /**
     * kind is fixed at construction, so an instance always takes the same branch; call is read
     * only in the else branch.
     */
    override fun onMessage(call: Any?, result: BinaryMessenger.BinaryReply) {
        when (kind) {
            0 -> {
                result.reply(
                    runCatching {
                        val permissionHandler = (plugin as BlePermissionPlugin).permissionHandler

                        listOf(
                            if (permissionHandler != null) {
                                // Below API 31 (Android 12) BLUETOOTH_ADVERTISE is not a runtime
                                // permission, so true is sent without asking; a missing handler
                                // gives false, not an error.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) true
                                else permissionHandler.hasPermission("android.permission.BLUETOOTH_ADVERTISE")
                            } else {
                                false
                            }
                        )
                    }.getOrElse { error ->
                        if (error is ReplyError) {
                            // Any throwable, including a failed cast of plugin to
                            // BlePermissionPlugin, becomes a three-element list; a ReplyError
                            // keeps its own code, message and details.
                            listOf(error.code, error.message, error.details)
                        } else {
                            // Other errors send the class's simple name as code, toString as
                            // message, and cause plus stack trace as details.
                            listOf(error.javaClass.simpleName, "$error", "Cause: ${error.cause}, Stacktrace: ${error.stackTraceToString()}")
                        }
                    }
                )
            }

            1 -> {
                // Every outcome below goes through consumer.complete with a Result<Boolean>, never
                // through result directly.
                val consumer =
                    PendingResult(
                        result,
                        0
                    )
                val permissionHandler = (plugin as BlePermissionPlugin).permissionHandler
                // FAILED covers the missing handler and missing activity cases; only a pending
                // request uses OPERATION_IN_PROGRESS.
                val failureStatus = PermissionStatus.FAILED

                // Checks run in order: handler, API level, d's answer for the permission,
                // activity, pending request; the first that decides completes consumer and the
                // rest are skipped.
                if (permissionHandler == null) {
                    consumer.complete(
                        Result.failure<Boolean>(
                            PermissionError.create(
                                failureStatus,
                                "PermissionHandler is not initialized",
                                null
                            )
                        )
                    )
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // If Android version < 31 (Android 12), the permission is granted by default
                    consumer.complete(Result.success(true))
                } else if (permissionHandler.hasPermission("android.permission.BLUETOOTH_ADVERTISE")) {
                    // Check current permission
                    consumer.complete(Result.success(true))
                } else {
                    // Check activity
                    val activity = permissionHandler.activity as Activity?
                    if (activity == null) {
                        consumer.complete(
                            Result.failure<Boolean>(
                                PermissionError.create(
                                    failureStatus,
                                    "Activity is not available to request BLUETOOTH_ADVERTISE permission.",
                                    null
                                )
                            )
                        )
                    } else if (permissionHandler.pendingResult != null) {
                        // A second request while y is set is refused rather than replacing y,
                        // which would leave the first caller's consumer without a reply.
                        consumer.complete(
                            Result.failure<Boolean>(
                                PermissionError.create(
                                    PermissionStatus.OPERATION_IN_PROGRESS,
                                    "BLUETOOTH_ADVERTISE permission request already in progress",
                                    null
                                )
                            )
                        )
                    } else {
                        // Request permission
                        permissionHandler.pendingResult = consumer

                        // consumer is not completed here; the reply waits until the consumer held
                        // in pendingResult is completed, and requestCode is the request code Android hands back with the
                        // result.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf("android.permission.BLUETOOTH_ADVERTISE"),
                            permissionHandler.requestCode
                        )
                    }
                }
            }

            else -> {
                // The first argument must be a String; a non-list call or another type throws
                // here, outside runCatching, so no error list is sent.
                val tag = (call as List<*>)[0] as String

                result.reply(
                    runCatching {
                        (plugin as BlePermissionPlugin).setTag(tag)

                        // Success sends a one-element list holding null, since the reply carries
                        // no value.
                        listOf(null)
                    }.getOrElse { error ->
                        if (error is ReplyError) {
                            listOf(error.code, error.message, error.details)
                        } else {
                            listOf(error.javaClass.simpleName, "$error", "Cause: ${error.cause}, Stacktrace: ${error.stackTraceToString()}")
                        }
                    }
                )
            }
        }
    }
}
