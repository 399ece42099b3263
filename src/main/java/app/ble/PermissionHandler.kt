/*
 * Holds what an advertise-permission request needs: hasPermission tells whether a permission is
 * granted, activity is the activity that can ask, pendingResult the request waiting for Android's
 * answer and requestCode its request code. Android's answer to that request completes
 * pendingResult with whether every permission was granted.
 */
package app.ble

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import io.flutter.plugin.common.PluginRegistry

class PermissionHandler(
    val context: Context
) : PluginRegistry.RequestPermissionsResultListener {

    var activity: Activity? = null
    var pendingResult: PendingResult? = null
    val requestCode: Int = 0x6ad5

    fun hasPermission(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != this.requestCode) {
            return false
        }
        val pending = pendingResult
        pendingResult = null
        pending?.complete(Result.success(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }))
        return true
    }
}
