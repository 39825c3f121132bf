/*
 * Lists installed media packages in a RecyclerView and drives the dialogs opened from its rows. In
 * list mode each row's arrow opens a full-screen details dialog, and the info icon opens a summary
 * dialog. The details dialog shows the package and its delta packages, taken from
 * deltaKnowledgeItemsMap under the package id as a string, in a nested adapter of this same class
 * set to details mode. Its delete button removes the package's folder, its Couchbase local
 * documents and its records in two stored JSON lists, then hands control to the fragment's install
 * task. The summary dialog's export button creates the adapter's bitmapManager, which the download
 * task and saveAttachments depend on. That task fills mMapPartsCatalogImages and then writes and
 * opens each file.
 */
package com.selvimex.mediapackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.GalleryUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One row type, whose layout and click wiring are fixed for the adapter's lifetime by
 * isFromMediaPackDetails. Holders and both dialogs are inner classes, so they read this adapter's
 * list, delta map, fragment and download fields directly.
 */
public class InstalledMediaPackageListAdapter extends RecyclerView.Adapter<InstalledMediaPackageListAdapter.PartInfoImgHolder> {

    /**
     * Activity used to build holders, dialogs and the nested adapter inside the details dialog.
     */
    private final AppCompatActivity mContext;
    /**
     * Rows are indexed straight into this list. The reference is stored as given, so changes the
     * caller makes show up after a notify. A null list gives zero rows.
     */
    private final List<KnowledgeItem> knowledgeItemArrayList;
    int selectedPosition = 0;
    /**
     * True only for the nested adapter inside the details dialog. It selects the details row
     * layout, shows the subtype and size on each row, and leaves the arrow and delta icons without
     * listeners.
     */
    boolean isFromMediaPackDetails = false;
    /**
     * Keys are String.valueOf of a complete package's id, and values are the delta packages
     * installed on top of it. The nested adapter receives null here.
     */
    Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap;
    /**
     * Maps a file name to its downloaded bytes. It is replaced by a new map at the start of each
     * export download, filled by downloadPDFAttachment and read by saveAttachments.
     */
    public Map<String, byte[]> mMapPartsCatalogImages;
    /**
     * Assigned only when the export button is clicked with a complete export URL and name.
     * downloadPDFAttachment and saveAttachments dereference it.
     */
    private BitmapManager bitmapManager;
    /**
     * Receives installMediaPackTask after a successful delete. It may be null, and that call is
     * skipped then.
     */
    MediaPackageFragment mediaPackageFragment;

    /**
     * Stores the references exactly as passed. The nested adapter built by the details dialog
     * passes a null delta map and true for isFromMediaPackDetails.
     */
    public InstalledMediaPackageListAdapter(AppCompatActivity context, List<KnowledgeItem> knowledgeItemArrayList, Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap, boolean isFromMediaPackDetails, MediaPackageFragment mediaPackageFragment) {
        this.mContext = context;
        this.knowledgeItemArrayList = knowledgeItemArrayList;
        this.isFromMediaPackDetails = isFromMediaPackDetails;
        this.deltaKnowledgeItemsMap = deltaKnowledgeItemsMap;
        this.mediaPackageFragment = mediaPackageFragment;
    }

