/*
 * Crashlytics' data-collection setting: override is what Dart set (null until then); without it
 * the default app's automatic data collection setting applies.
 */
package app.settings;

public final class DataCollectionSettings {
    private static final DataCollectionSettings instance = new DataCollectionSettings();
    public volatile Boolean override;

    public static DataCollectionSettings getInstance() {
        return instance;
    }
}
