/*
 * The BLE peripheral plugin. It serves Dart's calls on
 * dev.flutter.pigeon.universal_ble.UniversalBlePeripheralChannel.<call> (startAdvertising,
 * stopAdvertising, addService) and holds what advertising and the GATT server share: the adapter
 * name that advertising changed, the advertising state, the GATT server and Dart's callback API.
 * Each call is answered as pigeon answers: [result], or [code, message, details] when it throws.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.codecs.PeripheralCodecs;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.List;
import java.util.UUID;
import io.flutter.plugin.common.BasicMessageChannel;

public final class PeripheralManager implements FlutterPlugin {
    public static final String CHANNEL = "dev.flutter.pigeon.universal_ble.UniversalBlePeripheralChannel.";

    public Context context;
    public BluetoothManager bluetoothManager;
    public BluetoothLeAdvertiser leAdvertiser;
    public BluetoothGattServer gattServer;
    public BluetoothGattServerCallback gattServerCallback = new GattServerCallback(this);
    public boolean adapterNameChanged;
    public String originalAdapterName;
    public AdvertisingState advertisingState = AdvertisingState.IDLE;
    // One object under the two names its users read it by.
    public PeripheralCallbackApi callbackApi;
    public PeripheralCallbacks callbacks;
    // The value a GATT response carries when Dart's reply gives none.
    public final byte[] defaultValue = new byte[0];
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            advertisingState = AdvertisingState.ADVERTISING;
            handler.post(new AdvertiserStateTask(PeripheralManager.this, 1));
        }

        @Override
        public void onStartFailure(int errorCode) {
            advertisingState = AdvertisingState.ERROR;
            callbacks.onAdvertisingStateChange(AdvertisingState.ERROR, "Advertising failed with error code " + errorCode, new app.callbacks.ReplyCallback(4));
        }
    };

    @Override
    public void onAttachedToEngine(embedding.EngineBinding binding) {
        context = binding.context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        callbackApi = new PeripheralCallbackApi(binding.messenger, "");
        callbacks = callbackApi;
        for (String call : new String[]{"startAdvertising", "stopAdvertising", "addService"}) {
            new BasicMessageChannel(binding.messenger, CHANNEL + call, PeripheralCodecs.codec(), null, 17)
                .setMessageHandler((message, reply) -> reply.reply(answer(call, (List) message)));
        }
    }

    List answer(String call, List args) {
        try {
            switch (call) {
                case "startAdvertising":
                    // [services, localName, timeout, manufacturerData, platformConfig]
                    startAdvertising((List) args.get(0), (String) args.get(1), PeripheralCodecs.toLong(args.get(2)),
                        PeripheralCodecs.manufacturerData((List) args.get(3)), PeripheralCodecs.platformConfig((List) args.get(4)));
                    break;
                case "stopAdvertising":
                    handler.post(new AdvertiserStateTask(this, 0));
                    break;
                default:
                    addService(PeripheralCodecs.service((List) args.get(0)));
            }
            return java.util.Collections.singletonList(null);
        } catch (Throwable error) {
            return BleClient.wrapError(error);
        }
    }

    // The advertiser is taken when advertising starts, since the adapter may have been off before.
    public void startAdvertising(List services, String localName, Long timeout, ManufacturerData manufacturerData, PeripheralPlatformConfig platformConfig) {
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        leAdvertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        handler.post(new AdvertiseOrScanTask(this, localName, timeout, platformConfig, manufacturerData, services, 0));
    }

    // Gives the adapter back the name it had before advertising renamed it.
    public void onAdvertisingStopped() {
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapterNameChanged && adapter != null) {
            adapter.setName(originalAdapterName);
            adapterNameChanged = false;
        }
    }

    // Each property index i sets Android's property bit 1 << i; the permissions become
    // ResultCaches.toFlagMask's bits. The GATT server opens with the first service.
    public void addService(PeripheralService service) {
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(service.uuid),
            service.primary ? BluetoothGattService.SERVICE_TYPE_PRIMARY : BluetoothGattService.SERVICE_TYPE_SECONDARY);
        for (Object item : service.characteristics) {
            PeripheralCharacteristic characteristic = (PeripheralCharacteristic) item;
            int properties = 0;
            for (Object index : characteristic.properties) {
                properties |= 1 << ((Long) index).intValue();
            }
            BluetoothGattCharacteristic gattCharacteristic = new BluetoothGattCharacteristic(
                UUID.fromString(characteristic.uuid), properties, ResultCaches.toFlagMask(characteristic.permissions));
            gattCharacteristic.setValue(characteristic.value);
            gattService.addCharacteristic(gattCharacteristic);
        }
        if (gattServer == null) {
            gattServer = bluetoothManager.openGattServer(context, gattServerCallback);
        }
        gattServer.addService(gattService);
    }
}
