/*
 * Fetches a bill-of-materials item for the part image screen, either from the server or, when
 * offline, from the table of contents cached in PartActionHandler. When online, a
 * PartsCatalogPartImageTaskManager runs with this object as its AsyncTaskListener, and its
 * started, progress and completed callbacks go straight to the listener given at construction.
 * When offline, the cached items and their children are searched depth first for the bundle's
 * BOM_ID, and the first match goes to the listener as a one-item SUCCESS response. The partFound
 * field is shared between the top-level loop and the recursive search, so a deep match stops every
 * loop.
 */
package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.Item_;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartActionHandler;

import java.util.ArrayList;
import java.util.List;

public class PartsCatalogPartImageTask implements AsyncTaskListener {

    PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener;

    /**
     * Set by the recursive search when it reports a match and read after each recursive call so
     * that the calling loops stop too; reset to false before each offline search.
     */
    private boolean partFound;

    public PartsCatalogPartImageTask(final PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener) {
        this.partsCatalogPartImageTaskListener = partsCatalogPartImageTaskListener;
    }

    public void getPartsCatalogPartImage(final AppCompatActivity appCompatActivityContext, final Bundle postDataBundle) {
        // With a connection the bundle goes to the task manager unchanged; without one, only
        // BOM_ID is read from it.
        if(ConnectionManager.getInstance().isInternetAvailable(appCompatActivityContext)) {
            new PartsCatalogPartImageTaskManager(appCompatActivityContext, postDataBundle, this).execute();
        } else {
            // Offline: look the part up in the cached table of contents
            final long bomId = postDataBundle.getLong("BOM_ID");
            PartsCatalogTableContents partsCatalogTableContents = PartActionHandler.getInstance().getmPartsCatalogTableContents();
            // With no cached table or an empty one, nothing is searched and the listener is never
            // called; the same holds when no id matches anywhere.
            if (partsCatalogTableContents != null && partsCatalogTableContents.getItems() != null && !partsCatalogTableContents.getItems().isEmpty()) {
                partFound = false;
                for (final Item_ item : partsCatalogTableContents.getItems()) {
                    // Ids are compared as long values against the long BOM_ID. A match becomes a
                    // one-item SUCCESS response, shaped like a server reply, and the top-level
                    // loop stops.
                    if (item != null && item.getBomItem() != null && item.getBomItem().getId().longValue() == bomId) {
                        List<BomItem> bomItemList = new ArrayList<>();
                        bomItemList.add(item.getBomItem());
                        MizeResponse mizeResponse = new MizeResponse();
                        ResponseMeta responseMeta = new ResponseMeta();
                        responseMeta.setStatus("SUCCESS");
                        mizeResponse.setItems(bomItemList);
                        mizeResponse.setMeta(responseMeta);
                        partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskCompleted(mizeResponse);
                        break;
                    }
                    // Reached only when this item did not match, so a part nested at any depth
                    // under a top-level item is still found.
                    if(item != null && item.getBomItem() != null && item.getBomItem().getChildItems() != null && item.getBomItem().getChildItems().size() > 0) {
                        getSelectedPartDetails(bomId, item.getBomItem());
                        if (partFound) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Recursive depth-first search through child items. It uses the same matching and response as
     * the top level, and a match stops the search at every level.
     */
    private void getSelectedPartDetails(final long bomId, final BomItem selectedBomItem) {
        // Callers must pass an item whose child list is non-null, and both call sites check that
        // first. Example: searching for 7 under A, whose child B has child 7, recurses from A into
        // B and reports 7 there. That sets partFound, so the loops over A's children and over the
        // top-level items both break.
        for(final BomItem bomItem : selectedBomItem.getChildItems()) {
            if(bomItem != null && bomItem.getId().longValue() == bomId) {
                List<BomItem> bomItemList = new ArrayList<>();
                bomItemList.add(bomItem);
                MizeResponse mizeResponse = new MizeResponse();
                ResponseMeta responseMeta = new ResponseMeta();
                responseMeta.setStatus("SUCCESS");
                mizeResponse.setItems(bomItemList);
                mizeResponse.setMeta(responseMeta);
                partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskCompleted(mizeResponse);
                partFound = true;
                break;
            }
            if(bomItem != null && bomItem.getChildItems() != null && bomItem.getChildItems().size() > 0) {
                getSelectedPartDetails(bomId, bomItem);
                if (partFound) {
                    break;
                }
            }
        }
    }

    /**
     * Only the online task manager triggers these callbacks; the offline path reports completion
     * directly and never reports start or progress.
     */
    @Override
    public void OnTaskStarted() {
        partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskProgress(progress);
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskCompleted(mizeResponse);
    }
}
