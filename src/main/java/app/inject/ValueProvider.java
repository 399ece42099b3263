/* Firebase's Provider: gives a component's value, maybe made on first use; the same as inject.Provider. */
package app.inject;

public interface ValueProvider extends inject.Provider {
}
