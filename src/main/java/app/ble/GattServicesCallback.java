/*
 * Completes one GATT service discovery when a() runs. It acts only if gattHolder still points at
 * the BluetoothGatt this callback was created for; otherwise the result is ignored. On status 0 it
 * gathers the discovered service UUIDs as strings, stores them under the device address on the
 * owning BleClient and passes them to BleClient.finishServiceDiscovery; on any other status it
 * calls the same method with null.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

/**
 * Collects the discovered services of the current GATT client and completes the discovery.
 */
public final class GattServicesCallback implements Function0 {

    public final BluetoothGatt gatt;
    public final Ref.ObjectRef gattHolder;
    public final int status;
    public final BleClient owner;
    public final BluetoothDevice device;
    public final Ref.BooleanRef callback;
    public final Ref.ObjectRef serviceHolder;
    public final PendingConnection resultHandler;

    public GattServicesCallback(
            BluetoothGatt gatt,
            Ref.ObjectRef gattHolder,
            int status,
            BleClient owner,
            BluetoothDevice device,
            Ref.BooleanRef callback,
            Ref.ObjectRef serviceHolder,
            PendingConnection resultHandler
    ) {
        this.gatt = gatt;
        this.gattHolder = gattHolder;
        this.status = status;
        this.owner = owner;
        this.device = device;
        this.callback = callback;
        this.serviceHolder = serviceHolder;
        this.resultHandler = resultHandler;
    }

    @Override
    public final Object invoke() {
        Ref.ObjectRef gattHolder = this.gattHolder;
        // A reference comparison: once a newer connection has been placed in gattHolder this
        // callback does nothing, so a late result from an old client cannot finish the current
        // discovery.
        if (gattHolder.element == this.gatt) {
            int status = this.status;
            BleClient owner = this.owner;
            BluetoothDevice bluetoothDevice = this.device;
            Ref.BooleanRef callback = this.callback;
            Ref.ObjectRef serviceHolder = this.serviceHolder;
            PendingConnection resultHandler = this.resultHandler;
            // 0 is BluetoothGatt.GATT_SUCCESS.
            if (status == 0) {
                BluetoothGatt bluetoothGatt = this.gatt;
                ArrayList serviceUuids = null;
                // A null gatt leaves serviceUuids null, so nothing is stored and discovery
                // finishes with the same null list as a failed status.
                Iterable services = bluetoothGatt == null ? null : bluetoothGatt.getServices();
                if (services != null) {
                    serviceUuids = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(services, 10));
                    Iterator it = services.iterator();
                    while (it.hasNext()) {
                        serviceUuids.add(((BluetoothGattService)it.next()).getUuid().toString());
                    }
                }
                // An empty service list is still stored; only a missing list skips storage.
                if (serviceUuids != null) {
                    String address = bluetoothDevice.getAddress();
                    Intrinsics.checkNotNullExpressionValue(address, "getAddress(...)");
                    owner.storeServices(address, serviceUuids);
                }
                BleClient.finishServiceDiscovery(callback, serviceHolder, gattHolder, resultHandler, owner, bluetoothDevice, serviceUuids);
            } else {
                BleClient.finishServiceDiscovery(callback, serviceHolder, gattHolder, resultHandler, owner, bluetoothDevice, null);
            }
        }
        // Returns kotlin.Unit.INSTANCE whether or not the callback acted.
        return kotlin.Unit.INSTANCE;
    }
}
