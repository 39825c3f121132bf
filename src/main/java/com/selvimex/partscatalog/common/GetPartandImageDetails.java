/*
 * Loads a BOM item's part details, then its image and hotspot data, stores both in PartInfoHolder
 * and then opens or refreshes the hotspot view. A getPartDetailsOfBomItem call starts a
 * PartsCatalogPartDetailsTask. Its completion runs the inner ProcessPartDetails coroutine, which
 * parses bomItemToParts into the shared lists and then calls getPartImageOfId. That starts a
 * PartsCatalogPartImageTask, and its completion builds the hotspot JSON. Depending on
 * isRefreshRequired and any supplied listener, it then notifies that listener, refreshes the
 * current fragment or opens a PartImageHotSpotFragment; part_code and the listener carry state
 * from the first call to that step.
 */
package com.selvimex.partscatalog.common;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.PartsCatalogPartDetailsTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.partscatalog.Attachment;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartDetailsTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartImageTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartImageTaskListener;
import com.selvimex.partscatalog.domain.PartsCatalogPartImagePost;
import com.selvimex.partscatalog.fragments.PartImageHotSpotFragment;
import com.selvimex.web.MizeAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPartandImageDetails implements PartsCatalogPartDetailsTaskListener, PartsCatalogPartImageTaskListener {
    /**
     * Set only by the two-argument overload and cleared once an image result reaches the bundle
     * step, so it applies to the next image result only.
     */
    String part_code;
    ArrayList<String> partDetailsResponseList = new ArrayList<>();

    /**
     * Filled in the background by ProcessPartDetails and handed by reference to PartInfoHolder;
     * this class only appends to these lists, so details from successive parts on one instance
     * accumulate.
     */
    ArrayList<PartDetailsResponse> listPartDetailsResponses = new ArrayList<>();
    ArrayList<BomItemToPart> bomItemToPartArrayList = new ArrayList<>();
    /**
     * Fixed at construction; when true, an image result refreshes the current screen or notifies
     * the listener instead of opening a new hotspot fragment.
     */
    boolean isRefreshRequired;
    /**
     * Kept across calls once set; when non-null and a refresh is required, it receives a null
     * completion instead of the fragment being refreshed.
     */
    PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener;
    AppCompatActivity mContext;

    public GetPartandImageDetails(AppCompatActivity mContext,boolean isRefreshRequired) {
        this.mContext = mContext;
        this.isRefreshRequired = isRefreshRequired;
    }

    public void getPartDetailsOfBomItem(final BomItem bomItem,final String code){
        this.part_code = code;
        getPartDetailsOfBomItem(bomItem);

    }

    /**
     * Records the item in the display activity's static selectedBomItem, then posts its JSON form
     * and its id, stored as the int value widened to long. If serialization throws an IOException,
     * the exception is printed and no task starts.
     */
    public void getPartDetailsOfBomItem(final BomItem bomItem) {
        if(bomItem != null) {
            PartsCatalogGlobalResultDisplayActivity.selectedBomItem = bomItem;
            Bundle postDataBundle = new Bundle();
            try {
                postDataBundle.putString("PARTS_CATALOG_PART_DETAILS_POST_DATA", new JSONParser<BomItem>().convertDomainToJson(bomItem));
                postDataBundle.putLong("BOM_ID", bomItem.getId().intValue());
                new PartsCatalogPartDetailsTask(bomItem, this).getPartsCatalogPartDetails(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), postDataBundle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same steps as the single-argument overload, but first records the listener for
     * the refresh case; a null bomItem still replaces the stored listener.
     */
    public void getPartDetailsOfBomItem(final BomItem bomItem, PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener) {
        this.partsCatalogPartImageTaskListener = partsCatalogPartImageTaskListener;
        if(bomItem != null) {
            PartsCatalogGlobalResultDisplayActivity.selectedBomItem = bomItem;
            Bundle postDataBundle = new Bundle();
            try {
                postDataBundle.putString("PARTS_CATALOG_PART_DETAILS_POST_DATA", new JSONParser<BomItem>().convertDomainToJson(bomItem));
                postDataBundle.putLong("BOM_ID", bomItem.getId().intValue());
                new PartsCatalogPartDetailsTask(bomItem, this).getPartsCatalogPartDetails(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), postDataBundle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: id 42 gives a post whose id is "42", with HasAttchmnt "N", IsActive "Y" and BOM_ID
     * 42. Offline only BOM_ID is put in the bundle, because the offline image search matches on
     * that key alone.
     */
    public void getPartImageOfId(final int selectedItemIdOfId){
        PartsCatalogPartImagePost partsCatalogPartImagePost = new PartsCatalogPartImagePost();
        partsCatalogPartImagePost.setId(String.valueOf(selectedItemIdOfId));
        partsCatalogPartImagePost.setHasAttchmnt("N");
        partsCatalogPartImagePost.setIsActive("Y");
        Bundle postDataBundle = new Bundle();
        try {
            if(ConnectionManager.getInstance().isInternetAvailable(mContext)){
            postDataBundle.putString("PARTS_CATALOG_PART_IMAGE_POST_DATA", new JSONParser<PartsCatalogPartImagePost>().convertDomainToJson(partsCatalogPartImagePost));
            postDataBundle.putLong("BOM_ID", selectedItemIdOfId);
            new PartsCatalogPartImageTask(this).getPartsCatalogPartImage(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), postDataBundle);}
            else{
                postDataBundle.putLong("BOM_ID", selectedItemIdOfId);
                new PartsCatalogPartImageTask(this).getPartsCatalogPartImage(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), postDataBundle);}
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPartsCatalogPartDetailsTaskStarted() {
    }

    @Override
    public void onPartsCatalogPartDetailsTaskProgress(int progress) {
    }

    @Override
    public void onPartsCatalogPartDetailsTaskCompleted(final BomItem bomItem,final MizeResponse mizeResponse) {
        // Both branches start the same processing, so any response with a non-null meta,
        // successful or not, is parsed and leads to the image request; a null response or meta
        // ends the flow here.
        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

            ProcessPartDetails processPartDetails = new ProcessPartDetails(bomItem, mizeResponse);
            processPartDetails.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

        } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
            ProcessPartDetails processPartDetails = new ProcessPartDetails(bomItem, mizeResponse);
            processPartDetails.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    @Override
    public void onPartsCatalogPartImageTaskStarted() {
    }

    @Override
    public void onPartsCatalogPartImageTaskProgress(int progress) {
    }

    @Override
    public void onPartsCatalogPartImageTaskCompleted(MizeResponse mizeResponse) {
        // Only a SUCCESS response becomes hotspot data; any other response with a meta shows its
        // app messages instead.
        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
            String partImageHotspotDetails = null;
            Gson gson = new Gson();
            if (mizeResponse.getItems() != null) {
                // Items are round-tripped through JSON so they can be read as typed BomItem
                // objects, whether they came from the server or from the offline search.
                String txt = gson.toJson(mizeResponse.getItems());
                try {
                    final BomItem[] bomItem = new Gson().fromJson(txt, BomItem[].class);
                    // Offline, a matched item may carry its hotspot info only in its first
                    // attachment, so that info is copied onto the item before it is serialized. If
                    // neither place has it, partImageHotspotDetails stays null and null is stored.
                    if (!ConnectionManager.getInstance().isInternetAvailable(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance()) && bomItem != null && bomItem.length > 0 && bomItem[0] != null && (bomItem[0].getAttachmentInfos() == null || bomItem[0].getAttachmentInfos().isEmpty())) {
                        if (bomItem[0].getAttachments() != null && !bomItem[0].getAttachments().isEmpty()) {
                            List<Attachment> attachmentList = bomItem[0].getAttachments();
                            if (attachmentList != null && !attachmentList.isEmpty() && attachmentList.get(0).getAttachmentInfos() != null) {
                                bomItem[0].setAttachmentInfos(attachmentList.get(0).getAttachmentInfos());
                                partImageHotspotDetails = gson.toJson(bomItem[0]);
                            }
                        }
                    } else {
                        // Online, or when the item already has attachment infos, the first item's
                        // JSON is used as it is. An empty items list makes getJSONObject(0) throw
                        // a JSONException, which is caught, so nothing is stored or shown.
                        JSONArray jsonArray = new JSONArray(txt);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        partImageHotspotDetails = jsonObject.toString();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_RELOAD", true);
                    if(part_code != null) {
                        bundle.putString("part_code", part_code);
                        part_code = null;
                    }
                    // The lists and hotspot JSON are stored before the listener call, refresh or
                    // fragment change runs.
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsDetailsList(listPartDetailsResponses);
                    PartInfoHolder.getInstance().getPartImageInfo().setBomItemToParts(bomItemToPartArrayList);
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogHotspotDetails(partImageHotspotDetails);
                    if (isRefreshRequired) {
                        if(partsCatalogPartImageTaskListener != null){
                            // Passes null, so the listener gets no data in the call itself; the
                            // results are in PartInfoHolder.
                            partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskCompleted(null);
                        }else {
                            if(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer != null) {
                                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeLeftDrawer();
                            }
                            NavigationHandler.getInstance().refreshFragment(mContext.getSupportFragmentManager(), mContext.getSupportFragmentManager().beginTransaction());
                        }
                    } else {
                        // Only this branch uses the bundle, so IS_RELOAD and part_code reach the
                        // new fragment only when no refresh is required; part_code is cleared
                        // either way.
                        PartsCatalogSpecs.getInstance().moveToFragment(new PartImageHotSpotFragment(), bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
            handleServiceFailure(mizeResponse.getMeta());
        }
    }

    /**
     * Joins each app message's short description, followed by a newline, into one info dialog. For
     * messages A and B the text is A, newline, B, newline. With no app messages, nothing is shown.
     */
    private void handleServiceFailure(final ResponseMeta responseMeta) {
        if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
            String errorString = "";
            for(int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                errorString = errorString + responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            CommonUtilities.getInstance().showDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), null, "Info", errorString, "Ok");
        }
    }

    /**
     * Parses the part details in the background and then starts the image request; the inputs come
     * from the constructor, and the T arguments are not read.
     */
    public class ProcessPartDetails<T> extends MZAsyncCoroutine<T,Void,Void> {

        MizeResponse mizeResponse;
        ProgressDialog progressDialog;
        BomItem bomItem;
        public ProcessPartDetails(BomItem bomItem , MizeResponse mizeResponse){
            this.mizeResponse = mizeResponse;
            this.bomItem = bomItem;
        }
        @Override
        protected Void doInBackground(T... voids) {
            if (mizeResponse != null && mizeResponse.getItems() != null) {
                Gson gson = new Gson();
                String txt = gson.toJson(mizeResponse.getItems());
                try {
                    JSONArray jsonArray = new JSONArray(txt);
                    ArrayList<PartDetailsResponse> partDetailsResponses = new ArrayList<PartDetailsResponse>();
                    ArrayList<BomItemToPart> bomItemToParts = new ArrayList<BomItemToPart>();

                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Only the first item is read, and its bomItemToParts array is parsed
                        // twice, as PartDetailsResponse and as BomItemToPart, so the two lists
                        // match in length and order.
                        JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString() );

                        if(jsonObject.opt("bomItemToParts") != null){
                            JSONArray jsonArray1 = new JSONArray(jsonObject.getString("bomItemToParts"));
                            if(jsonArray1 != null && jsonArray1.length() > 0) {

                                partDetailsResponses = new Gson().fromJson(jsonArray1.toString(),
                                        new TypeToken<List<PartDetailsResponse>>() {
                                        }.getType());
                                bomItemToParts =  new Gson().fromJson(jsonArray1.toString(),
                                        new TypeToken<List<BomItemToPart>>() {
                                        }.getType());
                            }
                        }
                    }

                    // Runs even when no parts were found and then appends empty lists; a parsing
                    // exception is printed and skips these appends.
                    listPartDetailsResponses.addAll(partDetailsResponses);
                    bomItemToPartArrayList.addAll(bomItemToParts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a non-cancelable spinner on mContext while the parsing runs; onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Parts...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void v) {
            if(bomItem != null) {
                // A failure to dismiss is ignored, so the image request still starts.
                try {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch(Exception e){
                }
                // Requests the image for the same item, then updates the activity's static
                // selection fields with the item and its code.
                getPartImageOfId(bomItem.getId());
                PartsCatalogGlobalResultDisplayActivity.seletedBomItem = bomItem.getCode();
                PartsCatalogGlobalResultDisplayActivity.bomItem=bomItem;
            }
        }
    }
}
