/* A set of remote-config values as fetched (ConfigContainer): the values by key and when they were fetched. */
package config;

import java.util.Date;
import java.util.Map;

public final class ConfigSnapshot {
    public final Map<String, String> entries;
    public final Date fetchTime;

    public ConfigSnapshot(Map<String, String> entries, Date fetchTime) {
        this.entries = entries;
        this.fetchTime = fetchTime;
    }
}
