/*
 * Supplies the two keys for a foreground memory capture-frequency setting: C the namespaced one, E
 * the snake_case one; the int goes to n3.a_2.
 */
package app.dranetec;

public final class SessionsMemoryFgFrequencyConfig extends n3.a_2 {

    public static SessionsMemoryFgFrequencyConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyForegroundMs";
    }

    @Override
    public final String E() {
        return "sessions_memory_capture_frequency_fg_ms";
    }

    public SessionsMemoryFgFrequencyConfig(int i) {
        super(i);
    }
}
