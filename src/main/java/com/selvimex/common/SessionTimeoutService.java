package com.selvimex.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.appproperties.AppPropertiesHolder;

/**
 * Work queued by SessionTimeoutReceiver when the session alarm fires: while the user is still
 * logged in it opens SessionTimeoutDialogActivity, which counts down and offers to renew; with the app
 * in the background it posts a notification that opens it.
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
            if (Utils.getInstance().isAppInForeground(this)) {
                startActivity(dialog);
            } else {
                // in the background the warning waits in a notification; tapping it opens the warning
                String seconds = AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds();
                Utils.getInstance().createNotification(this,
                        PendingIntent.getActivity(this, JOB_ID, dialog, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT),
                        getApplicationInfo().icon, getString(R.string.app_name), getString(R.string.SES_TIMEOUT_MSG).replace("'s'", seconds));
            }
        }
    }
}
