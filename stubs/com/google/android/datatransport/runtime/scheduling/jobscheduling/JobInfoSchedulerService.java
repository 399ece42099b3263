/*
 * Stands in for the transport runtime's JobInfoSchedulerService: the job service the system
 * starts for a scheduled upload. onStartJob uploads the job's context on the uploader's executor
 * and then finishes the job through ComponentTask kind 23.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;
import android.util.Base64;

import app.dispatch.ComponentTask;
import app.uploads.DeliveryRuntime;
import events.EventPriority;
import transport.EventContext;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        String encoded = extras.getString("extras");
        EventContext context = EventContext.of(extras.getString("backendName"), encoded == null ? null : Base64.decode(encoded, Base64.NO_WRAP),
                EventPriority.values()[extras.getInt("priority")]);
        DeliveryRuntime.getInstance().uploader.upload(context, extras.getInt("attemptNumber"), new ComponentTask(this, 23, params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
