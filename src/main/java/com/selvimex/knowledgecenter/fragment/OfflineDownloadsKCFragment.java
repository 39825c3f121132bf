/*
 * Shows the knowledge documents held offline in Couchbase Lite stores as a list that facet
 * dropdowns can narrow, and opens a tapped document in a web view when online, or in a book,
 * compound, parts-catalog or local-file viewer when offline. onCreateView gathers documents from
 * one or more stores according to feature flags and fragment arguments, then
 * loadfiltersNperfomSelctedOp counts facet values, fills the five spinners and sets the list
 * adapter. Each spinner choice is recorded in selectedFacet and passed to prepareFilterList, which
 * filters the full documents list and replaces documentList and the adapter together, because the
 * row click handler indexes documentList by position. updateSelectedFilters and
 * showSelectedFilters render the chosen facets as removable chips. While the fragment is resumed,
 * a replication pull listener rebuilds the lists on the UI thread, and onPause removes it.
 */
package com.selvimex.knowledgecenter.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.couchbase.lite.Document;
import com.couchbase.lite.replicator.Replication;
import com.google.android.flexbox.FlexboxLayout;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCOfflineCompoundDocActivity;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.PDFViewerActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CDBOfflineDataModel;
import com.selvimex.couchbase.CDBPullListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.adapter.OfflineDownloadsListAdapter;
import com.selvimex.knowledgecenter.common.BookDownloadHandler;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.Jsoup;

/**
 * The anonymous listeners registered during setup read and replace these fields after onCreateView
 * has returned, so the fields, not locals, carry the screen's state between taps, filter changes
 * and replication updates.
 */
public class OfflineDownloadsKCFragment extends Fragment implements Constants
{
    ListView list_offline_kc;
    public Typeface typeFace;
    OfflineDownloadsListAdapter offlineDownloadsListAdapter;
    KCDataBaseHelper mydbhelper;
    Document selectedDoc;
    String selectedFolderName;
    String[] extensions = {".pdf", ".txt", ".docx", ".doc", ".xlxs"};
    public DrawerLayout drawer_layout;
    LinearLayout ll_kc_main;

    TextView kcFilterBackArrow;

    LinearLayout ll_offline_reset;
    int selectedposition = -1;
    /**
     * Raw documents gathered from one or more stores before they are turned into
     * cdbOfflineDataModelList; its size also decides in loadfiltersNperfomSelctedOp whether the
     * list or the no-records view is shown.
     */
    List<Document> kcDocumentsLists;


    TextView no_records;
    TextView txt_no_of_records;

    /**
     * Attribute names used as facets, in the order the spinners are filled and the chips are
     * listed; taken from the database helper, or from the first document's FacetArray when that
     * lookup throws.
     */
    List<String> facetAttrs = null;

    /**
     * Full, unfiltered documents of the first data model; prepareFilterList always filters from
     * this list, so every facet change starts again from the whole set rather than from the
     * previous result.
     */
    List<Document> documents;

    List<Document> dataModelList = new ArrayList<Document>();
    private List<FacetResponse> facetResponsesArry;
    private FlexboxLayout filtersLayout;
    private LinearLayout clearAllFiltersLayout;
    private LinearLayout selectedFilterLayout;

    /**
     * Facet attribute name mapped to the chosen value text, the part of the spinner item before "
     * -"; an empty map means no facet is applied.
     */
    Map<String, String> selectedFacet = new HashMap<String, String>();

    List<String> filterDispList = null;
    LinearLayout ll_refine_search_icon;
    TextView txt_refine_search_icon;
    TextView icon_resetcross;
    private LinearLayout resetLayout;
    private HashMap<String, String> labelsMap;
    /**
     * Only element 0 of this list is ever read in this class; its document list is the source for
     * documents, documentList and the record count.
     */
    List<CDBOfflineDataModel> cdbOfflineDataModelList;
    private Spinner spinnerBrandCodes;

    CheckBox hideSummary;
    CheckBox hideMetaData;
    /**
     * The rows the adapter currently shows; it is replaced together with the adapter so that the
     * click position always indexes the row that was tapped.
     */
    List<Document> documentList;
    private String selectedSBName;
    /**
     * Number of documents containing each facet value, keyed by the value text alone, so a value
     * that occurs under two attributes shares one count. It grows only while isClicked is false.
     */
    Map<String, Integer> count = new HashMap<>();

    /**
     * Becomes true after a reset or a clear-all tap and stays true, so rebuilding the dropdowns
     * reuses the counts from the first build instead of adding the same documents to them again.
     */
    private boolean isClicked = false;
    private Spinner spinnerCategoryCode;
    private Spinner spinnerDocumentType;
    private Spinner spinnerSource;
    private Spinner spinnerModelCode;

    /**
     * Read once per view creation; only when true does the click handler send Book and
     * CompoundManifest documents to their dedicated viewers.
     */
    private boolean isUpgradedKO;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        // Tablets get a layout with an inline filter panel and phones one with a drawer; initView
        // dereferences several looked-up views directly, so both layouts must provide those ids.
        if (Utils.getInstance().isTablet(getActivity())) {
            v = inflater.inflate(R.layout.knowledge_offline_tab_download_frag,
                    container, false);

        } else {
            v = inflater.inflate(R.layout.knowledge_offline_download_frag,
                    container, false);
        }
        // Used by loadfiltersNperfomSelctedOp to fetch the facet attribute list for the current
        // entity.
        mydbhelper = new KCDataBaseHelper(
                (AppCompatActivity) getActivity());
        // Created before initView because initView applies this typeface to the icon text views.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/ccmize.ttf");

