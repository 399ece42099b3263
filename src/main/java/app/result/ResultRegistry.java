/*
 * Keeps activity result requests by key (ActivityResultRegistry): each key gets a request code, a
 * launched request's result is parsed by the key's contract and handed to its callback, and a
 * result that comes while the key has no callback is kept until one is registered for it.
 * onLaunch starts the request.
 */
package app.result;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contracts.ResultContract;

public abstract class ResultRegistry {
    public final Map<Integer, String> keysByRequestCode = new HashMap<>();
    public final Map<String, Integer> requestCodesByKey = new HashMap<>();
    public final Map<String, CallbackEntry> callbacksByKey = new HashMap<>();
    public final List<String> launchedKeys = new ArrayList<>();
    // Results already parsed (immediate ones), and raw results, kept for a callback to come.
    public final Map<String, Object> parsedResults = new HashMap<>();
    public final Map<String, ActivityResult> pendingResults = new HashMap<>();

    public abstract void onLaunch(int requestCode, ResultContract contract, Object input);

    // Gives key its callback, hands the callback what was kept for the key, and answers the
    // launcher that starts the key's requests.
    public final ResultLauncher register(String key, ResultContract contract, ResultCallback callback) {
        if (!requestCodesByKey.containsKey(key)) {
            int requestCode = 65536 + keysByRequestCode.size();
            keysByRequestCode.put(requestCode, key);
            requestCodesByKey.put(key, requestCode);
        }
        callbacksByKey.put(key, new CallbackEntry(callback, contract));
        if (parsedResults.containsKey(key)) {
            callback.onResult(parsedResults.remove(key));
        }
        ActivityResult pending = pendingResults.remove(key);
        if (pending != null) {
            callback.onResult(contract.parseResult(pending.resultCode, pending.data));
        }
        return input -> {
            launchedKeys.add(key);
            onLaunch(requestCodesByKey.get(key), contract, input);
        };
    }

    // The key keeps its request code but loses its callback (its owner stopped).
    public final void detach(String key) {
        callbacksByKey.remove(key);
    }

    // False when the request code is not one of this registry's.
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = keysByRequestCode.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackEntry entry = callbacksByKey.get(key);
        if (entry != null && entry.callback != null && launchedKeys.contains(key)) {
            entry.callback.onResult(entry.contract.parseResult(resultCode, data));
            launchedKeys.remove(key);
        } else {
            parsedResults.remove(key);
            pendingResults.put(key, new ActivityResult(resultCode, data));
        }
        return true;
    }
}
