/*
 * Generic form of a CoroutineAsyncManager base with an optional "Loading" spinner, main-thread
 * progress delivery and argument forwarding. onPreExecute shows the spinner, and onPostExecute and
 * onCancelled close it through the shared progressDialog field. execute forwards only its first
 * argument, and the executeOnExecutor overloads cast a String, Float or Cursor to T for the base
 * execute. Subclasses supply doInBackground.
 */
package com.selvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selvimex.kotlinmodule.CoroutineAsyncManager;

import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class MZAsyncCoroutine<T, Progress, Result> extends CoroutineAsyncManager<T, Progress, Result> {
    private static final String TAG = "Coroutine AsyncTask";
    protected Activity context;
    protected Bundle bundle;
    public AsyncTaskListener listener;
    private ProgressDialog progressDialog;
    private T mUrls;
    public boolean hideProgress;

    public MZAsyncCoroutine(Activity context, Bundle data, AsyncTaskListener listener, boolean hideProgressBar) {
        this.bundle = data;
        this.listener = listener;
        this.context = context;
        this.hideProgress = hideProgressBar;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Leaves hideProgress false, so the spinner is shown whenever context is non-null.
     */
    public MZAsyncCoroutine(Activity context, Bundle data, AsyncTaskListener listener) {
        this.bundle = data;
        this.listener = listener;
        this.context = context;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Leaves context null, so no spinner appears and closeProgressDialog finds no dialog, unless a
     * subclass sets context.
     */
    public MZAsyncCoroutine() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static final Executor THREAD_POOL_EXECUTOR =
            (ThreadPoolExecutor) Executors.newFixedThreadPool(10);

    public static final Void THREAD_POOL = null;

    /**
     * The executor is not used; the urls are passed on as the execute arguments.
     */
    public void executeOnExecutor(Executor executor, URL[] urls) {
        // The unchecked cast passes the array on; only urls[0] then reaches the base execute, and
        // null or empty input reuses the stored mUrls.
        execute((T[]) urls);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute: ");
        // hideProgress skips the dialog; a null context shows nothing.
        if (!hideProgress) showProgressDialog(context);
    }

    /**
     * Each call creates a new dialog and overwrites progressDialog, so only the latest one can be
     * closed.
     */
    private void showProgressDialog(Activity context) {
        if (context != null) {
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
     * Acts only on a showing dialog of a non-finishing activity; exceptions are printed and
     * swallowed.
     */
    private void closeProgressDialog() {
        try {
            if (progressDialog != null && !context.isFinishing())
                if (progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is ignored; only the spinner is closed.
     */
    @Override
    protected void onPostExecute(Result aVoid) {
        Log.d(TAG, "onPostExecute: ");
        closeProgressDialog();
    }

    @Override
    protected void onProgressUpdate(Progress... values) {

    }

    protected abstract Result doInBackground(T... params);

    private Handler mMainHandler;

    /**
     * Posting to the main looper makes onProgressUpdate run on the main thread whatever thread
     * calls this.
     */
    protected void publishProgress(final Progress... progress) {

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(progress);
            }
        });
    }

    public void execute(T... urls) {


        // Only the first argument is kept, and mUrls persists, so execute(a, b) sends a and a
        // later execute() with no arguments sends a again.
        if (urls != null && urls.length >= 1) {
            mUrls = urls[0];
        }
        super.execute(mUrls);
    }

    @Override
    public void executeOnExecutor(Executor exec) {

        super.execute();
    }

    /**
     * The casts are unchecked after erasure, so the value reaches the base execute as is and
     * bypasses mUrls.
     */
    public void executeOnExecutor(Executor exec, String message) {

        super.execute((T) message);
    }
    public void executeOnExecutor(Executor exec, Float message) {

        super.execute((T) message);
    }

    public void executeOnExecutor(Executor exec, Cursor message) {

        super.execute((T) message);
    }
}
