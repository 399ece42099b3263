/* The provider a ScopedProvider asks for its one value: an inject.Provider under another name. */
package parsing;

public interface Parser extends inject.Provider {
}
