/* The main-thread dispatcher loader under its shrunk name: a is kotlinx's Dispatchers.Main (the Android main looper). */
package fa;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class n_2 {
    public static final MainCoroutineDispatcher a = Dispatchers.getMain();
}
