/*
 * Packs several Bluetooth jobs into one Runnable chosen by kind: kind 0 renames the adapter if
 * needed and starts LE advertising for a PeripheralManager, kind 1 hands its values to
 * BleClient.runConnection, kind 2 calls BleClient.finishServiceDiscovery with no service list, and
 * any other kind turns a scan result into a ScannedDevice sent to the onScanResult channel. The
 * payload fields are untyped and each branch casts them, so the constructor used must put the
 * right objects in the slots its kind expects; a mismatch throws ClassCastException when run
 * executes.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.ParcelUuid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

public final class AdvertiseOrScanTask implements Runnable {

    /**
     * Values other than 0, 1 and 2 all take the scan-result branch; the third constructor uses 3.
     */
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object extra;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PeripheralManager manager = (PeripheralManager)owner;
                String name = (String)first;
                Long timeout = (Long)second;
                PeripheralPlatformConfig platformConfig = (PeripheralPlatformConfig)third;
                ManufacturerData manufacturerData = (ManufacturerData)fourth;
                Iterable iterable = (List)extra;
                BluetoothAdapter bluetoothAdapter = manager.bluetoothManager.getAdapter();
                // Renames only when a name is given, an adapter exists and Intrinsics.areEqual finds the
                // current name different.
                if ((name != null) && (bluetoothAdapter != null) && !Intrinsics.areEqual(bluetoothAdapter.getName(), name)) {
                    // Keeps the name seen before the first rename, so later renames do not
                    // overwrite the saved original.
                    if (!manager.adapterNameChanged) {
                        manager.originalAdapterName = bluetoothAdapter.getName();
                    }
                    bluetoothAdapter.setName(name);
                    manager.adapterNameChanged = true;
                }
                // 3 and 2 are the AdvertiseSettings constants for high transmit power and
                // low-latency mode; a null timeout becomes 0, and the long is narrowed to int, so
                // values above Integer.MAX_VALUE wrap.
                AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder()
                    .setTxPowerLevel(3).setConnectable(true)
                    .setTimeout((int)(timeout != null ? (long)timeout : 0)).setAdvertiseMode(2).build();
                AdvertiseResponseOptions serviceOptions;
                boolean servicesInScanResponse;
                // Each flag comes from androidOptions tested against Boolean.TRUE with Intrinsics.areEqual; a
                // null config or null androidOptions gives false.
                if (platformConfig != null && (serviceOptions = platformConfig.androidOptions) != null) {
                    servicesInScanResponse = Intrinsics.areEqual(serviceOptions.serviceUuidsInScanResponse, Boolean.TRUE);
                } else {
                    servicesInScanResponse = false;
                }
                AdvertiseResponseOptions manufacturerOptions;
                boolean manufacturerDataInScanResponse;
                if (platformConfig != null && (manufacturerOptions = platformConfig.androidOptions) != null) {
                    manufacturerDataInScanResponse = Intrinsics.areEqual(manufacturerOptions.manufacturerDataInScanResponse, Boolean.TRUE);
                } else {
                    manufacturerDataInScanResponse = false;
                }
                // The device name goes only into the main packet and only when a name was passed;
                // the scan response never carries the name or TX power.
                AdvertiseData.Builder advertiseBuilder = new AdvertiseData.Builder()
                    .setIncludeTxPowerLevel(false).setIncludeDeviceName(name == null ? false : true);
                AdvertiseData.Builder scanResponseBuilder = new AdvertiseData.Builder()
                    .setIncludeTxPowerLevel(false).setIncludeDeviceName(false);
                // These variables point at one of the two builders rather than copying it: with
                // manufacturer data in the scan response but services not, the manufacturer entry
                // lands in the scan response and the service UUIDs in the main packet.
                AdvertiseData.Builder manufacturerBuilder = manufacturerDataInScanResponse ? scanResponseBuilder : advertiseBuilder;
                if (manufacturerData != null) {
                    // The cast narrows companyId to int.
                    manufacturerBuilder.addManufacturerData((int)manufacturerData.companyId, manufacturerData.data);
                }
                AdvertiseData.Builder serviceBuilder = servicesInScanResponse ? scanResponseBuilder : advertiseBuilder;
                // extra must be a non-null list of UUID strings; a malformed string makes
                // ParcelUuid.fromString throw, and advertising is never started.
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    serviceBuilder.addServiceUuid(ParcelUuid.fromString((String)iterator.next()));
                }
                AdvertiseData advertiseData = advertiseBuilder.build();
                AdvertiseData scanResponse = scanResponseBuilder.build();
                BluetoothLeAdvertiser bluetoothLeAdvertiser = manager.leAdvertiser;
                // Without an advertiser nothing starts and advertiseCallback is never called.
                if (bluetoothLeAdvertiser != null) {
                    bluetoothLeAdvertiser.startAdvertising(advertiseSettings, advertiseData, scanResponse,
                        manager.advertiseCallback);
                }
                return;
            }
            case 1: {
                // Passes extra before fourth, matching the kind-1 constructor, which stores the
                // pending-connection map in fourth.
                BleClient.runConnection((Ref.BooleanRef)owner, (Handler)first, (Ref.ObjectRef)second, (GattCallback)third,
                    (List)extra, (LinkedHashMap)fourth);
                return;
            }
            case 2: {
                // Passes the slots in a fixed order with a null final argument, the same shape
                // GattServicesCallback uses when discovery fails.
                BleClient.finishServiceDiscovery((Ref.BooleanRef)owner, (Ref.ObjectRef)first, (Ref.ObjectRef)second,
                    (PendingConnection)third, (BleClient)fourth, (BluetoothDevice)extra, null);
                return;
            }
            default: {
                BleClient client = (BleClient)owner;
                ScanResult result = (ScanResult)second;
                // uuidHolder.element must hold an Object[] of UUID; its entries become strings in the
                // same order.
                Ref.ObjectRef uuidHolder = ((Ref.ObjectRef)third);
                String name = (String)first;
                CallbackChannel channel = client.callbackChannel;
                // Without a callback channel the scan result is dropped.
                if (channel != null) {
                    String address = result.getDevice().getAddress();
                    Intrinsics.checkNotNullExpressionValue(address, "getAddress(...)");
                    BluetoothDevice device = result.getDevice();
                    Intrinsics.checkNotNullExpressionValue(device, "getDevice(...)");
                    boolean bonded = GattUtils.isBonded(device);
                    long rssi = result.getRssi();
                    Object[] uuids = (Object[])uuidHolder.element;
                    ArrayList arrayList = new ArrayList(uuids.length);
                    int length = uuids.length;
                    int i = 0;
                    while (i < length) {
                        arrayList.add(((UUID)uuids[i]).toString());
                        i++;
                    }
                    List services = kotlin.collections.CollectionsKt.toList(arrayList);
                    // Wall-clock milliseconds when run executes, not when the scan result was
                    // received.
                    long timeMillis = System.currentTimeMillis();
                    Boolean isBonded = bonded;
                    Long rssiValue = rssi;
                    Long timestamp = timeMillis;
                    // fourth is the list and extra the map that the kind-3 constructor received as
                    // uuids and manufacturerData; services is the string list built above.
                    ScannedDevice scannedDevice = new ScannedDevice(address, name, isBonded, rssiValue, (List)fourth, (Map)extra, services, timestamp);
                    app.callbacks.ReplyCallback replyCallback = new app.callbacks.ReplyCallback(7);
                    String suffix = channel.channelSuffix;
                    // A non-empty suffix is appended after a dot, the same rule the value-change
                    // channel uses.
                    String channelName = Intrinsics.stringPlus("dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.onScanResult",
                        suffix.length() > 0 ? ".".concat(suffix) : "");
                    BinaryMessenger messenger = channel.messenger;
                    kotlin.Lazy codecHolder = CallbackChannel.lazyCodec;
                    StandardMessageCodec codec = util.MathUtil.callbackCodec();
                    new BasicMessageChannel(messenger, channelName, codec, null, 17).send(kotlin.collections.CollectionsKt.listOf(scannedDevice),
                        new ChannelReplyHandler(replyCallback, channelName, 3));
                }
            }
        }
    }

    /**
     * General form: the caller chooses kind, and first and second must be Serializable.
     */
    public AdvertiseOrScanTask(Object owner, Serializable first, Serializable second, Object third, Object fourth, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.extra = extra;
    }

    /**
     * Fixes kind 1; the pending-connection map goes to fourth and the list to extra, which run
     * unpacks in that crossed order.
     */
    public AdvertiseOrScanTask(Ref.BooleanRef owner, Handler first, Ref.ObjectRef second, GattCallback third, List extra, /*fourth=*/LinkedHashMap pendingConnections) {
        kind = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.extra = extra;
        this.fourth = pendingConnections;
    }

    /**
     * Fixes kind 3; the name goes to first, the ScanResult to second, the holder to third, the
     * list to fourth and the map to extra.
     */
    public AdvertiseOrScanTask(BleClient owner, ScanResult second, Ref.ObjectRef uuidHolder, String name, List uuids, Map manufacturerData) {
        kind = 3;
        this.owner = owner;
        this.second = second;
        this.third = uuidHolder;
        this.first = name;
        this.fourth = uuids;
        this.extra = manufacturerData;
    }
}
