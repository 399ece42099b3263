/*
 * The start's shadow of the LE advertiser (set in robolectric.properties): keeps the main packet
 * and the scan response of the last advertising start, then advertises as Robolectric does.
 */
package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(BluetoothLeAdvertiser.class)
public class RecordingLeAdvertiser extends ShadowBluetoothLeAdvertiser {
    @RealObject
    private BluetoothLeAdvertiser realAdvertiser;
    public AdvertiseData advertiseData;
    public AdvertiseData scanResponse;

    @Implementation
    protected void startAdvertising(AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse,
                                    AdvertiseCallback callback) {
        this.advertiseData = advertiseData;
        this.scanResponse = scanResponse;
        reflector(AdvertiserReflector.class, realAdvertiser).startAdvertising(settings, advertiseData, scanResponse, callback);
    }

    @ForType(BluetoothLeAdvertiser.class)
    interface AdvertiserReflector {
        @Direct
        void startAdvertising(AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse, AdvertiseCallback callback);
    }
}
