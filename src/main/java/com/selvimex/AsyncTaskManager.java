/*
 * Runs a network call that yields a MizeResponse and turns its lifecycle into AsyncTaskListener
 * callbacks and UI. onPreExecute checks connectivity, shows a localised spinner and reports the
 * start; onPostExecute closes the spinner and routes the result by its meta. A 403 status code
 * opens a session-expired dialog, DEVICE_BLOCKED shows an alert, NO_USER_SESSION opens the
 * session-timeout screen, and other results reach the listener. The progressDialog field is shared
 * by the show and close methods, and the CommonUtilities flag isSessionExpDialogShowing stops a
 * second 403 from opening another dialog while one is up. doInBackground returns null here, so
 * subclasses supply the work or pass a result in through onTempPostExecute.
 */
package com.selvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.kotlinmodule.CoroutineAsyncManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskManager extends CoroutineAsyncManager<Void, Integer, MizeResponse>
{
    private static final String TAG = "AsyncTaskManager";
    protected Activity context;
    protected Bundle bundle;
    public AsyncTaskListener listener;
    private ProgressDialog progressDialog;
    public boolean hideProgress;

    /**
     * hideProgress is copied from the CommonUtilities singleton once, here; later changes to that
     * setting do not reach this task.
     */
    public AsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        this.bundle = data;
        this.listener = listener;
        this.context = context;
        hideProgress = CommonUtilities.getInstance().hideProgressBar;
    }

    public AsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener, boolean hideProgressBar) {
        this.bundle = data;
        this.listener = listener;
        this.context = context;
        this.hideProgress = hideProgressBar;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(TAG, "onPreExecute: ");
        // The listener hears OnTaskStarted in both branches; when offline the task is not
        // cancelled here, and only a short toast is shown.
        if (isInternetConnectionAvailable()) {
            if (!hideProgress && context != null && !context.isFinishing())
                showProgressDialog(context);
            listener.OnTaskStarted();

        } else {
            // The three null checks write default texts into the shared LocalizationCommonMessages
            // singleton, so other screens see them too; only the connection text is used by this
            // toast.
            if (context != null && !context.isFinishing()) {
                if (LocalizationCommonMessages.getInstance().getLocalised_info_text() == null)
                    LocalizationCommonMessages.getInstance().setLocalised_info_text("Info");
                if (LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con() == null)
                    LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con("Please check internet connection");
                if (LocalizationCommonMessages.getInstance().getLocalised_ok() == null)
                    LocalizationCommonMessages.getInstance().setLocalised_ok("OK");
                Toast.makeText(context.getApplicationContext(),LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con() ,Toast.LENGTH_SHORT).show();
            }
            listener.OnTaskStarted();
        }
    }

    /**
     * True when any network reported by ConnectivityManager is CONNECTED; any exception, including
     * one from a null context, leaves the result false.
     */
    private boolean isInternetConnectionAvailable() {
        boolean result = false;
        try {


            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan != null) {
                NetworkInfo[] netInfo = conMan.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++)
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                            break;
                        }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Public entry so that a result produced elsewhere goes through the same routing as
     * onPostExecute.
     */
    public void onTempPostExecute(MizeResponse result) {
        onPostExecute(result);
    }
    @Override
    public void onPostExecute(MizeResponse result) {
        // The base class receives an empty MizeResponse instead of null, but the checks below
        // still use the original result; a null result ends in the last branch, which closes the
        // spinner and never calls the listener.
        if (result == null)
            super.onPostExecute(new MizeResponse());
        else
            super.onPostExecute(result);

        // A 403 status code takes this path whatever the status text says, and the listener is
        // never called on it.
        if (result != null && result.getMeta() != null && result.getMeta().getStatusCode() != null && result.getMeta().getStatusCode().equalsIgnoreCase("403")) {
            // Only a logged-in user gets the dialog, and the singleton flag blocks a second one
            // until the button clears it; until that click any spinner stays up.
            if(CommonUtilities.getInstance().isLogeedin(context) && !CommonUtilities.getInstance().isSessionExpDialogShowing){
                CommonUtilities.getInstance().isSessionExpDialogShowing = true;
                CommonUtilities.getInstance().showDialog(context,
                        "", "FAILURE",
                        "Session expired, please logout and login again!", "Logout",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    closeProgressDialog();
                                    CommonUtilities.getInstance().isSessionExpDialogShowing = false;

                                    String intent_to_open = "com.selvimex.actvity_to_open_if_session_timeout";

                                    // The Intent is started as an activity by its action string,
                                    // limited to this app's package, and carries
                                    // isSessionExpired=true.
                                    Intent broadcast = new Intent(intent_to_open);
                                    broadcast.setPackage(context.getPackageName());
                                    broadcast.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    broadcast.putExtra("isSessionExpired", true);
                                    context.startActivity(broadcast);
                                    CommonUtilities.getInstance().setSessionTimedOutAutomatically(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }else{
                // A 403 for a logged-out user, or one arriving while the dialog is already up,
                // only closes the spinner.
                if (!hideProgress)
                    closeProgressDialog();
            }
        } else {
            try {
                // A result whose meta is null, or whose status is null with no app messages,
                // closes the spinner and is passed to the listener as it is.
                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {

                    // Status text is compared case-insensitively, so "success" also counts.
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (!hideProgress)
                            closeProgressDialog();
                        listener.OnTaskCompleted(result);
                    } else {
                        if (result.getMeta().getAppMessages() != null && result.getMeta().getAppMessages().size() > 0) {
                            // Messages are scanned in order, and a DEVICE_BLOCKED entry with a
                            // null shortDesc is skipped while the scan goes on.
                            for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
                                if (result.getMeta().getAppMessages().get(i).getCode() != null && result.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
                                    if (result.getMeta().getAppMessages().get(i).getShortDesc() != null) {

                                        // The alert uses localised texts, not shortDesc itself;
                                        // the return then skips the listener, so the caller is not
                                        // told the task completed.
                                        CommonUtilities.getInstance().showDeviceBlockAlert(context, LocalizationCommonMessages.getInstance().getDeviceBlockMsg(), LocalizationCommonMessages.getInstance().getDeviceBlockTitleMsg(), LocalizationCommonMessages.getInstance().getDeviceBlockMsg(), "OK");
                                        if (!hideProgress)
                                            closeProgressDialog();
                                        return;
                                    }
                                }else if (result.getMeta().getAppMessages().get(i).getCode() != null && result.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("NO_USER_SESSION")) {
                                    // NO_USER_SESSION closes the spinner even when hideProgress is
                                    // set and does not stop the scan, so the listener still gets
                                    // the result below unless a later DEVICE_BLOCKED returns. For
                                    // example, messages [NO_USER_SESSION, DEVICE_BLOCKED with
                                    // shortDesc] open the timeout screen, then show the alert, and
                                    // skip the listener.
                                    try {

                                        closeProgressDialog();
                                        String intent_to_open = "com.selvimex.actvity_to_open_if_session_timeout";

                                        Intent broadcast = new Intent(intent_to_open);
                                        broadcast.setPackage(context.getPackageName());
                                        broadcast.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        broadcast.putExtra("isSessionExpired", true);
                                        context.startActivity(broadcast);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!hideProgress)
                                closeProgressDialog();
                            listener.OnTaskCompleted(result);
                        } else {
                            if (!hideProgress)
                                closeProgressDialog();

                            listener.OnTaskCompleted(result);
                        }
                    }

                } else if (result != null && result.getMeta() != null && result.getMeta().getAppMessages() != null && result.getMeta().getStatus() == null && result.getMeta().getAppMessages().size() > 0) {

                    // A response with messages but no status is marked FAILURE before the listener
                    // sees it.
                    result.getMeta().setStatus("FAILURE");
                    if (!hideProgress)
                        closeProgressDialog();
                    listener.OnTaskCompleted(result);

                }
                else if (result == null) {
                    if (!hideProgress)
                        closeProgressDialog();
                }
                else {
                    // Covers a null meta, or a null status with null or empty messages: the result
                    // goes to the listener unchanged.
                    if (!hideProgress)
                        closeProgressDialog();
                    listener.OnTaskCompleted(result);
                }
            } catch (Exception e) {
                // Any exception during routing is printed and swallowed, so the listener may not
                // be called.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        return null;
    }
    /**
     * The number of processors (cores) to the application to determine a number
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * A number of used in the construction of the thread pool.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * The maximum number of threads that can be used by the pool of threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * The amount of time that an abandoned thread in standby to wait for a new task before terminating.
     */
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Holds at most 128 waiting tasks; ThreadPoolExecutor adds threads beyond the core size only
     * when this queue is full, and rejects tasks once MAXIMUM_POOL_SIZE threads are busy and the
     * queue is full.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);

    /**
     * With 8 cores the pool keeps 4 core threads (max(2, min(7, 4))) and grows to 17 (8*2+1); with
     * 2 cores it keeps max(2, min(1, 4)) = 2 and grows to 5. allowCoreThreadTimeOut below lets
     * even core threads end after 30 idle seconds.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, sPoolWorkQueue);
    static {
        ((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
    }
    /**
     * A separate fixed pool of 6 threads, apart from THREAD_POOL_EXECUTOR; both are static and
     * shared by every instance.
     */
    public static final Executor THREAD_POOL =
            Executors.newFixedThreadPool(6);

    /**
     * Falls back to an English message when no localised loading text is set. Each call creates a
     * new dialog and overwrites progressDialog, so only the latest one can be closed.
     */
    public void showProgressDialog(Activity context) {
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            String localised_loadingplswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();

            if (localised_loadingplswait_text == null) {
                progressDialog.setMessage("Loading Please wait...");
            } else {
                progressDialog.setMessage(localised_loadingplswait_text);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);

            if (context != null && !context.isFinishing() && progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog of a non-finishing activity; exceptions, such as from a null
     * context, are printed and swallowed.
     */
    public void closeProgressDialog() {
        try {
            if (progressDialog != null && !context.isFinishing())
                if (progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded, and an empty array throws here.
        listener.OnTaskInProgress(values[0]);
    }

    private void deleteAppData() {
        try {
            String packageName = context.getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
