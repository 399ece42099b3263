/*
 * Supplies the two keys for a foreground CPU capture-frequency setting: getDeviceCacheFlag the namespaced one, getRemoteConfigFlag
 * the snake_case one; the int goes to ConfigurationFlag.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionsCpuFgFrequencyConfig extends ConfigurationFlag {

    public static SessionsCpuFgFrequencyConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyForegroundMs";
    }

    @Override
    public final String getRemoteConfigFlag() {
        return "sessions_cpu_capture_frequency_fg_ms";
    }

    public SessionsCpuFgFrequencyConfig(int i) {
        super(i);
    }
}
