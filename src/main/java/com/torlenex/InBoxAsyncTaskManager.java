/*
 * Base background task for an inbox count that, before running, checks for any connected network.
 * If one is found, it hides the count view, shows the progress bar and tells the listener the task
 * started. Otherwise it cancels itself and shows an error dialog. On completion it swaps the views
 * back and passes the result to the listener. Progress updates forward their first value.
 * Subclasses supply the work in doInBackground.
 */
package com.torlenex;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.MizeResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class InBoxAsyncTaskManager<T> extends MZAsyncCoroutine<T, Integer, MizeResponse> {
    protected Activity context;
    public AsyncTaskListener listener;
    protected Bundle bundle;
    ProgressBar progBar;
    /**
     * Static, so one five-thread pool is shared by every instance.
     */
    public static final Executor THREAD_POOL = Executors.newFixedThreadPool(5);
    TextView countView;

    public InBoxAsyncTaskManager(Activity context,
                                 Bundle bundle, AsyncTaskListener listener, ProgressBar progBar, TextView countView) {
        this.bundle = bundle;
        this.listener = listener;
        this.context = context;
        this.progBar = progBar;
        this.countView = countView;
    }

    @Override
    protected void onPreExecute() {
        // CHECK INTENET AVAIALBILITY
        if (isInternetConnectionAvailable()) {
            // The view changes are posted to the activity's UI thread, whichever thread calls
            // onPreExecute.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    countView.setVisibility(View.INVISIBLE);
                    progBar.setVisibility(View.VISIBLE);
                }
            });

            listener.OnTaskStarted();
        } else {
            // On this path the listener's OnTaskStarted is not called and the views keep their
            // current visibility.
            cancel(true);
            CommonUtilities.getInstance().showDialog(context, null, "Info", "INTERNET CONNECTION ERROR!", "OK");
            return;
        }

    }

    /**
     * Returns true at the first network whose state is CONNECTED. It returns false when the
     * service is unavailable, the network array is null, or no network is connected.
     */
    private boolean isInternetConnectionAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // ARE WE CONNECTED TO THE NET
        if (conMgr != null) {
            NetworkInfo[] allNetworkInfo = conMgr.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected MizeResponse doInBackground(T... params) {

        // Without an override, the result is null, and onPostExecute passes that null to the
        // listener.
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    public void onPostExecute(final MizeResponse result) {
        // Reverses the onPreExecute swap so the count view shows again and the progress bar is
        // hidden.
        context.runOnUiThread(new Runnable() {
            public void run() {
                countView.setVisibility(View.VISIBLE);
                progBar.setVisibility(View.INVISIBLE);
            }
        });
        listener.OnTaskCompleted(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Needs at least one value, or indexing throws; only the first value reaches the listener.
        listener.OnTaskInProgress(values[0]);
    }


}
