/* The key of the Job in a coroutine context (kotlinx's Job.Key). */
package jobs;

import kotlin.coroutines.CoroutineContext;

public final class JobKey
{
    public static final CoroutineContext.Key INSTANCE = kotlinx.coroutines.Job.Key;

    private JobKey()
    {
    }
}