        // Stored toggle states for the list rows; the checkbox listeners below save under the same
        // key names, so the choice survives into the next visit.
        SharedPreferences userPreferences = KnowledgeCenterSpecs.getInstance().getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);

        boolean isHideSummary = userPreferences.getBoolean("IS_HIDE_SUMMARY", false);
        boolean isHideMetaData = userPreferences.getBoolean("IS_HIDE_META_DATA", false);

        // All view fields are null until this runs, so it must precede every listener registration
        // below.
        initView(v);


        isUpgradedKO = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_UPGRADE_SB_KNOWLEDGE");

        // The store whose documents are listed; its name also decides which other stores are
        // merged in below and in onResume.
        selectedSBName = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        // On phones the filter panel lives in a drawer; on tablets it is an inline panel that this
        // icon toggles, and opening it swaps the icon for the back arrow.
        ll_refine_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.getInstance().isTablet(getActivity())) {
                    drawer_layout.openDrawer(Gravity.START, true);
                    ll_kc_main.setVisibility(View.VISIBLE);
                } else {
                    if (ll_kc_main.getVisibility() == View.VISIBLE) {
                        ll_kc_main.setVisibility(View.GONE);
                    } else if (ll_kc_main.getVisibility() == View.GONE) {
                        ll_kc_main.setVisibility(View.VISIBLE);
                        ll_refine_search_icon.setVisibility(View.GONE);
                        kcFilterBackArrow.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // Undoes the refine icon: hides the tablet panel or closes the phone drawer, and brings
        // the refine icon back in both cases.
        kcFilterBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isTablet(getActivity())) {
                    ll_kc_main.setVisibility(View.GONE);
                    ll_refine_search_icon.setVisibility(View.VISIBLE);
                } else {
                    drawer_layout.closeDrawer(Gravity.START, true);
                    ll_refine_search_icon.setVisibility(View.VISIBLE);
                }

            }
        });
        // Rebuilds dropdowns and the full list from the current data; setting isClicked first
        // keeps the facet counts from being added to a second time.
        ll_offline_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClicked = true;
                loadfiltersNperfomSelctedOp();
            }
        });


        // The stored state is applied before the listener is attached, so restoring it neither
        // saves the preference again nor touches the adapter.
        hideSummary.setChecked(isHideSummary);
        hideSummary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "IS_HIDE_SUMMARY", isChecked);
                // The adapter only exists once loadfiltersNperfomSelctedOp or prepareFilterList
                // has run, which the first Couchbase branch below never does.
                if (offlineDownloadsListAdapter != null) {
                    offlineDownloadsListAdapter.updateShowSummary(isChecked);
                }
                // Redraws the rows so the changed summary setting shows without rebuilding the
                // adapter.
                list_offline_kc.invalidate();
            }
        });

        // Same ordering as for hideSummary: restore first, then listen, so the restore does not
        // write the preference back.
        hideMetaData.setChecked(isHideMetaData);
        hideMetaData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "IS_HIDE_META_DATA", isChecked);
                if (offlineDownloadsListAdapter != null) {
                    offlineDownloadsListAdapter.updateShowMetadata(isChecked);
                }
                list_offline_kc.invalidate();
            }
        });

        // With plain Couchbase mode only the selected store is loaded, and this branch never calls
        // loadfiltersNperfomSelctedOp, so no adapter or dropdowns are set up here. With neither
        // flag on, the lists stay null and taps do nothing.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB") && !AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB_EXPND_LISTVIEW")) {
            kcDocumentsLists = new ArrayList<>();
            if (CouchbaseHandler.getInstance().getSBDocuments(selectedSBName) != null) {
                kcDocumentsLists = CouchbaseHandler.getInstance().getSBDocuments(selectedSBName);
                cdbOfflineDataModelList = CouchbaseHandler.getInstance().getOfflineList(kcDocumentsLists, KnowledgeCenterSpecs.getInstance().entiityName);
            }
        } else if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB") && AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB_EXPND_LISTVIEW")) {
            // Expanded mode merges several stores; the local documents below shadows the field of
            // the same name and only seeds the non-product-tree path.
            kcDocumentsLists = new ArrayList<>();
            List<Document> documents = CouchbaseHandler.getInstance().getSBDocuments(selectedSBName);
            // getArguments() is dereferenced directly here, so this branch needs arguments to have
            // been set. From the product tree, all three stores are merged and then narrowed by
            // the passed codes.
            if (getArguments().getBoolean("IS_FROM_PRODUCT_TREE")) {
                addDocs("sb_operatormanuals");
                addDocs("sb_workshopmanuals");
                addDocs("sb_knowledge_center");
                String brandCodes = getArguments().getString("brandCodes");
                String categoryCodes = getArguments().getString("categoryCodes");
                String modelCodes = getArguments().getString("modelCodes");
                String categoryNames = getArguments().getString("categoryNames");
                String documentTypes = getArguments().getString("documentTypes");

                // Brand, category codes and category names narrow the merged list; the two null
                // arguments leave those criteria unused. Document types are applied separately in
                // the next step.
                kcDocumentsLists = CouchbaseHandler.getInstance().getDocumentsBasedOnValues(brandCodes, categoryCodes, null, categoryNames, null, kcDocumentsLists);
                cdbOfflineDataModelList = CouchbaseHandler.getInstance().getOfflineListByDocType(kcDocumentsLists, documentTypes, "documentTypes");

            } else if (documents != null) {
                kcDocumentsLists = documents;
                if (selectedSBName != null && !selectedSBName.equalsIgnoreCase("sb_operatormanuals") && !selectedSBName.equalsIgnoreCase("sb_workshopmanuals")) {
                    addDocs("sb_operatormanuals");
                    addDocs("sb_workshopmanuals");
                } else {
                    addDocs("sb_knowledge_center");
                }


                cdbOfflineDataModelList = CouchbaseHandler.getInstance().getOfflineList(kcDocumentsLists, KnowledgeCenterSpecs.getInstance().entiityName);
            }

            // Runs for both sub-branches; when the selected store returned null outside the
            // product tree, cdbOfflineDataModelList stays null and this call shows the no-records
            // view.
            loadfiltersNperfomSelctedOp();
        }
        // Resolves the tapped row against the documents the list currently shows and
        // opens it. Online, non-book documents go to the web view. Offline, books open their
        // index, compound manifests open the compound viewer, parts catalogs open the parts
        // screen, and anything else is looked up on disk by checkDocument.
        list_offline_kc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while resolving or opening the row, such as a missing property or
                // an out-of-range position, ends in the catch below, and the tap then does nothing
                // visible.
                try {

                    // Nothing can open until a data model list has been built, which the first
                    // Couchbase branch above may not do.
                    if (cdbOfflineDataModelList != null) {
                        // The position is used as an index into documentList, the rows the
                        // adapter currently shows.
                        if (documentList == null) {
                            // Falls back to the full first model when no filtering or list build
                            // has set documentList yet.
                            documentList = cdbOfflineDataModelList.get(0).getDocumentList();
                        }

                        // The tapped document is stored in CDBOfflineDataHolder as well as in
                        // selectedDoc, so other screens can read it through the holder.
                        CDBOfflineDataHolder.getInstance().setDocumentObj(documentList.get(position));
                        selectedDoc = documentList.get(position);

                        // The record id with slashes replaced by underscores names the document's
                        // folder or file; for example kc/120 becomes kc_120.
                        String nameString = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(selectedDoc, "id").toString();
                        nameString = nameString.replace("/", "_");
                        String kcContentType = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(selectedDoc, "documentTypes").toString();
                        // Computed before the connectivity check, although only the offline branch
                        // below uses the path.
                        String path = CouchbaseHandler.getInstance().getOutputDirectoryPath(selectedDoc, kcContentType, nameString, getActivity());
                        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                            // Online, only upgraded Book documents with a master_Id go to
                            // BookDownloadHandler, always initialised in OM mode; a Book without
                            // master_Id opens nothing, and every other case gets the web view with
                            // the details bundle.
                            if (isUpgradedKO) {
                                if (selectedDoc != null && selectedDoc.getProperty("indexProcessType") != null && selectedDoc.getProperty("indexProcessType").toString().equalsIgnoreCase("Book")) {
                                    if (selectedDoc.getProperty("master_Id") != null) {
                                        BookDownloadHandler.getInstance().initKCCommonMethods((AppCompatActivity) getActivity(), "OM");
                                        BookDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), selectedDoc.getProperty("master_Id").toString(), selectedDoc);
                                    }
                                } else {
                                    Intent browse_intent = new Intent(getActivity(), WebViewActivity.class);
                                    browse_intent.putExtras(getDocumentDetailsBundle());
                                    startActivity(browse_intent);
                                }
                            } else {
                                Intent browse_intent = new Intent(getActivity(), WebViewActivity.class);
                                browse_intent.putExtras(getDocumentDetailsBundle());
                                startActivity(browse_intent);
                            }
                        } else {
                            // Offline, each of the three viewer types has its own precondition:
                            // books need master_Id and documentTypes, compound manifests need
                            // master_Id and entityasjson, and the remaining cases need a resolved
                            // path.
                            if (isUpgradedKO && selectedDoc != null && selectedDoc.getProperty("indexProcessType") != null && selectedDoc.getProperty("indexProcessType").toString().equalsIgnoreCase("Book")) {
                                // The handler is initialised in OM or WSM mode from documentTypes;
                                // any other type calls loadIndexFile without a preceding init
                                // call.
                                if (selectedDoc.getProperty("master_Id") != null && selectedDoc.getProperty("documentTypes") != null) {
                                    if (selectedDoc.getProperty("documentTypes").toString().equalsIgnoreCase("OM")) {
                                        BookDownloadHandler.getInstance().initKCCommonMethods((AppCompatActivity) getActivity(), "OM");
                                    } else if (selectedDoc.getProperty("documentTypes").toString().equalsIgnoreCase("WSM")) {
                                        BookDownloadHandler.getInstance().initKCCommonMethods((AppCompatActivity) getActivity(), "WSM");
                                    }
                                    BookDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), selectedDoc.getProperty("master_Id").toString(), selectedDoc);
                                }
                            } else if (isUpgradedKO && selectedDoc != null && selectedDoc.getProperty("indexProcessType") != null && selectedDoc.getProperty("indexProcessType").toString().equalsIgnoreCase("CompoundManifest")) {
                                if (selectedDoc.getProperty("master_Id") != null && selectedDoc.getProperty("entityasjson") != null) {
                                    // The stored JSON is parsed with Gson into a KnowledgeItem and
                                    // handed to MZDataController, where the compound viewer is
                                    // expected to pick it up.
                                    KnowledgeItem item = Utils.getInstance().getGson().fromJson(selectedDoc.getProperty("entityasjson").toString(), KnowledgeItem.class);
                                    MZDataController.getInstance().setKnowledgeItem(item);
                                    Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCOfflineCompoundDocActivity.class);
                                    intent.putExtra("isFromOffline", true);
                                    Bundle bundle = new Bundle();
                                    // Missing taxonomy details are passed as an empty string
                                    // rather than omitted, here and in checkDocument.
                                    bundle.putString("taxonomyDetails", selectedDoc.getProperty("taxonomyDetails") != null ? selectedDoc.getProperty("taxonomyDetails").toString() : "");
                                    bundle.putBoolean("isFromOffline", true);
                                    intent.putExtras(bundle);
                                    if (item.getId() != null) {
                                        intent.putExtra("SELECTED_RECORD_ID", item.getId());
                                    }
                                    startActivity(intent);
                                }
                            } else if (path != null) {
                                // Parts catalog documents also need entityData; master_Id is read
                                // below without its own null check.
                                if (selectedDoc != null && selectedDoc.getProperty("entityData") != null && selectedDoc.getProperty("indexProcessType") != null && selectedDoc.getProperty("indexProcessType").toString().equalsIgnoreCase("PartsCatalog")) {

                                    // The parts screen is addressed by class name on the app's own
                                    // package, so this module needs no compile-time reference to
                                    // that activity; the package name is also used as the intent
                                    // action.
                                    Intent partsCatalogActivity = new Intent(getActivity().getPackageName());
                                    partsCatalogActivity.setClassName(getActivity().getPackageName(), "com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity");
                                    Bundle bundle = new Bundle();
                                    MZDataController.getInstance().setDomObjJSonString(selectedDoc.getProperty("entityData").toString());
                                    bundle.putString("isFrom", "Recents");
                                    bundle.putString("partId", selectedDoc.getProperty("master_Id").toString());
                                    // The media-pack database name and path are forwarded only as
                                    // a pair; if either is missing, neither is sent.
                                    if (selectedDoc != null && selectedDoc.getProperty("KC_MEDIA_PACK_DB_NAME") != null && selectedDoc.getProperty("KC_MEDIA_PACK_DB_PATH") != null) {
                                        bundle.putString("KC_MEDIA_PACK_DB_NAME", selectedDoc.getProperty("KC_MEDIA_PACK_DB_NAME").toString());
                                        bundle.putString("KC_MEDIA_PACK_DB_PATH", selectedDoc.getProperty("KC_MEDIA_PACK_DB_PATH").toString());
                                    }
                                    partsCatalogActivity.putExtras(bundle);
                                    startActivity(partsCatalogActivity);
                                } else {
                                    // Any other offline document is looked up among the files
                                    // downloaded under path.
                                    checkDocument(path, nameString);
                                }

                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        return v;

    }

    private void loadfiltersNperfomSelctedOp() {
        // Maps each facet attribute to the set of distinct values found across the documents; it
        // stays null when no documents carry FacetArray.
        Map count2ndLevel = null;

        // When the model list or its document list is missing, documents keeps its previous value
        // instead of being cleared.
        if (cdbOfflineDataModelList != null && cdbOfflineDataModelList.get(0) != null && cdbOfflineDataModelList.get(0).getDocumentList() != null) {
            documents = cdbOfflineDataModelList.get(0).getDocumentList();
        }

        // Facet metadata is read from the first document only; the other documents are assumed to
        // share the same facets.
        if (documents != null && documents.size() > 0 && documents.get(0).getProperty("FacetArray") != null) {

            ArrayList<String> facetResponse = (ArrayList<String>) documents.get(0).getProperty("FacetArray");

            count2ndLevel = new HashMap<String, Map<String, Integer>>();

            try {

                // If the helper returns null without throwing, facetAttrs is null and no dropdowns
                // are built.
                facetAttrs = mydbhelper.getFacetAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName());

            } catch (Exception ex) {
                facetAttrs = facetResponse;
            }

            if (facetAttrs != null) {

                for (int j = 0; j < facetAttrs.size(); j++) {
                    for (int k = 0; k < documents.size(); k++) {
                        Object objKey = documents.get(k).getProperty(facetAttrs.get(j));
                        // Source values are read from the source property itself, while every
                        // other facet uses the property named by the attribute.
                        String sourcePropertyVal = documents.get(k).getProperty("source") != null ? documents.get(k).getProperty("source").toString() : "";
                        if (objKey != null) {
                            // sources are ':'-separated, other facets ','-separated
                            String[] facetVal;
                            if (facetAttrs.get(j).equalsIgnoreCase("source")) {
                                facetVal = sourcePropertyVal.split(":");
                            } else {
                                facetVal = objKey.toString().split(",");
                            }

                            // A LinkedHashSet keeps each value once per document, so a property
                            // such as AB,AB counts AB once for that document, and it keeps
                            // first-seen order.
                            Set<String> facetKeys = new LinkedHashSet<String>();
                            if (facetVal != null) {
                                for (int r = 0; r < facetVal.length; r++) {
                                    if (!facetKeys.contains(facetVal[r])) {
                                        facetKeys.add(facetVal[r]);
                                        // On the first build each value's count is the number of
                                        // documents containing it; for example, AB in three
                                        // documents gives 3.
                                        if (!isClicked) {
                                            if (count.containsKey(facetVal[r])) {
                                                count.put(facetVal[r], count.get(facetVal[r]) + 1);
                                            } else {
                                                count.put(facetVal[r], 1);
                                            }
                                        }

                                    }
                                }
                            }


                            // Values from every document are merged into one set per attribute, so
                            // each value appears only once in its dropdown.
                            if (count2ndLevel.containsKey(facetAttrs.get(j))) {
                                Set<String> temp = (Set<String>) count2ndLevel.get(facetAttrs.get(j));
                                temp.addAll(facetKeys);
                                count2ndLevel.put(facetAttrs.get(j), temp);

                            } else {
                                count2ndLevel.put(facetAttrs.get(j), facetKeys);
                            }
                        }
                    }
                }
            }
        }

        if (facetAttrs != null) {
            for (int j = 0; j < facetAttrs.size(); j++) {
                // A new list is made for each attribute; an attribute with no values found keeps
                // this list empty, and its spinner gets an empty adapter.
                filterDispList = new ArrayList<String>();

                if (count2ndLevel.containsKey(facetAttrs.get(j))) {
                    // 2nd level attribute
                    Set<String> filters = (Set<String>) count2ndLevel.get(facetAttrs.get(j));
                    for (String filter : filters) {
                        // The localized catalog name is shown where one exists, followed by the
                        // count; for example, AB with count 3 and no localized name becomes AB -
                        // 3.
                        if (LocalizationHelper.getInstance().getCatalogDisplayValue(filter) != null) {
                            filterDispList.add(LocalizationHelper.getInstance().getCatalogDisplayValue(filter) + " - " + String.valueOf(count.get(filter)));
                        } else {
                            filterDispList.add(filter + " - " + String.valueOf(count.get(filter)));
                        }
                    }

                    // Sorted descending and case-insensitively, so cd - 1 comes before AB - 3; the
                    // header rows are inserted after sorting so they stay on top.
                    filterDispList.sort(Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));

                    // The camelCase attribute name becomes a title: brandCodes turns into brand
                    // Codes, and getDisplayString makes that Brand Codes with a trailing space.
                    String attr = getDisplayString(facetAttrs.get(j).replaceAll("(.)([A-Z])", "$1 $2"));

                    // Index 0 is the header and index 1 a blank row, which is why every selection
                    // listener treats only positions above 1 as a real value.
                    filterDispList.add(0, attr);
                    filterDispList.add(1, "");

                }

                ArrayAdapter<String> dropDownAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, filterDispList) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        if (position == 0) {
                            // Hint item text color
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        // First item is used as the hint
                        if (position == 0) {
                            return true;
                        } else {
                            return true;
                        }
                    }
                };

                dropDownAdapter.setDropDownViewResource(R.layout.spinner_item);
                Map count3rdLevel = new HashMap<String, Integer>();

                // Only these five attribute names are bound to a spinner; a list built for any
                // other attribute is not shown.
                switch (facetAttrs.get(j)) {
                    case "brandCodes":
                        spinnerBrandCodes.setAdapter(dropDownAdapter);
                        spinnerBrandCodes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The value is the item text before " -", for example AB from AB -
                                // 3, and it replaces any earlier brand choice; choosing the header
                                // or blank row removes the brand filter.
                                if (position > 1) {
                                    if (selectedFacet.size() > 0 && selectedFacet.containsKey("brandCodes")) {
                                        selectedFacet.put("brandCodes", spinnerBrandCodes.getSelectedItem().toString().split(" -")[0]);
                                    } else {
                                        selectedFacet.put("brandCodes", spinnerBrandCodes.getSelectedItem().toString().split(" -")[0]);
                                    }
                                } else {
                                    selectedFacet.remove("brandCodes");

                                }
                                // A spinner reports a selection once after its adapter is set, so
                                // the first call only sets the flag and does not filter. The flag
                                // is never cleared, so after later rebuilds that callback does run
                                // prepareFilterList.
                                if (isBrandOnCreateCalled) {
                                    prepareFilterList(selectedFacet);
                                }else{
                                    isBrandOnCreateCalled = true;
                                }


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        break;
                    case "source":
                        spinnerSource.setAdapter(dropDownAdapter);
                        spinnerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Same rule as brandCodes: positions 0 and 1 clear the source
                                // filter, and any other position stores the text before " -".
                                if(position > 1){
                                    if (selectedFacet.size() > 0 && selectedFacet.containsKey("source")) {
                                        selectedFacet.put("source", spinnerSource.getSelectedItem().toString().split(" -")[0]);
                                    } else {
                                        selectedFacet.put("source", spinnerSource.getSelectedItem().toString().split(" -")[0]);
                                    }
                                }else{
                                    selectedFacet.remove("source");
                                }

                                // Skips filtering on the spinner's initial selection callback, as
                                // for brandCodes.
                                if(isSourceOnCreateCalled){
                                    prepareFilterList(selectedFacet);
                                }else{
                                    isSourceOnCreateCalled = true;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        break;
                    case "categoryCodes":
                        spinnerCategoryCode.setAdapter(dropDownAdapter);
                        spinnerCategoryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Positions above 1 store the category value text; the header and
                                // blank rows remove the category filter.
                                if(position > 1){
                                    if (selectedFacet.size() > 0 && selectedFacet.containsKey("categoryCodes")) {
                                        selectedFacet.put("categoryCodes", spinnerCategoryCode.getSelectedItem().toString().split(" -")[0]);
                                    } else {
                                        selectedFacet.put("categoryCodes", spinnerCategoryCode.getSelectedItem().toString().split(" -")[0]);
                                    }
                                }else{
                                    selectedFacet.remove("categoryCodes");
                                }

                                // The first callback after the adapter is set only marks the
                                // spinner as initialised.
                                if(isCategoryOnCreateCalled){
                                    prepareFilterList(selectedFacet);
                                }else{
                                    isCategoryOnCreateCalled = true;
                                }



                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    case "modelCodes":
                        spinnerModelCode.setAdapter(dropDownAdapter);
                        spinnerModelCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Positions above 1 store the model value text; the header and
                                // blank rows remove the model filter.
                                if(position > 1){
                                    if (selectedFacet.size() > 0 && selectedFacet.containsKey("modelCodes")) {
                                        selectedFacet.put("modelCodes", spinnerModelCode.getSelectedItem().toString().split(" -")[0]);
                                    } else {
                                        selectedFacet.put("modelCodes", spinnerModelCode.getSelectedItem().toString().split(" -")[0]);
                                    }
                                }else{
                                    selectedFacet.remove("modelCodes");
                                }
                                // As with the other spinners, the first callback is skipped and
                                // later ones refilter.
                                if(isModelOnCreateCalled){
                                    prepareFilterList(selectedFacet);
                                }else{
                                    isModelOnCreateCalled = true;
                                }


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    case "documentTypes":
                        spinnerDocumentType.setAdapter(dropDownAdapter);
                        spinnerDocumentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Positions above 1 store the document-type value; the chip for
                                // this facet later shows its Knowledge_Type catalog name.
                                if(position > 1){

                                    if (selectedFacet.size() > 0 && selectedFacet.containsKey("documentTypes")) {
                                        selectedFacet.put("documentTypes", spinnerDocumentType.getSelectedItem().toString().split(" -")[0]);
                                    } else {
                                        selectedFacet.put("documentTypes", spinnerDocumentType.getSelectedItem().toString().split(" -")[0]);
                                    }
                                } else{
                                    selectedFacet.remove("documentTypes");
                                }

                                // The first callback after the adapter is set only marks the
                                // spinner as initialised.
                                if(isDocOnCreateCalled){
                                    prepareFilterList(selectedFacet);
                                }else{
                                    isDocOnCreateCalled = true;
                                }




                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                }
            }
        }

        // Shows the full first model and resets documentList to it, so taps map to the rows of the
        // new adapter; an empty merged list shows the no-records view instead.
        if (cdbOfflineDataModelList != null && kcDocumentsLists.size() > 0) {
            list_offline_kc.setVisibility(View.VISIBLE);
            txt_no_of_records.setText("Records " + cdbOfflineDataModelList.get(0).getDocumentList().size());
            documentList = cdbOfflineDataModelList.get(0).getDocumentList();
            offlineDownloadsListAdapter = new OfflineDownloadsListAdapter((AppCompatActivity) getActivity(), cdbOfflineDataModelList, typeFace, cdbOfflineDataModelList.get(0).getDocumentList());
            list_offline_kc.setAdapter(offlineDownloadsListAdapter);
        } else {
            no_records.setVisibility(View.VISIBLE);
            list_offline_kc.setVisibility(View.GONE);
        }
    }

    /**
     * One flag per spinner, set by that spinner's first selection callback; see the brandCodes
     * listener.
     */
    boolean isBrandOnCreateCalled = false;
    boolean isCategoryOnCreateCalled = false;
    boolean isDocOnCreateCalled = false;
    boolean isSourceOnCreateCalled = false;
    boolean isModelOnCreateCalled = false;
    /**
     * Rebuilds the shown rows from the full documents list using every selected facet, then
     * refreshes the chips, the record count and the adapter.
     */
    private void prepareFilterList(Map<String, String> selectedFacetMap) {
        List<Document> objectArrayList = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            if (selectedFacetMap.size() > 0) {
                int matchcount = 0;
                for (String faceKey : selectedFacetMap.keySet()) {
                    String facetVal = null;
                    if(documents.get(i).getProperty(faceKey) !=null) {
                        // The localization lookup is done on the whole property text, so a
                        // multi-valued property is matched on its localized form only if that
                        // exact text has a catalog entry.
                        if (LocalizationHelper.getInstance().getCatalogDisplayValue(documents.get(i).getProperty(faceKey).toString()) != null) {

                            facetVal = LocalizationHelper.getInstance().getCatalogDisplayValue(documents.get(i).getProperty(faceKey).toString());
                        } else {
                            facetVal = documents.get(i).getProperty(faceKey).toString();
                        }
                    }
                    boolean isFilterSatisfied = false;

                    // Matching is a substring test, so a chosen AB also matches AB,CD or XAB.
                    if (facetVal != null && facetVal.contains(selectedFacetMap.get(faceKey))) {
                        isFilterSatisfied = true;
                    }

                    if (isFilterSatisfied) {
                        // A miss subtracts one, so the count can equal the number of facets only
                        // at the last key and only when every key matched. With two facets both
                        // matching, the count is 1 and then 2, and the document is added once; if
                        // the first misses, it goes -1 and then 0, and it is never added.
                        matchcount++;

                    } else {
                        matchcount--;

                    }

                    // document matches only when every selected facet matched
                    if (selectedFacetMap.size() == matchcount) {
                        objectArrayList.add(documents.get(i));
                    }
                }
            } else if (objectArrayList.size() == 0) {
                objectArrayList.addAll(documents);
            }
        }
        if (selectedFacetMap != null) {
            HashMap<String, String> selectedDate = new HashMap<>();
            // An empty date map is passed, so only facet chips are produced from here.
            updateSelectedFilters(((HashMap<String, String>) selectedFacetMap), selectedDate);
        } else {
            selectedFilterLayout.setVisibility(View.GONE);
        }


        // The new list becomes documentList at the same time as the adapter, keeping click
        // positions aligned; an empty result hides the list and shows a zero count.
        if (objectArrayList.size() > 0) {
            txt_no_of_records.setText("Records " + objectArrayList.size());
            no_records.setVisibility(View.GONE);
            documentList = objectArrayList;
            if (list_offline_kc.getVisibility() == View.GONE) {
                list_offline_kc.setVisibility(View.VISIBLE);
            }
            offlineDownloadsListAdapter = new OfflineDownloadsListAdapter((AppCompatActivity) getActivity(), cdbOfflineDataModelList, typeFace, objectArrayList);
            list_offline_kc.setAdapter(offlineDownloadsListAdapter);

        } else {
            no_records.setVisibility(View.VISIBLE);


            list_offline_kc.setVisibility(View.GONE);
            txt_no_of_records.setText("Records  0");
        }


    }

    /**
     * Builds one label per selected facet, plus optional date and search entries from the second
     * map, and shows or hides the chip bar.
     */
    private void updateSelectedFilters(HashMap<String, String> selectedFacetMap, HashMap<String,String> selectedDateFilter) {

        // The map is recreated empty on every call, and showSelectedFilters shows only the text
        // after the first ':', so the label prefix built below does not appear on a chip.
        labelsMap = new HashMap<>();

        ArrayList<String> displayNames = new ArrayList<>();
        ArrayList<String> selectedFilterKeys = new ArrayList<>();

        // Walking facetAttrs instead of the map keeps chips in the same order as the dropdowns,
        // whatever order the HashMap holds the keys in.
        for (String keyString : facetAttrs) {
            if (selectedFacetMap.containsKey(keyString)) {
                String displayVal = selectedFacetMap.get(keyString);
                if (keyString.equalsIgnoreCase("documentTypes")) {
                    // Document types are shown by their Knowledge_Type catalog name instead of the
                    // raw code.
                    displayNames.add(labelsMap.get(keyString) + ": " + CatalogUtils.getInstance().getNameFromCatalog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "Knowledge_Type", displayVal));
                } else {
                    displayNames.add(labelsMap.get(keyString) + ": " + selectedFacetMap.get(keyString));
                }
                selectedFilterKeys.add(keyString);
            }
        }

        // These keys never appear when called from prepareFilterList, which passes an empty date
        // map.
        if (selectedDateFilter.containsKey("START_DATE") || selectedDateFilter.containsKey("END_DATE")) {
            displayNames.add("Date Filter");
            selectedFilterKeys.add("DATE_FILTER");
        }

        if (selectedDateFilter.containsKey("SEARCH_QUERY")) {
            displayNames.add(selectedDateFilter.get("SEARCH_QUERY"));
            selectedFilterKeys.add("SEARCH_QUERY");

        }
        if (displayNames.size() > 0) {
            selectedFilterLayout.setVisibility(View.VISIBLE);
            showSelectedFilters(selectedFilterKeys, displayNames, false);
        } else {
            selectedFilterLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Redraws every chip from the two parallel lists, whose indexes must correspond; refresh marks
     * a redraw caused by clearing a single chip.
     */
    private void showSelectedFilters(ArrayList<String> selectedFilterKeys, ArrayList<String> selectedFilterDisplayNames, boolean refresh) {
        filtersLayout.removeAllViews();
        // one extra item at the end acts as "clear filter"
        for (int i = 0; i <= selectedFilterDisplayNames.size(); i++) {
            String key = null;
            String value = null;

            // The extra last pass has no key or value; it becomes the clear-all chip.
            if (i != selectedFilterDisplayNames.size()) {
                key = selectedFilterKeys.get(i);
                value = selectedFilterDisplayNames.get(i);
            }
            LinearLayout filterInflaterLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.selected_filter_item_layout, null);
            filterInflaterLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout llParent = (LinearLayout) filterInflaterLayout.findViewById(R.id.ll_parent);
            TextView selectedFilterValue = (TextView) filterInflaterLayout.findViewById(R.id.textFilterValue);
            TextView clearFilter = (TextView) filterInflaterLayout.findViewById(R.id.textClearFilter);

            if (i == selectedFilterDisplayNames.size()) {

                selectedFilterValue.setTextColor(getActivity().getResources().getColor(R.color.white));
                clearFilter.setTextColor(getActivity().getResources().getColor(R.color.white));
                selectedFilterValue.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CLEAR_FILTER), getString(R.string.LABEL_CLEAR_FILTER)));

            } else if (selectedFilterDisplayNames.get(i).contains(":")) {
                // Only the part after the first ':' is shown, so Brand Codes: AB appears as " AB"
                // with its leading space.
                selectedFilterValue.setText(selectedFilterDisplayNames.get(i).split(":")[1]);
            } else {
                selectedFilterValue.setText(selectedFilterDisplayNames.get(i));
            }

            final String finalKey = key;
            final String finalValue = value;
            // Returns early for the clear-all chip, whose key is null; its tap is handled by the
            // whole-chip listener below.
            clearFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalKey == null) {
                        return;
                    }
                    // Removes by equality, taking the first matching entry from each list, which
                    // keeps both lists in step.
                    selectedFilterKeys.remove(finalKey);
                    selectedFilterDisplayNames.remove(finalValue);
                    // Resetting a spinner to position 0 goes through its selection listener, which
                    // removes the facet from selectedFacet and refilters the list.
                    if (finalKey.equalsIgnoreCase("brandCodes")) {
                        spinnerBrandCodes.setSelection(0);
                    }
                    if (finalKey.equalsIgnoreCase("source")) {
                        spinnerSource.setSelection(0);
                    }
                    if (finalKey.equalsIgnoreCase("categoryCodes")) {
                        spinnerCategoryCode.setSelection(0);
                    }
                    if (finalKey.equalsIgnoreCase("modelCodes")) {
                        spinnerModelCode.setSelection(0);
                    }
                    if (finalKey.equalsIgnoreCase("documentTypes")) {
                        spinnerDocumentType.setSelection(0);
                    }

                    if (list_offline_kc.getVisibility() == View.GONE) {
                        list_offline_kc.setVisibility(View.VISIBLE);
                    }

                    if (finalKey.equalsIgnoreCase("")) {
                        selectedFacet.remove(finalKey);
                    }

                    // Update the selectedFilters list
                    showSelectedFilters(selectedFilterKeys, selectedFilterDisplayNames, true);
                }
            });

            // The clear-all chip gets its own background, and tapping it hides the chip bar and
            // rebuilds the dropdowns and the full list, as the reset button does.
            if (i == selectedFilterDisplayNames.size()) {
                llParent.setBackground(getActivity().getResources().getDrawable(R.drawable.secondary_shaped_corners_selection_bg));
                filterInflaterLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedFilterLayout.setVisibility(View.GONE);
                        isClicked = true;
                        loadfiltersNperfomSelctedOp();
                    }
                });
            }

            filtersLayout.addView(filterInflaterLayout);
        }

        // Hides the bar after a single-chip removal once no facet remains selected.
        if (refresh && selectedFacet.size() == 0) {
            selectedFilterLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Capitalises the first letter of each whitespace-separated word and adds a space after each,
     * so model Codes becomes "Model Codes ". An empty word, as from leading whitespace, makes
     * substring(0, 1) throw.
     */
    private String getDisplayString(String value) {
        String finalVal = "";
        String[] split = value.split("\\s");
        for (int j = 0; j < split.length; j++) {
            String tempVal1 = split[j].substring(0, 1);
            String tempVal2 = split[j].substring(1);
            finalVal = finalVal + tempVal1.toUpperCase() + tempVal2 + " ";
        }
        return finalVal;
    }

    /**
     * Opens an offline document from its download folder: it looks for a file whose name contains
     * the last segment of accessURL, or falls back to a media-pack database when the folder cannot
     * be listed.
     */
    private void checkDocument(String path, String nameString) {
        Bundle bundle;
        // Without accessURL, any file whose name contains .html is accepted; with one such as a
        // URL ending in /docs/index.html, the file must contain index.html in its name.
        String accessString = ".html";
        if (selectedDoc.getProperty("accessURL") != null) {
            String accessURl = selectedDoc.getProperty("accessURL").toString();
            String name = accessURl.substring(accessURl.lastIndexOf("/") + 1, accessURl.length());
            accessString = name;
        }
        File f = new File(path);

        // A missing folder is retried with the path built from the record type instead of the
        // document.
        if (!f.exists()) {
            path = CouchbaseHandler.getInstance().getOutputDirectoryPath(CouchbaseHandler.getInstance().getCouchDBManager().getRecord(selectedDoc, "type").toString(), nameString, getActivity());
            f = new File(path);
        }

        // listFiles returns null when the path is not a readable directory, which routes to the
        // media-pack branch below.
        File[] files = f.listFiles();
        String id = null;
        if (selectedDoc.getProperty("id") != null) {
            String nameStr = selectedDoc.getProperty("id").toString();
            // The short id is the part before the first '-' after replacing slashes, so kc/12-3
            // becomes kc_12; only the media-pack branch uses it, while the file branch passes the
            // full id.
            String[] nameStr1 = nameStr.replace("/", "_").split("-");
            if (nameStr1 != null && nameStr1.length > 0) {
                id = nameStr1[0];

            }
        }

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Only the first matching file opens; if no name matches, nothing opens.
                if (files[i].getName().contains(accessString)) {
                    Intent intent = new Intent(getActivity(), KCOfflineWebViewActivty.class);
                    intent.putExtra("isFromOffline", true);
                    bundle = new Bundle();
                    // The folder path and file name are joined directly, so path must already end
                    // with a separator.
                    intent.putExtra("path", path + files[i].getName());
                    bundle.putString("taxonomyDetails", selectedDoc.getProperty("taxonomyDetails") != null ? selectedDoc.getProperty("taxonomyDetails").toString() : "");
                    bundle.putBoolean("isFromOffline", true);
                    if (selectedDoc.getProperty("id") != null) {
                        intent.putExtra("SELECTED_RECORD_ID", selectedDoc.getProperty("id").toString());
                        bundle.putString("SELECTED_RECORD_ID", selectedDoc.getProperty("id").toString());

                    }
                    if (selectedDoc.getProperty("type") != null) {
                        bundle.putString("type", selectedDoc.getProperty("type").toString());
                        // documentTypes is read whenever type is present, so records with a type
                        // must also carry documentTypes.
                        bundle.putString("documentTypes", selectedDoc.getProperty("documentTypes").toString());

                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
            }
        } else if (selectedDoc.getProperty("KC_MEDIA_PACK_DB_NAME") != null && selectedDoc.getProperty("KC_MEDIA_PACK_DB_PATH") != null) {
            // The media-pack database name and path are required here; the viewer gets them
            // together with the folder path.
            Intent intent = new Intent(getActivity(), KCOfflineWebViewActivty.class);
            intent.putExtra("KC_MEDIA_PACK_DB_NAME", selectedDoc.getProperty("KC_MEDIA_PACK_DB_NAME").toString());
            intent.putExtra("KC_MEDIA_PACK_DB_PATH", selectedDoc.getProperty("KC_MEDIA_PACK_DB_PATH").toString());
            if (selectedDoc.getProperty("offlineFileUrl") != null) {
                intent.putExtra("offlineFileUrl", selectedDoc.getProperty("offlineFileUrl").toString());
            }
            intent.putExtra("path", path);
            intent.putExtra("isFromOffline", true);
            bundle = new Bundle();
            bundle.putString("taxonomyDetails", selectedDoc.getProperty("taxonomyDetails") != null ? selectedDoc.getProperty("taxonomyDetails").toString() : "");
            bundle.putBoolean("isFromOffline", true);
            if (id != null) {
                intent.putExtra("SELECTED_RECORD_ID", id);
                bundle.putString("SELECTED_RECORD_ID", id);

            }
            if (selectedDoc.getProperty("type") != null) {
                // In this branch the record type is passed under the documentTypes key.
                bundle.putString("documentTypes", selectedDoc.getProperty("type").toString());
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }


    private void openFile(String path, String nameString) {
        // PDFs open in the in-app viewer, other files through an external app chooser
        String id = null;
        Intent target = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        String applicationId = getActivity().getApplicationContext().getPackageName();
        String mAuthority = applicationId + ".provider";
        Uri uri = FileProvider.getUriForFile(getActivity(), mAuthority, file);
        if (selectedDoc.getProperty("id") != null) {
            String nameStr = selectedDoc.getProperty("id").toString();
            String[] nameStr1 = nameStr.replace("/", "_").split("-");
            if (nameStr1 != null && nameStr1.length > 0) {
                id = nameStr1[0];

            }
        }


        if (nameString.contains("pdf")) {
            Intent intent = new Intent(getActivity(), PDFViewerActivity.class);
            intent.putExtra("URL", uri);
            intent.putExtra("fileName", file.getName());
            if (id != null) {
                intent.putExtra("SELECTED_RECORD_ID", id);
            }

            if (selectedDoc.getProperty("title") != null) {
                intent.putExtra("KC_RECORD_TITLE", selectedDoc.getProperty("title").toString());
            }
            if (selectedDoc.getProperty("taxonomyDetails") != null) {
                intent.putExtra("taxonomyDetails", selectedDoc.getProperty("taxonomyDetails").toString());
            }


            startActivity(intent);
        } else {

            // pick the MIME type from the file name
            String mimeType;

            if (nameString.contains("doc")) {
                mimeType = "application/msword";
                target.setDataAndType(uri, mimeType);
            }

            // PDF file
            else if (nameString.contains("pdf")) {
                mimeType = "application/pdf";
                target.setDataAndType(uri, mimeType);
            }

            // Powerpoint file
            else if (nameString.contains("ppt")) {
                mimeType = "application/vnd.ms-powerpoint";
                target.setDataAndType(uri, mimeType);
            }

            // Excel file
            else if (nameString.contains("xls")) {
                mimeType = "application/vnd.ms-excel";
                target.setDataAndType(uri, mimeType);
            }
            // Image file
            else if (nameString.contains("jpg") || nameString.contains("png") || nameString.contains("gif")) {
                mimeType = "image/" + nameString;
                target.setDataAndType(uri, mimeType);
            }

            // Text file
            else if (nameString.contains("txt") || nameString.contains("log")) {
                target.setDataAndType(uri, "text/plain");
            }

            // Video file
            else if (nameString.contains("3gp")) {
                target.setDataAndType(uri, "video/*");
            } else {
                target.setDataAndType(uri, "*/*");
            }

            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intent = Intent.createChooser(target, "Open File");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No application found to read", Toast.LENGTH_SHORT).show();
            }
        }


    }

    private void checkDiskSpace() {

        String availableSize = String.valueOf(getAvailableMemory(getActivity()));
        String docFolderPath = CouchbaseHandler.getInstance().getDirectory("KNOWLEDGE_CNTR", getActivity());
        long dicfolderSize = FileUtils.getDirectorySize(docFolderPath);
        String occupiedSize = Formatter.formatFileSize(getActivity(), dicfolderSize);
    }

    /**
     * Builds the extras for WebViewActivity from selectedDoc; it also saves the document's
     * download status as a preference before building them.
     */
    private Bundle getDocumentDetailsBundle() {
        Bundle bundle = new Bundle();
        String baseUrl = "";
        baseUrl = CommonUtilities.getInstance().getBaseURL(getActivity());
        if (selectedDoc.getProperty("downloadStatus") != null) {
            CommonUtilities.getInstance().savePreference(getActivity(), "SELECTED_KO_STATUS", selectedDoc.getProperty("downloadStatus").toString());

        }
        if (selectedDoc.getProperty("accessURL") != null) {
            bundle.putString("ACCESS_URL", selectedDoc.getProperty("accessURL").toString());
        }
        if (selectedDoc.getProperty("title") != null) {
            bundle.putString("KC_RECORD_TITLE", selectedDoc.getProperty("title").toString());
        }

        if (selectedDoc.getProperty("contentType") != null) {
            bundle.putString("CONTENT_TYPE", selectedDoc.getProperty("contentType").toString());
        } else {
            // CONTENT_TYPE is always present, empty when the document has none, while most other
            // keys are added only when their property is set.
            bundle.putString("CONTENT_TYPE", "");
        }
        // These fixed values mark the web view session as an offline knowledge-object view.
        bundle.putString("SOURCE_TYPE", "OFFLINE");
        bundle.putString("KC_SB_TYPE", "KO");
        if (baseUrl != null) {
            bundle.putString("BASE_URL", baseUrl);
        }
        if (selectedDoc.getProperty("id") != null) {
            // Unlike checkDocument's short id, the full id is passed here with slashes replaced by
            // underscores.
            bundle.putString("SELECTED_RECORD_ID", selectedDoc.getProperty("id").toString().replace("/", "_"));

        }
        if (selectedDoc.getProperty("content") != null) {
            bundle.putString("SUMMARY_TEXT", selectedDoc.getProperty("content").toString());
        }
        if (selectedDoc.getProperty("doc_source") != null) {
            bundle.putString("RESULTS_DETAILS", selectedDoc.getProperty("doc_source").toString());
        }
        if (selectedDoc.getProperty("taxonomyDetails") != null) {
            bundle.putString("taxonomyDetails", selectedDoc.getProperty("taxonomyDetails").toString());
        }
        if (selectedDoc.getProperties().containsKey("entityTypeName")) {
            if (selectedDoc.getProperty("entityTypeName") != null) {
                // String.valueOf turns list-valued properties into their toString form, so the
                // receiver gets one string per key.
                bundle.putString("entityTypeName", String.valueOf(selectedDoc.getProperty("entityTypeName")));
            }
        }

        if (selectedDoc.getProperties().containsKey("categoryCodes")) {
            if (selectedDoc.getProperty("categoryCodes") != null) {
                bundle.putString("categoryCodes", String.valueOf(selectedDoc.getProperty("categoryCodes")));
            }
        }

        if (selectedDoc.getProperties().containsKey("categoryNames")) {
            if (selectedDoc.getProperty("categoryNames") != null) {
                bundle.putString("categoryNames", String.valueOf(selectedDoc.getProperty("categoryNames")));
            }
        }

        if (selectedDoc.getProperties().containsKey("modelCodes")) {
            if (selectedDoc.getProperty("modelCodes") != null) {
                bundle.putString("modelCodes", String.valueOf(selectedDoc.getProperty("modelCodes")));
            }
        }

        if (selectedDoc.getProperties().containsKey("models")) {
            if (selectedDoc.getProperty("models") != null) {
                bundle.putString("models", String.valueOf(selectedDoc.getProperty("models")));
            }
        }

        if (selectedDoc.getProperties().containsKey("brandCodes")) {
            if (selectedDoc.getProperty("brandCodes") != null) {
                bundle.putString("brandCodes", String.valueOf(selectedDoc.getProperty("brandCodes")));
            }
        }

        if (selectedDoc.getProperties().containsKey("brandNames")) {
            if (selectedDoc.getProperty("brandNames") != null) {
                bundle.putString("brandNames", String.valueOf(selectedDoc.getProperty("brandNames")));
            }
        }

        if (selectedDoc.getProperties().containsKey("overallRating")) {
            if (selectedDoc.getProperty("overallRating") != null) {
                bundle.putString("overallRating", String.valueOf(selectedDoc.getProperty("overallRating")));
            }
        }

        if (selectedDoc.getProperties().containsKey("categoryCodes")) {
            if (selectedDoc.getProperty("categoryCodes") != null) {
                bundle.putString("categoryCodes", String.valueOf(selectedDoc.getProperty("categoryCodes")));
            }
        }

        // Set on every bundle built here, regardless of the document.
        bundle.putBoolean("IS_KO", true);
        bundle.putBoolean("IS_FROM_KO_OFFLINE", true);

        if (selectedDoc.getProperty("title") != null) {
            String addlTitle = "";
            if (selectedDoc.getProperty("addlTitle_string") != null &&
                    !selectedDoc.getProperty("addlTitle_string").toString().isEmpty()) {
                addlTitle = " - " + selectedDoc.getProperty("addlTitle_string").toString();

            }
            // Jsoup strips HTML from the title; for example, a bold title Pump with an additional
            // title A1 becomes Pump - A1.
            bundle.putString("WEBVIEW_TITLE", Jsoup.parse(selectedDoc.getProperty("title").toString()).text() + addlTitle);
        }
        return bundle;
    }

    /**
     * Resets the list to the full first model; the list must not be empty, and documentList
     * changes with the adapter so click positions stay aligned.
     */
    private void updateAdapter(List<CDBOfflineDataModel> list) {
        documentList = list.get(0).getDocumentList();
        offlineDownloadsListAdapter = new OfflineDownloadsListAdapter((AppCompatActivity) getActivity(), list, typeFace, list.get(0).getDocumentList());
        list_offline_kc.setAdapter(offlineDownloadsListAdapter);
    }

    /**
     * Looks up every view used elsewhere in this fragment; it must run before any listener
     * registration or adapter call.
     */
    private void initView(View v) {
        ll_refine_search_icon = (LinearLayout) v.findViewById(R.id.ll_refine_search_icon);
        txt_refine_search_icon = (TextView) v.findViewById(R.id.txt_refine_search_icon);
        txt_refine_search_icon.setTypeface(typeFace);
        // A client feature flag swaps the filter icon text for a different glyph string.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            txt_refine_search_icon.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_SEARCH_RESULTS_FILTER_IMAGE));
        }
        kcFilterBackArrow = (TextView) v.findViewById(R.id.kc_left_back_arrow);
        kcFilterBackArrow.setTypeface(typeFace);
        drawer_layout = (DrawerLayout) v
                .findViewById(R.id.drawer_layout);
        ll_kc_main = (LinearLayout) v.findViewById(R.id.ll_kc_main);
        ll_offline_reset = (LinearLayout) v.findViewById(R.id.ll_offline_reset);
        icon_resetcross = (TextView) v.findViewById(R.id.icon_resetcross);
        icon_resetcross.setTypeface(typeFace);
        // Looks up the same view id as ll_offline_reset.
        resetLayout = (LinearLayout) v.findViewById(R.id.ll_offline_reset);
        selectedFilterLayout = (LinearLayout) v.findViewById(R.id.selectedFilterLayout);
        clearAllFiltersLayout = (LinearLayout) v.findViewById(R.id.clearAllFiltersLayout);
        filtersLayout = (FlexboxLayout) v.findViewById(R.id.filtersLayout);

        hideSummary = (CheckBox) v.findViewById(R.id.hideSummary);
        hideMetaData = (CheckBox) v.findViewById(R.id.hideMetaData);


        spinnerBrandCodes = v.findViewById(R.id.offline_dropdown_brandcode);
        spinnerSource = v.findViewById(R.id.offline_dropdown_source);
        spinnerCategoryCode = v.findViewById(R.id.offline_dropdown_categorycode);
        spinnerDocumentType = v.findViewById(R.id.offline_dropdown_doc_type);
        spinnerModelCode = v.findViewById(R.id.offline_dropdown_modelcode);
        list_offline_kc = (ListView) v.findViewById(R.id.list_offline_kc);
        no_records = (TextView) v.findViewById(R.id.no_records_found);
        txt_no_of_records = (TextView) v.findViewById(R.id.txt_no_of_records);
    }

    /**
     * Free space on the data partition, computed as available blocks times block size; both are
     * held in long variables before multiplying, so large partitions do not overflow an int.
     */
    public String getAvailableMemory(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        long availableSpace = availableBlocks * blockSize;
        return Formatter.formatFileSize(context, availableSpace).toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Localized title with a default fallback string, set on each resume.
        String title = LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.Label_Offline_Documents), getActivity().getResources().getString(R.string.Offline_Documents));
        getActivity().setTitle(title);
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
            // A new listener object is registered on every resume; onPause removes it, so the two
            // calls need to stay paired.
            CouchbaseHandler.getInstance().addPullListener(new CDBPullListener() {
                @Override
                public void onPull(Replication.ChangeEvent event) {
                    System.out.println("alex database changed..");
                    // Replication events are handled on the main thread because the rebuild below
                    // replaces the adapter and updates views.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CouchbaseHandler.getInstance().getSBDocuments(selectedSBName) != null) {
                                if (CouchbaseHandler.getInstance().getOfflineList(CouchbaseHandler.getInstance().getSBDocuments(selectedSBName), KnowledgeCenterSpecs.getInstance().entiityName) != null) {
                                    // The rebuild uses the same store-merging and narrowing
                                    // rules as onCreateView, and reapplies any selected facet
                                    // filter.
                                    if (getArguments() != null && getArguments().getBoolean("IS_FROM_PRODUCT_TREE")) {
                                        // The product-tree rebuild starts from an empty list, so
                                        // stores are not appended twice to the previous result.
                                        kcDocumentsLists = new ArrayList<>();
                                        addDocs("sb_operatormanuals");
                                        addDocs("sb_workshopmanuals");
                                        addDocs("sb_knowledge_center");
                                        kcDocumentsLists = CouchbaseHandler.getInstance().getDocumentsBasedOnValues(getArguments().getString("brandCodes"), getArguments().getString("categoryCodes"), null, getArguments().getString("categoryNames"), null, kcDocumentsLists);
                                        cdbOfflineDataModelList = CouchbaseHandler.getInstance().getOfflineListByDocType(kcDocumentsLists, getArguments().getString("documentTypes"), "documentTypes");
                                    } else {
                                        // The non-product-tree rebuild starts from the selected
                                        // store and adds the complementary stores, as in
                                        // onCreateView.
                                        kcDocumentsLists = CouchbaseHandler.getInstance().getSBDocuments(selectedSBName);
                                        if (selectedSBName != null && !selectedSBName.equalsIgnoreCase("sb_operatormanuals") && !selectedSBName.equalsIgnoreCase("sb_workshopmanuals")) {
                                            addDocs("sb_operatormanuals");
                                            addDocs("sb_workshopmanuals");
                                        } else {
                                            addDocs("sb_knowledge_center");
                                        }
                                        cdbOfflineDataModelList = CouchbaseHandler.getInstance().getOfflineList(kcDocumentsLists, KnowledgeCenterSpecs.getInstance().entiityName);
                                    }

                                    if (cdbOfflineDataModelList != null) {
                                        // documents is refreshed before filtering so any reapplied
                                        // facets match the new data; dropdown contents and counts
                                        // are not rebuilt here and keep their earlier values.
                                        documents = cdbOfflineDataModelList.get(0).getDocumentList();
                                        if (selectedFacet.size() > 0) {
                                            prepareFilterList(selectedFacet);
                                        } else {
                                            updateAdapter(cdbOfflineDataModelList);
                                        }
                                    }
                                    System.out.println("database updated");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pull listener registered in onResume.
        CouchbaseHandler.getInstance().removePullListener();
    }

    /**
     * Appends all documents of the named store to kcDocumentsLists, creating that list if needed;
     * a store that returns null adds nothing, and a document found in two stores is kept twice.
     */
    public void addDocs(String docSBName) {
        if (kcDocumentsLists == null) {
            kcDocumentsLists = new ArrayList<>();
        }
        List<Document> documents = CouchbaseHandler.getInstance().getSBDocuments(docSBName);
        if (documents != null) {
            for (int i = 0; i < documents.size(); i++) {
                kcDocumentsLists.add(documents.get(i));
            }

        }
    }

}