    @NonNull
    @Override
    public PartInfoImgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int typeView) {
        View photoView=null;
        if(isFromMediaPackDetails){
            photoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_package_details_list_item_layout, viewGroup, false);
        } else {
            photoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_package_installed_list_item, viewGroup, false);
        }
        // The activity is passed along so the holder can open its dialogs with it.
        return new PartInfoImgHolder(photoView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull InstalledMediaPackageListAdapter.PartInfoImgHolder holder, int position) {
        setAttachmentDetails(holder, position);
    }

    private void setAttachmentDetails(PartInfoImgHolder holder, int position) {
        // The id goes through String.valueOf, so a null id appears as the text "null" rather than
        // throwing.
        holder.text_media_pack_id.setText(String.valueOf(knowledgeItemArrayList.get(position).getId()));
        holder.text_media_pack_name.setText(knowledgeItemArrayList.get(position).getTitle());
        // In details mode the delta icon is shown with the package subtype, which
        // removeLocalCouchDocs compares against "Complete" and "Delta". The arrow shows the total
        // size as formatted by getStorageInMBorGB, and its text is set only when kcInfo exists.
        if(isFromMediaPackDetails){
            holder.text_media_pack_delta_icon.setVisibility(View.VISIBLE);
            holder.text_media_pack_delta_icon.setText(knowledgeItemArrayList.get(position).getSubtype());
            if(knowledgeItemArrayList.get(position).getKcInfo()!=null)
            holder.text_media_pack_arrow_icon.setText(GalleryUtils.getInstance().getStorageInMBorGB(knowledgeItemArrayList.get(position).getKcInfo().getTotalSize()));
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its space and row alignment stays the
            // same in list mode.
            holder.text_media_pack_delta_icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, matching the null check on the list reference.
        return (knowledgeItemArrayList != null ? knowledgeItemArrayList.size() : 0);
    }

    /**
     * Looks up the row views once per created holder and wires the click handlers. Each handler
     * reads its item with getAdapterPosition at click time, not at bind time, so a handler stays
     * tied to whatever row the holder currently shows.
     */
    class PartInfoImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_media_pack_id, text_media_pack_name, text_media_pack_delta_icon, text_media_pack_info_icon, text_media_pack_arrow_icon;
        AppCompatActivity mContext;
        public PartInfoImgHolder(@NonNull View itemView, AppCompatActivity context) {
            super(itemView);
            this.mContext = context;
            text_media_pack_info_icon = (TextView) itemView.findViewById(R.id.text_media_pack_info_icon);
            text_media_pack_id = (TextView) itemView.findViewById(R.id.text_media_pack_id);
            text_media_pack_name = (TextView) itemView.findViewById(R.id.text_media_pack_name);
            text_media_pack_delta_icon = (TextView) itemView.findViewById(R.id.text_media_pack_delta_icon);
            text_media_pack_arrow_icon = (TextView) itemView.findViewById(R.id.text_media_pack_arrow_icon);
            // The typeface is loaded from the asset every time a holder is created.
            Typeface FaceCCMize = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
            // Only the top-level list applies the asset font to the delta and arrow icons and
            // opens the details dialog. In details mode these views show plain text, the subtype
            // and the size, so they keep the default font.
            if(!isFromMediaPackDetails) {
                text_media_pack_delta_icon.setTypeface(FaceCCMize);
                text_media_pack_arrow_icon.setTypeface(FaceCCMize);
                text_media_pack_delta_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                text_media_pack_arrow_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the adapter's delta map so the details dialog can list and delete
                        // the deltas of this package.
                        showMediaPackageDetailsDialog(knowledgeItemArrayList.get(getAdapterPosition()), deltaKnowledgeItemsMap);
                    }
                });
            }
            // The info icon is wired in both modes, so rows in the nested details list also open a
            // summary. Nested rows pass a null delta map, because the nested adapter was built
            // with null.
            text_media_pack_info_icon.setTypeface(FaceCCMize);
            text_media_pack_info_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMediaPackageInfoDialog(knowledgeItemArrayList.get(getAdapterPosition()), deltaKnowledgeItemsMap);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * The window is fetched before show() to set a transparent background. The size is applied
         * after show(), once the dialog's onCreate has set its content, so the dialog fills the
         * screen.
         */
        private void showMediaPackageDetailsDialog(KnowledgeItem knowledgeItem, Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap) {
            MediaPackageDetailsDialog cdd = new MediaPackageDetailsDialog(mContext, knowledgeItem, deltaKnowledgeItemsMap);
            Window window = cdd.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdd.show();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);

            cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        /**
         * Same sequence as the details dialog: transparent background, show(), then a full-screen
         * size.
         */
        private void showMediaPackageInfoDialog(KnowledgeItem knowledgeItem, Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap) {
            MediaPackageInfoDialog cdd = new MediaPackageInfoDialog(mContext, knowledgeItem, deltaKnowledgeItemsMap);
            Window window = cdd.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdd.show();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);

            cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Full-screen dialog listing one package plus its deltas, with a close icon and a delete
     * button. As an inner class it uses the outer adapter's mediaPackageFragment after a delete.
     */
    public class MediaPackageDetailsDialog extends Dialog implements android.view.View.OnClickListener {
        public AppCompatActivity mContext;
        Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap;
        KnowledgeItem knowledgeItem;
        /**
         * Set to this in onCreate so the anonymous click listeners can dismiss the dialog.
         */
        public Dialog dialogMediaPack;
        Typeface FaceCCMize;

        public MediaPackageDetailsDialog(AppCompatActivity context, KnowledgeItem knowledgeItem, Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap) {
            super(context);
            mContext = context;
            this.knowledgeItem = knowledgeItem;
            this.deltaKnowledgeItemsMap = deltaKnowledgeItemsMap;
            FaceCCMize = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.dialogMediaPack = this;
            // Must come before setContentView. Android rejects window feature requests once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.media_package_details_layout);
            TextView media_pack_title = (TextView) findViewById(R.id.text_media_pack_title);
            Button text_media_pack_delete = (Button) findViewById(R.id.text_media_pack_delete);
            TextView text_media_pack_close_icon = (TextView) findViewById(R.id.text_media_pack_close_icon);
            TextView text_media_pack_id = (TextView) findViewById(R.id.text_media_pack_id);
            TextView text_media_pack_name = (TextView) findViewById(R.id.text_media_pack_name);
            TextView text_media_pack_delta_icon = (TextView) findViewById(R.id.text_media_pack_delta_icon);
            TextView text_media_pack_arrow_icon = (TextView) findViewById(R.id.text_media_pack_arrow_icon);
            RecyclerView recycler_media_package_installed = (RecyclerView) findViewById(R.id.recycler_media_package_installed);
            // knowledgeItem is used here without a null check, so the dialog needs a non-null item
            // to open.
            media_pack_title.setText(knowledgeItem.getTitle());
            text_media_pack_close_icon.setTypeface(FaceCCMize);
            text_media_pack_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs a non-empty table name because the package folder path is
                    // built from it. Without one, the click does nothing and the dialog stays
                    // open.
                    if(knowledgeItem!=null && knowledgeItem.getKcInfo()!=null &&
                            knowledgeItem.getKcInfo().getTableName()!=null && !knowledgeItem.getKcInfo().getTableName().isEmpty()){
                        // The path is the Knowledge type directory, a slash and the table name.
                        // For example, a directory <dir> and table name KC1 give <dir>/KC1.
                        File file = CouchbaseHandler.getInstance().getSBTypeDirectorySDCard("Knowledge", mContext);
                        StringBuilder sbPath = new StringBuilder();
                        sbPath.append(file);
                        sbPath.append("/");
                        sbPath.append(knowledgeItem.getKcInfo().getTableName());
                        // Every later step runs only when the folder delete reports success. On
                        // failure the stored lists and local documents stay as they were and the
                        // dialog remains open.
                        boolean isDeleted = FileUtils.deleteRawFolder(new File(sbPath.toString()));
                        // Both lists start empty, so the delta loop and the final save still work
                        // when a stored list is missing or empty.
                        List<MediaPackageDownloadModel> mediaPackageDownloadModels = new ArrayList<>();
                        List<MediaPackageDownloadModel> mediaPackageDownloadModelsInfo = new ArrayList<>();
                        if(isDeleted){
                            removeLocalCouchDocs(knowledgeItem);
                            // After the package's local documents are removed, the Couchbase
                            // manager's flag is reset so code reading it no longer treats local
                            // data as prepared.
                            CouchbaseHandler.getInstance().getCouchDBManager().isLocalCouchDataPrepared = false;
                            // Two stored JSON lists of MediaPackageDownloadModel are read. Both
                            // keys are the meta storage name for "MediaPackage", one with the
                            // suffix "_DOMAIN_OBJECT" and one with "_DOMAIN_OBJECT_info".
                            String domainObjectList = new OfflineDataHelper().getEntityFromDB(mContext, Utils.getInstance().getMetaStorageName(mContext, "MediaPackage") + "_DOMAIN_OBJECT");
                            String domainObjectListInfo = new OfflineDataHelper().getEntityFromDB(mContext, Utils.getInstance().getMetaStorageName(mContext, "MediaPackage") + "_DOMAIN_OBJECT_info");
                            if(domainObjectList != null && !domainObjectList.isEmpty()){
                                // Removes only the first record whose id matches the package id,
                                // ignoring case. The break stops the loop right after the removal,
                                // so later indexes are never read out of step with the shrunken
                                // list.
                                mediaPackageDownloadModels = Utils.getInstance().getGson().fromJson(domainObjectList, new TypeToken<ArrayList<MediaPackageDownloadModel>>(){}.getType());
                                for(int i=0; i<mediaPackageDownloadModels.size(); i++){
                                    if(mediaPackageDownloadModels.get(i).getMediaPackageId() != null && mediaPackageDownloadModels.get(i).getMediaPackageId().equalsIgnoreCase(String.valueOf(knowledgeItem.getId()))){
                                        mediaPackageDownloadModels.remove(i);
                                        break;
                                    }
                                }
                            }

                            if(domainObjectListInfo != null && !domainObjectListInfo.isEmpty()){
                                mediaPackageDownloadModelsInfo = Utils.getInstance().getGson().fromJson(domainObjectListInfo, new TypeToken<ArrayList<MediaPackageDownloadModel>>(){}.getType());
                                for(int i=0; i<mediaPackageDownloadModelsInfo.size(); i++){
                                    if(mediaPackageDownloadModelsInfo.get(i).getMediaPackageId() != null && mediaPackageDownloadModelsInfo.get(i).getMediaPackageId().equalsIgnoreCase(String.valueOf(knowledgeItem.getId()))){
                                        // Before the info record is dropped, the local documents
                                        // for its document models are deleted, keyed as the parent
                                        // pack id, an underscore and the external id.
                                        if(mediaPackageDownloadModelsInfo.get(i).getMediaPackageDocumentsModel() != null)
                                        removeLocalPartsCatalogDoc(mediaPackageDownloadModelsInfo.get(i).getMediaPackageDocumentsModel());
                                        mediaPackageDownloadModelsInfo.remove(i);
                                        break;
                                    }
                                }
                            }

                            // Remove the delta packages installed on top of this package as well
                            if(deltaKnowledgeItemsMap!=null && knowledgeItem!=null &&
                                    knowledgeItem.getId() != null && deltaKnowledgeItemsMap.get(String.valueOf(knowledgeItem.getId()))!=null) {
                                // Inside this loop knowledgeItem names the current delta, not the
                                // dialog's package. Each delta with a table name loses its records
                                // in both lists, its folder and its local documents.
                                for (KnowledgeItem knowledgeItem: deltaKnowledgeItemsMap.get(String.valueOf(knowledgeItem.getId()))){
                                    if(knowledgeItem!=null && knowledgeItem.getKcInfo()!=null &&
                                            knowledgeItem.getKcInfo().getTableName()!=null && !knowledgeItem.getKcInfo().getTableName().isEmpty()){
                                        for(int i=0; i<mediaPackageDownloadModels.size(); i++){
                                            if(mediaPackageDownloadModels.get(i).getMediaPackageId() != null && mediaPackageDownloadModels.get(i).getMediaPackageId().equalsIgnoreCase(String.valueOf(knowledgeItem.getId()))){
                                                mediaPackageDownloadModels.remove(i);
                                                break;
                                            }
                                        }
                                        // The info list is searched only when a stored info string
                                        // existed. Otherwise it is still the empty list from
                                        // above.
                                        if(domainObjectListInfo != null && !domainObjectListInfo.isEmpty()){
                                            for(int i=0; i<mediaPackageDownloadModelsInfo.size(); i++){
                                                if(mediaPackageDownloadModelsInfo.get(i).getMediaPackageId() != null && mediaPackageDownloadModelsInfo.get(i).getMediaPackageId().equalsIgnoreCase(String.valueOf(knowledgeItem.getId()))){
                                                    mediaPackageDownloadModelsInfo.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        sbPath = new StringBuilder();
                                        sbPath.append(file);
                                        sbPath.append("/");
                                        sbPath.append(knowledgeItem.getKcInfo().getTableName());
                                        // The delta folder delete result is ignored, so the
                                        // delta's local documents are removed and the loop
                                        // continues either way.
                                        FileUtils.deleteRawFolder(new File(sbPath.toString()));
                                        removeLocalCouchDocs(knowledgeItem);
                                    }
                                }
                            }

                            // Gson returns null when the stored text is the JSON literal null.
                            // These guards make sure an empty array, not "null", is written back.
                            if(mediaPackageDownloadModels == null)
                                mediaPackageDownloadModels = new ArrayList<>();
                            if(mediaPackageDownloadModelsInfo == null)
                                mediaPackageDownloadModelsInfo = new ArrayList<>();
                            // Both lists are written back after every successful delete, even when
                            // no record matched.
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mContext, Utils.getInstance().getMetaStorageName(mContext, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mContext, Utils.getInstance().getMetaStorageName(mContext, "MediaPackage") + "_DOMAIN_OBJECT_info", Utils.getInstance().getGson().toJson(mediaPackageDownloadModelsInfo));
                            // The dialog is closed first. This adapter then neither removes the
                            // row nor calls a notify method, and leaves the refresh to the
                            // fragment's install task.
                            dialogMediaPack.dismiss();
                            if(mediaPackageFragment != null){
                                mediaPackageFragment.installMediaPackTask(mContext, null, true, null, false);
                            }
                        }
                    }
                }
            });
            text_media_pack_close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMediaPack.dismiss();
                }
            });

            // The nested list puts the package first, then its deltas in the order stored in the
            // map.
            recycler_media_package_installed.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
            List<KnowledgeItem> knowledgeNewItemArrayList = new ArrayList<>();
            knowledgeNewItemArrayList.add(knowledgeItem);
            if(deltaKnowledgeItemsMap!=null && knowledgeItem!=null &&
                    knowledgeItem.getId() != null && deltaKnowledgeItemsMap.get(String.valueOf(knowledgeItem.getId()))!=null) {
                knowledgeNewItemArrayList.addAll(deltaKnowledgeItemsMap.get(String.valueOf(knowledgeItem.getId())));
            }
            // Passes a null delta map and details mode. The nested rows therefore show subtype and
            // size, and their arrows open nothing.
            InstalledMediaPackageListAdapter installedMediaPackageListAdapter = new InstalledMediaPackageListAdapter(mContext, knowledgeNewItemArrayList, null, true, mediaPackageFragment);
            recycler_media_package_installed.setAdapter(installedMediaPackageListAdapter);
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {}
            dismiss();
        }
        /**
         * Each key joins parentMediaPackId and externalId with an underscore, so parent 100 and
         * external A7 give "100_A7". Models missing either value are skipped. A failed delete is
         * printed and the loop goes on. The caller checks the list for null first.
         */
        private void removeLocalPartsCatalogDoc(List<MediaPackageDocumentsModel> mediaPackageDocumentsModels){
            if(mediaPackageDocumentsModels.size()>0){
                for (MediaPackageDocumentsModel mediaPackageDocumentsModel : mediaPackageDocumentsModels){
                    if(mediaPackageDocumentsModel.getExternalId() != null && mediaPackageDocumentsModel.getParentMediaPackId() != null){
                        try {
                            CouchbaseHandler.getInstance().getCouchDatabase().deleteLocalDocument(mediaPackageDocumentsModel.getParentMediaPackId()+"_"+mediaPackageDocumentsModel.getExternalId());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Local documents are keyed by the complete package id (the parent id for a delta) and the related item id
        private void removeLocalCouchDocs(KnowledgeItem knowledgeItem){
            // For each related item the key prefix depends on the package subtype. A Complete
            // package uses its own id and a Delta uses its parent id, so a delta with parent 100
            // and related item 55 gives "100_55". With any other subtype the prefix stays empty.
            // Each delete has its own try, so one failure does not stop the rest.
            if(knowledgeItem!=null && knowledgeItem.getRelated()!=null && knowledgeItem.getRelated().size()>0){
                for (KnowledgeItem knowledgeItem1 : knowledgeItem.getRelated()) {
                    String metaName = "";
                    if(knowledgeItem.getSubtype()!=null && knowledgeItem.getSubtype().equalsIgnoreCase("Complete")) {
                        metaName = knowledgeItem.getId()+"";
                    }else if(knowledgeItem.getSubtype()!=null && knowledgeItem.getSubtype().equalsIgnoreCase("Delta")) {
                        metaName = knowledgeItem.getParentId()+"";
                    }
                    try {
                        if(metaName!=null){
                            CouchbaseHandler.getInstance().getCouchDatabase().deleteLocalDocument(metaName+"_"+knowledgeItem1.getId());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Full-screen summary of one package: fixed label and value rows, document counts per category
     * and per type, and an export button that downloads and opens a file.
     */
    public class MediaPackageInfoDialog extends Dialog implements android.view.View.OnClickListener {
        public AppCompatActivity mContext;
        KnowledgeItem knowledgeItem;
        Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap;
        public Dialog dialogMediaPack;
        Typeface FaceCCMize;

        public MediaPackageInfoDialog(AppCompatActivity context, KnowledgeItem knowledgeItem, Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap) {
            super(context);
            mContext = context;
            this.knowledgeItem = knowledgeItem;
            this.deltaKnowledgeItemsMap = deltaKnowledgeItemsMap;
            FaceCCMize = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.dialogMediaPack = this;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.media_package_info_layout);
            TextView media_pack_title = (TextView) findViewById(R.id.text_media_pack_title);
            TextView text_media_pack_close_icon = (TextView) findViewById(R.id.text_media_pack_close_icon);
            LinearLayout ll_media_pack_info_layout = (LinearLayout) findViewById(R.id.ll_media_pack_info_layout);
            LinearLayout ll_media_pack_category_layout = (LinearLayout) findViewById(R.id.ll_media_pack_category_layout);
            Button btn_export = (Button) findViewById(R.id.btn_export);
            // The title is the fixed text "Summary", not the package title.
            media_pack_title.setText("Summary");
            text_media_pack_close_icon.setTypeface(FaceCCMize);
            // Connectivity is checked once, when the dialog is created. The button does not
            // reappear if the connection returns while the dialog is open.
            if(ConnectionManager.getInstance().isInternetAvailable(mContext)){
                btn_export.setVisibility(View.VISIBLE);
            }else{
                btn_export.setVisibility(View.GONE);
            }
            btn_export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The export URL goes in as generatedFileName and the export name as fileName.
                    // bitmapManager is created on the outer adapter here, before the task starts,
                    // because the background download and the later save both use it.
                    if(knowledgeItem != null && knowledgeItem.getKcInfo() != null && knowledgeItem.getKcInfo().getProcessExportFileUrl() != null && knowledgeItem.getKcInfo().getProcessExportFileName() != null) {
                        bitmapManager = new BitmapManager(mContext);
                        DownloadXLSAttachment downloadAttachment = new DownloadXLSAttachment(mContext, knowledgeItem.getKcInfo().getProcessExportFileUrl(), knowledgeItem.getKcInfo().getProcessExportFileName());
                        downloadAttachment.execute(MZAsyncCoroutine.THREAD_POOL);
                    }
                }
            });

            text_media_pack_close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMediaPack.dismiss();
                }
            });

            // The rows are added in a fixed order. Each label comes from LocalizationHelper using
            // a label resource and a default resource string. Values are concatenated with an
            // empty string, so a null id, title or subtype appears as "null".
            addTextViewLayout(mContext, ll_media_pack_info_layout, LocalizationHelper.getInstance().getLocaleString(mContext.getResources().getString(R.string.LABEL_PACKAGE_ID),mContext.getResources().getString(R.string.PACKAGE_ID)), knowledgeItem.getId()+"");
            addTextViewLayout(mContext, ll_media_pack_info_layout, LocalizationHelper.getInstance().getLocaleString(mContext.getResources().getString(R.string.LABEL_PACKAGE_NAME),mContext.getResources().getString(R.string.PACKAGE_NAME)), knowledgeItem.getTitle()+"");
            addTextViewLayout(mContext, ll_media_pack_info_layout, LocalizationHelper.getInstance().getLocaleString(mContext.getResources().getString(R.string.LABEL_PACKAGE_TYPE),mContext.getResources().getString(R.string.PACKAGE_TYPE)), knowledgeItem.getSubtype()+"");
            // Size rows need kcInfo. The total size is used for both the size-on-disk row and the
            // total row.
            if(knowledgeItem.getKcInfo()!=null){
            addTextViewLayout(mContext, ll_media_pack_info_layout, LocalizationHelper.getInstance().getLocaleString(mContext.getResources().getString(R.string.LABEL_PACKAGE_SIGE_ON_DISK),mContext.getResources().getString(R.string.PACKAGE_SIGE_ON_DISK)), GalleryUtils.getInstance().getStorageInMBorGB(knowledgeItem.getKcInfo().getTotalSize())+"");
            addTextViewLayout(mContext, ll_media_pack_info_layout, LocalizationHelper.getInstance().getLocaleString(mContext.getResources().getString(R.string.LABEL_PACKAGE_PUBLICATIONS),mContext.getResources().getString(R.string.PACKAGE_PUBLICATIONS)), GalleryUtils.getInstance().getStorageInMBorGB(knowledgeItem.getKcInfo().getPublicationsSize())+"");
            addTextViewLayout(mContext, ll_media_pack_info_layout, LocalizationHelper.getInstance().getLocaleString(mContext.getResources().getString(R.string.LABEL_PACKAGE_INDEXES),mContext.getResources().getString(R.string.PACKAGE_INDEXES)), GalleryUtils.getInstance().getStorageInMBorGB(knowledgeItem.getKcInfo().getIndexSize())+"");
            addTextViewLayout(mContext, ll_media_pack_info_layout, LocalizationHelper.getInstance().getLocaleString(mContext.getResources().getString(R.string.LABEL_PACKAGE_TOTAL),mContext.getResources().getString(R.string.PACKAGE_TOTAL)), GalleryUtils.getInstance().getStorageInMBorGB(knowledgeItem.getKcInfo().getTotalSize())+"");
            }


            // Only the info list is read. Of its records, only the first whose id matches the
            // package id, ignoring case, supplies the documents. With no match the documents list
            // stays empty and no count rows are added.
            String domainObjectList = new OfflineDataHelper().getEntityFromDB(mContext, Utils.getInstance().getMetaStorageName(mContext, "MediaPackage") + "_DOMAIN_OBJECT_info");
            List<MediaPackageDocumentsModel> mediaPackageDocumentsModels = new ArrayList<>();
            Map<String, Integer> categoryMap = new HashMap<>();
            Map<String, Integer> typeMap = new HashMap<>();
            if(domainObjectList != null){
                List<MediaPackageDownloadModel> mediaPackageDownloadModels = Utils.getInstance().getGson().fromJson(domainObjectList, new TypeToken<ArrayList<MediaPackageDownloadModel>>(){}.getType());
                for(int i=0; i<mediaPackageDownloadModels.size(); i++){
                    if(mediaPackageDownloadModels.get(i) != null && mediaPackageDownloadModels.get(i).getMediaPackageId() != null && mediaPackageDownloadModels.get(i).getMediaPackageId().equalsIgnoreCase(knowledgeItem.getId()+"")){
                        mediaPackageDocumentsModels = mediaPackageDownloadModels.get(i).getMediaPackageDocumentsModel();
                        break;
                    }
                }
            }

            // Count the package documents per category and per document type
            if(mediaPackageDocumentsModels != null){
                // The empty-map branch and the missing-key branch both store 1, so each category
                // and type ends up with its number of documents. For categories A, B, A this gives
                // A=2 and B=1. A document with a null category or type is left out of that count
                // only.
                for(MediaPackageDocumentsModel mediaPackageDocumentsModel : mediaPackageDocumentsModels){
                    if(mediaPackageDocumentsModel.getCategory() != null){
                        if(categoryMap.size() == 0){
                            categoryMap.put(mediaPackageDocumentsModel.getCategory(), 1);
                        } else if(categoryMap.get(mediaPackageDocumentsModel.getCategory())!=null){
                            int count = categoryMap.get(mediaPackageDocumentsModel.getCategory());
                            count++;
                            categoryMap.put(mediaPackageDocumentsModel.getCategory(), count);
                        }else{
                            categoryMap.put(mediaPackageDocumentsModel.getCategory(), 1);
                        }
                    }
                    if(mediaPackageDocumentsModel.getType() != null){
                        if(typeMap.size() == 0){
                            typeMap.put(mediaPackageDocumentsModel.getType(), 1);
                        } else if(typeMap.get(mediaPackageDocumentsModel.getType())!=null){
                            int count = typeMap.get(mediaPackageDocumentsModel.getType());
                            count++;
                            typeMap.put(mediaPackageDocumentsModel.getType(), count);
                        }else{
                            typeMap.put(mediaPackageDocumentsModel.getType(), 1);
                        }
                    }
                }
                // HashMap iteration order is unspecified, so category rows appear in no fixed
                // order. Every category row comes before every type row.
                Iterator catIterator = categoryMap.entrySet().iterator();
                while(catIterator.hasNext()) {
                    Map.Entry cat = (Map.Entry)catIterator.next();
                    addTextViewLayoutCategoryInfo(mContext, ll_media_pack_category_layout, cat.getKey()+"", cat.getValue()+"");
                }
                Iterator typeIterator = typeMap.entrySet().iterator();
                while(typeIterator.hasNext()) {
                    Map.Entry type = (Map.Entry)typeIterator.next();
                    // Type keys are turned into display names by getDocTypeNameByDocType. The
                    // counts themselves stay keyed by the raw type.
                    addTextViewLayoutCategoryInfo(mContext, ll_media_pack_category_layout, Utils.getInstance().getDocTypeNameByDocType(type.getKey()+""), type.getValue()+"");
                }
            }
        }

        /**
         * Builds one horizontal row with a label and a value, gives them layout weights of 0.6 and
         * 0.4, and appends the row to the given container. The padding values are raw pixels, not
         * density-scaled units.
         */
        private void addTextViewLayout(AppCompatActivity mContext,LinearLayout ll_media_pack_info_layout,String title,String value) {

            LinearLayout mLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayout.setOrientation(LinearLayout.HORIZONTAL);
            mLayout.setLayoutParams(lparams);
            mLayout.setPadding(5,5,5,5);
            TextView textLabel = new TextView(mContext);
            LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,0.6f);
            lparams1.gravity = Gravity.CENTER_VERTICAL;
            textLabel.setLayoutParams(lparams1);
            textLabel.setText(title);
            textLabel.setTextColor(mContext.getResources().getColor(R.color.card_label_text_color));
            mLayout.addView(textLabel);
            TextView textLabelValue = new TextView(mContext);
            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,0.4f);
            lparams2.gravity = Gravity.CENTER_VERTICAL;
            textLabelValue.setLayoutParams(lparams2);
            textLabelValue.setText(value);
            textLabelValue.setTextColor(mContext.getResources().getColor(R.color.card_label_value_color));
            mLayout.addView(textLabelValue);
            ll_media_pack_info_layout.addView(mLayout);
        }

        /**
         * Builds a vertical block with the value added before the label, so the count sits above
         * its name, for example "2" over "A". A one-pixel line in the label color, with a 5-pixel
         * top margin, follows as a divider.
         */
        private void addTextViewLayoutCategoryInfo(AppCompatActivity mContext,LinearLayout ll_media_pack_info_layout,String title,String value) {

            LinearLayout mLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayout.setOrientation(LinearLayout.VERTICAL);
            mLayout.setLayoutParams(lparams);

            TextView textLabel = new TextView(mContext);
            LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lparams1.gravity = Gravity.CENTER_VERTICAL;
            textLabel.setLayoutParams(lparams1);
            textLabel.setText(title);
            textLabel.setPadding(5,0,5,0);
            textLabel.setTextColor(mContext.getResources().getColor(R.color.card_label_text_color));
            TextView textLabelValue = new TextView(mContext);
            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lparams2.gravity = Gravity.CENTER_VERTICAL;
            textLabelValue.setLayoutParams(lparams2);
            textLabelValue.setText(value);
            textLabelValue.setPadding(5,5,5,0);
            textLabelValue.setTextColor(mContext.getResources().getColor(R.color.card_label_value_color));
            mLayout.addView(textLabelValue);
            mLayout.addView(textLabel);

            View view = new View(mContext);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
            );

            viewParams.setMargins(0,5,0,0);
            view.setLayoutParams(viewParams);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.card_label_text_color));
            mLayout.addView(view);
            ll_media_pack_info_layout.addView(mLayout);
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {}
            dismiss();
        }
    }

    /**
     * Writes each downloaded byte array to a file named by its map key and opens that file with
     * ViewProjector. One try wraps the whole loop, so the first exception skips every remaining
     * entry. Both bitmapManager and the map must already be set.
     */
    public void saveAttachments(AppCompatActivity activity) {
        try {
            for (Map.Entry<String, byte[]> pairs : mMapPartsCatalogImages.entrySet()) {
                bitmapManager.copyInputStreamToFile(activity, pairs.getValue(), pairs.getKey());
                System.out.println("##entryValue:"+pairs.getValue()+","+pairs.getKey());
                ViewProjector.getInstance().openFile(pairs.getKey(), activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the export download through the callbacks it overrides, in this order: onPreExecute
     * resets the map and shows a spinner, doInBackground downloads, and onPostExecute closes the
     * spinner and saves and opens the files.
     */
    public class DownloadXLSAttachment<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        String fileName, generatedFileName;
        AppCompatActivity activity;

        public DownloadXLSAttachment(AppCompatActivity activity, String generatedFileName, String fileName) {
            this.generatedFileName = generatedFileName;
            this.fileName = fileName;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // A fresh map for each run means files from an earlier export are not written or
            // opened again.
            mMapPartsCatalogImages = new HashMap();
            progress = new ProgressDialog(this.activity);
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(T... params) {
            // Download errors are printed and swallowed. onPostExecute still runs and opens
            // whatever the map holds, which may be nothing.
            try {
                downloadPDFAttachment(generatedFileName, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            saveAttachments(activity);
        }
    }

    /**
     * Downloads through bitmapManager and stores the bytes under the returned file name with each
     * "%20" turned into a space, so "Export%20List.xlsx" becomes "Export List.xlsx". A null result
     * leaves the map unchanged.
     */
    public void downloadPDFAttachment(String generatedFileName, String fileName) {
        try {
            FileAttachment fileAttachment = bitmapManager.downloadBitmap(generatedFileName, fileName);
            if(fileAttachment != null){
                mMapPartsCatalogImages.put(fileAttachment.getFileName().replaceAll("%20"," "), fileAttachment.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
