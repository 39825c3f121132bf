/*
 * Broadcast receiver that, on each broadcast it receives, such as the alarm
 * SessionTimeoutDialogActivity sets, queues work to SessionTimeoutService.
 */
package com.selvimex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionTimeoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent serviceIntent = new Intent(context, SessionTimeoutService.class);
        SessionTimeoutService.enqueueWork(context, serviceIntent);
    }

}
