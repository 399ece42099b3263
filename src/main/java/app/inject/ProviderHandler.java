/* Waits for a deferred provider (Deferred.DeferredHandler): told once the provider is there. */
package app.inject;

public interface ProviderHandler {
    void onProvided(ValueProvider provider);
}
