/* The process states under the name ComponentTask 20 uses; the values are metrics.Reading's. */
package app.perfproto;

import metrics.Reading;

public final class ProcessState {
    public static final Reading FOREGROUND_BACKGROUND = Reading.FOREGROUND_BACKGROUND;

    private ProcessState() {
    }
}
