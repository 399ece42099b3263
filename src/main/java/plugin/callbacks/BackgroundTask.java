/*
 * Runs one of several deferred jobs, chosen by kind, on whatever thread executes it: posting a
 * result error, retrying a BLE scan, reporting a device or connection change, a timed disconnect
 * fallback, writing device metadata, scheduling a transport event, logging an analytics event,
 * initializing an app, or recording a crash report. The four Object fields are reused per kind,
 * and run casts each one to the type that case expects, so a field in the wrong slot fails with
 * ClassCastException at run time. Cases that own a CompletionSource or ScheduleCallback catch
 * exceptions and deliver them there instead of throwing from run.
 */
package plugin.callbacks;

import messages.ReplyCallback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.internal.measurement.d8_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.dispatch.ComponentTask;

import checks.ArgumentChecks;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicMarkableReference;

import crash.CrashReporter;
import crash.LogExceptionTask;
import crash.LogMessageTask;
import crash.SetKeyTask;

import app.ble.BlePlugin;
import app.ble.BleScanner;
import app.ble.ConnectionCallbackApi;
import app.ble.GattUtils;
import app.ble.PairingHandler;

import ref.ValueHolder;

import analytics.AnalyticsPlugin;
import appcore.App;
import appcore.AppOptions;
import backends.Backend;
import crashapi.CrashReporting;
import crashreport.CrashPlugin;
import errors.FatalErrors;
import firebasecore.AppInfo;
import firebasecore.CoreOptions;
import firebasecore.CorePlugin;
import firebasecore.InitializeAppTask;
import http.HttpBackend;
import jobs.PersistEventJob;
import metadata.Parser;
import persistence.MetadataStore;
import runtime.Event;
import runtime.EventTarget;
import scheduling.DefaultScheduler;
import store.EventStore;
import tasks.CompletionSource;
import transport.ScheduleCallback;
import util.Tasks;

