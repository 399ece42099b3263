/*
 * The crash reporter's user metadata (UserMetadata) for the current session key: the user id
 * (userId, also read as valueRef, marked while a change waits to be written), custom and internal
 * keys, written to store on worker's queue. metadata.Parser is this class.
 */
package app.metadata;

import java.util.ArrayList;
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

    // app.dispatch.TargetRunnable kind 10: writes the user id if a change is waiting.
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

    // The user id and keys go on to the new session's files (BackgroundTask kind 6; no rollouts).
    public void setNewSession(String sessionId) {
        key = sessionId;
        worker.queue.submit(new plugin.callbacks.BackgroundTask(this, sessionId, customKeys.getKeys(), new ArrayList<>(), 6));
    }
}
