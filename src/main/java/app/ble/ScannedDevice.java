/*
 * One scan result as Dart's onScanResult gets it: address, name, bonded, rssi, the device's UUIDs,
 * manufacturer data by company id, the advertised service UUIDs and the time it was sent.
 */
package app.ble;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ScannedDevice {
    public final String address;
    public final String name;
    public final Boolean isBonded;
    public final Long rssi;
    public final List uuids;
    public final Map manufacturerData;
    public final List services;
    public final Long timestamp;

    public ScannedDevice(String address, String name, Boolean isBonded, Long rssi, List uuids, Map manufacturerData, List services, Long timestamp) {
        this.address = address;
        this.name = name;
        this.isBonded = isBonded;
        this.rssi = rssi;
        this.uuids = uuids;
        this.manufacturerData = manufacturerData;
        this.services = services;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        StringBuilder data = new StringBuilder("{");
        if (manufacturerData != null) {
            for (Object entry : manufacturerData.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                data.append(data.length() > 1 ? ", " : "").append(e.getKey()).append("=").append(Arrays.toString((byte[]) e.getValue()));
            }
        }
        return "ScannedDevice(address=" + address + ", name=" + name + ", isBonded=" + isBonded + ", rssi=" + rssi + ", uuids=" + uuids + ", manufacturerData=" + data + "}, services=" + services + ", timestamp=" + timestamp + ")";
    }
}
