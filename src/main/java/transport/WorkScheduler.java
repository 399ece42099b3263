/*
 * Asks the system to run an upload for a context (JobInfoScheduler): a job for
 * JobInfoSchedulerService that carries the backend, priority, extras and attempt number and runs
 * once a network is there. One job id per context.
 */
package transport;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Base64;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class WorkScheduler {
    public final Context context;

    public WorkScheduler(Context context) {
        this.context = context;
    }

    public void schedule(EventContext eventContext, int attemptNumber) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("attemptNumber", attemptNumber);
        extras.putString("backendName", eventContext.backendName);
        extras.putInt("priority", eventContext.priority.ordinal());
        if (eventContext.extras != null) {
            extras.putString("extras", Base64.encodeToString(eventContext.extras, Base64.NO_WRAP));
        }
        JobInfo job = new JobInfo.Builder(eventContext.hashCode(), new ComponentName(context, JobInfoSchedulerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }
}
