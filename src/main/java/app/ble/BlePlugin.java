/* The BLE central plugin under another name: see BleClient. */
package app.ble;

public class BlePlugin extends BleClient {
}
