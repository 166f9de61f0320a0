/*
 * Scheduled job that triggers a message sync through PushHelper, finishing all its work inside
 * onStartJob.
 */
package com.moengage.addon.messaging;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.moe.pushlibrary.PushHelper;
import com.moengage.core.Logger;
import com.moengage.messaging.MessagingManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MoEMessageSyncJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.verbose("MoEMessageSyncJob: onStartJob()");
        // Result is discarded; the call ensures the MessagingManager singleton, and thus its
        // handler, is created.
        MessagingManager.getInstance().getHandler(getApplicationContext());
        PushHelper.getInstance(getApplicationContext()).syncMessages();
        // False tells the scheduler no work remains running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
