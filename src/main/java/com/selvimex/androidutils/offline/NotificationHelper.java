/*
 * Keeps one mutable builder and reposts it under a fixed id, so each call updates the same
 * status-bar entry in place. Create one per download, call notifySaveStarted, then updateText or
 * updateProgress as needed, and end with notifyFinished or notifyFailure; stopNotification removes
 * the entry.
 */
package com.selvimex.androidutils.offline;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The status-bar notification of one offline download (started, progress, finished or failed).
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "offline_downloads";
    private final Context context;
    private final int notificationId;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder builder;

    public NotificationHelper(Context context, String title, int notificationId) {
        // Holding the application context means the helper keeps no reference to an activity.
        this.context = context.getApplicationContext();
        this.notificationId = notificationId;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Only the first post alerts the user, so frequent progress updates stay silent.
        builder = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOnlyAlertOnce(true);
    }

    public void notifySaveStarted() {
        // An indeterminate bar while the size is unknown; ongoing keeps the user from swiping it
        // away.
        builder.setContentText("Downloading...").setOngoing(true).setProgress(0, 0, true);
        show();
    }

    /** Changes the title (when not null) and the text; a non-zero progress is shown against 100. */
    public void updateText(String title, String text, int progress) {
        if (title != null) {
            builder.setContentTitle(title);
        }
        builder.setContentText(text);
        // A progress of 0 or less leaves the earlier bar, such as the indeterminate one from
        // notifySaveStarted, unchanged; 40 shows 40 of 100.
        if (progress > 0) {
            builder.setProgress(100, progress, false);
        }
        show();
    }

    public void updateProgress(int progress, int max, boolean indeterminate) {
        // setProgress takes max first, so the arguments are swapped relative to this method's
        // signature.
        builder.setProgress(max, progress, indeterminate);
        show();
    }

    public void notifyFinished(String message) {
        // Zero max with indeterminate false removes the bar; auto-cancel clears the entry when
        // tapped.
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText(message)
                .setOngoing(false).setProgress(0, 0, false).setAutoCancel(true);
        show();
    }

    public void notifyFailure(String message) {
        builder.setSmallIcon(android.R.drawable.stat_notify_error).setContentText(message)
                .setOngoing(false).setProgress(0, 0, false).setAutoCancel(true);
        show();
    }

    public void stopNotification() {
        // Removes the entry under this helper's id; a later show call would post it again.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    private void show() {
        if (notificationManager != null) {
            try {
                notificationManager.notify(notificationId, builder.build());
            } catch (SecurityException e) {
                // notifications not permitted
            }
        }
    }
}
