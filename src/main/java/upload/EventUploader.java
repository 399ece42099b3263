/*
 * Uploads the stored events of a context (Uploader.logAndUpdateState): it loads one batch, sends
 * it to the context's backend, and on success deletes the sent events (TaskHandler kind 17). A
 * batch the backend rejects as invalid (400) is deleted too, and its events are counted as dropped
 * per log source in metricsStore (TaskHandler's other run kind). Any other answer keeps the events
 * for a later attempt.
 */
package upload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import core.handlers.TaskHandler;
import backends.Backend;
import runtime.Event;
import storage.SqlEventStore;
import storage.StoredEvent;
import transport.EventContext;

public final class EventUploader {
    public final Map<String, Backend> backendRegistry;
    public final Object eventStore;
    public final Object metricsStore;
    public final Executor executor;

    public EventUploader(Map<String, Backend> backendRegistry, SqlEventStore eventStore, SqlEventStore metricsStore, Executor executor) {
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
        this.executor = executor;
    }

    // Uploads on the executor, then runs done either way.
    public void upload(EventContext context, int attemptNumber, Runnable done) {
        executor.execute(() -> {
            try {
                upload(context, attemptNumber);
            } finally {
                done.run();
            }
        });
    }

    public void upload(EventContext context, int attemptNumber) {
        SqlEventStore store = (SqlEventStore) eventStore;
        List<StoredEvent> batch = store.loadBatch(context);
        Backend backend = backendRegistry.get(context.backendName);
        if (batch.isEmpty() || backend == null) {
            return;
        }
        List<Event> events = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        HashMap<String, Integer> perSource = new HashMap<>();
        for (StoredEvent stored : batch) {
            events.add(stored.event);
            ids.add(stored.id);
            perSource.merge(stored.event.transportName, 1, Integer::sum);
        }
        int status;
        try {
            status = backend.send(events);
        } catch (IOException e) {
            return;
        }
        if (status == 200 || status == 400) {
            store.runCriticalSection(new TaskHandler(this, 17, ids));
        }
        if (status == 400) {
            store.runCriticalSection(new TaskHandler(this, 18, perSource));
        }
    }
}
