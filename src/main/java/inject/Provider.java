/* Gives a value (javax.inject.Provider). */
package inject;

public interface Provider {
    Object get();
}
