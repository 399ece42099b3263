/*
 * The transport runtime (TransportRuntime): one per process, made by initialize with the
 * backends by name. It holds the event store, the scheduler that persists events and the uploader
 * that sends them.
 */
package app.uploads;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backends.Backend;
import scheduling.DefaultScheduler;
import storage.SqlEventStore;
import transport.WorkScheduler;
import upload.EventUploader;

public final class DeliveryRuntime {
    private static volatile DeliveryRuntime instance;
    public final SqlEventStore store;
    public final DefaultScheduler scheduler;
    public final EventUploader uploader;

    DeliveryRuntime(Context context, Map<String, Backend> backends) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.store = new SqlEventStore(context, "com.google.android.datatransport.events", new SqlEventStore.Config(200));
        this.scheduler = new DefaultScheduler(executor, backends, new WorkScheduler(context), store);
        this.uploader = new EventUploader(backends, store, store, executor);
    }

    public static synchronized void initialize(Context context, Map<String, Backend> backends) {
        if (instance == null) {
            instance = new DeliveryRuntime(context.getApplicationContext(), backends);
        }
    }

    public static DeliveryRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }
}
