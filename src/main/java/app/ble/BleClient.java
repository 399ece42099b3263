/*
 * The BLE central plugin (universal_ble's UniversalBlePlugin): it serves Dart's calls on
 * dev.flutter.pigeon.universal_ble.UniversalBlePlatformChannel.<method> and reports scan results,
 * connection changes and value changes on the callback channel. BlePlugin and CentralManager are
 * the same class under other names; the registrant attaches a CentralManager.
 * Each device's current GATT client sits in gattHolders under the normalized id; a client that is
 * no longer there is stale.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import app.dispatch.CallbackTask;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import plugin.callbacks.BackgroundTask;

import ref.ValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Keeps per-device state in maps keyed by the normalized id and per-client state in maps keyed by
 * the BluetoothGatt object; connection, discovery and timeout work is posted to the main-thread
 * handler.
 */
public class BleClient implements FlutterPlugin {
    /**
     * Each handled call listens on this prefix followed by its method name, for example the prefix
     * followed by startScan.
     */
    public static final String PLATFORM_PREFIX = "dev.flutter.pigeon.universal_ble.UniversalBlePlatformChannel.";
    /**
     * Every name here gets a handler on attach; onMessage matches all but setNotifiable by name,
     * so setNotifiable is the only one reaching its default branch.
     */
    static final String[] METHODS = {"getBluetoothAvailabilityState", "startScan", "stopScan", "connect", "disconnect",
        "discoverServices", "setNotifiable"};
    // A discovery with no answer by then answers with no services.
    public static final long DISCOVERY_TIMEOUT_MS = 10000;
    // A scan whose registration failed starts again after this (BackgroundTask kind 2).
    public static final long SCAN_RETRY_DELAY_MS = 1000;
    // A disconnect with no answer by then is closed and reported by BackgroundTask kind 4.
    public static final long DISCONNECT_TIMEOUT_MS = 5000;

    // Read by the merged lambdas before they use the central; they carry no value of their own.
    public static int initMarker;
    public static int sharedCounter;
    /**
     * Static, so shared by every plugin instance; a device's holder is made on its first connect
     * and kept with a null element after disconnect, so a reconnect reuses it.
     */
    public static final Map<String, Ref.ObjectRef> gattHolders = new ConcurrentHashMap<>();

