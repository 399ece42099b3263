/* The IO coroutine dispatcher: hands each block to kotlinx's Dispatchers.IO. */
package dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public class DispatcherIo extends CoroutineDispatcher {
    public static final DispatcherIo INSTANCE = new DispatcherIo();

    protected DispatcherIo() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Dispatchers.getIO().dispatch(context, block);
    }
}
