/*
 * Tells request 1003 whether to collect every clip item or one URI.
 */
package filepicker;

import options.PickerOptions;

public final class MultiPickOptions extends PickerOptions {

    public final boolean multiple;

    public MultiPickOptions(boolean multiple) {
        this.multiple = multiple;
    }
}
