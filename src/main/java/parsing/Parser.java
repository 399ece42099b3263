/* The provider a ScopedProvider asks for its one value. */
package parsing;

public interface Parser {
    Object get();
}
