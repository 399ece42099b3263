/*
 * Holds one sample without change: a timestamp, a frame duration, metadata, latitude and
 * longitude, and an integer accuracy.
 */
package profile;

import time.Duration;

public final class ProfileSample {
    public final Duration frame;
    public final ProfileMetadata metadata;
    public final double latitude;
    public final double longitude;
    public final int accuracy;
    public final long timestampMicros;

    /**
     * Arguments do not follow field order: the timestamp comes first and the accuracy last.
     */
    public ProfileSample(long timestamp, Duration frame, ProfileMetadata metadata, double latitude, double longitude, int accuracy) {
        this.timestampMicros = timestamp;
        this.frame = frame;
        this.metadata = metadata;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }
}
