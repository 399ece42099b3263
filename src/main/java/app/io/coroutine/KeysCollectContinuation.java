/*
 * Saves the state of a suspended KeysCollector.collectKeys call, including a key, an index, an
 * iterator, a key set and a map. Resuming stores the result, sets label's sign bit, then calls
 * collectKeys with this owner, a null value and this object.
 */
package app.io.coroutine;

import preferences.PreferenceKey;
import suspending.ContinuationImplBase;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class KeysCollectContinuation extends ContinuationImplBase
{
    public final KeysCollector owner;

    public Object result;
    public int label;

    public PreferenceKey key;
    public int index;
    public Iterator iterator;
    public Set keys;
    public Map preferences;

    public KeysCollectContinuation(KeysCollector owner,
                                   ContinuationImplBase continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return KeysCollector.collectKeys(owner, null, this);
    }
}
