/* The app's process state a gauge or trace is taken in (ApplicationProcessState). */
package metrics;

public enum Reading {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
