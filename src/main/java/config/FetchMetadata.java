/*
 * Remote config's record of its fetches (ConfigMetadataClient), in SharedPreferences: the last
 * fetch status and time, written under lock, and the realtime stream's backoff (how many streams
 * failed in a row and when the next may start).
 */
package config;

import android.content.SharedPreferences;

import java.util.Date;

public final class FetchMetadata {
    public static final Date NO_BACKOFF_TIME = new Date(-1L);
    public final Object lock = new Object();
    public final SharedPreferences prefs;

    public FetchMetadata(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void setBackoff(int numFailedStreams, Date backoffEndTime) {
        synchronized (lock) {
            prefs.edit()
                    .putInt("num_failed_realtime_streams", numFailedStreams)
                    .putLong("realtime_backoff_end_time_in_millis", backoffEndTime.getTime())
                    .apply();
        }
    }

    public int getNumFailedStreams() {
        return prefs.getInt("num_failed_realtime_streams", 0);
    }

    public Date getBackoffEndTime() {
        return new Date(prefs.getLong("realtime_backoff_end_time_in_millis", -1L));
    }

    public long getLastFetchTime() {
        return prefs.getLong("last_fetch_time_in_millis", -1L);
    }
}
