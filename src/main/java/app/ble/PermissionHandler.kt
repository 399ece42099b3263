/*
 * Holds what an advertise-permission request needs: d tells whether a permission is granted,
 * w_3 is the activity that can ask, y the request waiting for Android's answer and u its request
 * code. Android's answer to request u completes y with whether every permission was granted.
 */
package app.ble

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import io.flutter.plugin.common.PluginRegistry

class PermissionHandler(
    val context: Context
) : PluginRegistry.RequestPermissionsResultListener {

    var w_3: Activity? = null
    var y: PendingResult? = null
    val u: Int = 0x6ad5

    fun d(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != u) {
            return false
        }
        val pending = y
        y = null
        pending?.complete(Result.success(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }))
        return true
    }
}
