/*
 * Access flags for a picked document: writable adds write access, persistable keeps the grant.
 */
package filepicker;

import options.PickerOptions;

public final class PermissionOptions extends PickerOptions {

    public final boolean writable;
    public final boolean persistable;

    public PermissionOptions(boolean writable, boolean persistable) {
        this.writable = writable;
        this.persistable = persistable;
    }
}
