/*
 * Loads the part list for a BOM item and reports it through a PartsCatalogPartDetailsTaskListener.
 * Online, it starts a PartsCatalogPartDetailsTaskManager with itself as the AsyncTaskListener and
 * forwards the start, progress and completion callbacks, pairing the completion with the stored
 * bomItem. Offline, it searches the cached table of contents in PartActionHandler for the item
 * whose BOM id equals the bundle's BOM_ID, depth-first through child items, and reports a locally
 * built SUCCESS response. If no item matches, the listener is not called.
 */
package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.PartsCatalogPartDetailsTaskListener;
import com.selvimex.common.PartsCatalogPartDetailsTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.Item_;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.web.MizeAsyncTask;

import java.util.List;

public class PartsCatalogPartDetailsTask implements AsyncTaskListener {


    PartsCatalogPartDetailsTaskListener partsCatalogPartDetailsTaskListener;
    BomItem bomItem;
    /**
     * Shared by every level of the recursive search so a nested match can stop the loops above it;
     * reset only when an offline search starts.
     */
    private boolean partFound;

    public PartsCatalogPartDetailsTask(BomItem bomItem, PartsCatalogPartDetailsTaskListener partsCatalogPartDetailsTaskListener) {

        this.bomItem=bomItem;
        this.partsCatalogPartDetailsTaskListener = partsCatalogPartDetailsTaskListener;
    }


    public void getPartsCatalogPartDetails(AppCompatActivity context, Bundle bundle) {

        ConnectionManager cm = ConnectionManager.getInstance();

        if (cm.isInternetAvailable(context)) {

            PartsCatalogPartDetailsTaskManager mTask = new PartsCatalogPartDetailsTaskManager(context, bundle, this);
            mTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

        } else {

            // getLong gives 0 when BOM_ID is absent.
            long bomId = bundle.getLong("BOM_ID");

            PartsCatalogTableContents tableContents = PartActionHandler.getInstance().getmPartsCatalogTableContents();

            if (tableContents != null && tableContents.getItems() != null && !tableContents.getItems().isEmpty()) {
                partFound = false;
                for (Item_ item : tableContents.getItems()) {
                    // The item id is narrowed with intValue and then compared with the long bomId.
                    if(item !=null && item.getBomItem()!=null && item.getBomItem().getId().intValue() == bomId){

                        // On a top-level match the parts reported come from the bomItem given to
                        // the constructor, not from the matched item.
                        List<BomItemToPart>bomItemToParts=bomItem.getBomItemToParts();

                        MizeResponse response=new MizeResponse();
                        ResponseMeta responseMeta=new ResponseMeta();
                        responseMeta.setStatus("SUCCESS");
                        response.setItems(bomItemToParts);
                        response.setMeta(responseMeta);
                        partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskCompleted(bomItem,response);

                        break;
                    }
                    else {
                        // Non-matching items that have children are searched recursively. A nested
                        // match ends this outer loop too.
                        if(item !=null && item.getBomItem()!=null && item.getBomItem().getChildItems()!=null && item.getBomItem().getChildItems().size()>0){
                            getSelectedPartDetails(bomId, item.getBomItem());
                            if (partFound)
                                break;
                        }
                    }
                }

            }


        }

    }

    /**
     * Depth-first search of the child items. On a match, the matched child and its own parts are
     * reported, and the loops at every level stop.
     */
    private void getSelectedPartDetails(long bomId, BomItem bItem) {
        for (BomItem bomItem : bItem.getChildItems()) {
            // A null child is skipped, and on a match the child's own parts are reported along
            // with the child itself.
            if(bomItem !=null && bomItem.getId().intValue() == bomId){
                List<BomItemToPart>bomItemToParts=bomItem.getBomItemToParts();

                MizeResponse response=new MizeResponse();
                ResponseMeta responseMeta=new ResponseMeta();
                responseMeta.setStatus("SUCCESS");
                response.setItems(bomItemToParts);
                response.setMeta(responseMeta);
                partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskCompleted(bomItem,response);
                partFound = true;
                break;
            }
            else if (bomItem != null && bomItem.getChildItems() != null && bomItem.getChildItems().size() > 0) {
                // Children of a non-matching child are searched before moving to its next sibling.
                getSelectedPartDetails(bomId, bomItem);
                if (partFound)
                    break;
            }
        }


    }



    @Override
    public void OnTaskStarted() {
        partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int i) {
        partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskProgress(i);
    }

    @Override
    public void OnTaskCompleted(MizeResponse mResponse) {
        // The server response is always paired with the bomItem given to the constructor.
        partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskCompleted(bomItem,mResponse);
    }
}
