/* The advertising state that Dart's onAdvertisingStateChange gets. */
package app.ble;

public enum AdvertisingState {
    IDLE,
    ADVERTISING,
    ERROR
}
