/*
 * The options a pick request was started with, kept by DocumentPickerPlugin until the picker
 * answers: PermissionOptions for a single document, MultiPickOptions for request 1003.
 */
package options;

public abstract class PickerOptions {
}
