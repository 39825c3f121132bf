/*
 * Runs a single background download of offline web page data through the HTMLDownloadManger
 * singleton and reports its start, progress and outcome to one static WebPageDownLoadListener. A
 * caller registers the listener with addListener and then starts the service; onStartCommand
 * launches a DownloadHTMLAndGetLnksTask only when none is running. The task's completion callback
 * clears aTask and calls stopSelf, so each start command produces at most one download and the
 * service ends once it finishes.
 */
package com.selvimex.knowledgecenter.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.selvimex.MZAsyncCoroutine;
import com.selvimex.knowledgecenter.common.HTMLDownloadManger;
import com.selvimex.knowledgecenter.common.WebPageDownLoadListener;

public class SaveWebPageService extends Service {


    private final IBinder mBinder = new LocalBinder();
    private HTMLDownloadManger downloadManager;
    /**
     * Static, so the listener is shared by every instance; the task reads it when each callback
     * fires, so a listener replaced or removed mid-download gets, or misses, the later callbacks.
     */
    static WebPageDownLoadListener webPageDownLoadListener;
    Context appContext;
    DownloadHTMLAndGetLnksTask aTask;


    public static void addListener(WebPageDownLoadListener listener){
        webPageDownLoadListener=listener;
    }

    /**
     * Clears only when the caller is the registered listener, so a late removal from an older
     * screen does not drop a newer listener that replaced it.
     */
    public static void removeListener(WebPageDownLoadListener listener){
        if (webPageDownLoadListener == listener) webPageDownLoadListener = null;
    }



    public int onStartCommand(Intent intent, int flags, int startIds){
        // A start command that arrives while a download runs is ignored; aTask goes back to null
        // only in onPostExecute.
        if (aTask == null) {
            getAllWebPageData(webPageDownLoadListener);
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // resume the download.
        return Service.START_NOT_STICKY;
    }


    /**
     * Replaces the static listener with handler and calls it at once without a null check, so a
     * listener must be registered before the service is started.
     */
    public void getAllWebPageData(WebPageDownLoadListener handler) {

        webPageDownLoadListener = handler;
        String checkedUrl = HTMLDownloadManger.getInstance().getWebUrl();
        Log.d("offline ","checkedUrl url--> "+checkedUrl);
        handler.onWebPageDownloadStarted();
        appContext = getApplicationContext();





        aTask = new DownloadHTMLAndGetLnksTask();
        // executeOnExecutor exists from API level 11; older devices fall back to plain execute.
        if (Build.VERSION.SDK_INT >= 11) {
            /* Run on the thread pool so multiple tasks can execute in parallel */
            aTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, checkedUrl);
        } else {
            aTask.execute(checkedUrl);
        }
    }

    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public class LocalBinder extends Binder {
        /*
         * Getting this service's instance
         */
        public SaveWebPageService getService() {
            return SaveWebPageService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onUnbind(Intent intent){
        return super.onUnbind(intent);
    }

    public void onRebind(Intent intent){
        super.onRebind(intent);
    }

    private class DownloadHTMLAndGetLnksTask<T> extends MZAsyncCoroutine<T,Integer,Boolean>{

        @Override
        protected Boolean doInBackground(T... params) {
            webPageDownLoadListener.onWebPageDownloadStarted();
            Log.d("offline ","doInBackGround "+params[0]);
            // State is reset before each fetch so a run does not reuse results from the previous
            // one; params[0] is only logged, and the page requested is always "index.html".
            downloadManager.getInstance().resetState();
            boolean gotHTMLDataandLinks = downloadManager.getInstance().getPageData("index.html");
            Log.d("offline ","gotHTMLDataandLinks "+gotHTMLDataandLinks);

            return gotHTMLDataandLinks;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if(webPageDownLoadListener != null) {
                webPageDownLoadListener.onWebPageDownloadProgress(values[0]);
            }
        }

        protected void onPostExecute(Boolean result) {
            Log.d("offline ","onPostExecute "+result);
            if (webPageDownLoadListener != null) {
                webPageDownLoadListener.onWebPageDownloadCompleted(result);
            }
            // Clearing aTask lets the next start command begin a new download; stopSelf then ends
            // the service after every run, successful or not.
            aTask = null;
            stopSelf( );
        }


    }
}
