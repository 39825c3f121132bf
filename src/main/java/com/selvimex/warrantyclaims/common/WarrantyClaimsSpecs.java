package com.selvimex.warrantyclaims.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.cache.CacheHandler;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.warrantyclaims.fragment.WarrantyClaimsInboxFragment;
import com.selvimex.warrantyclaims.fragment.WarrantyOverviewFragment;

/**
 * Controller of the warranty claims block: the activity and container it runs in, and the claim
 * form meta and style. The meta is read from the offline store, or downloaded through CacheHandler
 * first; then the claims inbox opens (and, with OVERVIEW_NEW in the bundle, a new claim on it).
 */
public class WarrantyClaimsSpecs {

    private static final WarrantyClaimsSpecs instance = new WarrantyClaimsSpecs();
    private static final String SB_NAME = "SB_WARRANTY";

    public MZMetaSummary warrantySummaryMetaObj;
    public ComponentStyle compStyle;
    private AppCompatActivity activityInstance;
    private AppCompatActivity mainActivityInstance;
    private int container_ID;

    private WarrantyClaimsSpecs() {
    }

    public static WarrantyClaimsSpecs getInstance() {
        return instance;
    }

    public AppCompatActivity getMainActivityInstance() {
        return mainActivityInstance;
    }

    public int getContainer_ID() {
        return container_ID;
    }

    /**
     * Start of the block (home tile): keeps activity and containerID as the block's activity and
     * container, then opens the overview of SB_WARRANTY, whose New/Inbox actions use them.
     */
    public void initWarrantyClaimsSpecs(AppCompatActivity activity, int containerID, Bundle bundle) {
        this.activityInstance = activity;
        this.mainActivityInstance = activity;
        this.container_ID = containerID;
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        args.putString("selected_smartBlox_src", SB_NAME);
        NavigationHandler.getInstance().navigateToFragment(containerID, activity.getSupportFragmentManager(),
                activity.getSupportFragmentManager().beginTransaction(), new WarrantyOverviewFragment(), args, true);
    }

    /** Opens the claims inbox in containerID once the claim meta is available. */
    public void initNewSpecs(AppCompatActivity activity, int containerID, final Bundle bundle) {
        this.activityInstance = activity;
        if (mainActivityInstance == null) {
            mainActivityInstance = activity;
        }
        this.container_ID = containerID;
        if (CacheHandler.getInstance().isCacheAvailable(activity, SB_NAME) && loadFromCache(activity)) {
            launchInbox(bundle);
            return;
        }
        CacheHandler.getInstance().downloadCompleteClaimMeta(activity, false, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Constants.INTENT_SERVICE_RESULT_RESULT_CODE && resultData != null && resultData.getInt("waitingIntentCount") == 0) {
                    loadFromCache(activityInstance);
                    launchInbox(bundle);
                }
            }
        });
    }

    /** Opens the inbox with a new claim on it. */
    public void checkMetaNlaunchNew(String sbSrc) {
        Bundle bundle = new Bundle();
        bundle.putString("OVERVIEW_NEW", "NEW");
        bundle.putString("SELECTED_SB_OPT", "NEW");
        initNewSpecs(activityInstance != null ? activityInstance : mainActivityInstance, container_ID, bundle);
    }

    private boolean loadFromCache(Context context) {
        String storageName = Utils.getInstance().getMetaStorageName(context, SB_NAME);
        String meta = new OfflineDataHelper().getEntityFromDB(context, storageName + "_META_JSON");
        String style = new OfflineDataHelper().getEntityFromDB(context, storageName + "_COMP_STYLE");
        warrantySummaryMetaObj = meta != null && meta.length() > 0 ? new Gson().fromJson(meta, MZMetaSummary.class) : null;
        compStyle = style != null && style.length() > 0 ? new Gson().fromJson(style, ComponentStyle.class) : null;
        return warrantySummaryMetaObj != null;
    }

    private void launchInbox(Bundle bundle) {
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        args.putString("BRANDING_JSON", new Gson().toJson(compStyle));
        args.putString("entityName", "Claim");
        args.putString("sb_name", SB_NAME);
        if (CacheHandler.getInstance().elasticInboxURL != null) {
            args.putString("URL", CacheHandler.getInstance().elasticInboxURL);
        }
        NavigationHandler.getInstance().navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(),
                activityInstance.getSupportFragmentManager().beginTransaction(), new WarrantyClaimsInboxFragment(), args);
    }
}
