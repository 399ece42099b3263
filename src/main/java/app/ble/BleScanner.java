/*
 * Starts and stops LE scans on the adapter's scanner. startScan answers null when the scan started
 * and a ScanCallback error code when it could not; retryScheduled is set while a retry waits.
 * The Android scan options arrive as pigeon's list of codes and become ScanSettings here.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

public final class BleScanner {
    public final BluetoothAdapter adapter;
    public boolean retryScheduled;
    // The last scan asked for, which a retry starts again.
    public List filters;
    public ScanSettings settings;

    public BleScanner(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public Number startScan(List filters, ScanSettings settings, ScanCallback callback) {
        this.filters = filters;
        this.settings = settings;
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // No scanner while Bluetooth is off.
        if (scanner == null) {
            return ScanCallback.SCAN_FAILED_INTERNAL_ERROR;
        }
        scanner.startScan(filters, settings, callback);
        return null;
    }

    public void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    // One filter per service UUID string; null gives no filters.
    public static List filters(List serviceUuids) {
        List filters = new ArrayList();
        if (serviceUuids != null) {
            for (Object uuid : serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString((String) uuid)).build());
            }
        }
        return filters;
    }

    // [requestLocationPermission, scanMode, reportDelayMillis, callbackTypes, matchMode, numOfMatches, legacy]
    public static AndroidScanOptions options(List list) {
        if (list == null) {
            return null;
        }
        List callbackTypes = null;
        if (list.get(3) != null) {
            callbackTypes = new ArrayList();
            for (Object code : (List) list.get(3)) {
                callbackTypes.add(ScanCallbackType.codec.ofRaw(((Number) code).intValue()));
            }
        }
        return new AndroidScanOptions(
            (Boolean) list.get(0),
            list.get(1) == null ? null : (ScanMode) ScanMode.codec.ofRaw(((Number) list.get(1)).intValue()),
            list.get(2) == null ? null : ((Number) list.get(2)).longValue(),
            callbackTypes,
            list.get(4) == null ? null : (ScanMatchMode) ScanMatchMode.codec.ofRaw(((Number) list.get(4)).intValue()),
            list.get(5) == null ? null : (ScanMatchNum) ScanMatchNum.codec.ofRaw(((Number) list.get(5)).intValue()),
            (Boolean) list.get(6));
    }

    // Unset options keep ScanSettings' defaults; callback types are or-ed as 1 << code.
    public static ScanSettings settings(AndroidScanOptions options) {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        if (options == null) {
            return builder.build();
        }
        if (options.scanMode != null) {
            builder.setScanMode(options.scanMode.value);
        }
        if (options.reportDelayMillis != null) {
            builder.setReportDelay(options.reportDelayMillis);
        }
        if (options.callbackTypes != null && !options.callbackTypes.isEmpty()) {
            int callbackType = 0;
            for (Object type : options.callbackTypes) {
                callbackType |= 1 << ((ScanCallbackType) type).code;
            }
            builder.setCallbackType(callbackType);
        }
        if (options.matchMode != null) {
            builder.setMatchMode(options.matchMode.code + 1);
        }
        if (options.numOfMatches != null) {
            builder.setNumOfMatches(options.numOfMatches.code + 1);
        }
        if (options.legacy != null) {
            builder.setLegacy(options.legacy);
        }
        return builder.build();
    }
}
