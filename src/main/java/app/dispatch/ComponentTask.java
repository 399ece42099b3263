/*
 * Each instance pairs a target with an argument, and run() switches on kind to carry out one
 * deferred action. The actions include mirroring a future into a settable task, handing providers
 * to waiting handlers, and setting thread priority before a runnable. Others complete callables,
 * advance a sequential executor, store crash metadata, connect Bluetooth devices, upload reports
 * and answer plugin calls. The task keeps no state beyond its three final fields; where a branch
 * locks, it locks on the target, a field of it, or a class. Every kind from 27 upward reaches the
 * default reply branch.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;
import android.content.Context;
import android.graphics.Typeface;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.d8_2;
import com.google.android.gms.internal.measurement.y7_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicMarkableReference;

import app.ble.CentralManager;
import app.ble.PeripheralManager;
import app.config.ConfigUpdater;
import app.futures.FutureUtil;
import app.metadata.Parser;
import app.dranetec.PerfPreferenceCache;
import app.widget.TextFontHelper;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import plugin.callbacks.ResultPoster;

/**
 * Runnable that performs one of several deferred component actions, selected by {@code kind}.
 */
public final class ComponentTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * Always builds a kind-2 task; marker is not stored.
     */
    public ComponentTask(app.futures.SettableTask task, ListenableFuture future, int marker) {
        this.kind = 2;
        this.target = task;
        this.argument = future;
    }

    public ComponentTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                HostActivity._access$addObserverForBackInvoker((androidx.fragment.app.FragmentActivity) target, (BackDispatcher) argument);
                return;
            case 1:
                // Kinds 1, 18 and 19 only pass target and argument to static helpers.
                ExternalEmbedder.copyStream((InputStream) target, (OutputStream) argument);
                return;
            case 2:
                app.futures.SettableTask settableTask = (app.futures.SettableTask) target;
                ListenableFuture listenableFuture = (ListenableFuture) argument;
                try {
                    if (listenableFuture.isCancelled()) {
                        // Kind 2: a cancelled future clears the delegate link and cancels the
                        // settable task without interrupting it.
                        settableTask.delegate = null;
                        settableTask.cancel(false);
                        return;
                    }
                    try {
                        settableTask.complete(FutureUtil.awaitDone(listenableFuture));
                    } catch (ExecutionException e) {
                        settableTask.setFailure(e.getCause());
                    } catch (Throwable error) {
                        settableTask.setFailure(error);
                    }
                    return;
                } finally {
                    // Runs on every exit, including after a cancel or a recorded failure.
                    settableTask.complete(null);
                }
            // Kind 3: completes the settable task with the given result.
            case 3:
                ((app.futures.SettableTask) target).complete((app.tasks.TaskResult) argument);
                return;
            case 4:
                app.components.DeferredProvider deferredProvider = (app.components.DeferredProvider) target;
                app.inject.ValueProvider valueProvider = (app.inject.ValueProvider) argument;
                // Kind 4: a provider can be installed once; a second call finds the field no
                // longer EMPTY and throws.
                if (deferredProvider.provider == app.components.DeferredProvider.EMPTY) {
                    app.inject.ProviderHandler handler;
                    // The handler is read and cleared in the same locked step that installs the
                    // provider, so only one caller obtains it; it is then notified outside the
                    // lock.
                    synchronized (deferredProvider) {
                        handler = deferredProvider.handler;
                        deferredProvider.handler = null;
                        deferredProvider.provider = valueProvider;
                    }
                    handler.onProvided(valueProvider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 5:
                app.inject.ValueProvider pendingProvider = (app.inject.ValueProvider) argument;
                // Kind 5: while values is still null the provider is queued unresolved; once
                // values exists, get() is called at once and only its result is kept.
                synchronized (((app.components.ProviderSet) target)) {
                    if (((app.components.ProviderSet) target).values == null) {
                        ((app.components.ProviderSet) target).pendingProviders.add(pendingProvider);
                    } else {
                        ((app.components.ProviderSet) target).values.add(pendingProvider.get());
                    }
                }
                return;
            case 6:
                Map.Entry listenerEntry = (Map.Entry) target;
                app.events.Event event = (app.events.Event) argument;
                ((app.analytics.ListenerKey) listenerEntry.getKey()).getClass();
                // Kind 6: the entry's key is only null-checked; the enabled flag from the event
                // payload is what is passed on.
                boolean enabled = event.payload.enabled;
                // The connector singleton is read under its class lock and must be non-null, or
                // checkNotNull fails.
                synchronized (app.analytics.AnalyticsConnector.class) {
                    app.analytics.AnalyticsConnector connector = app.analytics.AnalyticsConnector.instance;
                    app.checks.Checks.checkNotNull(connector);
                    d8_2 client = connector.sdk.a;
                    client.c(new y7_2(client, enabled));
                }
                return;
            case 7:
                app.threads.ThreadSettings threadSettings = (app.threads.ThreadSettings) target;
                Runnable runnable = (Runnable) argument;
                // Kind 7: priority and StrictMode policy are applied to the thread running this
                // task before the wrapped runnable, and they stay set on that thread afterwards; a
                // null policy leaves the current one in place.
                android.os.Process.setThreadPriority(threadSettings.priority);
                android.os.StrictMode.ThreadPolicy threadPolicy = threadSettings.threadPolicy;
                if (threadPolicy != null) {
                    android.os.StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 8:
                Callable callable = (Callable) target;
                app.completion.CompletionSource completionSource = (app.threads.DelegatingCompletion) ((app.wrappers.CompletionHolder) argument).completion;
                try {
                    // Kind 8: the callable's return value or its Exception completes the source;
                    // Errors are not caught and propagate.
                    completionSource.setResult(callable.call());
                    return;
                } catch (Exception e) {
                    completionSource.setError(e);
                    return;
                }
            case 9:
                app.execution.SequentialExecutor sequentialExecutor = (app.execution.SequentialExecutor) target;
                Runnable task = (Runnable) argument;
                sequentialExecutor.getClass();
                try {
                    // Kind 9: scheduleNext runs in finally, so the executor moves on even if this
                    // task throws, and the exception still propagates.
                    task.run();
                    return;
                } finally {
                    sequentialExecutor.scheduleNext();
                }
            case 10:
                ResultPoster poster = (ResultPoster) target;
                Object value = argument;
                // Kinds 10 and 13 behave the same: the argument goes unchanged to the delegate's
                // success.
                poster.delegate.success(value);
                return;
            case 11:
                ((app.crash.CrashController) target).updateState((String) argument, Boolean.FALSE);
                return;
            case 12:
                app.crash.CrashReporter crashReporter = (app.crash.CrashReporter) target;
                String rawValue = (String) argument;
                Parser parser = crashReporter.controller.metadata;
                parser.getClass();
                boolean unchanged = false;
                // Kind 12: the value passes through Trimmer.truncate with a limit of 1024 before
                // the comparison, so the compared and stored forms are the same.
                String trimmed = app.persist.Trimmer.truncate(1024, rawValue);
                AtomicMarkableReference reference = (AtomicMarkableReference) parser.valueRef;
                // Comparison and write happen under the reference's lock. Both null, or equal
                // strings such as current "abc" and new "abc", end the task without a write. A
                // change such as "abd" is stored with the mark true, and a task for the parser is
                // then queued on the worker pool outside the lock.
                synchronized (reference) {
                    String current = (String) ((AtomicMarkableReference) parser.valueRef).getReference();
                    if (trimmed == null) {
                        if (current == null) {
                            unchanged = true;
                        }
                    } else {
                        unchanged = trimmed.equals(current);
                    }
                    if (unchanged) {
                        return;
                    }
                    ((AtomicMarkableReference) parser.valueRef).set(trimmed, true);
                }
                ((app.workers.WorkerPool) parser.worker).queue.submit(new TargetRunnable(parser, 10));
                return;
            case 13:
                ResultPoster resultPoster = (ResultPoster) target;
                Object reply = argument;
                resultPoster.delegate.success(reply);
                return;
            case 14:
                PerfPreferenceCache perfPreferenceCache = (PerfPreferenceCache) target;
                Context context = (Context) argument;
                // Kind 14: preferences are opened at most once, and a null context leaves the
                // field null so a later run can try again.
                if (perfPreferenceCache.prefs == null) {
                    if (context != null) {
                        perfPreferenceCache.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                return;
            case 15:
                PeripheralManager peripheralManager = (PeripheralManager) target;
                BluetoothDevice device = (BluetoothDevice) argument;
                BluetoothGattServer gattServer = peripheralManager.gattServer;
                if (gattServer != null) {
                    // Kind 15: connects with autoConnect true when a GATT server exists; otherwise
                    // nothing happens.
                    gattServer.connect(device, true);
                    return;
                }
                return;
            case 16:
                CentralManager centralManager = (CentralManager) target;
                BluetoothGatt bluetoothGatt = (BluetoothGatt) argument;
                int counter = CentralManager.sharedCounter;
                // Kind 16: hands the GATT object to the central manager.
                centralManager.handleGatt(bluetoothGatt);
                return;
            case 17:
                // Kind 17: writes the list under the parser's key into its store.
                Parser entryParser = (Parser) target;
                List list = (List) argument;
                ((app.persist.MetadataStore) entryParser.store).writeEntries((String) entryParser.key, list);
                return;
            case 18:
                ExternalParser.copyInput((Process) target, (InputStream) argument);
                return;
            case 19:
                AsyncProcessor.startTotalCount((AsyncProcessor) target, (TotalCounter) argument);
                return;
            case 20:
                AppStartTrace appStartTrace = (AppStartTrace) target;
                com.google.protobuf.GeneratedMessageLite.Builder traceBuilder = (app.perfproto.TraceBuilder) argument;
                // Kind 20: the builder's i() output is passed as a trace record together with
                // FOREGROUND_BACKGROUND.
                appStartTrace.transportManager.log((app.perfproto.TraceRecord) traceBuilder.build(), app.perfproto.ProcessState.FOREGROUND_BACKGROUND);
                return;
            case 21:
                app.reports.ReportQueue reportQueue = (app.reports.ReportQueue) target;
                CountDownLatch countDownLatch = (CountDownLatch) argument;
                // Kind 21: requests one upload at HIGHEST priority, and any Exception is swallowed
                // so the latch is counted down even when the upload fails.
                try {
                    app.transport.TransportHolder transport = reportQueue.transport;
                    app.delivery.DeliveryPriority priority = app.delivery.DeliveryPriority.HIGHEST;
                    app.uploads.DeliveryContext request = ((app.uploads.DeliveryContext) transport.context).withPriority(priority);
                    app.uploads.DeliveryRuntime.getInstance().uploader.upload(request, 1);
                } catch (Exception ignored) {
                }
                // Releases a thread waiting on the latch; an Error thrown above would skip this.
                countDownLatch.countDown();
                return;
            case 22:
                ConfigUpdater configUpdater = (ConfigUpdater) target;
                app.config.ConfigPair configPair = (app.config.ConfigPair) argument;
                configUpdater.getClass();
                // Kind 22: forwards both halves of the pair, first then second.
                configUpdater.applyUpdate(configPair.first, configPair.second);
                return;
            case 23:
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                // Kind 23: reports the job finished with reschedule false, so the scheduler does
                // not retry these parameters.
                jobService.jobFinished(jobParameters, false);
                return;
            case 24:
                String appName = (String) target;
                app.sinks.TaskSink taskSink = (app.sinks.TaskSink) argument;
                HashMap pluginRegistry = app.plugins.CorePlugin.registry;
                try {
                    // Kind 24: a failed lookup of the named instance reports failure to the sink;
                    // an IllegalStateException from release is ignored and the sink still succeeds
                    // with null.
                    app.core.AppInstance appInstance = app.core.AppInstance.named(appName);
                    try {
                        appInstance.release();
                    } catch (IllegalStateException ignored) {
                    }
                    taskSink.succeed(null);
                    return;
                } catch (Exception e) {
                    taskSink.fail(e);
                    return;
                }
            case 25:
                app.streams.EventStreamHandler streamHandler = (app.streams.EventStreamHandler) target;
                String streamEvent = (String) argument;
                // Kind 25: emits the string on the handler's sink.
                streamHandler.sink.emit(streamEvent);
                return;
            // Kind 26: applies the typeface through the helper.
            case 26:
                ((TextFontHelper) target).applyTypeface((Typeface) argument);
                return;
            default:
                // The data-collection override wins when set; otherwise the default instance's
                // setting is replied, and any Exception is sent back as an error reply.
                app.bridge.ReplyTarget replyTarget = (app.bridge.ReplyTarget) target;
                app.bridge.CoreApi coreApi = (app.bridge.CoreApi) argument;
                HashMap apiRegistry = app.bridge.CoreApi.registry;
                try {
                    Boolean collectionOverride = app.settings.DataCollectionSettings.getInstance().override;
                    replyTarget.reply(new app.lang.Outcome(collectionOverride != null ? collectionOverride.booleanValue() : app.core.AppInstance.getDefault().isCollectionEnabled()));
                    return;
                } catch (Exception e) {
                    coreApi.getClass();
                    app.bridge.CoreApi.sendError(replyTarget, e);
                    return;
                }
        }
    }
}
