/*
 * Supplies through getDeviceCacheFlag the namespaced trace sampling key; getRemoteConfigFlag is not overridden, so ConfigurationFlag's own
 * applies.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class TraceSamplingRateConfig extends ConfigurationFlag {

    public static TraceSamplingRateConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

    public TraceSamplingRateConfig(int i) {
        super(i);
    }
}
