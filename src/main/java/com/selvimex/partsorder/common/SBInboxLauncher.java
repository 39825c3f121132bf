/*
 * Common launch path for smart block inboxes. launch asks SBNavUtils.loadMetaOnly to load the
 * block. Only in its completion callback are the stored JSON strings read back and parsed, the
 * optional listener notified, and the choice made between opening a new record and placing the
 * inbox fragment in the caller's container. Nothing is returned, so callers see results only
 * through the listener and the navigation.
 */
package com.selvimex.partsorder.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaSummary;

/**
 * Shared start of the parts order, quote and returns smart blocks: loads the block's meta, style
 * and inbox definition (SBNavUtils.loadMetaOnly), hands meta and style to the caller (if it asks), then either
 * opens a new record (bundle OVERVIEW_NEW, or SELECTED_SB_OPT "NEW") or shows the inbox fragment.
 */
public class SBInboxLauncher {

    /**
     * Lets a caller receive the parsed meta and style before navigation; either argument may be
     * null when its JSON is missing or unreadable.
     */
    public interface MetaLoadedListener {
        void onMetaLoaded(MZMetaSummary summaryMeta, ComponentStyle compStyle);
    }

    public static void launch(final AppCompatActivity activity, final int containerId, final String sbName,
                              final String entityName, final Bundle inBundle, final Fragment inbox,
                              final MetaLoadedListener metaListener) {
        final SBNavUtils navUtils = new SBNavUtils();
        navUtils.loadMetaOnly(activity, sbName, inBundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                OfflineDataHelper db = new OfflineDataHelper();
                // All three JSON entries are keyed by the block's storage name plus a suffix, e.g.
                // storage + "_META_JSON".
                String storage = Utils.getInstance().getMetaStorageName(activity, sbName);
                String metaJson = db.getEntityFromDB(activity, storage + "_META_JSON");
                String styleJson = db.getEntityFromDB(activity, storage + "_COMP_STYLE");
                Gson gson = new Gson();
                MZMetaSummary meta = null;
                ComponentStyle style = null;
                // Meta is parsed before style, so a bad style JSON still leaves meta set, while a
                // bad meta JSON also leaves style null.
                try {
                    meta = metaJson != null ? gson.fromJson(metaJson, MZMetaSummary.class) : null;
                    style = styleJson != null ? gson.fromJson(styleJson, ComponentStyle.class) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (metaListener != null) {
                    metaListener.onMetaLoaded(meta, style);
                }

                // Copies the caller's bundle so the keys added below don't leak into it; a null
                // bundle becomes empty and therefore always leads to the inbox.
                Bundle args = inBundle != null ? new Bundle(inBundle) : new Bundle();
                if (args.containsKey("OVERVIEW_NEW") || "NEW".equalsIgnoreCase(args.getString("SELECTED_SB_OPT"))) {
                    navUtils.openNewActivity(activity, sbName, args);
                    return;
                }
                args.putString("sb_name", sbName);
                args.putString("entityName", entityName);
                // The inbox URL is read from the same SBNavUtils instance that ran the load.
                args.putString("URL", navUtils.elasticInboxURL);
                args.putString("BRANDING_JSON", styleJson);
                args.putString("INBOX_JSON", db.getEntityFromDB(activity, storage + "_INBOX_JSON"));
                NavigationHandler.getInstance().navigateToFragment(containerId, activity.getSupportFragmentManager(),
                        activity.getSupportFragmentManager().beginTransaction(), inbox, args);
            }
        });
    }
}
