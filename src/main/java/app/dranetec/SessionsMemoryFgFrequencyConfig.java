/*
 * Supplies the two keys for a foreground memory capture-frequency setting: getDeviceCacheFlag the namespaced one, getRemoteConfigFlag
 * the snake_case one; the int goes to ConfigurationFlag.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionsMemoryFgFrequencyConfig extends ConfigurationFlag {

    public static SessionsMemoryFgFrequencyConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyForegroundMs";
    }

    @Override
    public final String getRemoteConfigFlag() {
        return "sessions_memory_capture_frequency_fg_ms";
    }

    public SessionsMemoryFgFrequencyConfig(int i) {
        super(i);
    }
}
