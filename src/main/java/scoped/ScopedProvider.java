/*
 * Lazily gets one value from the provider under double-checked locking, so every concurrent first
 * call returns the same object. The instance field must start as UNINITIALIZED for this to work.
 * After the first value is stored, get reads only the volatile instance field and never takes the
 * lock.
 */
package scoped;

import inject.Provider;

import parsing.Parser;

// Caches the first value returned by the provider; the creator sets both fields.
public final class ScopedProvider implements Provider {
  public static final Object UNINITIALIZED = new Object();
  public volatile Parser provider;
  public volatile Object instance;

  @Override
  public final Object get() {
    Object result = instance;
    // Reading the volatile field once outside the lock keeps later calls lock-free, and the check
    // is repeated inside the lock because another thread may have stored the value while this one
    // waited.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          Object newInstance = provider.get();
          // Re-read after provider.get(), since that call may have re-entered get on this thread
          // (the monitor is reentrant) and already stored a value. A value identical to
          // newInstance is accepted, and a different one is rejected.
          result = instance;
          if (result != UNINITIALIZED && result != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                + "different results: " + result + " & " + newInstance + ". This is likely "
                + "due to a circular dependency.");
          }
          instance = newInstance;
          // Null out the reference to the provider; it is not used again.
          provider = null;
          result = newInstance;
        }
      }
    }
    return result;
  }
}
