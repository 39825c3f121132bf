package com.selvimex.common;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selvimex.CommonUtilities;

/**
 * Work queued by SessionTimeoutReceiver when the session alarm fires: while the user is still
 * logged in it opens SessionTimeoutDialogActivity, which counts down and offers to renew.
 */
public class SessionTimeoutService extends JobIntentService {

    static final int JOB_ID = 202112;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, SessionTimeoutService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (CommonUtilities.getInstance().isLogeedin(this)) {
            Intent dialog = new Intent(this, SessionTimeoutDialogActivity.class);
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialog);
        }
    }
}
