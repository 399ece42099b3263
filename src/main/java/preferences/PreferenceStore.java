/*
 * The preferences a DataStore holds (MutablePreferences): a map from key to value. Once handed
 * back to the store it is frozen, and every change made after that fails in checkMutable.
 */
package preferences;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PreferenceStore
{
    public final Map<PreferenceKey, Object> preferencesMap;
    private final AtomicBoolean frozen;

    public PreferenceStore(Map<PreferenceKey, Object> preferencesMap, boolean frozen)
    {
        this.preferencesMap = preferencesMap;
        this.frozen = new AtomicBoolean(frozen);
    }

    public Map<PreferenceKey, Object> asMap()
    {
        return Collections.unmodifiableMap(new LinkedHashMap<>(preferencesMap));
    }

    public Object get(PreferenceKey key)
    {
        return preferencesMap.get(key);
    }

    // A null value removes the key.
    public void set(PreferenceKey key, Object value)
    {
        checkMutable();
        if (value == null)
            remove(key);
        else
            preferencesMap.put(key, value);
    }

    public Object remove(PreferenceKey key)
    {
        checkMutable();
        return preferencesMap.remove(key);
    }

    public void checkMutable()
    {
        if (frozen.get())
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
    }

    public void freeze()
    {
        frozen.set(true);
    }

    // A mutable copy, for an edit.
    public PreferenceStore toMutable()
    {
        return new PreferenceStore(new LinkedHashMap<>(preferencesMap), false);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof PreferenceStore && ((PreferenceStore) other).preferencesMap.equals(preferencesMap);
    }

    @Override
    public int hashCode()
    {
        return preferencesMap.hashCode();
    }

    @Override
    public String toString()
    {
        return preferencesMap.toString();
    }
}
