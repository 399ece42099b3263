/* The platform part of a startAdvertising call; only Android's options are read here. */
package app.ble;

public final class PeripheralPlatformConfig {
    public final AdvertiseResponseOptions androidOptions;

    public PeripheralPlatformConfig(AdvertiseResponseOptions androidOptions) {
        this.androidOptions = androidOptions;
    }
}
