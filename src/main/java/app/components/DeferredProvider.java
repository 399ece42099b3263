/*
 * A provider that may arrive later (OptionalProvider). Until ComponentTask kind 4 installs the
 * real one, provider is EMPTY and handler collects whoever waits; whenAvailable on an installed
 * provider tells the handler at once.
 */
package app.components;

import app.inject.ProviderHandler;
import app.inject.ValueProvider;

public final class DeferredProvider implements ValueProvider {
    public static final ValueProvider EMPTY = () -> null;
    private static final ProviderHandler NO_HANDLER = provider -> {
    };
    public ProviderHandler handler = NO_HANDLER;
    public volatile ValueProvider provider = EMPTY;

    @Override
    public Object get() {
        return provider.get();
    }

    // Installs the provider once (ComponentTask kind 4) and tells whoever waits.
    public void provide(ValueProvider installed) {
        new app.dispatch.ComponentTask(this, 4, installed).run();
    }

    public void whenAvailable(ProviderHandler waiting) {
        ValueProvider installed = provider;
        if (installed != EMPTY) {
            waiting.onProvided(installed);
            return;
        }
        synchronized (this) {
            installed = provider;
            if (installed == EMPTY) {
                ProviderHandler before = handler;
                handler = p -> {
                    before.onProvided(p);
                    waiting.onProvided(p);
                };
                return;
            }
        }
        waiting.onProvided(installed);
    }
}
