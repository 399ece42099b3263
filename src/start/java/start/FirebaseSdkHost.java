/*
 * Firebase performance, remote config, event transport and components: the SDKs start themselves
 * with the app (FirebaseInitProvider); these actions drive them, and play the servers on
 * 127.0.0.1 (one local HTTP server: /fetch and /realtime for remote config, /backend for events).
 *   !perf-gauges SESSION PERIOD_MS RUN_MS   collect gauges for a session, then stop and flush
 *   !perf-config                  the eight perf flags: their keys and the values read for them
 *   !app-start                    the app start trace, logged when MainActivity resumed
 *   !rc-server [STATUS] [JSON]    the remote-config server answers STATUS (200) with JSON
 *   !rc-fetch [HEADERS_JSON]      fetch and activate with these headers; Performance gets the result
 *   !rc-realtime                  one realtime connection attempt and its retry decision (a 200
 *                                 answer is a stream the server keeps open, so make it the last)
 *   !transport-backend NAME [STATUS]   a backend NAME on the server that answers STATUS (200)
 *   !transport-send BACKEND TEXT  schedule an event with TEXT as payload
 *   !transport-upload BACKEND     upload BACKEND's events at HIGHEST priority, as a crash report flush
 *   !transport-jobs               play the system: start JobInfoSchedulerService for each pending
 *                                 upload job, as Android would, and tell whether it finished
 *   !components                   the library-info components' values, and the component
 *                                 runtime's pieces at work (dispatchers, settable tasks, deferred
 *                                 providers, provider sets, threads, callables, a sequential executor)
 */
package start;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.components.ComponentRuntime;
import app.perfproto.TraceRecord;
import app.reports.ReportQueue;
import app.tasks.TaskResult;
import app.transport.TransportHolder;
import app.uploads.DeliveryRuntime;
import events.EventPriority;
import http.HttpBackend;
import info.LibraryInfo;
import metrics.Reading;
import runtime.Event;
import transport.EventContext;

/**
 * Drives the app's performance, remote config, event transport and component code and plays their
 * servers. Each result goes through say, which prints a line and adds it to the Dart side's
 * replies. Static fields keep state across steps in one process: one lazily started HTTP server,
 * the status and body it answers for remote config, per-backend statuses, and every uploaded body.
 * rc-server creates the remote config and the perf config manager that the other rc actions and
 * perf-config read. transport-backend registers the backend that sends and uploads reach. Waits
 * poll for at most three seconds.
 */
final class FirebaseSdkHost implements HostActions.Part {
    /**
     * Created on the first serve() call and kept for the rest of the process.
     */
    static HttpServer server;
    /**
     * Status returned by /fetch and checked by /realtime, and /fetch's body below. Both are set by
     * rc-server and read on server threads.
     */
    static int rcStatus = 200;
    static String rcBody = "{\"entries\":{}}";
    /**
     * Status per backend name for /backend/NAME; names not in the map answer 200.
     */
    static final Map<String, Integer> backendStatus = new HashMap<>();
    /**
     * Every request body any backend received, in arrival order. Server threads add to it, so it
     * is synchronized. Actions note its size before working and report the slice added since.
     */
    static final List<String> backendBodies = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /**
     * Made by the first rc-server only. perfConfig reads the activated values and is registered as
     * an update listener.
     */
    static FirebaseRemoteConfig remoteConfig;
    static RemoteConfigManager perfConfig;

    @Override
    public boolean run(DartHost.Dart dart, String action, String args) throws Exception {
        // At most three words, the third keeping the rest. rc-server rejoins a[1] and a[2], so
        // "200 {\"a\": 1}" gives status 200 and body {"a": 1}, with runs of spaces collapsed to
        // one.
        return act(dart, action, args.isEmpty() ? new String[0] : args.split("\\s+", 3));
    }

