/*
 * The crash reporter's user metadata (UserMetadata) for the current session key: the user id
 * (userId, also read as valueRef, marked while a change waits to be written), custom and internal
 * keys and the rollouts, written to store on worker's queue. metadata.Parser is this class.
 */
package app.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicMarkableReference;

import app.persist.KeysMap;
import app.persist.MetadataStore;
import app.workers.WorkerPool;

public class Parser {
    public volatile String key;
    public final MetadataStore store;
    public final WorkerPool worker;
    public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
    public final Object valueRef = userId;
    public final KeysMap customKeys = new KeysMap(this, false);
    public final KeysMap internalKeys = new KeysMap(this, true);
    public final List<String> rollouts = new ArrayList<>();

    public Parser(String key, MetadataStore store, WorkerPool worker) {
        this.key = key;
        this.store = store;
        this.worker = worker;
    }

    public boolean setCustomKey(String name, String value) {
        return customKeys.setKey(name, value);
    }

    public boolean setInternalKey(String name, String value) {
        return internalKeys.setKey(name, value);
    }

    // androidx.lifecycle.a0_2 kind 10: writes the user id if a change is waiting.
    public void writeUserIdIfMarked() {
        String id;
        synchronized (userId) {
            if (!userId.isMarked()) {
                return;
            }
            id = userId.getReference();
            userId.set(id, false);
        }
        store.writeUserId(key, id);
    }

    // The user id, keys and rollouts go on to the new session's files (BackgroundTask kind 6).
    public void setNewSession(String sessionId) {
        key = sessionId;
        worker.queue.submit(new plugin.callbacks.BackgroundTask(this, sessionId, customKeys.getKeys(), new ArrayList<>(rollouts), 6));
    }

    // Replaces the rollouts and writes them (ComponentTask kind 17).
    public void setRollouts(List<String> assignments) {
        synchronized (rollouts) {
            rollouts.clear();
            rollouts.addAll(assignments);
            worker.queue.submit(new app.dispatch.ComponentTask(this, 17, new ArrayList<>(rollouts)));
        }
    }
}
