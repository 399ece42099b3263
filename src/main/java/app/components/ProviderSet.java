/*
 * The values of a set of providers (LazySet): providers added before the first get wait in
 * pendingProviders; get asks each once and keeps the values, and ComponentTask kind 5 adds a later
 * provider's value at once.
 */
package app.components;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.inject.ValueProvider;

public final class ProviderSet implements ValueProvider {
    public Set pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set values;

    public ProviderSet(Set<ValueProvider> providers) {
        pendingProviders.addAll(providers);
    }

    // A provider that comes later (ComponentTask kind 5).
    public void add(ValueProvider provider) {
        new app.dispatch.ComponentTask(this, 5, provider).run();
    }

    @Override
    public Object get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    for (Object pending : pendingProviders) {
                        resolved.add(((ValueProvider) pending).get());
                    }
                    pendingProviders = null;
                    values = resolved;
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