    private boolean act(DartHost.Dart dart, String action, String[] a) throws Exception {
        Context context = dart.activity().getApplicationContext();
        switch (action) {
            case "perf-gauges": {
                GaugeManager gauges = FirebaseInitProvider.gaugeManager;
                // Collects for the session in the foreground at the given period and waits RUN_MS
                // on this thread before stopping. The 200 ms pause lets the last samples land
                // before counting.
                gauges.startCollectingGauges(a[0], Reading.FOREGROUND, Long.parseLong(a[1]));
                Thread.sleep(Long.parseLong(a[2]));
                gauges.stopCollectingGauges(a[0], Reading.FOREGROUND);
                Thread.sleep(200);
                int memory = 0, cpu = 0;
                // Locked while reading because collection threads may still add to the map. Every
                // sample that is not a MemorySample counts as cpu, and an unknown session gives 0
                // and 0.
                synchronized (gauges.gathered) {
                    for (Object sample : gauges.gathered.getOrDefault(a[0], java.util.Collections.emptyList())) {
                        if (sample instanceof metrics.MemorySample) memory++; else cpu++;
                    }
                }
                say(dart, "gauges " + a[0] + ": " + memory + " memory, " + cpu + " cpu");
                return true;
            }
            case "perf-config": {
                // Each flag line shows its device-cache key, its remote-config key, and the value
                // read from the remote values and the perf shared preferences.
                com.google.firebase.perf.config.ConfigurationFlag[] flags = {new app.dranetec.SessionSamplingRateConfig(0), new app.dranetec.SessionsCpuFgFrequencyConfig(0),
                        new app.dranetec.SessionsMaxDurationConfig(0), new app.dranetec.SessionsMemoryBgFrequencyConfig(0),
                        new app.dranetec.SessionsMemoryFgFrequencyConfig(0), new app.dranetec.TraceEventCountBackgroundConfig(0),
                        new app.dranetec.TraceEventCountForegroundConfig(0), new app.dranetec.TraceSamplingRateConfig(0)};
                // Before any rc-server, perfConfig is null and every flag reads from an empty map.
                Map<String, String> remote = perfConfig == null ? new HashMap<>() : perfConfig.values;
                for (com.google.firebase.perf.config.ConfigurationFlag flag : flags) {
                    say(dart, "flag " + flag.getDeviceCacheFlag() + " / " + flag.getRemoteConfigFlag() + " = "
                            + flag.read(remote, context.getSharedPreferences("FirebasePerfSharedPrefs", 0)));
                }
                say(dart, "device cache " + new TreeMap<>(context.getSharedPreferences("FirebasePerfSharedPrefs", 0).getAll()));
                return true;
            }
            case "app-start": {
                // Waits up to three seconds for a first log; if none came, get(0) throws. Only
                // that first entry is reported, as a trace record and its second element.
                List<Object[]> logged = TransportManager.getInstance().logged;
                waitUntil(() -> !logged.isEmpty());
                Object[] first = logged.get(0);
                say(dart, "trace " + ((TraceRecord) first[0]).name + " logged " + first[1]);
                return true;
            }
            case "rc-server": {
                // Missing words keep the previous status and body, so a bare rc-server only starts
                // the server or reports its URL.
                if (a.length > 0) rcStatus = Integer.parseInt(a[0]);
                if (a.length > 1) rcBody = a[1] + (a.length > 2 ? " " + a[2] : "");
                String url = serve();
                // The remote config is bound to the first URL. The server is never recreated, so
                // later calls return that same URL.
                if (remoteConfig == null) {
                    remoteConfig = new FirebaseRemoteConfig(context, url);
                    perfConfig = new RemoteConfigManager(remoteConfig.activated);
                    remoteConfig.addOnConfigUpdateListener(perfConfig);
                }
                say(dart, "rc server " + url + " answers " + rcStatus);
                return true;
            }
            case "rc-fetch": {
                HashMap headers = new HashMap();
                // All words are rejoined into one JSON object of headers. The /fetch handler
                // prints each one whose name starts with X-.
                if (a.length > 0) headers.putAll((Map) Json.decode(String.join(" ", a)));
                TaskResult task = remoteConfig.fetchAndActivate(headers);
                // The perf manager is given the same task. After it completes, a 100 ms pause lets
                // listeners run before the values are printed.
                perfConfig.triggerFetch(task);
                waitUntil(task::isComplete);
                Thread.sleep(100);
                say(dart, "rc fetch " + (task.succeeded() ? "ok" : "failed: " + task.failure())
                        + ", last_fetch_status " + remoteConfig.metadata.prefs.getInt("last_fetch_status", 0)
                        + ", perf values " + new TreeMap<>(perfConfig.values) + ", updated " + perfConfig.updatedKeys);
                return true;
            }
            case "rc-realtime": {
                TaskResult attempt = remoteConfig.realtime.beginStream();
                // Stops as soon as the attempt completes or the listener has received something. A
                // 200 stream stays open and never completes, so its first notice ends the wait.
                waitUntil(() -> attempt.isComplete() || remoteConfig.realtime.listener != null && !remoteConfig.realtime.listener.received.isEmpty());
                config.RealtimeListener listener = remoteConfig.realtime.listener;
                say(dart, "rc realtime: retries left " + remoteConfig.realtime.retriesLeft + ", failed streams "
                        + remoteConfig.metadata.getNumFailedStreams() + ", failures " + remoteConfig.realtime.failures
                        + (listener == null ? "" : ", listening, got " + listener.received));
                return true;
            }
            case "transport-backend": {
                // Status defaults to 200. The backend is registered in the delivery scheduler
                // under its name, at /backend/NAME on the local server.
                backendStatus.put(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 200);
                DeliveryRuntime.getInstance().scheduler.backendRegistry.put(a[0], new HttpBackend(serve() + "/backend/" + a[0]));
                say(dart, "backend " + a[0] + " registered");
                return true;
            }
            case "transport-send": {
                Event event = new Event("log", (a.length > 1 ? a[1] : "").getBytes(StandardCharsets.UTF_8), System.currentTimeMillis(), new HashMap<>());
                java.util.concurrent.CompletableFuture<Exception> outcome = new java.util.concurrent.CompletableFuture<>();
                // The callback completes the future with the send's exception, or null on success.
                // More than two seconds of waiting throws TimeoutException out of the action.
                new TransportHolder(EventContext.of(a[0], null, EventPriority.DEFAULT)).send(event, outcome::complete);
                Exception e = outcome.get(2, java.util.concurrent.TimeUnit.SECONDS);
                say(dart, "scheduled " + a[0] + ": " + (e == null ? "ok" : e.getMessage()));
                return true;
            }
            case "transport-upload": {
                int before = backendBodies.size();
                // The slice of backendBodies added since before is what reached the server during
                // this flush.
                boolean done = new ReportQueue(new TransportHolder(EventContext.of(a[0], null, EventPriority.DEFAULT))).flush();
                say(dart, "upload " + a[0] + (done ? " done" : " timed out") + ", backend got " + backendBodies.subList(before, backendBodies.size()));
                return true;
            }
            case "transport-jobs": {
                // The runtime's own context: it is made once per process, with the first app's.
                Context runtimeContext = DeliveryRuntime.getInstance().scheduler.workScheduler.context;
                JobScheduler jobs = (JobScheduler) runtimeContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                for (JobInfo job : jobs.getAllPendingJobs()) {
                    // Only jobs for JobInfoSchedulerService are handled. Each is cancelled so it
                    // no longer stays pending, then run once on a newly set up service.
                    if (!job.getService().getClassName().equals(JobInfoSchedulerService.class.getName())) continue;
                    jobs.cancel(job.getId());
                    JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
                    // JobParameters has no public constructor, so it is built by reflection with
                    // the job's id and extras and null, empty or false elsewhere. The parameter
                    // list must match the constructor in the Android classes in use, or the call
                    // throws.
                    JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                            ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                            ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                            ClassParameter.from(Bundle.class, new Bundle()), ClassParameter.from(ClipData.class, null),
                            ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                            ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                            ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                            ClassParameter.from(Network.class, null));
                    int before = backendBodies.size();
                    // onStartJob returns whether work goes on after it returns. The wait then
                    // polls the shadow until the service reports the job finished, for up to three
                    // seconds.
                    boolean more = service.onStartJob(params);
                    ShadowJobService shadow = Shadows.shadowOf(service);
                    waitUntil(shadow::getIsJobFinished);
                    say(dart, "job for " + job.getExtras().getString("backendName") + " started (" + more + ")"
                            + ", finished " + shadow.getIsJobFinished() + ", reschedule " + shadow.getIsRescheduleNeeded()
                            + ", backend got " + backendBodies.subList(before, backendBodies.size()));
                }
                return true;
            }
            case "components": {
                Map<String, String> libraries = new TreeMap<>();
                // Maps each LibraryInfo component's library name to its version. A library listed
                // in LIBRARIES without a component prints null.
                for (Object info : FirebaseInitProvider.components.setOf(LibraryInfo.class)) {
                    libraries.put(((LibraryInfo) info).libraryName, ((LibraryInfo) info).version);
                }
                for (String library : FirebaseCommonRegistrar.LIBRARIES.keySet()) {
                    say(dart, "library " + library + " = " + libraries.get(library));
                }
                // One list collects the output of the checks below, and later lines read it by
                // position, so the order of these steps matters.
                java.util.List<Object> seen = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
                dispatch.Dispatcher first = handler -> handler.handle("first");
                dispatch.Dispatcher second = handler -> handler.handle("second");
                ComponentRuntime.fanOut(first, second).dispatchAll(seen::add);
                // The component factory reports the name of the thread it ran on.
                core.handlers.ComponentSpec spec = new core.handlers.ComponentSpec(java.util.Collections.singletonList(String.class), c -> "made in " + Thread.currentThread().getName());
                say(dart, "dispatched " + seen + ", component " + new ComponentRuntime(context, java.util.Collections.singletonMap("fire-core", spec)).get(String.class));
                app.futures.SettableTask mirror = new app.futures.SettableTask();
                com.google.common.util.concurrent.SettableFuture<Object> future = com.google.common.util.concurrent.SettableFuture.create();
                // mirror follows a future that is then set, and cancelled follows one that is then
                // cancelled. later is completed from an already completed task through a direct
                // executor.
                mirror.follow(future);
                future.set("x");
                app.futures.SettableTask cancelled = new app.futures.SettableTask();
                com.google.common.util.concurrent.SettableFuture<Object> dropped = com.google.common.util.concurrent.SettableFuture.create();
                cancelled.follow(dropped);
                dropped.cancel(false);
                app.futures.SettableTask later = new app.futures.SettableTask();
                later.completeOn(Runnable::run, taskutil.Tasks.completed("r"));
                say(dart, "settable: follows " + mirror.get() + ", cancelled " + cancelled.isCancelled() + ", completed with " + ((TaskResult) later.get()).result());
                app.components.DeferredProvider deferred = new app.components.DeferredProvider();
                deferred.whenAvailable(p -> seen.add("provided " + p.get()));
                deferred.provide(() -> "v");
                try {
                    // If providing a second time throws IllegalStateException, its message is
                    // recorded after the provider's output.
                    deferred.provide(() -> "w");
                } catch (IllegalStateException e) {
                    seen.add(e.getMessage());
                }
                app.components.ProviderSet set = new app.components.ProviderSet(new java.util.HashSet<>());
                set.add(() -> "a");
                // A sorted copy of get() taken after the first add, shown next to the values after
                // the second add.
                Object before = new java.util.TreeSet<>((java.util.Set) set.get());
                set.add(() -> "b");
                // subList(2, ...) skips the first two entries, the dispatch results, leaving what
                // the deferred provider steps added.
                say(dart, "deferred " + seen.subList(2, seen.size()) + ", set " + before + " then " + new java.util.TreeSet<>(set.values));
                Thread thread = new app.threads.ThreadSettings("fb-bg", 10, null).newThread(() -> seen.add(Thread.currentThread().getName()));
                thread.start();
                // The thread is joined before anything else is added, so its name sits in seen
                // before the sequential entries.
                thread.join();
                java.util.concurrent.ScheduledExecutorService scheduler = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
                // Both callables run with delay 0: one yields 42 and the other fails with an
                // IOException.
                app.threads.DelegatingCompletion value = app.threads.DelegatingCompletion.schedule(scheduler, () -> 42, 0);
                app.threads.DelegatingCompletion error = app.threads.DelegatingCompletion.schedule(scheduler, () -> { throw new java.io.IOException("no"); }, 0);
                app.execution.SequentialExecutor serial = new app.execution.SequentialExecutor(scheduler);
                serial.execute(() -> seen.add("one"));
                serial.execute(() -> seen.add("two"));
                // Waits only for the two callables, then 100 ms for the sequential tasks. shutdown
                // still lets already queued tasks run.
                waitUntil(() -> value.task.isComplete() && error.task.isComplete());
                Thread.sleep(100);
                scheduler.shutdown();
                // Read from the end: the thread name is third to last, followed by one and two
                // from the sequential executor.
                say(dart, "thread " + seen.get(seen.size() - 3) + ", callable " + value.task.result() + " / " + error.task.failure().getMessage()
                        + ", sequential " + seen.subList(seen.size() - 2, seen.size()));
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Adding to replies lets Dart.reply return this line as the step's answer.
     */
    static void say(DartHost.Dart dart, String line) {
        dart.replies.add(line);
        System.out.println(line);
    }

    // Waits up to three seconds for done.
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms and returns quietly on timeout, so callers read state that may be
        // incomplete.
        for (long end = System.currentTimeMillis() + 3000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    // The one local server, on 127.0.0.1 at a port the system picks.
    static synchronized String serve() throws Exception {
        // The first call binds port 0 so the system picks a free port. It uses a cached pool so a
        // realtime handler that never returns does not block /fetch or /backend/.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.createContext("/fetch", exchange -> {
                exchange.getRequestHeaders().forEach((name, values) -> {
                    if (name.startsWith("X-")) System.out.println("rc server got header " + name + "=" + values.get(0));
                });
                answer(exchange, rcStatus, rcBody);
            });
            server.createContext("/realtime", exchange -> {
                // Any status other than 200 refuses the stream with an error body.
                if (rcStatus != 200) {
                    answer(exchange, rcStatus, "{\"error\":{\"message\":\"realtime refused\"}}");
                    return;
                }
                // A realtime stream stays open: one update notice, then nothing until the start ends.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write("{\"latestTemplateVersionNumber\":1}\n".getBytes(StandardCharsets.UTF_8));
                exchange.getResponseBody().flush();
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    exchange.close();
                }
            });
            server.createContext("/backend/", exchange -> {
                // The name is the path after /backend/; the whole body is recorded before
                // answering.
                String name = exchange.getRequestURI().getPath().substring("/backend/".length());
                backendBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer(exchange, backendStatus.getOrDefault(name, 200), "{}");
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // An empty body is sent with length -1, which HttpServer takes as no body; any other body
        // is sent with its exact byte length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
