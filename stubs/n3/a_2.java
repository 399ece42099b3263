/*
 * Stands in for Firebase Performance's ConfigurationFlag, shrunk to n3.a_2: C() is the flag's key
 * in the device cache, E() its remote-config key (none unless a flag names one). read finds the
 * flag's value the way the SDK's config resolver does: the fetched remote value first, then the
 * device cache. A remote value found is kept in the device cache (PerfPreferenceCache) too.
 */
package n3;

import android.content.SharedPreferences;

import java.util.Map;

public abstract class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    public abstract String C();

    public String E() {
        return null;
    }

    public final Object read(Map<String, ?> remoteValues, SharedPreferences deviceCache) {
        String remoteKey = E();
        if (remoteKey != null && remoteValues.containsKey(remoteKey)) {
            app.dranetec.PerfPreferenceCache.getInstance().putString2(C(), String.valueOf(remoteValues.get(remoteKey)));
            return remoteValues.get(remoteKey);
        }
        return deviceCache == null ? null : deviceCache.getAll().get(C());
    }
}
