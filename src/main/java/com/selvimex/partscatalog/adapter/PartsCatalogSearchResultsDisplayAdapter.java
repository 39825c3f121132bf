/*
 * Binds parts-catalog search results to list rows and lets the user cache a result for offline
 * use. getView inflates or recycles a row, and populateRow builds a header, body and footer card
 * from the display-key JSON, the label map and the row's attributes. populateRow also sets the
 * download icon according to whether a local Couchbase document exists for the part. Tapping the
 * icon calls downloadItem, which asks the server for a cache URL; startAutoDownload then queues
 * AutoDownloadService with this adapter as the result receiver. onReceiveResult stores the
 * downloaded metadata file in Couchbase and refreshes the list, while the label map and download
 * counter are adapter-wide state shared across rows and callbacks.
 */
package com.selvimex.partscatalog.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.MasterDataDownloadHandler;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.PartsCatalogPartDetailsTaskListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.partscatalog.Attachment;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.parser.JSONParser;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartDetailsTask;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.service.AutoDownloadService;
import com.selvimex.service.ServiceResultReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ServiceResultReceiver.Receiver so the download service can report back to this
 * adapter through onReceiveResult.
 */
public class PartsCatalogSearchResultsDisplayAdapter extends ArrayAdapter<HomeList> implements ServiceResultReceiver.Receiver {


    /**
     * Keys of the three sections in the card data map built in populateRow.
     */
    public static final String PC_LABEL_HEADER = "header";
    public static final String PC_LABEL_BODY = "body";
    public static final String PC_LABEL_FOOTER = "footer";
    /**
     * Record type passed to the download service and used to find its download directory on
     * storage.
     */
    public static final String SB_TYPE = "PARTS_CATALOG";
    private AppCompatActivity activity;
    private int rowLayout;
    private ArrayList<HomeList> partsCatalogList;
    /**
     * Maps a display key to its label; populateRow replaces it with the brand_strings stored in a
     * downloaded document, so the replacement applies to every row bound later and to the document
     * written in downloadChildPartDetails.
     */
    private HashMap<String, String> linkedHashMap;
    Gson mGson = null;
    /**
     * Display-key JSON holding the header, body and footer key lists; it is parsed again on every
     * row bind.
     */
    String jsonString;
    /**
     * Set once in the constructor; when false, rows hide the download controls and never look up
     * local documents.
     */
    private boolean isEnableCouchDB;
    int loopItem = 0;
    /**
     * Counts completed child part lookups across all recursive downloadChildPartDetails calls;
     * reset in downloadAttachmentsNParts and compared against the precomputed total.
     */
    int downloadedCount = 0;
    Typeface mTypeface;
    BitmapManager mBitmapManager;


    /**
     * Caches a row's views in its tag so recycled rows skip the view lookups.
     */
    class ViewHolder {
        LinearLayout mainLayout;
        TextView txt_parts_dwnld;
        View lineView;
        ProgressBar pb_parts_dwnld;
    }