/*
 * Runnable whose work is selected by kind.
 * */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run: values 0 to 9 have their own case, and any other value falls to
     * the crash-report branch.
     */
    public final int kind;
    /**
     * The roles of target, key, callback and value change with kind; for example, key is the
     * device id for kind 5 but the event name for kind 8.
     */
    public final Object target;
    public final Object key;
    public final Object callback;
    public final Object value;

    /**
     * Fixes kind 5, a connection-lost report for device id key with message value. It is skipped
     * when target is non-null and is no longer the device's current gatt.
     */
    public BackgroundTask(BluetoothGatt target, String key, BlePlugin callback, String value) {
        this.kind = 5;
        this.target = target;
        this.key = key;
        this.callback = callback;
        this.value = value;
    }

    /**
     * General form for kinds without a typed constructor. Here value comes before callback, so
     * ResultPoster's errorCode, errorMessage and errorDetails land in key, value and callback.
     */
    public BackgroundTask(Object target, Object key, Object value, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Fixes kind 4, the disconnect fallback for gatt value on device key, where callback's value
     * is compared with the entry the plugin registered for that gatt.
     */
    public BackgroundTask(BlePlugin target, BluetoothGatt value, ValueHolder callback, String key) {
        this.kind = 4;
        this.target = target;
        this.value = value;
        this.callback = callback;
        this.key = key;
    }

    /**
     * Fixes kind 9: initialize an app named key from options value, then complete callback with
     * the resulting AppInfo or the failure.
     */
    public BackgroundTask(CorePlugin target, CoreOptions value, String key, CompletionSource callback) {
        this.kind = 9;
        this.target = target;
        this.value = value;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kinds 0 and 1 do the same thing: they forward the error unchanged to the wrapped
            // delegate, and ResultPoster posts them on the main looper.
            case 0: {
                ((ResultPoster) target).delegate.error((String) key, (String) value, callback);
                break;
            }
            case 1: {
                ResultPoster resultPoster= (ResultPoster) target;
                resultPoster.delegate.error((String) key, (String) value, callback);
                break;
            }
            case 2: {
                BleScanner scanner = (BleScanner) target;
                List filters = (List) key;
                ScanSettings settings = (ScanSettings) value;
                ScanCallback scanCallback = (ScanCallback) callback;
                Log.d("UniversalBlePlugin", "Retrying scan after delay");
                // Cleared first, marking that the pending retry has now run, before the scan is
                // attempted again.
                scanner.retryScheduled = false;
                Number error = scanner.startScan(filters, settings, scanCallback);
                // A non-null result is treated as an error code and passed to the scan callback's
                // onScanFailed, as if the platform had reported the failure.
                if (error != null) {
                    scanCallback.onScanFailed(error.intValue());
                }
                break;
            }
            // Reports device key with value to the callback API, with the flag false and the name
            // read from the BluetoothDevice in callback; each report gets a fresh reply callback.
            case 3: {
                ((PairingHandler) target).callbackApi.onDeviceUpdate((String) key, (String) value, false, ((BluetoothDevice) callback).getName(), new ReplyCallback(2));
                break;
            }
            case 4: {
                BlePlugin plugin = (BlePlugin) target;
                BluetoothGatt bluetoothGatt = (BluetoothGatt) value;
                ValueHolder fallback = (ValueHolder) callback;
                String deviceId = (String) key;

                // Only act while this runnable is still the registered fallback for the gatt.
                if (plugin.disconnectFallbacks.get(bluetoothGatt) == fallback.value) {
                    // Removed before any closing, so this fallback acts at most once and a later
                    // lookup for this gatt finds nothing.
                    plugin.disconnectFallbacks.remove(bluetoothGatt);
                    // Only gatts the plugin still tracks as open are torn down; otherwise the
                    // fallback just unregisters itself.
                    if (plugin.openGatts.containsKey(bluetoothGatt)) {
                        plugin.disconnect(bluetoothGatt);
                        // Connection state is read after disconnect is requested but before close,
                        // and together with close's result it decides whether the device leaves
                        // connectedDevices.
                        boolean connected = GattUtils.isConnected(bluetoothGatt);
                        boolean closed = plugin.close(bluetoothGatt);
                        if (closed && connected) {
                            plugin.connectedDevices.remove(GattUtils.normalizeDeviceId(deviceId));
                        }
                        if (!closed) {
                            // Keep track of the gatt whose close failed.
                            plugin.pendingCloseGatts.put(bluetoothGatt, kotlin.Unit.INSTANCE);
                        }
                        // The disconnect is reported either way: a clean close reports
                        // DISCONNECT_CALLBACK_TIMEOUT and a failed one reports GATT_CLOSE_FAILED.
                        plugin.onDisconnected(bluetoothGatt, deviceId, closed ? "DISCONNECT_CALLBACK_TIMEOUT" : "GATT_CLOSE_FAILED");
                    }
                }
                break;
            }
            case 5: {
                BluetoothGatt guard = (BluetoothGatt) target;
                String deviceId = (String) key;
                BlePlugin plugin = (BlePlugin) callback;
                String message = (String) value;
                /*
                 * Skip when another gatt has become the current one for this device.
                 */
                if (guard != null) {
                    BluetoothGatt current = GattUtils.findGatt(deviceId);
                    if (current != null && current != guard) {
                        return;
                    }
                }
                // Keyed by the normalized id and timed with elapsedRealtime, which counts from
                // boot and is unaffected by wall-clock changes.
                plugin.lastErrorTimes.put(GattUtils.normalizeDeviceId(deviceId), SystemClock.elapsedRealtime());
                ConnectionCallbackApi connectionApi = plugin.connectionApi;
                // The error time is recorded even when no connection API is attached; only the
                // notification is skipped.
                if (connectionApi != null) {
                    connectionApi.onConnectionChanged(deviceId, false, message, new ReplyCallback(5));
                }
                break;
            }
            case 6: {
                Parser parser = (Parser) target;
                String deviceId = (String) key;
                Map<String, List<String>> characteristics = (Map<String, List<String>>) value;
                List<String> services = (List<String>) callback;
                MetadataStore store = (MetadataStore) parser.store;
                AtomicMarkableReference<String> atomicMarkableReference = (AtomicMarkableReference) parser.userId;
                // The markable reference is read without its mark, and a null user id skips that
                // write.
                String service = atomicMarkableReference.getReference();
                if (service != null) {
                    store.writeUserId(deviceId, service);
                }
                // Empty maps and lists are not written, so an update with nothing to store leaves
                // those stored entries as they were.
                if (!characteristics.isEmpty()) {
                    store.writeKeys(deviceId, characteristics, false);
                }
                if (!services.isEmpty()) {
                    store.writeRollouts(deviceId, services);
                }
                break;
            }
            case 7: {
                DefaultScheduler scheduler = (DefaultScheduler) target;
                EventTarget event = (EventTarget) key;
                String backend = event.backendName;
                ScheduleCallback callback2 = (ScheduleCallback) value;
                Event context = (Event) callback;
                try {
                    // Get the transport factory.
                    Backend transportFactory = scheduler.backendRegistry.get(backend);
                    // A backend name with no registration is reported to the callback as an
                    // IllegalArgumentException rather than thrown.
                    if (transportFactory == null) {
                        String errorMessage =
                                String.format("Transport backend '%s' is not registered", backend);
                        DefaultScheduler.LOGGER.warning(errorMessage);
                        callback2.onSchedule(new IllegalArgumentException(errorMessage));
                    } else {
                        // The event passes through the backend's decoration before it is persisted
                        // inside the store's critical section.
                        Event context2 =
                                ((HttpBackend) transportFactory).decorate(context);
                        ((EventStore) scheduler.guard).runCriticalSection(
                                new PersistEventJob(scheduler, event, context2, 2));
                        // Success is signalled only after runCriticalSection returns; if
                        // decorating or persisting throws, the catch reports that exception
                        // instead.
                        callback2.onSchedule(null);
                    }
                } catch (Exception e) {
                    DefaultScheduler.LOGGER.warning("Error scheduling event " + e.getMessage());
                    callback2.onSchedule(e);
                }
                break;

            }
            case 8: {
                AnalyticsPlugin plugin = (AnalyticsPlugin) target;
                String eventName = (String) key;
                String bundle = (String) value;
                CompletionSource taskCompletionSource = (CompletionSource) callback;
                // On success the source completes with null; any exception from the analytics call
                // fails the source instead of escaping run.
                try {
                    FirebaseAnalytics analytics = plugin.analytics;
                    d8_2 measurement = analytics.a;
                    measurement.c(new l7_2(measurement, eventName, bundle, 0));
                    taskCompletionSource.setResult(null);
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                }
                break;
            }
            case 9: {
                CorePlugin plugin = (CorePlugin) target;
                CoreOptions firebaseOptions = (CoreOptions) value;
                String name = (String) key;
                CompletionSource result = (CompletionSource) callback;
                HashMap authDomains = CorePlugin.authDomains;
                try {
                    String apiKey = firebaseOptions.apiKey;
                    // ApiKey and appId are checked before anything else, and a failure here
                    // reaches result through the outer catch before any app or auth domain is
                    // registered.
                    ArgumentChecks.requireNotEmpty(apiKey, "ApiKey must be set.");
                    String applicationId = firebaseOptions.appId;
                    ArgumentChecks.requireNotEmpty(applicationId, "ApplicationId must be set.");
                    AppOptions build = new AppOptions(applicationId, apiKey, firebaseOptions.databaseUrl, firebaseOptions.trackingId, firebaseOptions.messagingSenderId, firebaseOptions.storageBucket, firebaseOptions.projectId);
                    // Looper.prepare throws when the thread already has a Looper, so that error is
                    // ignored and the task proceeds on threads with or without one.
                    try {
                        Looper.prepare();
                    } catch (Exception ignored) {
                    }
                    // Shared static map: the auth domain is stored under the app name only when
                    // one is given, so a missing domain leaves any earlier entry in place.
                    if (firebaseOptions.authDomain != null)
                        authDomains.put(name, firebaseOptions.authDomain);
                    App app = App.initialize(plugin.context, name, build);
                    CompletionSource taskCompletionSource = new CompletionSource();
                    // Initialization continues on the shared cached thread pool with its own
                    // completion source. result is then completed with the AppInfo obtained from
                    // that task through Tasks.await, and anything thrown on the way goes
                    // to the outer catch.
                    FlutterFirebasePlugin.cachedThreadPool.execute(new InitializeAppTask(plugin, app, taskCompletionSource));
                    result.setResult((AppInfo) Tasks.await(taskCompletionSource.task));
                } catch (Exception ex) {
                    result.setException(ex);
                }
                break;
            }
            // Every kind outside 0 to 9 lands here: key must be a map describing a Flutter error,
            // value a Handler and callback the CompletionSource.
            default: {
                CrashPlugin crashPlugin = (CrashPlugin) target;
                Map<String, Object> err = (Map<String, Object>) key;
                Handler handler = (Handler) value;
                CompletionSource result = (CompletionSource) callback;
                try {
                    CrashReporter core = CrashReporting.getInstance().core;
                    // A missing exception, information, fatal, buildId, loadingUnits or
                    // stackTraceElements entry throws NullPointerException, which fails result;
                    // only reason may be absent.
                    String exception = (String) Objects.requireNonNull(err.get("exception"));
                    String reason = (String) err.get("reason");
                    String info = (String) Objects.requireNonNull(err.get("information"));
                    boolean fatal = (boolean) Objects.requireNonNull(err.get("fatal"));
                    String buildId = (String) Objects.requireNonNull(err.get("buildId"));
                    List<String> elements = (List<String>) Objects.requireNonNull(err.get("loadingUnits"));
                    // A build id set on the plugin replaces the one in the map.
                    String finalBuildId = crashPlugin.buildIdOverride != null ? crashPlugin.buildIdOverride : buildId;
                    // An empty build id writes no build-id.0 key, but the loading-unit keys below
                    // are still written.
                    if (finalBuildId.length() > 0) {
                        CrashReporter reporter = CrashReporting.getInstance().core;
                        reporter.workers.common.submit(new SetKeyTask(reporter, "com.crashlytics.flutter.build-id.0", finalBuildId, 1));
                    }
                    // index is incremented before use, so loading units take keys 1, 2 and so on.
                    // For example, units [u1, u2] give build-id.1 = u1 and build-id.2 = u2,
                    // leaving 0 for the main build id.
                    int index = 0;
                    for (String element : elements) {
                        index++;
                        CrashReporter reporter = CrashReporting.getInstance().core;
                        String key2 = "com.crashlytics.flutter.build-id." + index;
                        reporter.workers.common.submit(new SetKeyTask(reporter, key2, element, 1));
                    }
                    FlutterError flutterError;
                    if (reason != null) {
                        String thrown = "thrown " + reason;
                        // The reason is sent back through the channel on the handler's thread only
                        // when a channel is attached; it is stored as a key either way.
                        if (crashPlugin.channel != null) {
                            handler.post(new ComponentTask(crashPlugin, 25, thrown));
                        }
                        core.workers.common.submit(new SetKeyTask(core, "flutter_error_reason", thrown, 0));
                        // For exception FormatException and reason during build, the message
                        // becomes: FormatException. Error thrown during build.
                        flutterError = new FlutterError(exception + ". Error thrown " + reason + ".");
                    } else {
                        flutterError = new FlutterError(exception);
                    }
                    core.workers.common.submit(new SetKeyTask(core, "flutter_error_exception", exception, 0));
                    List<StackTraceElement> stackElements = new ArrayList<>();
                    List<Map<String, Object>> stackTraceElements = (List<Map<String, Object>>) Objects.requireNonNull(err.get("stackTraceElements"));
                    for (final Map<String, Object> stackTraceElement : stackTraceElements) {
                        StackTraceElement stackTraceElement1 = CrashPlugin.toStackTraceElement(stackTraceElement);
                        // Frames the converter cannot build are dropped instead of leaving null
                        // entries in the trace.
                        if (stackTraceElement1 != null) {
                            stackElements.add(stackTraceElement1);
                        }
                    }

                    StackTraceElement[] stackElementsArray = stackElements.toArray(new StackTraceElement[0]);
                    flutterError.setStackTrace(stackElementsArray);
                    // Empty information is not logged; otherwise the message is timestamped in
                    // milliseconds since the reporter's startTime, not since the epoch.
                    if (!info.isEmpty()) {
                        long currentTimeMillis = System.currentTimeMillis() - core.startTime;
                        core.workers.common.submitTask(new LogMessageTask(core, currentTimeMillis, info));
                    }
                    // Fatal errors go to the fatal handler, and all others are queued as non-fatal
                    // exception logs.
                    if (fatal) {
                        FatalErrors.handleFatal(flutterError);
                    } else {
                        Map<String, String> keys = Collections.emptyMap();
                        core.workers.common.submit(new LogExceptionTask(core, flutterError, 0));
                    }
                    // result completes with null once every key, log and exception task has been
                    // handed on.
                    result.setResult(null);
                } catch (Exception e) {
                    result.setException(e);
                }
                break;
            }
        }
    }
}
