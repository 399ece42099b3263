/*
 * What Dart gets for an initialized app: its name, its options (with the auth domain remembered
 * for that name) and whether automatic data collection is on, as the map the channel carries.
 */
package firebasecore;

import java.util.LinkedHashMap;
import java.util.Map;

import appcore.AppOptions;
import app.core.AppInstance;

public final class AppInfo extends LinkedHashMap<String, Object> {
    public AppInfo(AppInstance app) {
        AppOptions options = app.options;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("apiKey", options.apiKey);
        map.put("appId", options.applicationId);
        map.put("messagingSenderId", options.gcmSenderId);
        map.put("projectId", options.projectId);
        map.put("authDomain", CorePlugin.authDomains.get(app.name));
        map.put("databaseURL", options.databaseUrl);
        map.put("storageBucket", options.storageBucket);
        map.put("trackingId", options.gaTrackingId);
        put("name", app.name);
        put("options", map);
        put("isAutomaticDataCollectionEnabled", app.isCollectionEnabled());
    }
}
