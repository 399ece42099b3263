/*
 * Supplies through getDeviceCacheFlag the namespaced key for a foreground trace event count; getRemoteConfigFlag is not overridden,
 * so ConfigurationFlag's version applies.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class TraceEventCountForegroundConfig extends ConfigurationFlag {

    public static TraceEventCountForegroundConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }

    public TraceEventCountForegroundConfig(int i) {
        super(i);
    }
}
