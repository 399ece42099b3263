/*
 * Supplies the two keys for a background memory capture-frequency setting: getDeviceCacheFlag the namespaced one, getRemoteConfigFlag
 * the snake_case one; the int goes to ConfigurationFlag.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionsMemoryBgFrequencyConfig extends ConfigurationFlag {

    public static SessionsMemoryBgFrequencyConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
    }

    @Override
    public final String getRemoteConfigFlag() {
        return "sessions_memory_capture_frequency_bg_ms";
    }

    public SessionsMemoryBgFrequencyConfig(int i) {
        super(i);
    }
}
