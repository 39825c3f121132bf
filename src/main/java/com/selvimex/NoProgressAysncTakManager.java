/*
 * Runs a call without a spinner. onPreExecute checks connectivity and either reports the start to
 * the listener or cancels the task and shows an error dialog. onPostExecute and onProgressUpdate
 * hand the MizeResponse and the progress straight to the listener, and doInBackground returns null
 * for subclasses to replace.
 */
package com.selvimex;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.selvimex.domain.MizeResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Rest call to perform asynctask for the API calls without showing a progress dialog.
 */
public class NoProgressAysncTakManager<T> extends MZAsyncCoroutine<T, Integer, MizeResponse> {

    /**
     * These fields hide the base class's context, bundle and listener; the constructor fills only
     * these, and the implicit no-argument super constructor leaves the base ones null.
     */
    protected Activity context;
    protected Bundle bundle;
    public AsyncTaskListener listener;

    public NoProgressAysncTakManager(Activity context, Bundle data, AsyncTaskListener listener) {
        this.bundle = data;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (isInternetConnectionAvailable()) {
            listener.OnTaskStarted();
        } else {
            // When offline, the listener never hears OnTaskStarted.
            cancel(true);
            CommonUtilities.getInstance().showDialog(context, null, "Info", "INTERNET CONNECTION ERROR!", "OK");
        }
    }

    /**
     * This check catches no exceptions, so one thrown here, such as from a null context, leaves
     * onPreExecute.
     */
    private boolean isInternetConnectionAvailable() {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo[] netInfo = conMan.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPostExecute(MizeResponse result) {
        // The result goes to the listener as is, null included.
        listener.OnTaskCompleted(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        listener.OnTaskInProgress(values[0]);
    }

    @Override
    protected MizeResponse doInBackground(T... params) {
        return null;
    }

    /**
     * A single-thread pool, so tasks sent to it run one at a time in submission order.
     */
    public final static Executor THREAD_POOL =
            Executors.newFixedThreadPool(1);
}
