/*
 * Wraps CoroutineAsyncManager with an optional "Loading" spinner tied to an Activity. onPreExecute
 * shows the spinner, and onPostExecute and onCancelled close it, all through the shared
 * progressDialog field. Progress values reach onProgressUpdate on the main thread through a
 * Handler that every constructor creates. execute keeps only its first argument and forwards it,
 * while the executeOnExecutor overloads call the base execute directly; subclasses supply
 * doInBackground.
 */
package com.selvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selvimex.kotlinmodule.CoroutineAsyncManager;

import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Inside this class Void names the first type parameter, not java.lang.Void, so all three base
 * type arguments are that same parameter.
 */
public abstract class AsyncCoroutineManager<Void, Progress, Result>
        extends CoroutineAsyncManager<Void, Void, Void> {
    private static final String TAG = "Coroutine AsyncTask";
    protected Activity context;
    protected Bundle bundle;
    public AsyncTaskListener listener;
    private ProgressDialog progressDialog;
    private Void mUrls;
    public boolean hideProgress;

    public AsyncCoroutineManager(Activity context, Bundle data, AsyncTaskListener listener, boolean hideProgressBar) {
        this.bundle = data;
        this.listener = listener;
        this.context = context;
        this.hideProgress = hideProgressBar;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Leaves hideProgress false, so onPreExecute shows the spinner whenever context is non-null.
     */
    public AsyncCoroutineManager(Activity context, Bundle data, AsyncTaskListener listener) {
        this.bundle = data;
        this.listener = listener;
        this.context = context;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Leaves context null, so onPreExecute shows nothing and closeProgressDialog finds no dialog
     * to dismiss.
     */
    public AsyncCoroutineManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static, so one 10-thread pool is shared by every instance and subclass.
     */
    public static final Executor THREAD_POOL_EXECUTOR =
            (ThreadPoolExecutor) Executors.newFixedThreadPool(10);

    public void executeOnExecutor(Executor executor, URL[] urls) {

        super.execute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute: ");
        // The spinner is shown unless hideProgress is set; a null context shows nothing.
        if (!hideProgress)
            showProgressDialog(context);

    }
    /**
     * Each call builds a new dialog and overwrites progressDialog, so closeProgressDialog can only
     * dismiss the latest one.
     */
    public void showProgressDialog(Activity context) {
        if (context!=null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if (!context.isFinishing() && progressDialog != null)
                progressDialog.show();
        }

    }
    /**
     * Dismisses only a showing dialog of a non-finishing activity; any exception, such as from a
     * null context field, is printed and swallowed.
     */
    public void closeProgressDialog(){
        try {
            if (progressDialog != null && !context.isFinishing())
                if (progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPostExecute(Void aVoid) {
        Log.d(TAG, "onPostExecute: ");
        closeProgressDialog();
    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }
    protected abstract Void doInBackground(Void... params);

    private Handler mMainHandler;
    /**
     * Posting to the main looper makes onProgressUpdate run on the main thread whatever thread
     * calls this; the varargs array is captured as passed.
     */
    protected void publishProgress(final Void... progress) {

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(progress);
            }
        });


    }

    @Override
    public void execute(Void... urls) {

        // Only urls[0] is kept, and mUrls persists: with null or empty input it keeps its earlier
        // value, null on first use, so execute(a, b) sends a and a later execute() sends a again.
        if (urls !=null && urls.length >=1) {
            mUrls = urls[0];
        }
        super.execute(mUrls);
    }

    @Override
    public void executeOnExecutor(Executor exec) {

        super.execute();
    }
    public void executeOnExecutor(Executor exec,String message) {

        super.execute((Void) message);
    }

}
