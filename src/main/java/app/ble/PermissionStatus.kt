/* Why an advertise-permission request failed; its name is the error code Dart gets. */
package app.ble

enum class PermissionStatus {
    FAILED,
    OPERATION_IN_PROGRESS
}
