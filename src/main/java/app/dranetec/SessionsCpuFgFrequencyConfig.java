/*
 * Supplies the two keys for a foreground CPU capture-frequency setting: C the namespaced one, E
 * the snake_case one; the int goes to n3.a_2.
 */
package app.dranetec;

public final class SessionsCpuFgFrequencyConfig extends n3.a_2 {

    public static SessionsCpuFgFrequencyConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyForegroundMs";
    }

    @Override
    public final String E() {
        return "sessions_cpu_capture_frequency_fg_ms";
    }

    public SessionsCpuFgFrequencyConfig(int i) {
        super(i);
    }
}
