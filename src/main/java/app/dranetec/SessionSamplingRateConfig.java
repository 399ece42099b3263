/*
 * Supplies the two keys for the session sampling setting: getDeviceCacheFlag a namespaced rate key, getRemoteConfigFlag a snake_case
 * percentage key; the int goes to ConfigurationFlag.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionSamplingRateConfig extends ConfigurationFlag {

    public static SessionSamplingRateConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.SessionSamplingRate";
    }

    @Override
    public final String getRemoteConfigFlag() {
        return "sessions_sampling_percentage";
    }

    public SessionSamplingRateConfig(int i) {
        super(i);
    }
}
