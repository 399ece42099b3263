/*
 * Custom or internal keys of the crash reporter. Keys and values are trimmed to 1024 characters;
 * a value equal to the stored one changes nothing, and any change is written to the session's
 * keys file on the metadata's write queue.
 */
package app.persist;

import java.util.HashMap;
import java.util.Map;

import app.metadata.Parser;

public final class KeysMap {
    private final Map<String, String> keys = new HashMap<>();
    private final Parser owner;
    private final boolean internal;
    private boolean marked;

    public KeysMap(Parser owner, boolean internal) {
        this.owner = owner;
        this.internal = internal;
    }

    // False when the key already held this value.
    public boolean setKey(String key, String value) {
        synchronized (this) {
            String trimmedKey = Trimmer.truncate(1024, key);
            String trimmed = value == null ? "" : Trimmer.truncate(1024, value);
            if (trimmed.equals(keys.get(trimmedKey))) {
                return false;
            }
            keys.put(trimmedKey, trimmed);
            marked = true;
        }
        owner.worker.queue.submit(this::writeIfMarked);
        return true;
    }

    public synchronized Map<String, String> getKeys() {
        return new HashMap<>(keys);
    }

    private void writeIfMarked() {
        Map<String, String> changed = null;
        synchronized (this) {
            if (marked) {
                changed = new HashMap<>(keys);
                marked = false;
            }
        }
        if (changed != null) {
            owner.store.writeKeys((String) owner.key, changed, internal);
        }
    }
}