    public Context context;
    public BluetoothManager bluetoothManager;
    /**
     * The scan retry is posted here with the scanner as token, which lets stopScan cancel it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // One callback channel under the two names its users read.
    public ConnectionCallbackApi callbackChannel;
    public ConnectionCallbackApi connectionApi;
    public BleScanner scanner;
    /**
     * Built with this plugin as owner; runConnection reaches the context and openGatts through it.
     */
    public final GattCallback gattCallback = new GattCallback(this);
    // Discovered service UUIDs by normalized device id.
    public final Map<String, List> services = new HashMap<>();
    // Connections asked for and not yet started, by normalized device id.
    public final LinkedHashMap pendingConnections = new LinkedHashMap();
    /**
     * Per client, a factory from a discovery status to the callback that answers that client's
     * pending discoverServices; removed again when discovery cannot start.
     */
    public final Map<BluetoothGatt, IntFunction<Function0>> discoveries = new HashMap<>();
    /**
     * Client to the device id as Dart passed it, not normalized; removed on disconnect.
     */
    public final Map<BluetoothGatt, String> openGatts = new HashMap<>();
    /**
     * Client to its disconnect timeout task, stored before disconnect is asked for; onDisconnected
     * drops the entry.
     */
    public final Map<BluetoothGatt, Object> disconnectFallbacks = new HashMap<>();
    public final Map<BluetoothGatt, Object> pendingCloseGatts = new HashMap<>();
    public final Set<String> connectedDevices = new HashSet<>();
    public final Map<String, Long> lastErrorTimes = new HashMap<>();

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // Starts as an empty array, so a result with no scan record or no advertised UUIDs
            // passes an empty array rather than null.
            Ref.ObjectRef uuidHolder = new Ref.ObjectRef();
            uuidHolder.element = new UUID[0];
            if (record != null && record.getServiceUuids() != null) {
                List<ParcelUuid> advertised = record.getServiceUuids();
                UUID[] uuids = new UUID[advertised.size()];
                for (int i = 0; i < uuids.length; i++) {
                    uuids[i] = advertised.get(i).getUuid();
                }
                uuidHolder.element = uuids;
            }
            BluetoothDevice device = result.getDevice();
            // The advertised name wins over the device's cached name; when both are null the name
            // is null.
            String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : device.getName();
            List uuids = new ArrayList();
            // These are the device's cached service UUIDs, not the advertised ones; a null array
            // leaves the list empty.
            if (device.getUuids() != null) {
                for (ParcelUuid uuid : device.getUuids()) {
                    uuids.add(uuid.toString());
                }
            }
            Map manufacturerData = new LinkedHashMap();
            SparseArray<byte[]> data = record == null ? null : record.getManufacturerSpecificData();
            // SparseArray walks its keys in ascending order and the LinkedHashMap keeps that
            // order; each key is widened to long, so key 89 becomes 89L.
            for (int i = 0; data != null && i < data.size(); i++) {
                manufacturerData.put((long) data.keyAt(i), data.valueAt(i));
            }
            handler.post(new AdvertiseOrScanTask(BleClient.this, result, uuidHolder, name, uuids, manufacturerData));
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.w("UniversalBle", BleLogger.format("Scan failed: " + errorCode));
            // A registration failure is retried once no retry waits; any other failure goes to Dart.
            if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED && !scanner.retryScheduled) {
                // Set before posting, so a further registration failure while the retry waits goes
                // to Dart instead; within this class only stopScan clears it.
                scanner.retryScheduled = true;
                // Starts the last filters and settings again after one second.
                handler.postDelayed(new BackgroundTask(scanner, scanner.filters, scanner.settings, this, 2), scanner, SCAN_RETRY_DELAY_MS);
            } else {
                // Other codes, and registration failures while a retry waits, are posted with the
                // numeric code and a text such as "Scan failed: 2".
                handler.post(new CallbackTask(errorCode, 5, BleClient.this, "Scan failed: " + errorCode));
            }
        }
    };

    @Override
    public void onAttachedToEngine(embedding.EngineBinding binding) {
        context = binding.context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // With no BluetoothManager the scanner gets a null adapter, and startScan then answers an
        // error code.
        scanner = new BleScanner(bluetoothManager == null ? null : bluetoothManager.getAdapter());
        callbackChannel = new ConnectionCallbackApi(binding.messenger, "");
        connectionApi = callbackChannel;
        context.registerReceiver(new PairingHandler(connectionApi), new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        for (String method : METHODS) {
            // A null message is read as an empty list; a method that then reads args.get(0)
            // throws, and onMessage answers with an error.
            new BasicMessageChannel(binding.messenger, PLATFORM_PREFIX + method, util.MathUtil.callbackCodec(), null, 17)
                .setMessageHandler((message, reply) -> onMessage(method, message == null ? Collections.emptyList() : (List) message, reply));
        }
    }

    // Answers [value], or [code, message, details] for what the call threw; discoverServices answers later.
    void onMessage(String method, List args, BinaryMessenger.BinaryReply reply) {
        try {
            switch (method) {
                case "getBluetoothAvailabilityState": {
                    BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
                    // No adapter gives UNSUPPORTED, an enabled one READY, a disabled one
                    // BLUETOOTH_OFF; the state goes back as its code widened to long.
                    BluetoothState state = adapter == null ? BluetoothState.UNSUPPORTED
                        : adapter.isEnabled() ? BluetoothState.READY : BluetoothState.BLUETOOTH_OFF;
                    reply.reply(kotlin.collections.CollectionsKt.listOf((long) state.code));
                    return;
                }
                case "startScan": {
                    // The first argument is the service UUID list, null meaning no filters; the
                    // options list is optional, and without it ScanSettings keeps its defaults.
                    Number error = scanner.startScan(BleScanner.filters((List) args.get(0)),
                        BleScanner.settings(BleScanner.options(args.size() > 1 ? (List) args.get(1) : null)), scanCallback);
                    if (error != null) {
                        // Thrown so the catch below answers it, for example with the message "Scan
                        // failed to start: 1".
                        throw new ReplyError("StartScanFailed", "Scan failed to start: " + error, null);
                    }
                    break;
                }
                case "stopScan":
                    // Drops a waiting retry before stopping, and clears the flag so a later
                    // registration failure can be retried again.
                    handler.removeCallbacksAndMessages(scanner);
                    scanner.retryScheduled = false;
                    scanner.stopScan(scanCallback);
                    break;
                case "connect":
                    connect((String) args.get(0), args.size() > 1 && Boolean.TRUE.equals(args.get(1)), reply);
                    // Returns without replying; the reply is sent once the posted connection
                    // starts.
                    return;
                case "disconnect": {
                    String id = GattUtils.normalizeDeviceId((String) args.get(0));
                    // A connect still waiting on the handler is cancelled, because runConnection
                    // skips ids with no entry.
                    pendingConnections.remove(id);
                    BluetoothGatt gatt = GattUtils.findGatt(id);
                    if (gatt != null) {
                        ValueHolder fallback = new ValueHolder();
                        // The task gets the holder before its value is set; the same runnable is
                        // both stored in disconnectFallbacks and posted as the timeout.
                        fallback.value = new BackgroundTask(this, gatt.getDevice().getAddress(), gatt, fallback, 4);
                        disconnectFallbacks.put(gatt, fallback.value);
                        disconnect(gatt);
                        handler.postDelayed((Runnable) fallback.value, DISCONNECT_TIMEOUT_MS);
                    }
                    break;
                }
                case "discoverServices":
                    discoverServices((String) args.get(0), reply);
                    return;
                default:
                    setNotifiable((String) args.get(0), (String) args.get(1), (String) args.get(2), ((Number) args.get(3)).intValue());
                    break;
            }
            reply.reply(java.util.Collections.singletonList(null));
        } catch (Throwable error) {
            // Any throwable, including a ClassCastException or IndexOutOfBoundsException from
            // malformed arguments, becomes a three-element error list.
            reply.reply(wrapError(error));
        }
    }

    // Pigeon's error reply: a ReplyError keeps its code, message and details.
    static List wrapError(Throwable error) {
        if (error instanceof ReplyError) {
            ReplyError replyError = (ReplyError) error;
            return kotlin.collections.CollectionsKt.listOf(replyError.getCode(), replyError.getMessage(), replyError.getDetails());
        }
        // For an IllegalArgumentException with message "bad" this gives its simple class name, the
        // text "java.lang.IllegalArgumentException: bad", and its cause with the stack trace.
        return kotlin.collections.CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(),
            "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
    }

    // The connection starts on the main thread (AdvertiseOrScanTask kind 1), which answers the call.
    void connect(String deviceId, boolean autoConnect, BinaryMessenger.BinaryReply reply) {
        // The map key is normalized, while getRemoteDevice takes the id as given and throws for a
        // string that is not a valid address, which onMessage answers as an error.
        String id = GattUtils.normalizeDeviceId(deviceId);
        BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(deviceId);
        // A second connect for the same id replaces the earlier pending entry.
        pendingConnections.put(id, new PendingConnection(deviceId, device, autoConnect, reply));
        Ref.ObjectRef gattHolder = gattHolders.computeIfAbsent(id, key -> new Ref.ObjectRef());
        // Each call posts its own task with a fresh started flag, so each posted task runs the
        // connection at most once.
        handler.post(new AdvertiseOrScanTask(new Ref.BooleanRef(), handler, gattHolder, gattCallback, kotlin.collections.CollectionsKt.listOf(id), pendingConnections));
    }

    public static void runConnection(Ref.BooleanRef started, Handler handler, Ref.ObjectRef gattHolder, GattCallback callback, List deviceIds,
            LinkedHashMap pendingConnections) {
        if (started.element) {
            return;
        }
        started.element = true;
        for (Object id : deviceIds) {
            PendingConnection connection = (PendingConnection) pendingConnections.remove(id);
            // A disconnect before this ran took the entry away.
            if (connection == null) {
                continue;
            }
            // The new client's callbacks arrive on the given handler; the link is asked for over
            // LE with the 1M PHY.
            BluetoothGatt gatt = connection.device.connectGatt(callback.owner.context, connection.autoConnect, callback,
                BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK, handler);
            // A client made before this one is now stale.
            gattHolder.element = gatt;
            callback.owner.openGatts.put(gatt, connection.deviceId);
            // Dart's connect is answered as soon as connectGatt returns, before the link is up;
            // the connection itself is reported later through handleGatt.
            connection.complete(null);
        }
    }

    // Answered by GattServicesCallback, or with no services by AdvertiseOrScanTask kind 2 when
    // discovery cannot start or times out.
    void discoverServices(String deviceId, BinaryMessenger.BinaryReply reply) throws ReplyError {
        // Uses the device's current client; a device never connected, or whose client was cleared
        // on disconnect, gets an IllegalArgument error.
        Ref.ObjectRef gattHolder = gattHolders.get(GattUtils.normalizeDeviceId(deviceId));
        BluetoothGatt gatt = gattHolder == null ? null : (BluetoothGatt) gattHolder.element;
        if (gatt == null) {
            throw new ReplyError("IllegalArgument", "Unknown deviceId: " + deviceId, null);
        }
        BluetoothDevice device = gatt.getDevice();
        PendingConnection pending = new PendingConnection(deviceId, device, false, reply);
        // Shared by the timeout and the result callback, so whichever runs first answers and the
        // other does nothing.
        Ref.BooleanRef done = new Ref.BooleanRef();
        Ref.ObjectRef timeoutHolder = new Ref.ObjectRef();
        AdvertiseOrScanTask timeout = new AdvertiseOrScanTask(done, timeoutHolder, gattHolder, pending, this, device, 2);
        // Stored after construction so finishServiceDiscovery can cancel this same timeout once a
        // result arrives.
        timeoutHolder.element = timeout;
        // Registered before discovery starts so that a result for this client can find its
        // callback.
        discoveries.put(gatt, status -> new GattServicesCallback(gatt, gattHolder, status, this, device, done, timeoutHolder, pending));
        if (gatt.discoverServices()) {
            handler.postDelayed(timeout, DISCOVERY_TIMEOUT_MS);
        } else {
            discoveries.remove(gatt);
            handler.post(timeout);
        }
    }

    // Answers the discovery once: null services answer as an empty list.
    public static void finishServiceDiscovery(Ref.BooleanRef done, Ref.ObjectRef timeoutHolder, Ref.ObjectRef gattHolder, PendingConnection pending,
            BleClient owner, BluetoothDevice device, List services) {
        if (done.element) {
            return;
        }
        done.element = true;
        owner.handler.removeCallbacks((Runnable) timeoutHolder.element);
        BleLogger.debug("SERVICES <- " + device.getAddress() + " " + services + (gattHolder.element == null ? " (disconnected)" : ""));
        // A null list, from a timeout or from a discovery that could not start, answers an empty
        // list.
        pending.complete(services == null ? Collections.emptyList() : services);
    }

    public void storeServices(String address, List serviceUuids) {
        services.put(GattUtils.normalizeDeviceId(address), serviceUuids);
    }

    // bleInputProperty: 0 turns notifications off, any other code turns them on.
    void setNotifiable(String deviceId, String service, String characteristic, int bleInputProperty) throws ReplyError {
        // An unknown device, service or characteristic gives the same error; a malformed UUID
        // string throws from UUID.fromString and is answered as an IllegalArgumentException.
        BluetoothGatt gatt = GattUtils.findGatt(deviceId);
        BluetoothGattService gattService = gatt == null ? null : gatt.getService(UUID.fromString(service));
        BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null
            : gattService.getCharacteristic(UUID.fromString(characteristic));
        if (gattCharacteristic == null) {
            throw new ReplyError("IllegalArgument", "Unknown characteristic: " + characteristic, null);
        }
        // A false return from the platform becomes a Failed error.
        if (!gatt.setCharacteristicNotification(gattCharacteristic, bleInputProperty != 0)) {
            throw new ReplyError("Failed", "Failed to update notification state of " + characteristic, null);
        }
    }

    // Kind 16 of ComponentTask: a client reported connected.
    public void handleGatt(BluetoothGatt gatt) {
        String deviceId = gatt.getDevice().getAddress();
        GattUtils.connected.add(gatt);
        connectedDevices.add(GattUtils.normalizeDeviceId(deviceId));
        if (connectionApi != null) {
            // Dart gets the address as the client reports it, with connected true and no error.
            connectionApi.onConnectionChanged(deviceId, true, null, new app.callbacks.ReplyCallback(6));
        }
    }

    public void disconnect(BluetoothGatt gatt) {
        gatt.disconnect();
    }

    // False when the client could not be closed.
    public boolean close(BluetoothGatt gatt) {
        try {
            gatt.close();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // A client's connection ended; only the device's current client reports it to Dart, an error
    // as a lost connection (BackgroundTask kind 5).
    public void onDisconnected(BluetoothGatt gatt, String deviceId, String error) {
        String id = GattUtils.normalizeDeviceId(deviceId);
        // Per-client entries are dropped for every client, stale or current.
        disconnectFallbacks.remove(gatt);
        openGatts.remove(gatt);
        GattUtils.connected.remove(gatt);
        Ref.ObjectRef holder = gattHolders.get(id);
        // A stale client, one replaced by a newer connect, stops here without reaching Dart.
        if (holder == null || holder.element != gatt) {
            return;
        }
        // Clearing the element keeps the holder for a later connect, while discoverServices now
        // fails for this device.
        holder.element = null;
        connectedDevices.remove(id);
        if (error != null) {
            // With an error the report is posted to the handler; without one Dart is told at once,
            // with a null error.
            handler.post(new BackgroundTask(gatt, deviceId, error, this, 5));
        } else if (connectionApi != null) {
            connectionApi.onConnectionChanged(deviceId, false, error, new messages.ReplyCallback(5));
        }
    }
}
