/*
 * Ties a blocking call on the current thread to a Job (kotlinx's runInterruptible thread state):
 * when the Job is cancelled the thread is interrupted, and release ends the tie. STATE holds 0
 * while the call works, 1 once released, 2 while interrupting and 3 once interrupted.
 */
package jobs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class BlockingJobHolder implements Function1<Throwable, Unit>
{
    public static final AtomicIntegerFieldUpdater<BlockingJobHolder> STATE =
            AtomicIntegerFieldUpdater.newUpdater(BlockingJobHolder.class, "state");

    private volatile int state;
    private final Thread thread = Thread.currentThread();
    public DisposableHandle cancelHandle;

    // The Job is cancelling: interrupt the thread unless the call has ended.
    @Override
    public Unit invoke(Throwable cause)
    {
        while (true)
        {
            int current = state;
            if (current == 0)
            {
                if (STATE.compareAndSet(this, 0, 2))
                {
                    thread.interrupt();
                    state = 3;
                    return Unit.INSTANCE;
                }
            }
            else if (current == 1 || current == 2 || current == 3)
                return Unit.INSTANCE;
            else
                invalidState(current);
        }
    }

    // The call has ended: drop the handler, or clear the interrupt that came.
    public void release()
    {
        while (true)
        {
            int current = state;
            if (current == 0)
            {
                if (STATE.compareAndSet(this, 0, 1))
                {
                    if (cancelHandle != null)
                        cancelHandle.dispose();
                    return;
                }
            }
            else if (current == 3)
            {
                Thread.interrupted();
                return;
            }
            else if (current != 2)
                invalidState(current);
        }
    }

    public static void invalidState(int state)
    {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }
}
