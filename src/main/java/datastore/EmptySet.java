/* The shared empty key set that stands for "all keys" where a set of key names is expected. */
package datastore;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

public final class EmptySet extends AbstractSet<String>
{
    public static final EmptySet INSTANCE = new EmptySet();

    private EmptySet()
    {
    }

    @Override
    public Iterator<String> iterator()
    {
        return Collections.emptyIterator();
    }

    @Override
    public int size()
    {
        return 0;
    }
}
