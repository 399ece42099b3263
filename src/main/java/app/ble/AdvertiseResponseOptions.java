/* Android's advertising options: which entries go into the scan response instead of the main packet. */
package app.ble;

public final class AdvertiseResponseOptions {
    public final Boolean serviceUuidsInScanResponse;
    public final Boolean manufacturerDataInScanResponse;

    public AdvertiseResponseOptions(Boolean serviceUuidsInScanResponse, Boolean manufacturerDataInScanResponse) {
        this.serviceUuidsInScanResponse = serviceUuidsInScanResponse;
        this.manufacturerDataInScanResponse = manufacturerDataInScanResponse;
    }
}
