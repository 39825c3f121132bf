package com.selvimex.service.serviceorder.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.cache.CacheHandler;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaSummary;

/**
 * Meta of the service order block: the summary meta and component style of its form, read from
 * the offline store, and downloaded through CacheHandler when they are not stored yet.
 */
public class ServiceOrderSpecs {

    private static final ServiceOrderSpecs instance = new ServiceOrderSpecs("SERVICE_ORDER");

    public MZMetaSummary serviceOrderMetaSummeryObj;
    public ComponentStyle compStyle;
    public AppCompatActivity activityInstance;
    private final String sbName;

    protected ServiceOrderSpecs(String sbName) {
        this.sbName = sbName;
    }

    public static ServiceOrderSpecs getInstance() {
        return instance;
    }

    /** True when every meta part of the block is stored; the form meta and style are then loaded. */
    public boolean isCacheAvailable() {
        if (activityInstance == null || !CacheHandler.getInstance().isCacheAvailable(activityInstance, sbName)) {
            return false;
        }
        return loadFromCache(activityInstance);
    }

    private boolean loadFromCache(Context context) {
        String storageName = Utils.getInstance().getMetaStorageName(context, sbName);
        String meta = new OfflineDataHelper().getEntityFromDB(context, storageName + "_META_JSON");
        String style = new OfflineDataHelper().getEntityFromDB(context, storageName + "_COMP_STYLE");
        serviceOrderMetaSummeryObj = meta != null && meta.length() > 0 ? new Gson().fromJson(meta, MZMetaSummary.class) : null;
        compStyle = style != null && style.length() > 0 ? new Gson().fromJson(style, ComponentStyle.class) : null;
        return serviceOrderMetaSummeryObj != null;
    }

    protected void downloadCompleteMeta(Context context, ResultReceiver receiver) {
        CacheHandler.getInstance().downloadCompleteSOMeta(context, false, receiver);
    }

    /**
     * Downloads the block's meta; when the last pending part has arrived the stored meta is loaded
     * and the listener gets (true when a summary meta is there, that meta).
     */
    public void downloadRequiredMetaData(final AppCompatActivity activity, Bundle bundle, final DownloadListener downloadListener) {
        activityInstance = activity;
        if (downloadListener != null) {
            downloadListener.onDownloadStarted();
        }
        downloadCompleteMeta(activity, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode != Constants.INTENT_SERVICE_RESULT_RESULT_CODE || resultData == null || resultData.getInt("waitingIntentCount") != 0) {
                    return;
                }
                boolean loaded = loadFromCache(activity);
                if (downloadListener != null) {
                    downloadListener.onDownloadCompleted(loaded, serviceOrderMetaSummeryObj);
                }
            }
        });
    }
}
