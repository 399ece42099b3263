/* One background worker (CrashlyticsWorker): jobs run one at a time, in the order submitted. */
package app.workers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Worker {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "crashlytics-worker");
        thread.setDaemon(true);
        return thread;
    });

    public Future<?> submit(Runnable job) {
        return executor.submit(job);
    }

    public Future<?> submitTask(Runnable job) {
        return submit(job);
    }
}
