/*
 * Stands in for Firebase Performance's ConfigurationFlag: getDeviceCacheFlag() is the flag's key
 * in the device cache, getRemoteConfigFlag() its remote-config key (none unless a flag names one). read finds the
 * flag's value the way the SDK's config resolver does: the fetched remote value first, then the
 * device cache. A remote value found is kept in the device cache (PerfPreferenceCache) too.
 */
package com.google.firebase.perf.config;

import android.content.SharedPreferences;

import java.util.Map;

public abstract class ConfigurationFlag {
    public final int kind;

    public ConfigurationFlag(int kind) {
        this.kind = kind;
    }

    public abstract String getDeviceCacheFlag();

    public String getRemoteConfigFlag() {
        return null;
    }

    public final Object read(Map<String, ?> remoteValues, SharedPreferences deviceCache) {
        String remoteKey = getRemoteConfigFlag();
        if (remoteKey != null && remoteValues.containsKey(remoteKey)) {
            app.dranetec.PerfPreferenceCache.getInstance().putString(getDeviceCacheFlag(), String.valueOf(remoteValues.get(remoteKey)));
            return remoteValues.get(remoteKey);
        }
        return deviceCache == null ? null : deviceCache.getAll().get(getDeviceCacheFlag());
    }
}
