/*
 * Supplies the two keys for a background memory capture-frequency setting: C the namespaced one, E
 * the snake_case one; the int goes to n3.a_2.
 */
package app.dranetec;

public final class SessionsMemoryBgFrequencyConfig extends n3.a_2 {

    public static SessionsMemoryBgFrequencyConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
    }

    @Override
    public final String E() {
        return "sessions_memory_capture_frequency_bg_ms";
    }

    public SessionsMemoryBgFrequencyConfig(int i) {
        super(i);
    }
}
