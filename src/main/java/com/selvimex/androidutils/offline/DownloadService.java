/*
 * Runs one HTML download per start command and reports it through notifications and the
 * DownloadListener held by DownloadHtmlManager. onStartCommand registers the service with the
 * manager, copies the request from the Intent extras into fields and starts a
 * DownloadHTMLAndGetLnksTask on the AsyncTask thread pool. The task copies those fields when it is
 * created, so a later start does not change a running task's request. In the background the task
 * takes the manager's current view-holder object and a notification id under a class-wide lock,
 * then lets DownloadHTMLHelper do the download. onPostExecute reports the result, either a map
 * from view-holder object to success or a plain Boolean, and then stops the service.
 */
package com.selvimex.androidutils.offline;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.selvimex.MZAsyncCoroutine;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadService extends Service {
    private String url;
    private String doctitle;
    private String brand;
    private String summaryText;
    private String resultDetailsText;
    private String id;
    String selectedItemContentType;
    private String selectedtype;
    /**
     * Helper of the most recently started task; each task replaces it, and onCancelled cancels
     * whichever helper is stored here.
     */
    DownloadHTMLHelper downloadHTMLHelper;
    private Bundle extras;
    /**
     * Task created by the latest start command; forceStopService reaches only this one.
     */
    DownloadHTMLAndGetLnksTask aTask;
    List<OfflineDataModel> offlineDataModelList;
    DownloadListener downloadlistener;
    private boolean isFromAutoDownload;
    List<KCOfflineDataModel> newrecord;
    /**
     * Set by forceStopService so that a Boolean result reported afterwards shows no notification.
     */
    private boolean isServiceCancelled;
    private boolean onlyCommonFiles = false;
    private String indexProcessType;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Must be called only after onStartCommand has created a task, because aTask is dereferenced.
     * Calling onCancelled directly, when a helper exists, cancels it, stops the notification and
     * reports failure to the listener without waiting for the task.
     */
    public void forceStopService() {
        stopSelf();
        isServiceCancelled = true;
        aTask.onCancelled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    Type typeOfObjectsList;

    private Object object;
    /**
     * Holds view-holder objects. The downloadscount field counts finished downloads that had
     * one.
     */
    List<Object> holder = new ArrayList<>();
    /**
     * Notification helpers of the tasks started on this instance, each held once; see
     * addNotificationObj.
     */
    List<Object> notificationObjectHolder = new ArrayList<>();
    private int downloadscount = 0;
    // Shared by every instance: the service stops after each download, and a new instance must
    // not start again at the first id.
    static int notifi_ID = 0;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Registers before anything else so the manager can reach this instance even for a cancel
        // request.
        DownloadHtmlManager.getInstance().setDownloadService(this);

        if (intent != null && intent.getExtras() != null) {

            // Cancel requests return before any field or task is touched, so no download starts
            // for them.
            if (intent.getBooleanExtra("USER_CANCELLED", false) || intent.getBooleanExtra("USER_CANCELLED_ALL", false)) {
                intent.getBooleanExtra("USER_CANCELLED_ALL",false);
                Log.w("DOWNLOADSERVICE", "Cancelled");
                final Thread updateOfflineDataThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                updateOfflineDataThread.start();
                return START_NOT_STICKY;
            }
            // These fields hold the latest start parameters. Each task copies them when it is
            // created.
            extras = intent.getExtras();
            url = extras.getString("URL");
            doctitle = extras.getString("TITLE");
            brand = extras.getString("BRAND");
            summaryText = extras.getString("SELECTEDRESULTSUMMARY");
            resultDetailsText = extras.getString("SELECTEDRESULTDETAILS");
            id = extras.getString("SELECTEDID");
            selectedItemContentType = extras.getString("SELECTEDCONTENTTYPE");
            selectedtype = extras.getString("SELECTEDTYPE");
            onlyCommonFiles = extras.getBoolean("COMMONFILES");
            indexProcessType = extras.getString("indexProcessType");
            isFromAutoDownload = extras.getBoolean("isFromAutoDownload",false);
        }
        // Read from the manager on every start. If the intent or its extras are null, the fields
        // keep their earlier values (null on a fresh instance), and the task below still runs with
        // them.
        downloadlistener = DownloadHtmlManager.getInstance().getDownloadListener();
        aTask = new DownloadHTMLAndGetLnksTask();
        // On API 11 and later the task runs on AsyncTask's shared thread pool; url becomes
        // params[0] in doInBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        else
            aTask.execute(url);

        return START_NOT_STICKY;
    }

    /**
     * Background worker for one download request. The URL is passed as T and cast to String,
     * progress is an Integer, and the result is either a Map from view-holder object to success or
     * a Boolean.
     */
    public class DownloadHTMLAndGetLnksTask<T> extends MZAsyncCoroutine<T, Integer, Object> {
        private NotificationHelper notificationhelper;
        /**
         * Upper bound for progress notifications, set through doProgress; it stays 0 until
         * doProgress is called.
         */
        int maxProgress = 0;
        // Copies of the start parameters, taken when this task is created.
        private final String doctitle = DownloadService.this.doctitle;
        private final String brand = DownloadService.this.brand;
        private final String summaryText = DownloadService.this.summaryText;
        private final String resultDetailsText = DownloadService.this.resultDetailsText;
        private final String id = DownloadService.this.id;
        private final String selectedItemContentType = DownloadService.this.selectedItemContentType;
        private final String selectedtype = DownloadService.this.selectedtype;
        private final boolean onlyCommonFiles = DownloadService.this.onlyCommonFiles;
        private final String indexProcessType = DownloadService.this.indexProcessType;
        private final boolean isFromAutoDownload = DownloadService.this.isFromAutoDownload;
        private final Bundle extras = DownloadService.this.extras;
        private final DownloadListener downloadlistener = DownloadService.this.downloadlistener;

        /**
         * Cleans up only when a helper has been created; the listener is then told the download
         * failed, with no view-holder object.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (downloadHTMLHelper != null) {
                downloadHTMLHelper.cancelDownloading(true);
                if (notificationhelper != null)
                    notificationhelper.stopNotification();
                downloadlistener.onDownloadCompleted(false, null);
            }
        }

        @Override
        protected Object doInBackground(T... params) {

            // The listener is used here without a null check, so the download must have been
            // started through DownloadHtmlManager with a non-null listener.
            downloadlistener.onDownloadStarted();
            final Object viewHolder;
            int mNotifyID;
            // The lock is on the class, so it also orders tasks of different service instances
            // that update the static notifi_ID. Reading object inside it stops another task's
            // addHolderData from replacing it before this task copies it.
            synchronized (DownloadService.class) {
                addHolderData();
                viewHolder = object;
                // Ids cycle through 1 to 50, so downloads running together get different ids.
                notifi_ID = notifi_ID % 50 + 1;
                // Copied inside the lock: a stored 50 becomes 50 % 50 + 1 = 1, and this task keeps
                // 1 even after another task moves the counter on.
                mNotifyID = notifi_ID;
            }

            // Automatic downloads show no notification, so notificationhelper stays null and every
            // later notification call is skipped.
            if(!isFromAutoDownload) {
                notificationhelper = new NotificationHelper(DownloadService.this, (String) params[0], mNotifyID);
                // The helper receives the same ID as this notification.
                addNotificationObj(notificationhelper);
                if (!onlyCommonFiles) //**dont show seperate notification for common files
                    notificationhelper.notifySaveStarted();
            }

            // Stored in the service field so that onCancelled and forceStopService can reach it; a
            // later task replaces it.
            downloadHTMLHelper = new DownloadHTMLHelper();

            // Runs the whole download on this background thread. It passes this task and the
            // notification id along with the request's copied parameters.
            HashMap<Boolean, String> responseVal = downloadHTMLHelper.initDownloadAndSaveData
                    (DownloadService.this, doctitle, (String) params[0], brand, downloadlistener,
                            selectedItemContentType, summaryText, onlyCommonFiles, resultDetailsText,
                            id, DownloadHTMLAndGetLnksTask.this, mNotifyID, selectedtype, indexProcessType, extras);

            Boolean isSuccess = false;
            String downloadedDocPath = null;

            // A HashMap with Boolean keys holds at most two entries. The last entry iterated wins,
            // and an empty map leaves isSuccess false.
            for (Map.Entry<Boolean, String> set:
                    responseVal.entrySet()) {
                isSuccess = set.getKey();
                downloadedDocPath = set.getValue();
            }

            // With a view-holder object, the result is a one-entry map from that object to the
            // outcome, and downloadscount goes up by one. Without one, the bare Boolean is
            // returned.
            if (viewHolder != null) {
                Map<Object, Boolean> data = null;
                try {
                    data = new HashMap<>();
                    // The result is keyed by the view-holder object this task read at its start.
                    data.put(viewHolder, isSuccess);
                    downloadscount = downloadscount + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            } else {
                return isSuccess;
            }
        }

        private int getRandomUniqueNumber() {
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 1; i <= 50; i++) {
                list.add(i);
            }
            Collections.shuffle(list);
            return list.get(0);
        }

        /**
         * Only records max; the progress value itself reaches the notification through
         * onProgressUpdate.
         */
        public void doProgress(int value, int max) {
            maxProgress = max;
        }

        /**
         * Common-file downloads and automatic downloads, which have no helper, leave the
         * notification text unchanged.
         */
        public void doProgressTextUpdate(String updatedMsg) {
            if (onlyCommonFiles) //**dont show seperate notification for common files
                return;
            if (notificationhelper != null)
                notificationhelper.updateText(null, updatedMsg, 0);
        }

        /**
         * Runs on the main thread; progress[0] is shown against the last max from doProgress,
         * which is 0 before any call.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (notificationhelper != null)
                notificationhelper.updateProgress(progress[0], maxProgress, false);

            if (downloadlistener != null) {
                downloadlistener.onDownloadProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(final Object result) {
            // Map results come from tasks that had a view-holder object. Each entry goes to the
            // listener with its object, and notifications are shown only when a listener exists.
            if (result instanceof Map) {
                final Map<Object, Boolean> resutmap = (Map<Object, Boolean>) result;
                if (resutmap != null) {
                    for (Map.Entry m : resutmap.entrySet()) {
                        Object t = m.getKey();
                        Boolean isSuccess = (boolean) m.getValue();
                        if (downloadlistener != null) {
                            downloadlistener.onDownloadCompleted(isSuccess, t);
                            if (isSuccess) {
                                if (!onlyCommonFiles) {
                                    if (notificationhelper != null)
                                        notificationhelper.notifyFinished("Offline Page");
                                }
                            } else {
                                if (!onlyCommonFiles) {
                                    if (notificationhelper != null)
                                        notificationhelper.notifyFailure("Download Failed");
                                }
                            }
                        }
                    }
                }
            } else {
                // Unboxing requires result to be a Boolean, which matches no view-holder object in
                // doInBackground.
                boolean isSuccess = (boolean) result;
                // Cancelled services and common-file downloads skip the notification, but the
                // listener below is still told the outcome.
                if (isServiceCancelled) {

                } else if (onlyCommonFiles) {

                } else {
                    if (isSuccess) {
                        if (notificationhelper != null)
                            notificationhelper.notifyFinished("Offline Page");
                    } else {
                        if (notificationhelper != null)
                            notificationhelper.notifyFailure("Download Failed");
                    }
                }
                // Unlike the map branch, this branch calls the listener without a null check.
                downloadlistener.onDownloadCompleted(isSuccess, null);
            }

            // Stops the service once this task's result has been reported.
            stopSelf();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Adds the helper, then rebuilds the list from a HashSet so each helper appears once; adding
     * the same helper twice leaves one entry. HashSet order is unspecified, so even after the
     * reverse the list is not in insertion order.
     */
    private void addNotificationObj(NotificationHelper notificationhelper) {
        if (notificationhelper != null) {
            notificationObjectHolder.add(notificationhelper);
            Set<Object> hset = new HashSet<>();
            hset.addAll(notificationObjectHolder);
            notificationObjectHolder.clear();
            notificationObjectHolder.addAll(hset);
            Collections.reverse(notificationObjectHolder);
        }
    }

    /**
     * Uses the same deduplication as the notification list. Each task keeps the object it added,
     * so results do not depend on this order.
     */
    private void addHolderData() {
        // object is whatever the latest DownloadHtmlManager.download call stored, and may be null.
        object = DownloadHtmlManager.getInstance().getViewHolderObject();

        if (object != null) {
            holder.add(object);
            Set<Object> hset = new HashSet<>();
            hset.addAll(holder);
            holder.clear();
            holder.addAll(hset);
            Collections.reverse(holder);
        }
    }
}
