/* The advertise-permission calls that Dart makes (pigeon's host API). */
package app.ble

interface PermissionPlugin {
    fun setTag(tag: String)
}
