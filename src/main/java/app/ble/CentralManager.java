/* The BLE central plugin under a third name, the one the registrant makes: see BleClient. */
package app.ble;

public class CentralManager extends BlePlugin {
}
