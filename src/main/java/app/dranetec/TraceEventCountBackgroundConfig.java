/*
 * Supplies through getDeviceCacheFlag the namespaced key for a background trace event count; getRemoteConfigFlag is not overridden,
 * so ConfigurationFlag's version applies.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class TraceEventCountBackgroundConfig extends ConfigurationFlag {

    public static TraceEventCountBackgroundConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }

    public TraceEventCountBackgroundConfig(int i) {
        super(i);
    }
}
