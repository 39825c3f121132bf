/*
 * Acts as one shared helper for the part-information screens: it turns a part's JSON into the
 * ordered list of sections to show, fetches item counts for the related-entity tabs, builds their
 * list views, loads attachment thumbnails, shows the add button by role and opens the new-record
 * screens. preparePartInfoData stores the section list that checkViewVisibility later searches, so
 * it must run first. getItemsCount loads result attributes from the local database, or else
 * fetches and saves them, and then getSearchResultCount posts a search and appends the total to a
 * label; both share the resultAttr field. setPartKit must come before getPartInfoSectionListView,
 * because the filters it builds read the current part's code.
 */
package com.selvimex.partinformation.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.part.PartKit;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.activity.PartRltdPartComponentNewActivity;
import com.selvimex.partinformation.activity.PartRltdPartSerialNewEditActivity;
import com.selvimex.partinformation.activity.PartRltdPartSubstNewActivity;
import com.selvimex.partscatalog.R;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.web.MizeAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance is shared across screens through getPartInfoGlobalHandler, so its fields (section
 * list, requested tab titles, part kit, dialog) carry over between callers until they are
 * overwritten.
 */
public class PartInfoGlobalHandler {
    /**
     * Sections from the latest preparePartInfoData call; null until that method has run once.
     */
    private LinkedList<PartInfoDomain> partInfoDomains;
    private Activity activity;
    /**
     * Tab titles whose count has already been requested; while this is null, getItemsCount does
     * nothing at all.
     */
    private LinkedList<String> entityNamesList = null;
    private MyDataBaseHelper mydbhelper;
    /**
     * One field serves every entity, so each attribute lookup overwrites the previous value before
     * getSearchResultCount reads it to build the request body.
     */
    private ResultAttribute resultAttr[];
    /**
     * Asset file names for the label lookup JSON; getPartInfoSectionListView picks one per entity,
     * e.g. Related_PartSerial reads relatedpart_partserial.json and RelatedStockItem reads
     * relatedpart_stockitem.json.
     */
    public final String LABEL_LOOKUP_SEARCH_PARTKIT_JSON = "relatedpart_partserial.json";
    public final String RELATED_PART_WHEREUSED_JSON = "relatedpart_whereused.json";
    public final String LABEL_LOOKUP_SEARCH_PARTSERIAL_JSON = "relatedpart_stockitem.json";
    public final String LABEL_LOOKUP_SEARCH_PARTSUBSTITUTE_JSON = "relatedpart_partsubstitute.json";
    public final String RELATED_PART_COMPONENT_JSON = "relatedpartcomponent.json";
    private int mCount = 0;
    /**
     * Role the user must hold for showAddBtnIfRoleExits to show the add button.
     */
    private String addRole[] = {"ActivityAdmin"};
    /**
     * Current part kit; getCommonAttributes reads its part code, so it must be set before a
     * section list view is built.
     */
    private PartKit partKit;
    /**
     * Created anew by each showProgressDialog call and dismissed by closeProgressbar; only the
     * latest dialog is kept.
     */
    private ProgressDialog progressDialog;

    /**
     * Process-wide instance created lazily by getPartInfoGlobalHandler.
     */
    private static PartInfoGlobalHandler partInfoGlobalHandler;

    /**
     * Leaves activity and mydbhelper null, and the object is separate from the shared instance.
     */
    public PartInfoGlobalHandler() {
    }

    /**
     * Binds the instance to an activity and opens a database helper on it, which getItemsCount
     * uses for cached attributes.
     */
    private PartInfoGlobalHandler(Activity activity) {
        this.activity = activity;
        this.mydbhelper = new MyDataBaseHelper(activity);
    }

    public LinkedList<String> getEntityNamesList() {
        return entityNamesList;
    }

    public void setEntityNamesList(LinkedList<String> entityNamesList) {
        this.entityNamesList = entityNamesList;
    }

    public PartKit getPartKit() {
        return partKit;
    }

    public void setPartKit(PartKit partKit) {
        this.partKit = partKit;
    }

