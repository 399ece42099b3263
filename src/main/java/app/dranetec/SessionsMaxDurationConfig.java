/*
 * Supplies the two keys for a maximum session length setting in minutes: getDeviceCacheFlag the namespaced one, getRemoteConfigFlag
 * the snake_case one; the int goes to ConfigurationFlag.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionsMaxDurationConfig extends ConfigurationFlag {

    public static SessionsMaxDurationConfig instance;

    @Override
    public final String getDeviceCacheFlag() {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }

    @Override
    public final String getRemoteConfigFlag() {
        return "sessions_max_length_minutes";
    }

    public SessionsMaxDurationConfig(int i) {
        super(i);
    }
}