    public PartsCatalogSearchResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> partsCatalogList, HashMap<String, String> linkedHashMap, String jsonString) {
        super(activity, R.layout.parts_catalog_search_results_display, partsCatalogList);
        this.activity = activity;
        this.rowLayout = R.layout.parts_catalog_search_results_display;
        this.partsCatalogList = partsCatalogList;
        this.linkedHashMap = linkedHashMap;
        this.jsonString = jsonString;
        // Loaded once here and applied to the download text view, whose text is set from the
        // ICON_DOWNLOAD string resources.
        this.mTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        // Offline support is checked only at construction, so a change in that setting takes
        // effect only when a new adapter is built.
        if (CouchbaseHandler.getInstance().isOfflineEnableForSB(activity, "SB_PARTS_CATALOG")){
            isEnableCouchDB = true;
        }

        mBitmapManager = new BitmapManager(activity);

        mGson = new Gson();
    }

    /**
     * Reuses convertView when given, so the visibility of the download controls is decided only
     * when a row is first inflated and carries over to the positions that recycle it.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(rowLayout, parent, false);
            // Create ViewHolder
            viewHolder = new ViewHolder();
            viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainHomeListLayout);
            viewHolder.lineView = (View) convertView.findViewById(R.id.lower_view_in_search);

            viewHolder.txt_parts_dwnld = (TextView) convertView.findViewById(R.id.txt_parts_dwnld);
            viewHolder.pb_parts_dwnld = (ProgressBar) convertView.findViewById(R.id.pb_parts_dwnld);

            viewHolder.txt_parts_dwnld.setTypeface(mTypeface);

            // Controls are hidden when offline storage is off or there is no connection at
            // inflation time; the connection is not checked again for recycled rows.
            if (!isEnableCouchDB || !ConnectionManager.getInstance().isInternetAvailable(activity)){
                viewHolder.txt_parts_dwnld.setVisibility(View.GONE);
                viewHolder.pb_parts_dwnld.setVisibility(View.GONE);
            }

            // A launching intent flagged BUNDLE_KEY_IS_FROM_PARTS_SEARCH also hides the controls,
            // whatever the offline and network state.
            if(activity.getIntent().getExtras()!=null){
                if(activity.getIntent().getExtras().getBoolean("BUNDLE_KEY_IS_FROM_PARTS_SEARCH")){
                    viewHolder.txt_parts_dwnld.setVisibility(View.GONE);
                    viewHolder.pb_parts_dwnld.setVisibility(View.GONE);
                }
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so every bind rebuilds the card and the icon state
        // for this position.
        populateRow(viewHolder, position);

        return convertView;
    }


    /**
     * Builds the card for one row and wires the download icon; the click handler captures the part
     * id and attribute bundle from this bind.
     */
    private void populateRow(ViewHolder viewHolder, final int position) {
        // The header, body and footer key lists decide which attributes appear in each card
        // section and in what order.
        DisplayKeys displayKeys = mGson.fromJson(jsonString, DisplayKeys.class);

        List<Key> headerKeys = displayKeys.getHeader();
        List<Key> bodyKeys = displayKeys.getBody();
        List<Key> footerKeys = displayKeys.getFooter();
        SearchCardData searchCardData = new SearchCardData();
        // The outer map is a HashMap, but each section is a LinkedHashMap so its entries keep
        // display-key order.
        Map<String, Map<String, String>> mainList = new HashMap<>();
        Map<String, String> header = new LinkedHashMap<>();
        Map<String, String> body = new LinkedHashMap<>();
        Map<String, String> footer = new LinkedHashMap<>();

        final Attributes[] attributes = partsCatalogList.get(position).getAttributes();

        // Empty when the row has no externalId attribute, in which case no local lookup happens
        // and downloadItem does nothing.
        final String finalPartId = getPartId(partsCatalogList.get(position));
        if (finalPartId != null && !finalPartId.isEmpty() && isEnableCouchDB) {
            // A document stored under the part id means the part was already downloaded; the icon
            // text set here doubles as the downloaded flag that the click handler compares.
            Document partCatalogDoc = CouchbaseHandler.getInstance().getDocumentIfExist(finalPartId, "SB_PARTS_CATALOG");
            if (partCatalogDoc != null) {
                viewHolder.txt_parts_dwnld.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
                viewHolder.txt_parts_dwnld.setTextColor(activity.getResources().getColor(R.color.download_complete));
                // The downloaded document's stored label map replaces the adapter's labels, so
                // rows bound afterwards use it too.
                Object obj = partCatalogDoc.getProperty("brand_strings");
                if (obj!=null){
                    TypeToken<LinkedHashMap<String, String>> brandHashMapType = new TypeToken<LinkedHashMap<String, String>>() {
                    };
                    linkedHashMap = mGson.fromJson(obj.toString(), brandHashMapType.getType());
                }
            } else {
                viewHolder.txt_parts_dwnld.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD));
                viewHolder.txt_parts_dwnld.setTextColor(activity.getResources().getColor(R.color.icon_download_color));
            }
        }
        // Collects the record fields passed to the download service; the same keys are read back
        // in onReceiveResult and saved with the document.
        final Bundle attributeGroup = new Bundle();
        // Example: for attributes title=A, models=B, the BOM status code, then brandNames=C, the
        // bundle gets code=A and models=B only, because the loop stops at the status code; null
        // values become empty strings.
        for (int a = 0; a < attributes.length; a++) {
            // Attributes after the BOM status code are not collected
            if (attributes[a].getName().equalsIgnoreCase(PartsCatalogConstants.LABEL_MASTER_BOM_STATUS_CODE)) {
                break;
            }
            else if (attributes[a].getName().equalsIgnoreCase("modelCodes")) {
                attributeGroup.putString("modelCodes",attributes[a].getValue()!=null ? attributes[a].getValue() : "");
            }
            else if (attributes[a].getName().equalsIgnoreCase("categoryCodes")) {
                attributeGroup.putString("categoryCodes",attributes[a].getValue()!=null ? attributes[a].getValue() : "");
            }
            else if (attributes[a].getName().equalsIgnoreCase("title")) {
                // The title value is stored under the key code, which onReceiveResult reads back.
                attributeGroup.putString("code",attributes[a].getValue()!=null ? attributes[a].getValue() : "");
            }
            else if (attributes[a].getName().equalsIgnoreCase("models")) {
                attributeGroup.putString("models",attributes[a].getValue()!=null ? attributes[a].getValue() : "");
            }
            else if (attributes[a].getName().equalsIgnoreCase("categoryNames")) {
                attributeGroup.putString("categoryNames",attributes[a].getValue()!=null ? attributes[a].getValue() : "");
            }
            else if (attributes[a].getName().equalsIgnoreCase("brandNames")) {
                attributeGroup.putString("brandNames",attributes[a].getValue()!=null ? attributes[a].getValue() : "");
            }
            else if (attributes[a].getName().equalsIgnoreCase("brandCodes")) {
                attributeGroup.putString("brandCodes",attributes[a].getValue()!=null ? attributes[a].getValue() : "");
            }
        }
        // Each section maps, in display-key order, the label of a key to the value of the first
        // attribute whose name matches it ignoring case; keys with no matching attribute are left
        // out. Example: header key brandNames with label Brand and attribute brandNames=X gives
        // header entry Brand to X. Without a label map all sections stay empty.
        if (linkedHashMap != null) {
            for (int index = 0; index < headerKeys.size(); index++) {
                for (int i = 0; i < attributes.length; i++) {
                    if (headerKeys.get(index).getKey().equalsIgnoreCase(attributes[i].getName())) {
                        // A key with no label gets a null map key, and two keys sharing a label
                        // keep only the later value.
                        header.put(linkedHashMap.get(headerKeys.get(index).getKey()), attributes[i].getValue());
                        break;
                    }
                }
            }
        }

        // The footer key list may be absent or empty, in which case the footer section stays
        // empty.
        if (linkedHashMap != null && footerKeys != null && footerKeys.size() > 0) {
            for (int index = 0; index < footerKeys.size(); index++) {
                for (int i = 0; i < attributes.length; i++) {
                    if (footerKeys.get(index) != null && footerKeys.get(index).getKey().equalsIgnoreCase(attributes[i].getName())) {
                        footer.put(linkedHashMap.get(footerKeys.get(index).getKey()), attributes[i].getValue());
                        break;
                    }
                }
            }
        }

        if (linkedHashMap != null) {
            for (int index = 0; index < bodyKeys.size(); index++) {
                for (int i = 0; i < attributes.length; i++) {
                    if (bodyKeys.get(index).getKey().equalsIgnoreCase(attributes[i].getName())) {
                        body.put(linkedHashMap.get(bodyKeys.get(index).getKey()), attributes[i].getValue());
                        break;
                    }
                }
            }
        }

        mainList.put(PC_LABEL_HEADER, header);
        mainList.put(PC_LABEL_BODY, body);
        mainList.put(PC_LABEL_FOOTER, footer);

        System.out.print(mainList);
        searchCardData.setCardData(mainList);
        // Set on every bind so the listener refers to this position's part id and attributes,
        // replacing the one from the row's previous position.
        viewHolder.txt_parts_dwnld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An already-downloaded part asks for confirmation before downloading again;
                // otherwise the download starts at once.
                if (viewHolder.txt_parts_dwnld.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ICON_DOWNLOAD_DONE))) {
                    final Dialog dialog = new Dialog(activity);
                    final TextView label_no;
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Reuses a shared dialog layout: the text field becomes a read-only message,
                    // the cancel and create-folder views are hidden, the no view closes the dialog
                    // and the ok view is relabelled as update.
                    dialog.setContentView(com.selvimex.androidutils.R.layout.webview_dialog_brandchooser_layout);
                    EditText material_name = (EditText) dialog.findViewById(com.selvimex.androidutils.R.id.et_brandname_webview);
                    TextView title = (TextView) dialog.findViewById(com.selvimex.androidutils.R.id.title);

                    material_name.setText(LocalizationHelper.getInstance().getLocaleString(activity, com.selvimex.androidutils.R.string.locale_label_already_downloaded, com.selvimex.androidutils.R.string.label_already_downloaded));
                    material_name.setEnabled(false);
                    material_name.setTextColor(activity.getResources().getColor(com.selvimex.androidutils.R.color.black));
                    material_name.setBackground(null);

                    title.setText(LocalizationHelper.getInstance().getLocaleString(activity, com.selvimex.androidutils.R.string.info, com.selvimex.androidutils.R.string.info));

                    label_no = (TextView) dialog.findViewById(com.selvimex.androidutils.R.id.no);

                    label_no.setText(LocalizationHelper.getInstance().getLocaleString(activity, com.selvimex.androidutils.R.string.LOCALE_LABEL_CANCEL, com.selvimex.androidutils.R.string.cancel));
                    label_no.setVisibility(View.VISIBLE);


                    TextView label_ok = (TextView) dialog.findViewById(com.selvimex.androidutils.R.id.ok);
                    TextView label_create_folder = (TextView) dialog.findViewById(com.selvimex.androidutils.R.id.createfolder);
                    TextView label_cancel = (TextView) dialog.findViewById(com.selvimex.androidutils.R.id.cancel);
                    label_cancel.setVisibility(View.GONE);
                    label_create_folder.setVisibility(View.GONE);
                    label_ok.setVisibility(View.VISIBLE);
                    label_ok.setText(LocalizationHelper.getInstance().getLocaleString(activity, com.selvimex.androidutils.R.string.locale_label_update, com.selvimex.androidutils.R.string.label_update));

                    label_ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Update runs the same path as a first download, which ends in
                            // saveOrUpdateToCouch in onReceiveResult.
                            downloadItem(viewHolder, finalPartId, attributeGroup);
                            dialog.dismiss();
                        }
                    });

                    label_no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    downloadItem(viewHolder, finalPartId, attributeGroup);
                }
            }
        });
        // Old card views are removed first so a recycled row shows only this position's card.
        LinearLayout layout = new CardLayout().getPartsCatalogCardLayout(activity, searchCardData);
        viewHolder.mainLayout.removeAllViews();
        viewHolder.mainLayout.addView(layout);
    }

    /**
     * Adds the record id, URL and type to the row's attribute bundle and queues the download job;
     * because the bundle is the one captured by the row listener, these keys are written into it
     * on each download.
     */
    private void startAutoDownload(ViewHolder viewHolder, String id, String url, Bundle attributeGroup) {
        try {

            Intent autoDownloadIntent = new Intent(activity, AutoDownloadService.class);
            if (attributeGroup==null)
                attributeGroup = new Bundle();

            // KC_RECORD_TITLE and master_Id both carry the part id; onReceiveResult reads
            // master_Id back.
            attributeGroup.putString("KC_RECORD_TITLE", id);
            attributeGroup.putString("master_Id", id);
            attributeGroup.putString("URL", url);
            attributeGroup.putString("KC_SB_TYPE", SB_TYPE);
            autoDownloadIntent.putExtra("isFromPartsCatalog", true);

            // The Handler is created on the calling thread, and the receiver routes the service's
            // results to onReceiveResult on this adapter.
            ServiceResultReceiver mDrawingServiceResultReceiver = new ServiceResultReceiver(new Handler());
            mDrawingServiceResultReceiver.setReceiver(this);
            autoDownloadIntent.putExtra("receiver", mDrawingServiceResultReceiver);

            // Every bundle entry, including the attribute fields, becomes an intent extra for the
            // service.
            autoDownloadIntent.putExtras(attributeGroup);
            AutoDownloadService.enqueWork(activity, autoDownloadIntent, AutoDownloadService.JOB_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the cache URL for the part with a GET to the retrieveCachebooks endpoint, passing
     * the part id in the masterIds header, and starts the download only on a SUCCESS response; a
     * null or empty id does nothing.
     */
    private void downloadItem(ViewHolder viewHolder, String finalPartId, Bundle attributeGroup) {
        if (finalPartId != null && !finalPartId.isEmpty()) {
            Bundle args = new Bundle();
            args.putString("PARTS_CATALOG_ID", finalPartId);
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // Requires non-null meta and status and at least one item; any other response
                    // ends silently with no download.
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0) {
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            // The first item is read as a map from part id to URL; for part id P1
                            // the URL is the value stored under key P1.
                            String url = ((LinkedHashMap) mizeResponse.getItems().get(0)).get("" + finalPartId).toString();
                            startAutoDownload(viewHolder, finalPartId, url, attributeGroup);
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int itemName) {

                }
            };
            Bundle params = new Bundle();
            params.putString("URL", "/epc/retrieveCachebooks");
            params.putString("REQUEST_TYPE", "GET");
            Map<String, String> requestHeader = new HashMap<String, String>();
            requestHeader.put("masterIds", finalPartId);
            GenericAsyncTask asyncTask = new GenericAsyncTask(activity, params, requestHeader, asyncTaskListener, false);
            asyncTask.execute();
        }
    }

    /**
     * Saves the catalog response under the table's id, then for each item fetches part lists for
     * BOM items whose list is present but empty, walks their children, and downloads the
     * attachments of the item, its BOM item and the table.
     */
    private void downloadAttachmentsNParts(PartsCatalogTableContents partsCatalogTableContents, MizeResponse mizeResponse) {
        if (partsCatalogTableContents != null) {
            MasterDataDownloadHandler.getInstance().saveRecordToCouch(activity, "SB_PARTS_CATALOG", String.valueOf(partsCatalogTableContents.getId()), mizeResponse);
            if (partsCatalogTableContents.getItems() != null && !partsCatalogTableContents.getItems().isEmpty()) {
                // Total number of descendant BOM items, which downloadChildPartDetails compares
                // with downloadedCount to know when the child lookups have finished.
                final int totalChildCount = getTotalChildCount(partsCatalogTableContents);
                downloadedCount = 0;
                for (int i1 = 0; i1 < partsCatalogTableContents.getItems().size(); i1++) {

                    // Only BOM items with a non-null, empty part list are fetched; a null list or
                    // one already filled is skipped.
                    if (partsCatalogTableContents.getItems().get(i1) != null && partsCatalogTableContents.getItems().get(i1).getBomItem() != null && partsCatalogTableContents.getItems().get(i1).getBomItem().getBomItemToParts() != null && partsCatalogTableContents.getItems().get(i1).getBomItem().getBomItemToParts().isEmpty()) {
                        final int finalI = i1;
                        downloadParts(partsCatalogTableContents.getItems().get(finalI).getBomItem(), new PartsCatalogPartDetailsTaskListener() {
                            @Override
                            public void onPartsCatalogPartDetailsTaskStarted() {

                            }

                            @Override
                            public void onPartsCatalogPartDetailsTaskProgress(int itemName) {

                            }

                            @Override
                            public void onPartsCatalogPartDetailsTaskCompleted(BomItem bomItem, MizeResponse mizeResponse) {
                                // The response items are turned back into JSON and parsed as a
                                // BomItemToPart list, then stored on the BOM item at the captured
                                // index.
                                if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    String json = mGson.toJson(mizeResponse.getItems());
                                    TypeToken<List<BomItemToPart>> bomItemToPartsJson = new TypeToken<List<BomItemToPart>>() {
                                    };
                                    List<BomItemToPart> bomItemToParts = mGson.fromJson(json, bomItemToPartsJson.getType());

                                    try {
                                        partsCatalogTableContents.getItems().get(finalI).getBomItem().setBomItemToParts(bomItemToParts);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Children are walked whether or not the parts request succeeded.
                                if (partsCatalogTableContents.getItems().get(finalI).getBomItem() != null && partsCatalogTableContents.getItems().get(finalI).getBomItem().getChildItems() != null && partsCatalogTableContents.getItems().get(finalI).getBomItem().getChildItems().size() > 0) {
                                    downloadChildPartDetails(partsCatalogTableContents, partsCatalogTableContents.getItems().get(finalI).getBomItem(), totalChildCount, 0);
                                }
                            }
                        });
                    }

                    if (partsCatalogTableContents.getItems().get(i1) != null && partsCatalogTableContents.getItems().get(i1).getAttachments() != null) {
                        downloadAttachments(partsCatalogTableContents.getItems().get(i1).getAttachments());
                    }

                    if (partsCatalogTableContents.getItems().get(i1) != null && partsCatalogTableContents.getItems().get(i1).getBomItem() != null) {
                        downloadAttachments(partsCatalogTableContents.getItems().get(i1).getBomItem().getAttachments());
                    }

                    downloadAttachments(partsCatalogTableContents.getAttachments());
                }
            }
        }
    }

    /**
     * Sums the descendant counts of each top-level item's BOM item; the top-level BOM items
     * themselves are not counted.
     */
    private int getTotalChildCount(PartsCatalogTableContents partsCatalogTableContents) {
        int count = 0;
        if (partsCatalogTableContents != null && partsCatalogTableContents.getItems() != null && partsCatalogTableContents.getItems().size() > 0) {
            for (int i = 0; i < partsCatalogTableContents.getItems().size(); i++) {
                count = getBomItemChildCount(partsCatalogTableContents.getItems().get(i).getBomItem(), count);
            }
        }
        return count;
    }

    /**
     * Adds the direct children, then each child's subtree, to the running total. Example: a BOM
     * item with two children, one of which has three children, adds 2 + 3 = 5.
     */
    private int getBomItemChildCount(BomItem bomItem, int totalCount) {
        if (bomItem != null && bomItem.getChildItems() != null && bomItem.getChildItems().size() > 0) {
            totalCount = totalCount + bomItem.getChildItems().size();
            for (BomItem childBomItem : bomItem.getChildItems()) {
                totalCount = getBomItemChildCount(childBomItem, totalCount);
            }
        }
        return totalCount;
    }

    /**
     * For each child with an empty part list, fetches its parts, bumps the shared downloadedCount
     * and recurses into its children; when the count reaches totalCount it writes the label map
     * and the filled table back into the stored document.
     */
    private void downloadChildPartDetails(final PartsCatalogTableContents partsCatalogTableContents, final BomItem bomItem, final int totalCount, int downloadCount) {
        for (int i = 0; i < bomItem.getChildItems().size(); i++) {
            if (bomItem.getChildItems().get(i) != null && bomItem.getChildItems().get(i).getBomItemToParts() != null && bomItem.getChildItems().get(i).getBomItemToParts().isEmpty()) {
                final int finalI = i;
                downloadParts(bomItem.getChildItems().get(i), new PartsCatalogPartDetailsTaskListener() {
                    @Override
                    public void onPartsCatalogPartDetailsTaskStarted() {

                    }

                    @Override
                    public void onPartsCatalogPartDetailsTaskProgress(int itemName) {

                    }

                    @Override
                    public void onPartsCatalogPartDetailsTaskCompleted(BomItem bomItem1, MizeResponse mizeResponse) {
                        if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            String json = mGson.toJson(mizeResponse.getItems());
                            TypeToken<List<BomItemToPart>> bomItemToPartsJson = new TypeToken<List<BomItemToPart>>() {
                            };
                            List<BomItemToPart> bomItemToParts = mGson.fromJson(json, bomItemToPartsJson.getType());

                            try {
                                bomItem.getChildItems().get(finalI).setBomItemToParts(bomItemToParts);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Counted after every completed request, successful or not, so a failed
                        // lookup still moves the count toward the total.
                        downloadedCount = downloadedCount + 1;
                        if (bomItem.getChildItems().get(finalI).getChildItems() != null && bomItem.getChildItems().get(finalI).getChildItems().size() > 0) {
                            downloadChildPartDetails(partsCatalogTableContents, bomItem.getChildItems().get(finalI), totalCount, downloadedCount);
                        }

                        // downloadedCount counts only children that were fetched, and a child's
                        // own children are visited only after its fetch completes, so this
                        // equality holds only once every counted descendant has been fetched.
                        if (totalCount == downloadedCount) {
                            Document doc = CouchbaseHandler.getInstance().getDocumentIfExist(String.valueOf(partsCatalogTableContents.getId()), "SB_PARTS_CATALOG");
                            if (doc != null) {
                                // The existing properties are copied into a new map, and
                                // brand_strings and entityData are overwritten with the current
                                // label map and a one-element array holding the filled table.
                                Map<String, Object> map = new HashMap();
                                map.putAll(doc.getProperties());
                                String jsonStr = mGson.toJson(linkedHashMap);
                                map.put("brand_strings", jsonStr);
                                PartsCatalogTableContents[] arrayCatalogTable = new PartsCatalogTableContents[1];
                                arrayCatalogTable[0] = partsCatalogTableContents;
                                String jsonTableStr = mGson.toJson(arrayCatalogTable, PartsCatalogTableContents[].class);
                                map.put("entityData", jsonTableStr);
                                CouchbaseHandler.getInstance().updateDocument(doc, map);
                            }
                        }
                    }
                });
            }
            if (bomItem.getChildItems().get(i) != null && bomItem.getChildItems().get(i).getAttachments() != null) {
                downloadAttachments(bomItem.getChildItems().get(i).getAttachments());
            }
        }
    }

    /**
     * Posts the BOM item as JSON with its id as BOM_ID; the task runs against the activity
     * instance from PartsCatalogGlobalResultDisplayActivity's static accessor, not this adapter's
     * activity. A serialization IOException is printed and the listener is never called.
     */
    private void downloadParts(final BomItem bomItem, PartsCatalogPartDetailsTaskListener partsCatalogPartDetailsTaskListener) {
        Bundle data = new Bundle();
        try {
            JSONParser<BomItem> mJSONParser = new JSONParser<>();
            data.putString("PARTS_CATALOG_PART_DETAILS_POST_DATA", mJSONParser.convertDomainToJson(bomItem));
            data.putLong("BOM_ID", bomItem.getId().intValue());
            PartsCatalogPartDetailsTask task = new PartsCatalogPartDetailsTask(bomItem, partsCatalogPartDetailsTaskListener);
            task.getPartsCatalogPartDetails(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads each attachment that has a non-empty URL and a name; null or empty lists and
     * incomplete entries are skipped.
     */
    private void downloadAttachments(List<Attachment> attachments) {
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment attachment : attachments) {
                if (attachment != null && attachment.getUrl() != null && !attachment.getUrl().isEmpty() && attachment.getName() != null) {
                    AttachmentManager.getInstance().downloadAttachment(activity, attachment.getUrl(), attachment.getName(), false);
                }
            }
        }
    }


    /**
     * Returns the value of the last attribute named externalId, or an empty string when the bean
     * is null or has none; the returned value itself may be null.
     */
    private String getPartId(HomeList bean) {
        String id = "";
        if (bean != null) {
            Attributes[] attributes = bean.getAttributes();
            for (int i = 0; i < attributes.length; i++) {
                String name = attributes[i].getName();
                String value = attributes[i].getValue();
                switch (name) {
                    case "externalId":
                        id = value;
                        break;
                }
            }
        }
        return id;

    }


    /**
     * Counts from partsCatalogList rather than the list handed to the superclass, so updateResults
     * can swap the list.
     */
    @Override
    public int getCount() {
        return partsCatalogList != null ? partsCatalogList.size() : 0;
    }

    /**
     * Replaces the list read by getCount and populateRow and rebinds the visible rows.
     */
    public void updateResults(ArrayList<HomeList> results) {
        // Triggers the list update
        partsCatalogList = results;
        notifyDataSetChanged();
    }

    /**
     * Called by the download service through the receiver; locates the downloaded metadata file
     * for the record and saves it to Couchbase together with the row's attribute fields.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        try {
            if (resultData != null) {
                // The master_Id key was set by startAutoDownload from the part id.
                String masterId = resultData.get("master_Id").toString();
                File drawingMetaDataPath = null;
                // Files are looked for at the type directory, then a folder named after the master
                // id, then a file named master id plus .json, with the file name compared ignoring
                // case.
                File initialFilePath = CouchbaseHandler.getInstance().getSBTypeDirectorySDCard(SB_TYPE, activity);

                if (initialFilePath.exists()) {
                    String drawingId = masterId;
                    if (drawingId != null) {
                        File drawingIdFile = new File(initialFilePath + "/" + drawingId);
                        if (drawingIdFile.exists()) {
                            File[] childDrawingIdFiles = drawingIdFile.listFiles();
                            for (int i = 0; i < childDrawingIdFiles.length; i++) {
                                if (childDrawingIdFiles[i].getName().equalsIgnoreCase(masterId + ".json")) {
                                    drawingMetaDataPath = new File(drawingIdFile, childDrawingIdFiles[i].getName());
                                    String drawingMetaDataCouchDBPath = childDrawingIdFiles[i].getAbsolutePath();
                                    if (drawingMetaDataPath.exists()) {
                                        // The stored status is SUCCESS whenever the metadata file
                                        // exists.
                                        JSONObject result = new JSONObject();
                                        result.put("status", "SUCCESS");
                                        Map<String, Object> extraField = new HashMap<>();
                                        // These keys match the ones populateRow put into the
                                        // attribute bundle.
                                        String modelCodes = resultData.getString("modelCodes");
                                        String categoryCodes = resultData.getString("categoryCodes");
                                        String code = resultData.getString("code");
                                        String models = resultData.getString("models");
                                        String categoryNames = resultData.getString("categoryNames");
                                        String brandNames = resultData.getString("brandNames");
                                        String brandCodes = resultData.getString("brandCodes");

                                        extraField.put("modelCodes",modelCodes);
                                        extraField.put("categoryCodes",categoryCodes);
                                        extraField.put("code",code);
                                        extraField.put("categoryNames",categoryNames);
                                        extraField.put("models",models);
                                        extraField.put("brandNames",brandNames);
                                        extraField.put("brandCodes",brandCodes);

                                        // KC_MEDIA_PACK_DB_PATH is stored explicitly as null.
                                        extraField.put("KC_MEDIA_PACK_DB_PATH", null);
                                        MasterDataDownloadHandler.getInstance().saveOrUpdateToCouch(activity, masterId, drawingMetaDataCouchDBPath, result.toString(), "SB_PARTS_CATALOG", extraField);
                                    }
                                    // Stops at the first matching file name, whether or not the
                                    // file was saved.
                                    break;
                                }
                            }

                        }
                    }
                }
            }

            // Rebinding re-queries Couchbase for each visible row, so a newly saved part switches
            // to the download-done icon; an exception earlier in the method skips this refresh.
            notifyDataSetChanged();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