    /**
     * Only the first call creates the instance; later calls with a different activity rebind its
     * activity and database helper to that activity.
     */
    public static PartInfoGlobalHandler getPartInfoGlobalHandler(Activity activity) {
        if (partInfoGlobalHandler == null) {
            partInfoGlobalHandler = new PartInfoGlobalHandler(activity);
        } else if (activity != null && partInfoGlobalHandler.activity != activity) {
            // A null activity skips this branch and keeps the old binding; a fresh helper is built
            // so database calls use the new context.
            partInfoGlobalHandler.activity = activity;
            partInfoGlobalHandler.mydbhelper = new MyDataBaseHelper(activity);
        }
        return partInfoGlobalHandler;
    }

    /**
     * Requests the record count for one tab at most once: cached result attributes lead straight
     * to the search, otherwise they are fetched from the server first. tabTitle is both the key
     * against repeats and the attribute name searched on, with val as its value, and the count is
     * appended to txtItemsCount when the search finishes.
     */
    public void getItemsCount(String entityName, String tabTitle, String val, TextView txtItemsCount) {
        if (this.entityNamesList != null) {
            // The title is recorded before any request, so a repeat call returns at once even if
            // the first request fails or never runs.
            if (!entityNamesList.contains(tabTitle))
                entityNamesList.add(tabTitle);
            else if (entityNamesList.contains(tabTitle))
                return;

            // Cache hit: attributes saved by an earlier fetch are loaded and the search runs with
            // no attribute request.
            if (mydbhelper.isEntityDefAttributesSaved(entityName)) {
                resultAttr = mydbhelper.getResultDefAttributes(entityName);
                getSearchResultCount(entityName, tabTitle, val, txtItemsCount);
            } else {
                // The callback looks for result attributes in order: the entity definition's list,
                // its result definition JSON, the item's own list, then the item's result
                // definition JSON.
                AttributesListener attrListener = new AttributesListener() {
                    @Override
                    public void onAttributesTaskStarted() {
                    }

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
                        // A null response or null items ends here with no count shown and
                        // resultAttr left as it was.
                        if (mizeResponse != null && mizeResponse.getItems() != null) {
                            String itemJson = new Gson().toJson(mizeResponse.getItems());
                            // Any status other than SUCCESS, in any letter case, clears resultAttr
                            // and runs no search.
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                SavedSearchDetailItem[] searchDItems = new Gson().fromJson(itemJson, SavedSearchDetailItem[].class);
                                if (searchDItems == null || searchDItems.length == 0)
                                    return;
                                // Only the first returned item is read; any others are ignored.
                                SearchEntityDefn searchEn = searchDItems[0].getSearchEntityDefn();
                                if (searchEn != null) {
                                    // With no parsed attribute list, the definition's resultDefn
                                    // string is parsed as JSON into a ResultDefinition.
                                    if (searchEn.getResultAttributes() == null) {
                                        ResultDefinition resultDefn = new Gson().fromJson(searchEn.getResultDefn(), ResultDefinition.class);
                                        resultAttr = resultDefn != null ? resultDefn.getAttributes() : null;

                                        // Saving means the next call for this entity takes the
                                        // cached path at the top.
                                        if (resultAttr != null)
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);

                                        // The search runs even if no attributes were found, and
                                        // then sends an empty result attribute array.
                                        getSearchResultCount(entityName, tabTitle, val, txtItemsCount);
                                    } else {
                                        resultAttr = searchEn.getResultAttributes();
                                        if (resultAttr != null)
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        getSearchResultCount(entityName, tabTitle, val, txtItemsCount);
                                    }
                                } else {
                                    // With no entity definition, the item's own non-empty
                                    // attribute list is used.
                                    if (searchDItems[0].getResultAttributes() != null && searchDItems[0].getResultAttributes().length > 0) {
                                        resultAttr = searchDItems[0].getResultAttributes();
                                        if (resultAttr != null)
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        getSearchResultCount(entityName, tabTitle, val, txtItemsCount);
                                    } else {
                                        // Last fallback: with no resultDefn string either, nothing
                                        // is searched and the tab gets no count.
                                        if (searchDItems[0].getResultDefn() != null) {
                                            ResultDefinition resultDefnObj = new Gson().fromJson(searchDItems[0].getResultDefn(), ResultDefinition.class);
                                            if (resultDefnObj != null) {
                                                resultAttr = resultDefnObj.getAttributes();

                                                if (resultAttr != null)
                                                    mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);

                                                getSearchResultCount(entityName, tabTitle, val, txtItemsCount);
                                            }
                                        }
                                    }
                                }
                            } else {
                                resultAttr = null;
                            }
                        }
                    }
                };
                // When offline nothing is fetched, and because the title was already recorded,
                // later calls for this tab return early.
                if (ConnectionManager.getInstance().isInternetAvailable(PartInformationActivity.activityinstance)) {
                    Attributes attrTask = new Attributes(attrListener);
                    Bundle params = new Bundle();
                    params.putString("entityName", entityName);
                    // Requests go through the static activity instance of PartInformationActivity,
                    // not the bound activity field.
                    attrTask.getAttributes(PartInformationActivity.activityinstance, params);
                }
            }
        }
    }

    /**
     * Builds a generic search body and sends it in the background, reading only the total from the
     * reply. For example, entity RelatedStockItem with title master_ItemCode and value P-100 gives
     * attributes [{master_ItemType, Part, EQ}, {master_ItemCode, P-100, EQ}], pageIndex 0,
     * pageSize 10, and resultDefn built from resultAttr.
     */
    private void getSearchResultCount(String entityName, String title, String val, TextView txtItemsCount) {
        String postString = null;
        JSONObject body;
        try {
            body = new JSONObject();
            JSONArray searchAttributes = new JSONArray();
            JSONObject searchAttr = new JSONObject();
            searchAttr.put("name", title);
            searchAttr.put("value", val);

            // The EQ condition is added only for these entities and RelatedStockItem; the rest
            // send name and value alone.
            if (entityName != null && (entityName.equalsIgnoreCase("PartSearch") || entityName.equalsIgnoreCase("Related_PartSerial")))
                searchAttr.put("condition", "EQ");

            // For stock items, a filter limiting the item type to Part is placed ahead of the
            // caller's attribute.
            if (entityName != null && entityName.equalsIgnoreCase("RelatedStockItem")) {
                searchAttr.put("condition", "EQ");

                JSONObject itemTypeAttr = new JSONObject();
                itemTypeAttr.put("name", "master_ItemType");
                itemTypeAttr.put("value", "Part");
                itemTypeAttr.put("condition", "EQ");

                searchAttributes.put(itemTypeAttr);
            }

            searchAttributes.put(searchAttr);

            JSONObject resultDefinition = new JSONObject();
            JSONArray resultAttributes = new JSONArray();

            // Null entries are skipped, and a null resultAttr gives an empty attributes array.
            if (resultAttr != null) {
                for (int i = 0; i < resultAttr.length; i++) {
                    if (resultAttr[i] != null) {
                        JSONObject resultAttribute = new JSONObject();
                        resultAttribute.put("name", resultAttr[i].getName());
                        resultAttribute.put("type", resultAttr[i].getType());
                        resultAttribute.put("label", resultAttr[i].getLabel());
                        resultAttribute.put("hidden", resultAttr[i].getHidden());
                        resultAttribute.put("alignment", resultAttr[i].getAlignment());
                        resultAttribute.put("labelCode", resultAttr[i].getLabelCode());
                        resultAttribute.put("displayType", resultAttr[i].getDisplayType());
                        resultAttributes.put(resultAttribute);
                    }
                }
            }
            resultDefinition.put("attributes", resultAttributes);

            body.put("entityName", entityName);
            body.put("pageIndex", 0);
            // Ten rows are requested, but only the reply's totalRecords is used.
            body.put("pageSize", 10);
            body.put("attributes", searchAttributes);
            body.put("resultDefn", resultDefinition);
            postString = body.toString();

        } catch (Exception e) {
            // If building the body fails, postString stays null and the request below is still
            // sent when online.
            e.printStackTrace();
        }

        if (ConnectionManager.getInstance().isInternetAvailable(PartInformationActivity.activityinstance)) {
            Bundle bundle = new Bundle();
            bundle.putString("REQUEST_TYPE", "GENERIC_SEARCH");
            bundle.putString("postString", postString);

            GenericAsyncTask serachRqst = new GenericAsyncTask(PartInformationActivity.activityinstance, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int value) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse taskResult) {
                    mCount++;
                    if (taskResult != null && taskResult.getMeta() != null) {
                        if (taskResult.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            // Appends the total in parentheses to the current text, e.g. "Serials"
                            // becomes "Serials(4)"; each completed request appends again, which is
                            // why getItemsCount lets each title through once.
                            txtItemsCount.setText(txtItemsCount.getText().toString() + "(" + taskResult.getMeta().getTotalRecords() + ")");
                        }
                    }
                }
            }, false);
            // Runs on the shared thread pool, so counts for several tabs can load at the same
            // time.
            serachRqst.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    /**
     * Gives the fixed filters that tie an entity's list to the current part, using partKit's part
     * code. Only PartSearch and RelatedStockItem set the EQ condition, RelatedStockItem also
     * filters on item type Part, and an unknown entity gets an empty list.
     */
    private List<SearchRequestAttribute> getCommonAttributes(String entity) {
        List<SearchRequestAttribute> commonSearchAttrLst = new ArrayList<SearchRequestAttribute>();
        switch (entity) {
            case "PartSearch":
                SearchRequestAttribute commonAttr = new SearchRequestAttribute();
                commonAttr.setName("part_code");
                commonAttr.setValue(partKit.getPart().getCode());
                commonAttr.setCondition("EQ");
                commonSearchAttrLst.add(commonAttr);
                break;
            case "Related_PartSerial":
                SearchRequestAttribute commonAttribute = new SearchRequestAttribute();
                commonAttribute.setName("master_PartNumber");
                commonAttribute.setValue(partKit.getPart().getCode());
                commonSearchAttrLst.add(commonAttribute);
                break;
            case "Related_PartComponent":
                SearchRequestAttribute commonAttrb2 = new SearchRequestAttribute();
                commonAttrb2.setName("part_code");
                commonAttrb2.setValue(partKit.getPart().getCode());
                commonSearchAttrLst.add(commonAttrb2);
                break;
            case "RelatedStockItem":
                SearchRequestAttribute commonAttrb3 = new SearchRequestAttribute();
                commonAttrb3.setName("master_ItemType");
                commonAttrb3.setValue("Part");
                commonAttrb3.setCondition("EQ");
                commonSearchAttrLst.add(commonAttrb3);

                SearchRequestAttribute commonAttrb4 = new SearchRequestAttribute();
                commonAttrb4.setName("master_ItemCode");
                commonAttrb4.setValue(partKit.getPart().getCode());
                commonAttrb4.setCondition("EQ");
                commonSearchAttrLst.add(commonAttrb4);
                break;
            case "Related_PartSubstitute":
                SearchRequestAttribute commonAttrb5 = new SearchRequestAttribute();
                commonAttrb5.setName("master_OriginalPart");
                commonAttrb5.setValue(partKit.getPart().getCode());
                commonSearchAttrLst.add(commonAttrb5);
                break;
        }
        return commonSearchAttrLst;
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so it can be called on
     * every finish path.
     */
    private void closeProgressbar() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Shows a spinner that the user cannot dismiss, so closeProgressbar must be called afterwards.
     * The localized loading text is used when present, otherwise an English fallback.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(PartInformationActivity.activityinstance);
        String localeString = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (localeString == null)
            progressDialog.setMessage("Loading Please wait...");
        else
            progressDialog.setMessage(localeString);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        // Showing a dialog on a finishing activity can throw a window error, so it is skipped in
        // that case.
        if (!PartInformationActivity.activityinstance.isFinishing() && progressDialog != null)
            progressDialog.show();
    }

    /**
     * Builds the list view for one of five entities, passing the partsinfo.db database, the part
     * filters from getCommonAttributes and the entity's label lookup JSON from assets. Any other
     * entity name returns null, and the bound activity must be an AppCompatActivity or the cast
     * throws.
     */
    public GetReceyclerListView getPartInfoSectionListView(String entityName, String entityTitle) {
        GetReceyclerListView partSearchExpListView = null;
        switch (entityName) {
            case "PartSearch":
                partSearchExpListView = new GetReceyclerListView((AppCompatActivity) activity, entityName, "partsinfo.db", getCommonAttributes(entityName), CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, RELATED_PART_WHEREUSED_JSON), entityTitle);
                break;
            case "RelatedStockItem":
                partSearchExpListView = new GetReceyclerListView((AppCompatActivity) activity, entityName, "partsinfo.db", getCommonAttributes(entityName), CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, LABEL_LOOKUP_SEARCH_PARTSERIAL_JSON), entityTitle);
                break;
            case "Related_PartSerial":
                partSearchExpListView = new GetReceyclerListView((AppCompatActivity) activity, entityName, "partsinfo.db", getCommonAttributes(entityName), CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, LABEL_LOOKUP_SEARCH_PARTKIT_JSON), entityTitle);
                break;
            case "Related_PartSubstitute":
                partSearchExpListView = new GetReceyclerListView((AppCompatActivity) activity, entityName, "partsinfo.db", getCommonAttributes(entityName), CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, LABEL_LOOKUP_SEARCH_PARTSUBSTITUTE_JSON), entityTitle);
                break;
            case "Related_PartComponent":
                partSearchExpListView = new GetReceyclerListView((AppCompatActivity) activity, entityName, "partsinfo.db", getCommonAttributes(entityName), CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, RELATED_PART_COMPONENT_JSON), entityTitle);
                break;
        }
        return partSearchExpListView;
    }

    /**
     * Asks SyncHandler to download an attachment and, once a FileAttachment is reported, loads the
     * local file at attachmentpath into thumbImage with a placeholder. The Handler takes the
     * calling thread's looper, so the call must come from a thread that has one, such as the main
     * thread; exceptions thrown while starting the download are swallowed.
     */
    public void downloadLatestAttachments(String attachmentpath, String fileName, Integer attachmentId, ImageView thumbImage) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("fileName", fileName);
            bundle.putString("generatedFileName", attachmentpath);
            SyncHandler.getInstance().downloadAttachments(PartInformationActivity.getInstance(), bundle, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Glide cannot load into a destroyed activity, so late results for a closed
                    // screen are dropped.
                    if (!PartInformationActivity.getInstance().isDestroyed()) {
                        if (resultData != null) {
                            FileAttachment fileAttachData = (FileAttachment) resultData.getSerializable("fileAttachment");
                            if (fileAttachData != null) {
                                File file = FileUtils.getFile(PartInformationActivity.getInstance(), attachmentpath);
                                if (file != null) {
                                    Glide.with(PartInformationActivity.getInstance())
                                            .load(file)
                                            .placeholder(R.drawable.ic_placeholder)
                                            .into(thumbImage);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the button's space collapses for users without the role.
     */
    public void showAddBtnIfRoleExits(LinearLayout linearLayoutAddBtn) {
        if (isUserFunctionsExists(addRole)) {
            linearLayoutAddBtn.setVisibility(View.VISIBLE);
        } else
            linearLayoutAddBtn.setVisibility(View.GONE);
    }

    /**
     * A null or empty role array returns false without asking the access control manager.
     */
    private boolean isUserFunctionsExists(String[] roletypeArray) {
        boolean isExist = false;
        if (roletypeArray != null && roletypeArray.length > 0)
            isExist = AccessControlManager.getInstance().isUserRoleExist(activity, Arrays.asList(roletypeArray));
        return isExist;
    }

    /**
     * Builds the part's section entries in display order and stores them for checkViewVisibility.
     * The keys part, partKitItems and partSubstitutes must exist: org.json throws on a missing
     * key, the exception is caught, and only the entries added so far are kept. Null or blank
     * JSON, or a null activity, gives an empty list, and that list is stored as well.
     */
    public LinkedList<PartInfoDomain> preparePartInfoData(AppCompatActivity appCompatActivity, String jsonData, boolean checkSubLayer) {
        LinkedList<PartInfoDomain> partInfoLinkedList = new LinkedList<>();
        try {
            if (jsonData != null && !jsonData.trim().isEmpty() && appCompatActivity != null) {
                JSONObject rootDataObj = new JSONObject(jsonData);
                JSONObject partObj = rootDataObj.getJSONObject("part");

                if (partObj != null) { //To show Part info related layers
                    // The part section always comes first when a part object is present.
                    partInfoLinkedList.add(getPartInfoDetail("PRTKEY",
                            LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpart, R.string.part), false, true));
                    Part part = new Gson().fromJson(partObj.toString(), Part.class);

                    // With the related-items feature off, availability and price appear whenever
                    // their lists exist, even empty; with it on, comments and attachments need
                    // only to exist, while prices must be non-empty.
                    if (!AccessControlManager.getInstance().isFeatureIncluded(appCompatActivity, "FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                        if (part != null && part.getPartAvailabilities() != null) //partAvailability info.
                            partInfoLinkedList.add(getPartInfoDetail("PRTAVLBLE",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartavaile, R.string.partavail), false, true));

                        if (part != null && part.getPartPrices() != null) //partPrice info.
                            partInfoLinkedList.add(getPartInfoDetail("PRTPRICE",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartprice, R.string.partprice), false, true));
                    } else {
                        if (part != null && part.getComments() != null) //Comment info.
                            partInfoLinkedList.add(getPartInfoDetail("PRTCMTS",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclcomments, R.string.comments), false, true));

                        if (part != null && part.getAttachments() != null) //PartAttachmet info.
                            partInfoLinkedList.add(getPartInfoDetail("PRTATMTS",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclattachments, R.string.lbl_attachments), false, true));

                        if (part != null && part.getPartPrices() != null && part.getPartPrices().size() != 0)  //partPrice info.
                            partInfoLinkedList.add(getPartInfoDetail("PRTPRICE",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartprice, R.string.partprice), false, true));
                    }

                    // Part attributes are shown in both feature modes, but only when the list is
                    // non-empty.
                    if (part.getPartAttributes() != null && part.getPartAttributes().size() != 0)//partAttribute info.
                        partInfoLinkedList.add(getPartInfoDetail("PRTATTR",
                                LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartattribut, R.string.partattribut), false, true));
                }

                // Kit items and substitutes each get a section only when their array has at least
                // one element.
                JSONArray partKitsArr = rootDataObj.getJSONArray("partKitItems");
                if (partKitsArr != null && partKitsArr.length() != 0)  //partKit relatedItem info.
                    partInfoLinkedList.add(getPartInfoDetail("PRTKITITEMS",
                            LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartkititems, R.string.partkititems), false, true));

                JSONArray partSubstituteArr = rootDataObj.getJSONArray("partSubstitutes");
                if (partSubstituteArr != null && partSubstituteArr.length() != 0)  //partSubstitute info.
                    partInfoLinkedList.add(getPartInfoDetail("PRTSUBST",
                            LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartsubstitute, R.string.partsubstitute), false, true));

                // Sub-layer sections are created with the count flag set, so they display item
                // counts.
                if (checkSubLayer) { //To show the sub layers of Partinformation items
                    // For this client code, where-used and stock item sections are added without
                    // any access check.
                    if (Utils.getInstance().isAClient("hp")) {
                        partInfoLinkedList.add(getPartInfoDetail("PRTRLTDWHRUSE",
                                LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartwhereused, R.string.partwhereused), true, true));
                        partInfoLinkedList.add(getPartInfoDetail("PRTSTKITM",
                                LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lcl_part_stock_item, R.string.partstockitem), true, true));
                    } else if (AccessControlManager.getInstance().isFeatureIncluded(appCompatActivity, "FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                        partInfoLinkedList.add(getPartInfoDetail("PRTRLTDSERIAL",
                                LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartserial, R.string.partserial), true, true));

                        // Here serial is always added, while stock item also needs the
                        // PARTS_STOCK_ITEM privilege.
                        if (AccessControlManager.getInstance().isAccessAllowed(appCompatActivity, "PARTS_STOCK_ITEM", null, null)) {
                            partInfoLinkedList.add(getPartInfoDetail("PRTSTKITM",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lcl_part_stock_item, R.string.partstockitem), true, true));
                        }
                    }
                } else {
                    // Without sub-layers, each related section needs its own retrieve privilege,
                    // and none are added when the feature is off.
                    if (AccessControlManager.getInstance().isFeatureIncluded(appCompatActivity, "FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(appCompatActivity, "PRTKIT_RETRIEVE", null, null))
                            partInfoLinkedList.add(getPartInfoDetail("PRTRLTDKIT",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartkit, R.string.partkit), true, true));

                        if (AccessControlManager.getInstance().isAccessAllowed(appCompatActivity, "PRTSRL_RETRIEVE", null, null))
                            partInfoLinkedList.add(getPartInfoDetail("PRTRLTDSERIAL",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartserial, R.string.partserial), true, true));

                        if (AccessControlManager.getInstance().isAccessAllowed(appCompatActivity, "PRTSUB_RETRIEVE", null, null))
                            partInfoLinkedList.add(getPartInfoDetail("PRTRLTDSUBST",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartsubstitute, R.string.partsubstitute), true, true));

                        if (AccessControlManager.getInstance().isAccessAllowed(appCompatActivity, "REL_PRT_COMP_RETRIEVE", null, null))
                            partInfoLinkedList.add(getPartInfoDetail("PRTRLTDCMPNT",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartcomponent, R.string.partcomponent), true, true));

                        if (AccessControlManager.getInstance().isAccessAllowed(appCompatActivity, "PRTSRCH_RETRIEVE", null, null))
                            partInfoLinkedList.add(getPartInfoDetail("PRTRLTDWHRUSE",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lclpartwhereused, R.string.partwhereused), true, true));

                        if (AccessControlManager.getInstance().isAccessAllowed(appCompatActivity, "PARTS_STOCK_ITEM", null, null))
                            partInfoLinkedList.add(getPartInfoDetail("PRTSTKITM",
                                    LocalizationHelper.getInstance().getLocaleString(appCompatActivity, R.string.lcl_part_stock_item, R.string.partstockitem), true, true));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the stored list always matches what is returned.
        setPartInfoList(partInfoLinkedList);
        return partInfoLinkedList;
    }

    private void setPartInfoList(LinkedList<PartInfoDomain> partInfoLinkedList) {
        this.partInfoDomains = partInfoLinkedList;
    }

    /**
     * Copies key, display name and the count flag into a new section entry.
     */
    public PartInfoDomain getPartInfoDetail(String key, String value, boolean count, boolean isVisible) {
        PartInfoDomain partInfoDomain = new PartInfoDomain();
        partInfoDomain.setKey(key);
        partInfoDomain.setName(value);
        partInfoDomain.setIsVisibleCount(count);
        return partInfoDomain;
    }

    /**
     * Linear, case-sensitive search of the stored sections; e.g. "PRTPRICE" is found only if the
     * price section was added. preparePartInfoData must have run first, since the list is null
     * before then.
     */
    public boolean checkViewVisibility(String key) {
        for (PartInfoDomain model : partInfoDomains) {
            if (model.getKey().equals(key))
                return true;
        }
        return false;
    }

    public void setExpandCollapse(TextView viewAll, boolean isExpand) {
        // The label names the next action: an expanded list gets the collapse text, a collapsed
        // one the expand text.
        String expCollapseTitle = isExpand ? viewAll.getContext().getString(R.string.COLLAPS_LISTVIEW) : viewAll.getContext().getString(R.string.EXPANDABLE_LISTVIEW);
        viewAll.setText(expCollapseTitle);
    }

    /**
     * Opens the create screen for a related entity after setting the static IS_NEW_MODE flag, so
     * the target activity can start in new mode. This class never clears the flag, and unknown
     * entity names do nothing.
     */
    public void launchNew(String entityName) {
        switch (entityName) {
            case "Related_PartSerial":
                Intent partserial = new Intent(activity, PartRltdPartSerialNewEditActivity.class);
                PartInfoConstants.IS_NEW_MODE = true;
                activity.startActivity(partserial);
                break;
            case "Related_PartSubstitute":
                PartInfoConstants.IS_NEW_MODE = true;
                Intent partSubst = new Intent(activity, PartRltdPartSubstNewActivity.class);
                activity.startActivity(partSubst);
                break;
            case "Related_PartComponent":
                PartInfoConstants.IS_NEW_MODE = true;
                Intent relPartCmp = new Intent(activity, PartRltdPartComponentNewActivity.class);
                activity.startActivity(relPartCmp);
        }
    }

}
