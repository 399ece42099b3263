/* The options a Dart FirebaseOptions map gives for one app; authDomain may be absent. */
package firebasecore;

import java.util.Map;

public final class CoreOptions {
    public final String apiKey;
    public final String appId;
    public final String messagingSenderId;
    public final String projectId;
    public final String authDomain;
    public final String databaseUrl;
    public final String storageBucket;
    public final String trackingId;

    /**
     * Each field is read by its key and cast; a missing key leaves the field null, and a value of
     * another type makes the cast throw ClassCastException.
     */
    public CoreOptions(Map<String, Object> map) {
        this.apiKey = (String) map.get("apiKey");
        this.appId = (String) map.get("appId");
        this.messagingSenderId = (String) map.get("messagingSenderId");
        this.projectId = (String) map.get("projectId");
        this.authDomain = (String) map.get("authDomain");
        // The key is "databaseURL", spelled as AppInfo writes it back, not as the field is named.
        this.databaseUrl = (String) map.get("databaseURL");
        this.storageBucket = (String) map.get("storageBucket");
        this.trackingId = (String) map.get("trackingId");
    }
}
