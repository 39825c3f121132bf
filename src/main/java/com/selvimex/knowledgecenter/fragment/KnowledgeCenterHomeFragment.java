/*
 * Builds the knowledge center home screen: a search field for serials or keywords, a barcode scan
 * button, a list of recently viewed records and a list of knowledge types, each leading to a
 * search or viewer activity. onCreateView finds the views and loads recents through
 * OfflineDataHelper. It then fills the types list, from a client-meta server request when online,
 * or, offline with USE_COUCHDB, from the JSON that handleKCTypesClientMeta saved in preferences.
 * The search paths write itemSrc and entiityName into the KnowledgeCenterSpecs singleton before
 * starting GlobalSearchResultDisplayActivity, so those fields must be set first. Recents are
 * looked up by list position in offlineDataModelList, so every reload hands the same list to the
 * recents adapter.
 */
package com.selvimex.knowledgecenter.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCGuidedListActivity;
import com.selvimex.androidutils.webview.KcGuidedListAsyncTaskPost;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZKnowledgeCenterBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.adapter.KCRecentsAdapter;
import com.selvimex.knowledgecenter.adapter.KCTypesAdapter;
import com.selvimex.knowledgecenter.adapter.NewKCTypesAdapter;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.common.SchematicsSpecs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

/**
 * Fonts, resources and many activity starts go through
 * KnowledgeCenterSpecs.getInstance().getActivityInstance(), so that activity instance must be set
 * before this fragment creates its view.
 */
public class KnowledgeCenterHomeFragment extends Fragment {
    /**
     * Limit passed to each getRecentsForSB call in this class: in onCreateView, in onResume and
     * after a delete.
     */
    public final int MAX_NO_OF_RESULTS = 10;
    public TextView txtSearchIcon;
    TextView txtHelp;
    TextView recentTitle;
    public EditText searchKeyword;
    TextView txtKCLogo;
    TextView recentSearch;
    TextView recentSearchIcon;
    TextView kc_scan_icon;
    TextView globalFilterIcon;
    private TextView globalSearchIcon;
    GlobalFilterModel globalFilterModelObj;
    ListView recentsList;
    Typeface typeFace;
    private KCRecentsAdapter kcRecentsAdapter;
    /**
     * Backing list of the recents adapter. The click and context-menu handlers index it by list
     * position, so whenever it is replaced, the adapter must get the same list through updateList.
     */
    List<OfflineDataModel> offlineDataModelList;
    View view_recents;
    LinearLayout ll_kc_main;
    LinearLayout ll_quick_search;
    /**
     * Copy of the ISPRODUCTFILTERDATASAVED preference, read again in onCreateOptionsMenu, in
     * onResume and after a 1016 activity result.
     */
    private boolean isProductFilterDataSaved;
    /**
     * Set by onCreateOptionsMenu; until then onResume skips re-reading the product filter
     * preference.
     */
    private boolean isOnCreateOptiondone;
    /**
     * Starts as a default instance so applyBranding has an object even before
     * initBrandPropertiesObject replaces it with the branding manager's copy.
     */
    public MZKnowledgeCenterBrandProperties mzKCBrandProperties = new MZKnowledgeCenterBrandProperties();
    /**
     * Keyword of the last performQuickSearch(String) call; onResume writes it back into the search
     * field when it is not blank.
     */
    String qvKeyWord;
    /**
     * Access URL of the recent picked through the long-press menu. onContextItemSelected sets it
     * and the Yes button in confirmDelete deletes by it. The recents click handler declares its
     * own local variable with this name and does not touch this field.
     */
    String accessURL=null;
    /**
     * Catalog-based type entries built by setKCTypesListAdapter; null until that method runs.
     */
    ArrayList<CatalogEntryCaches> kcTypeCatalogEntryCaches = null;
    ListView kc_types_listview;
    /**
     * True when the session's business entity type code equals "customer", ignoring case. It is
     * decided once, in onCreateView.
     */
    boolean isCustomerLogin = false;
    private KCTypesAdapter kcTypesAdapter;
    private NewKCTypesAdapter newKCTypesAdapter;
    /**
     * Child entries of the KNOWLEDGE_CNTR_TYPES client-meta node. These are the rows
     * newKCTypesAdapter shows, so the types click handler can read this list by the clicked
     * position.
     */
    List<ClientMeta> kcTypesList;
    /**
     * Position of the last clicked type, or -1 before any click. performQuickSearch(String) reads
     * it to pick the offline title.
     */
    int selectedItemPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.kc_home_layout, container, false);
        // The font is loaded before initView runs, because initView applies it to the scan icon;
        // swapping the two calls would give that icon a null typeface.
        typeFace = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        setHasOptionsMenu(true);
        initView(view);
        // Snapshot of the global product filter state; onCreateOptionsMenu and onResume fetch it
        // again, so filter changes made on another screen show up on return.
        globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
        final UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        if (userSessionInfo != null) {
            // A null session, a null business entity or a null type code leaves isCustomerLogin
            // false, so such users are treated as non-customers.
            if ((userSessionInfo.getBusinessEntity() !=
                    null) && (userSessionInfo.getBusinessEntity().getTypeCode() != null) && userSessionInfo.getBusinessEntity().
                    getTypeCode().equalsIgnoreCase("customer")) {
                isCustomerLogin = true;
            }
                    }

        // Without FEATURE_BACKGROUND_IMAGE the main layout gets a plain white background instead
        // of whatever the layout file defines.
        if (!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_BACKGROUND_IMAGE")) {
            ll_kc_main.setBackgroundColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_HELP_TEXT")) {
            // The hint flag is written true the first time the help feature is on; once it is
            // true, later visits leave it unchanged.
            if (CommonUtilities.getInstance().getPreferenceBoolean(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISKNOWLEDGECENTERHINTSHOWN") == false) {
                CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISKNOWLEDGECENTERHINTSHOWN", true);
            }
        }
        txtHelp.setTypeface(typeFace);
        // With FEATURE_USE_GO_BUTTON_IN_KO the search button shows a localized "Go" label in the
        // default font. Otherwise it keeps its text and is drawn with the icon font.
        if (!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_USE_GO_BUTTON_IN_KO")) {
            txtSearchIcon.setTypeface(typeFace);
        } else {
            txtSearchIcon.setText(setLocalizationToString(R.string.KC_LABEL_GO, R.string.KC_BUTTON_GO));
        }

        // The logo's text comes from the specs singleton and is drawn in the same asset font as
        // the other icons.
        txtKCLogo.setText(KnowledgeCenterSpecs.getInstance().getSmartBlockTTFFontName());
        txtKCLogo.setTypeface(typeFace);
        recentSearchIcon.setTypeface(typeFace);


        OfflineDataHelper offlineDataHelperObj = new OfflineDataHelper();
        // Recents are read for the entity name currently held in KnowledgeCenterSpecs. The result
        // therefore depends on which entity the last search or type selection left there.
        offlineDataModelList = offlineDataHelperObj.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getEntiityName(), MAX_NO_OF_RESULTS);

        kcRecentsAdapter = new KCRecentsAdapter(KnowledgeCenterSpecs.getInstance().getActivityInstance(), offlineDataModelList, typeFace);
        recentsList.setAdapter(kcRecentsAdapter);
        // Registering the list lets a long press open the context menu built in
        // onCreateContextMenu, which offers the Delete action.
        registerForContextMenu(recentsList);


       // Online, the types are fetched from the server and the response is cached by
       // handleKCTypesClientMeta. Offline with USE_COUCHDB, that cached JSON is parsed instead.
       // Offline without the feature, the types list is left without an adapter.
       if (CommonUtilities.getInstance().isInternetAvailable(getActivity())) {
           getKCTypesBasedOnClientMeta();
       } else if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
           try {
               String clientMetaJSONstr =   CommonUtilities.getInstance().getPreference(getActivity(), "KO_CLIENTMETA_CLASSIFIEDMENUS");
               // An empty or missing preference means no earlier online fetch was cached, so
               // nothing is shown. A JSON parse error is caught and printed below.
               if (clientMetaJSONstr != null && !clientMetaJSONstr.trim().isEmpty()) {
                   ClientMeta clientMetaObj = new Gson().fromJson(clientMetaJSONstr, ClientMeta.class);
                   if (clientMetaObj != null) {
                       handleKCTypesClientMeta(clientMetaObj);
                   }
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }

        txtHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });

        // The help icon stays hidden unless FEATURE_SHOW_HELP_TEXT is included; its click listener
        // is attached either way.
        if (!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_HELP_TEXT")) {
            txtHelp.setVisibility(View.GONE);
        }


        // The search button and the keyboard's search action both run the same lookup, which reads
        // the current text of the search field.
        txtSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performserialKnownledgeLookup();
            }
        });

        searchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    performserialKnownledgeLookup();
                }

                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs after the lookup starts.
                return false;
            }
        });

        recentSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into offlineDataModelList, which relies on the
                // adapter showing that exact list.
                OfflineDataModel offlineDataModel = offlineDataModelList.get(position);
                HomeList selectedItem;
                String selectedRecordId = null;
                String title = null;
                String contentType = null;
                String type = null;
                String BASE_URL = null, accessURL = null, description = null, SummayTxt = null;

                // Each recent stores the selected item as JSON; it is decoded back into a HomeList
                // to recover its attributes.
                selectedItem = new Gson().fromJson(offlineDataModel.getSelItemJSON(), HomeList.class);
                BASE_URL = CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());

                // Attributes are name/value pairs. If a name appears more than once, the last
                // value wins, and names not listed below are ignored.
                for (int i = 0; i < selectedItem.getAttributes().length; i++) {
                    String attrName = selectedItem.getAttributes()[i].getName();
                    String attrValue = selectedItem.getAttributes()[i].getValue();
                    switch (attrName) {
                        case "id":
                            selectedRecordId = attrValue;
                            break;
                        case "accessURL":
                            accessURL = attrValue;
                            break;
                        case "title":
                            title = attrValue;
                            break;
                        case "description":
                            description = attrValue;
                            break;
                        case "content":
                            SummayTxt = attrValue;
                            break;
                        case "contentType":
                            contentType = attrValue;
                            break;
                        case "source":
                            type = attrValue;
                            break;
                        default:
                            break;
                    }
                }

                // The download status is computed from the offline store before the recent is
                // re-saved. It is then stored under the SELECTED_KO_STATUS preference.
                String docStatus = checkDocumentDownloadStatus(selectedRecordId);

                OfflineDataHelper offlineDataHelperObj = new OfflineDataHelper();
                // Saving the record again as a view action keeps it in the recents store. onResume
                // reloads the list when the user comes back.
                offlineDataHelperObj.saveOrUpdateToRecents(KnowledgeCenterSpecs.getInstance().getActivityInstance(), accessURL, KnowledgeCenterSpecs.getInstance().getEntiityName(), OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), new Gson().toJson(selectedItem), "", "");

                CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().activityInstance, "SELECTED_KO_STATUS", docStatus);

                // With ENABLE_GUIDED_MAP, records whose access URL contains the guided map
                // retrieve path open as a guided list fetched by record id. All other records open
                // in WebViewActivity.
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ENABLE_GUIDED_MAP") && (accessURL.contains("/guidedMap/retrieve"))) {
                    getGuidedList(selectedRecordId);
                } else {
                    // The smart block type is derived from the entity name currently in
                    // KnowledgeCenterSpecs, not from the record itself.
                    String sbNameBasedOnEntityName = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
                    Bundle bundle = new Bundle();
                    bundle.putString("ACCESS_URL", accessURL);
                    bundle.putString("KC_RECORD_TITLE", title);
                    // A missing content type is sent as an empty string rather than left out of
                    // the bundle.
                    if (contentType != null) {
                        bundle.putString("CONTENT_TYPE", contentType);
                    } else {
                        bundle.putString("CONTENT_TYPE", "");
                    }
                    bundle.putString("SOURCE_TYPE", type);
                    bundle.putString("KC_SB_TYPE", sbNameBasedOnEntityName);
                    bundle.putString("BASE_URL", BASE_URL);
                    bundle.putString("SELECTED_RECORD_ID", selectedRecordId);
                    bundle.putString("master_EntityId", selectedRecordId);
                    bundle.putString("docTitle", title);
                    bundle.putString("SUMMARY_TEXT", SummayTxt);
                    bundle.putString("RESULTS_DETAILS", description);
                    bundle.putBoolean("IS_KO", true);
                    // The web view title is the localized smart block name, looked up with the
                    // smart block's locale code.
                    bundle.putString("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getSmartBlockLocaleCode(), KnowledgeCenterSpecs.getInstance().getSmartBlockName()));
                    Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Branding properties must be loaded before applyBranding, which reads mzKCBrandProperties
        // to style the views found by initView.
        initBrandPropertiesObject();
        applyBranding(view);

        // Localized labels are applied after branding; they change text only, not the colors or
        // sizes set by branding.
        displayLocaleLabels(view);
        kc_types_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guards skip clicks when the list is empty or the entry is null. The saved
                // position later lets performQuickSearch(String) use the type's label as the
                // offline title.
                if (kcTypesList != null && kcTypesList.size() > 0 && kcTypesList.get(position) != null) {
                    selectedItemPosition = position;
                   // The selected smart block name is set to the knowledge center before moveToSB.
                   // Some branches inside moveToSB do not set it again.
                   CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                    moveToSB(kcTypesList.get(position));
                }
            }
        });

        kc_scan_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
                // The request code is what onActivityResult matches to read the scanned barcode.
                startActivityForResult(intent, Constants.SCANNER_REQUEST_CODE);
            }
        });

        if (CommonUtilities.getInstance().isLogeedin(getActivity())) {
            if (isCustomerLogin) {
                ll_quick_search.setVisibility(View.GONE);
            } else if (!ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
                ll_quick_search.setVisibility(View.GONE);
            }
        } else {
            ll_quick_search.setVisibility(View.GONE);
        }
        ll_quick_search.setVisibility(View.GONE);
        return view;
    }

    /**
     * Sets itemSrc, the entity name and the document types in the specs singleton from a
     * client-meta type, then starts a search. A null type does nothing.
     */
    private void moveToSB(ClientMeta clientMetaRespose) {
        if (clientMetaRespose != null) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
            KnowledgeCenterSpecs.getInstance().entiityName = clientMetaRespose.getEntityKey();
            // The document type list comes from the entity key, before the special case below can
            // change the entity name.
            KnowledgeCenterSpecs.getInstance().documentType = getDocumentTypes(clientMetaRespose.getEntityKey());
            // The product serial type has no entity key and is recognised by its code instead. It
            // uses the "Knowledge" entity and runs the serial lookup with whatever is typed in the
            // search field.
            if (clientMetaRespose.getEntityKey() == null && clientMetaRespose.getCode() != null && clientMetaRespose.getCode().equalsIgnoreCase("KNOWLEDGE_CNTR_KNOW_PRD_SRIL")) {
                KnowledgeCenterSpecs.getInstance().entiityName = "Knowledge";

                performserialKnownledgeLookup();

            } else {
                // Other types start a quick search with an empty keyword. That call also clears
                // the search field.
                performQuickSearch("");
            }
        }
    }

    /**
     * Maps an entity key to a comma-separated list of document type codes; for example
     * "KnowledgeSoftwareDownloads" returns "SD". KnowledgePublicDocs and unknown keys come back
     * unchanged, and null returns null.
     */
    private String getDocumentTypes(String entityKey) {
        if (entityKey != null) {
            switch (entityKey) {
                case "KnowledgeMaintenanceCategory":
                    entityKey = "Repair,TS";
                    break;
                case "KnowledgeInstallationCategory":
                    entityKey = "DI,DICOM,SOFI,SAG,SI,De-installation";

                    break;
                case "KnowledgeProductSecurity":
                    entityKey = "MDSHIPPASecurity,RSI,SP,SV";

                    break;
                case "KnowledgeServiceActivity":
                    entityKey = "FCO,PI,PMT,Service information,SPRD,TD,Training,Upgrade";
                    break;
                case "KnowledgeSoftwareDownloads":
                    entityKey = "SD";
                    break;
                case "KnowledgePublicDocs":
                    break;
                case "KnowledgeReferenceCategory":
                    entityKey = "Explanation,Glossary,LB,NL,RI,Safety,Tools";
                    break;
                case "KnowledgeTrainingCategory":
                    entityKey = "Training document,TP";
                    break;
                case "KnowledgeAIAT_UserMaterials":
                    entityKey = "AN,IFU,QRG";
                    break;
                case "KnowledgeQR":
                    entityKey = "DOC";
                    break;
                default:
                    break;
            }
        }
        return entityKey;
    }

    /**
     * Routes a catalog type code to its smart block by setting itemSrc, the entity name and the
     * selected smart block name, then running an empty quick search. The code must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private void moveToSB(String kcTypeCode) {

        switch (kcTypeCode) {
            case "AD":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeALLDocuments";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                performQuickSearch("");
                break;
            case "OM":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_OPERATORMANUALS";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeOM";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_operatormanuals");
                performQuickSearch("");
                break;
            case "WSM":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_WORKSHOPMANUALS";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeWSM";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_workshopmanuals");
                performQuickSearch("");
                break;
            // Schematics does not use the shared search. It initialises the schematics module with
            // the activity and container id, then opens the schematics global result screen with
            // an empty search.
            case "SVG":
                SchematicsSpecs.getInstance().initCommonFeatures(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getContainerID());
                Intent svgIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), SchematicsGlobalResultDisplayActivity.class);
                Bundle svgBundle = new Bundle();
                svgBundle.putString("type_of_search", "global_search");
                svgBundle.putString("search_text", "");
                svgBundle.putBoolean("IS_QUICK_SEARCH", true);
                svgIntent.putExtras(svgBundle);
                startActivity(svgIntent);
                break;
            case "KO":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeKO";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                performQuickSearch("");
                break;
            case "FC":
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_Faults";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeFC";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                performQuickSearch("");
                break;
            case "SB":
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_ServiceBulletins";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeSB";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                performQuickSearch("");
                break;
            case "VIDEO":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeVIDEO";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                performQuickSearch("");
                break;
            case "SR-KO":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_SR_KO";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeSRKO";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("SR-KO");
                performQuickSearch("");
                break;
            case "DM":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_DM";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeDM";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("DM");
                performQuickSearch("");
                break;
            case "FRS":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_FRS";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeFRS";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("FRS");
                performQuickSearch("");
                break;
            case "SDB":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_SDB";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeSDB";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("SDB");
                performQuickSearch("");
                break;
            case "B":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_B";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeB";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("B");
                performQuickSearch("");
                break;
            case "DT":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_DT";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeDT";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("DT");
                performQuickSearch("");
                break;
            case "KESN":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KESN";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeKESN";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("KESN");
                performQuickSearch("");
                break;
            case "M":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_M";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeM";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("M");
                performQuickSearch("");
                break;
            case "MKT":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_MKT";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeMKT";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("MKT");
                performQuickSearch("");
                break;
            case "MSI":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_MSI";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeMSI";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("MSI");
                performQuickSearch("");
                break;
            case "P":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_P";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeP";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("P");
                performQuickSearch("");
                break;
            case "TF":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_TF";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeTF";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("TF");
                performQuickSearch("");
                break;
            case "GM":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_GM";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeGM";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                performQuickSearch("");
                break;
            case "JOBAID":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_JOBAID";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeJOBAID";
                CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_knowledge_center");
                performQuickSearch("");
                break;
            // Unknown codes fall through without changing any state or starting an activity.
            default:
                break;
        }
    }

    /**
     * Quick search on the field's trimmed text, started from this fragment. Unlike the overload
     * below, it does not set LOAD_OFFLINE_KC and does not remember the keyword.
     */
    public void performQuickSearch() {
        String keyword = searchKeyword.getText().toString().trim();
        CommonUtilities.getInstance().hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        Intent performSearchIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "global_search");
        bundle.putBoolean("IS_QUICK_SEARCH", true);
        bundle.putString("search_text", keyword);
        performSearchIntent.putExtras(bundle);
        startActivity(performSearchIntent);
    }


    /**
     * Starts a quick search with an explicit keyword and remembers it in qvKeyWord so onResume can
     * restore it. LOAD_OFFLINE_KC is set true for the result screen.
     */
    public void performQuickSearch(String searchSring) {
        qvKeyWord = searchSring;
        CommonUtilities.getInstance().hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        Intent performSearchIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "global_search");
        bundle.putBoolean("IS_QUICK_SEARCH", true);
        bundle.putString("search_text", qvKeyWord);
        bundle.putBoolean("LOAD_OFFLINE_KC", true);
        // No type may be selected yet when searching from the search field
        if (kcTypesList != null && selectedItemPosition >= 0 && selectedItemPosition < kcTypesList.size()) {
            bundle.putString("BUNDLE_KEY_OFFLINE_TITLE", kcTypesList.get(selectedItemPosition).getLabelName());
        }
        performSearchIntent.putExtras(bundle);
        // This search is started through the specs activity instance rather than the fragment, so
        // no result comes back to this fragment.
        KnowledgeCenterSpecs.getInstance().getActivityInstance().startActivity(performSearchIntent);

        if (searchKeyword != null) {
            // Writing the keyword back syncs the field with the search. An empty keyword, as sent
            // by the type paths, clears the field.
            searchKeyword.setText(searchSring);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built again each time onResume invalidates the options menu. That
        // re-evaluates the filter state and connectivity on every return to this screen.
        inflater.inflate(R.menu.kc_home_menu, menu);

        MenuItem searchGlobal = menu.findItem(R.id.kc_global_search);
        // Both menu items are expected to have LinearLayout action views; any other view type
        // would make these casts throw ClassCastException.
        LinearLayout globalSearch = (LinearLayout) searchGlobal.getActionView();
        MenuItem searchProductFilter = menu.findItem(R.id.search_productfilter);
        LinearLayout productFilter = (LinearLayout) searchProductFilter.getActionView();
        globalSearchIcon = (TextView) globalSearch.findViewById(R.id.text_search_icon);
        globalSearchIcon.setTypeface(typeFace);

        globalSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ENABLE_GLOBAL_SEARCH_IN_SB the shared global search module opens, limited
                // to the knowledge center. Otherwise this module's own result screen opens in
                // non-quick mode with PRODUCTFILTER_DONE false.
                if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_GLOBAL_SEARCH_IN_SB")) {
                    Intent intent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                    Bundle searchBundle = new Bundle();
                    searchBundle.putString("selectedSmartBlock", "SB_KNOWLEDGE_CENTER");
                    searchBundle.putString("type_of_search", "global_search");
                    intent.putExtras(searchBundle);
                    // The smart block to search is given twice: as a bundle value and as a static
                    // field on the target activity, set before the activity starts.
                    com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_KNOWLEDGE_CENTER";
                    startActivity(intent);
                } else {
                    Intent performSearchIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type_of_search", "global_search");
                    bundle.putBoolean("PRODUCTFILTER_DONE", false);
                    bundle.putBoolean("IS_QUICK_SEARCH", false);
                    performSearchIntent.putExtras(bundle);
                    startActivity(performSearchIntent);
                }
            }
        });

        // The filter icon starts hidden. Its click opens GlobalFilterActivity, and its color
        // reflects whether a filter is applied.
        globalFilterIcon = (TextView) productFilter.findViewById(R.id.button_filter);
        globalFilterIcon.setVisibility(View.GONE);
        globalFilterIcon.setTypeface(typeFace);
        globalFilterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalFilterActivity.class);
                startActivity(intent);
            }
        });
        globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

        // An applied filter gives the filter icon the selected color, and the search icon switches
        // to a different glyph at 22sp. With no filter, the unselected color and the default glyph
        // at 20sp are used.
        if (globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied()) {
            globalFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_selected_color));
            globalSearchIcon.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getText(R.string.product_filter_applied_search_icon));
            globalSearchIcon.setTextSize(22f);
        } else {
            globalFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
            globalSearchIcon.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getText(R.string.KC_GLOBAL_SEARCH_IMAGE));
            globalSearchIcon.setTextSize(20f);
        }
        // Marks that the menu exists, so onResume may refresh isProductFilterDataSaved and the
        // icon color.
        isOnCreateOptiondone = true;
        isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");

        if (!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_GLOBAL_PRODUCT_FILTER")) {
            globalFilterIcon.setVisibility(View.GONE);
        }

        String selectedInstanceBaseUrl = CommonUtilities.getInstance().getBaseURL(getActivity());
        if (CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL() != null) {
            if (CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL().contains("ccdev.example")) {
                globalSearchIcon.setVisibility(View.GONE);
            } else {
                globalSearchIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectedInstanceBaseUrl != null && selectedInstanceBaseUrl.contains("ccdev.example")) {
                globalSearchIcon.setVisibility(View.GONE);
            } else {
                globalSearchIcon.setVisibility(View.VISIBLE);
            }
        }

        if (ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
            globalSearchIcon.setVisibility(View.VISIBLE);
        } else {
            globalSearchIcon.setVisibility(View.GONE);
        }

        // The action bar tint is applied after the visibility settings to both menu icons.
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), globalSearchIcon);
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), globalFilterIcon);

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the recents list gets a menu. It holds one item, id 1, labelled "Delete".
        if (v.getId() == R.id.kc_recents_listview) {
            menu.add(Menu.NONE, 1, Menu.FIRST, "Delete");
        }

    }

    /**
     * Looks up the localized text for the key held in the label_id resource. If the helper returns
     * null, the plain text of original_id is used; for example, with no translation for
     * KC_LABEL_GO the button shows the KC_BUTTON_GO string.
     */
    private String setLocalizationToString(int label_id, int original_id) {
        return LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(label_id)) != null ? LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(label_id)) : KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(original_id);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The long-pressed row's position indexes offlineDataModelList, the same way as the normal
        // click handler.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        OfflineDataModel offlineDataModel = offlineDataModelList.get(menuInfo.position);
        HomeList selectedItem = new Gson().fromJson(offlineDataModel.getSelItemJSON(), HomeList.class);
        // Only the accessURL attribute is needed, because recents are deleted by access URL and
        // entity name.
        for (int i = 0; i < selectedItem.getAttributes().length; i++) {
            String attrName = selectedItem.getAttributes()[i].getName();
            String attrValue = selectedItem.getAttributes()[i].getValue();
            switch (attrName) {
                case "accessURL":
                    accessURL = attrValue;
                    break;
                default:
                    break;
            }
        }

        // Any item chosen from this context menu leads to the delete confirmation; the item id is
        // not checked.
        confirmDelete();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After request 1016 returns OK with data, the filter flag is re-read and the global
        // search opens with PRODUCTFILTER_DONE true.
        if (requestCode == 1016) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
                Intent performSearchIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type_of_search", "global_search");
                bundle.putBoolean("PRODUCTFILTER_DONE", true);
                performSearchIntent.putExtras(bundle);
                startActivity(performSearchIntent);
            }
        }

        // Scanner results need non-null data. OK puts the code into the search field and runs the
        // serial lookup; a cancel shows the scanner's failure text as a toast.
        if (requestCode == Constants.SCANNER_REQUEST_CODE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String barcodeStr = data.getStringExtra("barcodeString");
                    if (Utils.getInstance().isAClient("KEA")) {
                        // For the "KEA" client, codes of 10 characters or fewer are used as they
                        // are. For a 14-character code "ABCDEFGHIJ1234", the search gets "1234".
                        if (barcodeStr == null || barcodeStr.length() <= 10) {
                            barcodeStr = data.getStringExtra("barcodeString");
                        } else {
                            // The serial number follows the first 10 characters of the barcode
                            String[] serialNumberSplitString = {barcodeStr.substring(0, 10), barcodeStr.substring(10)};
                            barcodeStr = serialNumberSplitString[1];
                        }
                    }
                	searchKeyword.setText(barcodeStr);
                        performserialKnownledgeLookup();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    String failureReason = data.getStringExtra("failure");
                    Toast.makeText(KnowledgeCenterSpecs.getInstance().getActivityInstance(), failureReason, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Invalidating the menu makes onCreateOptionsMenu run again, so the icon states follow the
        // current filter and connection.
        KnowledgeCenterSpecs.getInstance().activityInstance.invalidateOptionsMenu(); //Refresh the menu
        // The smart block name is reset to the knowledge center label, and the activity title is
        // set from it.
        KnowledgeCenterSpecs.getInstance().smartBlockName = getString(R.string.Knowlege_center);
        KnowledgeCenterSpecs.getInstance().activityInstance.setTitle(KnowledgeCenterSpecs.getInstance().getSmartBlockName());


        globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

        // Recents are reloaded for the current entity, which may have changed while another screen
        // was open. The adapter is updated whenever a list comes back, even an empty one.
        if (kcRecentsAdapter != null) {
            OfflineDataHelper offlineDataHelperObj = new OfflineDataHelper();
            this.offlineDataModelList = offlineDataHelperObj.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getEntiityName(), MAX_NO_OF_RESULTS);
            if (this.offlineDataModelList != null) {
                kcRecentsAdapter.updateList(this.offlineDataModelList);
            }
        }
        // The preference is re-read only after the menu exists, because the menu is what reads
        // this flag.
        if (isOnCreateOptiondone) {
            isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
        }

        // The filter icon is null until the options menu has been created, so its color is
        // refreshed only after that.
        if (globalFilterIcon != null) {
            if (globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied()) {
                globalFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_selected_color));
            } else {
                globalFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
            }
        }
        // A non-blank remembered keyword goes back into the field, for example after returning
        // from the results screen.
        if (qvKeyWord != null && qvKeyWord.trim().length() > 0) {
            searchKeyword.setText(qvKeyWord.trim());
        }
    }

    /**
     * Builds the catalog-based types list. Non-customers get the entries of the first
     * "Knowledge_Type" catalog; when online, an "All Documentation" entry with code AD is put
     * first. The list is then filtered and role-checked before it is shown.
     */
    private void setKCTypesListAdapter() {
        kcTypeCatalogEntryCaches = new ArrayList<>();

        List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("Knowledge_Type", (AppCompatActivity) getActivity());

        // Customers and devices without that catalog skip the catalog entries, so their list can
        // hold only the AD entry, or nothing when offline.
        if (!isCustomerLogin && catalogItems != null && catalogItems.size() != 0) {

            kcTypeCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
        }

        CatalogEntryCaches catalogEntryCachesObj = new CatalogEntryCaches();
        catalogEntryCachesObj.setEntryCode("AD");
        catalogEntryCachesObj.setEntryName("All Documentation");

        if (ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
            // AD goes in at index 0, so it stays first through both filters, which keep the input
            // order.
            kcTypeCatalogEntryCaches.add(0, catalogEntryCachesObj);
        }

        kcTypeCatalogEntryCaches = filterKCTypes(kcTypeCatalogEntryCaches);

        // For example, online with catalog codes [CI, KO, PC, SVG]: filterKCTypes leaves [AD, KO,
        // SVG]. checkRoles then keeps AD, keeps KO if KNOWLEDGEKO_RETRIEVE is allowed, and keeps
        // SVG if SVG retrieve is allowed.
        kcTypeCatalogEntryCaches = checkRoles(kcTypeCatalogEntryCaches);

        kcTypesAdapter = new KCTypesAdapter(KnowledgeCenterSpecs.getInstance().getActivityInstance(), kcTypeCatalogEntryCaches);
        kc_types_listview.setAdapter(kcTypesAdapter);
    }

    /**
     * Returns a new list in the input order, holding each entry whose code passes its rule. AD
     * needs a connection; the other listed codes need their RETRIEVE privilege, and JOBAID, SVG,
     * PC and GM also need a connection. Entries with codes not named here are dropped.
     */
    private ArrayList<CatalogEntryCaches> checkRoles(ArrayList<CatalogEntryCaches> catalogEntryCaches) {
        ArrayList<CatalogEntryCaches> filteredKCTypes = new ArrayList<>();
        // Connectivity is checked once and reused for every entry in the loop.
        boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance());

        if (catalogEntryCaches != null && catalogEntryCaches.size() > 0) {

            for (CatalogEntryCaches kcType : catalogEntryCaches) {
                if (kcType != null && kcType.getEntryCode() != null) {

                    if (isInternetAvailable && kcType.getEntryCode().equalsIgnoreCase("AD")) {
                        filteredKCTypes.add(kcType);
                    } else if (kcType.getEntryCode().equalsIgnoreCase("KO")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEKO_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("JOBAID")) {

                        if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEJOBAID_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("OM")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEOM_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("WSM")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEWSM_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("WSM")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEWSM_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("SVG")) {
                        if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGESVG_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("FC")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEFC_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("SB")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGESB_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("PC")) {
                        if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEPC_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("GM")) {
                        if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEGM_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    } else if (kcType.getEntryCode().equalsIgnoreCase("VIDEO")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                                "KNOWLEDGEVIDEO_RETRIEVE", null, null)) {
                            filteredKCTypes.add(kcType);
                        }
                    }
                }
            }
        }
        return filteredKCTypes;
    }

    /**
     * Returns a new list without null entries, entries with null codes, and the codes CI, RN,
     * Crawl and PC, compared ignoring case. Null or empty input gives an empty list.
     */
    private ArrayList<CatalogEntryCaches> filterKCTypes(ArrayList<CatalogEntryCaches> catalogEntryCaches) {
        ArrayList<CatalogEntryCaches> filteredKCTypes = new ArrayList<>();
        if (catalogEntryCaches != null && catalogEntryCaches.size() > 0) {

            for (CatalogEntryCaches catalogEntryCaches1 : catalogEntryCaches) {
                if (catalogEntryCaches1 != null && catalogEntryCaches1.getEntryCode() != null &&
                        !catalogEntryCaches1.getEntryCode().equalsIgnoreCase("CI") &&
                        !catalogEntryCaches1.getEntryCode().equalsIgnoreCase("RN") &&
                        !catalogEntryCaches1.getEntryCode().equalsIgnoreCase("Crawl") &&
                        !catalogEntryCaches1.getEntryCode().equalsIgnoreCase("PC")

                ) {
                    filteredKCTypes.add(catalogEntryCaches1);
                }

            }
        }
        return filteredKCTypes;
    }

    private void initView(View viewObj) {
        txtHelp = viewObj.findViewById(R.id.txt_help);
        view_recents = viewObj.findViewById(R.id.view_recents);

        txtSearchIcon = viewObj.findViewById(R.id.kc_search_icon);
        kc_scan_icon = viewObj.findViewById(R.id.kc_scan_icon);
        // The typeface field must already be loaded when this runs, which onCreateView ensures.
        kc_scan_icon.setTypeface(typeFace);

        txtKCLogo = viewObj.findViewById(R.id.kc_logo);
        recentTitle = viewObj.findViewById(R.id.kc_recents_title);
        searchKeyword = viewObj.findViewById(R.id.kc_search_value);
        recentSearch = viewObj.findViewById(R.id.kc_recent_search);
        recentSearchIcon = viewObj.findViewById(R.id.kc_recent_search_img);
        recentsList = viewObj.findViewById(R.id.kc_recents_listview);
        kc_types_listview = viewObj.findViewById(R.id.kc_types_listview);
        TextView kc_search_et_close_btn = viewObj.findViewById(R.id.kc_search_et_close_btn);
        // Links the search field to its close button, which is drawn with the icon font.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(searchKeyword, kc_search_et_close_btn, typeFace);
        ll_kc_main = viewObj.findViewById(R.id.ll_kc_main);
        ll_quick_search = viewObj.findViewById(R.id.ll_quick_search);


    }


    /**
     * Shows the help page from the app assets in a dialog without a title. The back button closes
     * it, but touching outside does not.
     */
    public void showHintDialog() {

        final Dialog hint = new Dialog(getActivity());
        hint.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hint.setCancelable(true);
        hint.setCanceledOnTouchOutside(false);
        hint.setContentView(R.layout.search_hint_dialog_layout);
        TextView close = (TextView) hint.findViewById(R.id.dialogCloseIcon);
        close.setTypeface(typeFace);
        WebView webViewDescriptionFull = (WebView) hint.findViewById(R.id.helpWebView);
        // The help content is bundled with the app as hints.html in the assets folder.
        webViewDescriptionFull.loadUrl("file:///android_asset/hints.html");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hint.dismiss();
            }
        });
        // A transparent window background leaves only the dialog layout's own background visible.
        hint.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hint.show();

    }

    public void moveToFragment(Fragment fragmentObj) {

        try {
            NavigationHandler navigationHandlerObj = NavigationHandler.getInstance();
            // Navigates to the given fragment in the container whose id is held by
            // KnowledgeCenterSpecs. Any exception is printed and the current screen stays.
            FragmentTransaction fragmentTransactionObj = KnowledgeCenterSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction();
            navigationHandlerObj.navigateToFragment(KnowledgeCenterSpecs.getInstance().container_ID,
                    KnowledgeCenterSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), fragmentTransactionObj, fragmentObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBrandPropertiesObject() {
        // Branding is requested by its full class name. A null result is replaced with defaults,
        // so applyBranding always has an object to read.
        mzKCBrandProperties = (MZKnowledgeCenterBrandProperties) KnowledgeCenterSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZKnowledgeCenterBrandProperties");
        if (mzKCBrandProperties == null) {
            mzKCBrandProperties = new MZKnowledgeCenterBrandProperties();
        }
    }

    /**
     * Applies each brand property only when it is non-null and not empty. Colors go through
     * Color.parseColor, so they must be strings such as "#FF0000". Sizes go through
     * Float.parseFloat and are used as sp, so "18" gives 18sp.
     */
    public void applyBranding(View view) {

        if (mzKCBrandProperties != null) {
            ImageView polyImg = view.findViewById(R.id.kc_img_polygon);
            TextView kcText = view.findViewById(R.id.txt_heading);
            TextView kcRT = view.findViewById(R.id.kc_recents_title);

            // The polygon image and the help icon are changed through BrandingHelper using a named
            // resource rather than a parsed value.
            if (mzKCBrandProperties.getPolygonImgName() != null && !mzKCBrandProperties.getPolygonImgName().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(polyImg, mzKCBrandProperties.getPolygonImgName(), KnowledgeCenterSpecs.getInstance().getActivityInstance());
            }

            if (mzKCBrandProperties.getKCLogoFontColor() != null && !mzKCBrandProperties.getKCLogoFontColor().equals("")) {
                txtKCLogo.setTextColor(Color.parseColor(mzKCBrandProperties.getKCLogoFontColor()));
            }

            if (mzKCBrandProperties.getKCLogoFontSize() != null && !mzKCBrandProperties.getKCLogoFontSize().equals("")) {
                txtKCLogo.setTextSize(Float.parseFloat(mzKCBrandProperties.getKCLogoFontSize()));
            }


            if (mzKCBrandProperties.getHomePageHeadingColor() != null && !mzKCBrandProperties.getHomePageHeadingColor().equals("")) {
                kcText.setTextColor(Color.parseColor(mzKCBrandProperties.getHomePageHeadingColor()));
            }

            if (mzKCBrandProperties.getHomePageHeadingSize() != null && !mzKCBrandProperties.getHomePageHeadingSize().equals("")) {
                kcText.setTextSize(Float.parseFloat(mzKCBrandProperties.getHomePageHeadingSize()));
            }

            if (mzKCBrandProperties.getHelpIconFontName() != null && !mzKCBrandProperties.getHelpIconFontName().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(txtHelp, mzKCBrandProperties.getHelpIconFontName(), KnowledgeCenterSpecs.getInstance().getActivityInstance());
            }

            if (mzKCBrandProperties.getHelpIconFontColor() != null && !mzKCBrandProperties.getHelpIconFontColor().equals("")) {
                txtHelp.setTextColor(Color.parseColor(mzKCBrandProperties.getHelpIconFontColor()));
            }

            if (mzKCBrandProperties.getHelpIconFontSize() != null && !mzKCBrandProperties.getHelpIconFontSize().equals("")) {
                txtHelp.setTextSize(Float.parseFloat(mzKCBrandProperties.getHelpIconFontSize()));
            }

            if (mzKCBrandProperties.getQuickSearchFontColor() != null && !mzKCBrandProperties.getQuickSearchFontColor().equals("")) {
                txtSearchIcon.setTextColor(Color.parseColor(mzKCBrandProperties.getQuickSearchFontColor()));
            }

            if (mzKCBrandProperties.getQuickSearchFontSize() != null && !mzKCBrandProperties.getQuickSearchFontSize().equals("")) {
                txtSearchIcon.setTextSize(Float.parseFloat(mzKCBrandProperties.getQuickSearchFontSize()));
            }


            if (mzKCBrandProperties.getRecentsHeadingColor() != null && !mzKCBrandProperties.getRecentsHeadingColor().equals("")) {
                kcRT.setTextColor(Color.parseColor(mzKCBrandProperties.getRecentsHeadingColor()));
            }

            if (mzKCBrandProperties.getRecentsHeadingSize() != null && !mzKCBrandProperties.getRecentsHeadingSize().equals("")) {
                kcRT.setTextSize(Float.parseFloat(mzKCBrandProperties.getRecentsHeadingSize()));
            }


            if (mzKCBrandProperties.getQuickSearchValueColor() != null && !mzKCBrandProperties.getQuickSearchValueColor().equals("")) {
                searchKeyword.setTextColor(Color.parseColor(mzKCBrandProperties.getQuickSearchValueColor()));
            }

            if (mzKCBrandProperties.getQuickSearchValueSize() != null && !mzKCBrandProperties.getQuickSearchValueSize().equals("")) {
                searchKeyword.setTextSize(Float.parseFloat(mzKCBrandProperties.getQuickSearchValueSize()));
            }

        }
        // The info-icon color from CXBranding is applied after the brand properties, to the help
        // and search icons.
        CXBranding.getInstance().setInfoIconTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), txtHelp);
        CXBranding.getInstance().setInfoIconTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), txtSearchIcon);
    }


    /**
     * Asks before deleting the recent chosen in the context menu; the dialog cannot be dismissed
     * without pressing one of its buttons.
     */
    public void confirmDelete() {
        final AlertDialog alertDialog = new AlertDialog.Builder(KnowledgeCenterSpecs.getInstance().getActivityInstance()).create();
        String yes = KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_YES);
        String cancel = KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_CANCEL);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_CONFIRM_DELETE));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();

                OfflineDataHelper offlineDataObj = new OfflineDataHelper();
                // The recent is removed by the accessURL field set in onContextItemSelected and
                // the current entity name.
                offlineDataObj.removeSelRecent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), accessURL, KnowledgeCenterSpecs.getInstance().getEntiityName());

                // After a delete the list is fetched again and given to the adapter, so the
                // positions used by later clicks match the rows shown.
                if (kcRecentsAdapter != null) {
                    OfflineDataHelper offlineDataHelperObj = new OfflineDataHelper();
                    offlineDataModelList = offlineDataHelperObj.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getEntiityName(), MAX_NO_OF_RESULTS);
                    if (offlineDataModelList != null) {
                        kcRecentsAdapter.updateList(offlineDataModelList);
                    }
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Replaces the heading, search hint and recents title with localized labels when translations
     * exist; otherwise the layout's own text stays.
     */
    private void displayLocaleLabels(View view) {
        TextView headingText = view.findViewById(R.id.txt_heading);
        TextView lastVisitedText = view.findViewById(R.id.kc_recents_title);

        if ((LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_GET_STARTED))) != null) {
            headingText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_GET_STARTED)));
        }

        // The hint changes only when both serial-number labels resolve, and the KC_PRODUCT_SERIAL
        // translation is used as the hint.
        if ((LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.LABEL_PRODUCT_SERIAL_NUMB))) != null && LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_PRODUCT_SERIAL)) != null) {
            searchKeyword.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_PRODUCT_SERIAL)));

        }
        if ((LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED))) != null) {

            lastVisitedText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The search field is cleared when the fragment is destroyed.
        if (searchKeyword != null) {
            searchKeyword.setText("");
        }

    }

    /**
     * Returns "1" if the record is in the offline store with a "Success" download status, "2" if
     * it is stored with any other status, and "0" if no stored document matches or there are none.
     * Without USE_COUCHDB it returns null.
     */
    private String checkDocumentDownloadStatus(String selectedRecordId) {

        String str = null;
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
            String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());

            List<Document> viewList = CouchbaseHandler.getInstance().getSBDocuments(sbName);
            // As a side effect, the selected smart block name becomes the one derived from the
            // current entity name.
            CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);
            if (selectedRecordId != null && viewList != null && viewList.size() > 0) {

                for (int i = 0; i < viewList.size(); i++) {
                    // Each stored document must have both an id and a downloadStatus record, since
                    // both are converted with toString.
                    String docId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(viewList.get(i), "id").toString();
                    String downloadStatus = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(viewList.get(i), "downloadStatus").toString();
                    if (docId.equals(selectedRecordId)) {
                        System.out.println("saved Id  IF------------> " + docId);
                        // The loop returns on the first id match. For example, a match with status
                        // "success" gives "1", because the status is compared ignoring case.
                        str = (downloadStatus.equalsIgnoreCase("Success") ? "1" : "2");
                        return str;
                    } else {
                        // "0" is overwritten by each non-matching document and is returned only if
                        // the loop ends without a match.
                        str = "0";

                    }

                }
            } else {
                str = "0";
            }
        }
        return str;
    }

    /**
     * Fetches the guided list for a record in the background. A null record id starts nothing.
     */
    public void getGuidedList(String recordID) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    if (mizeResponse != null) {
                        // Only a SUCCESS status is read as data; any other status, including a
                        // missing one, is shown through handleFailureData.
                        if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                Gson gson = new Gson();
                                // The items are turned back into JSON and parsed as KnowledgeItem
                                // objects, because the response holds them as untyped values.
                                KnowledgeItem[] knowledgeItems = gson.fromJson(gson.toJson(mizeResponse.getItems()), KnowledgeItem[].class);
                                if (knowledgeItems != null && knowledgeItems.length > 0) {
                                    // Only the first item's children are used, and the guided list
                                    // opens only when there is at least one child.
                                    List<KnowledgeItem> knowledgenestedItem = knowledgeItems[0].getChildren();
                                    if (knowledgenestedItem != null && knowledgenestedItem.size() > 0) {
                                        Intent guidedIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCGuidedListActivity.class);
                                        guidedIntent.putExtra("GUIDED_LIST", gson.toJson(knowledgeItems[0].getChildren()));
                                        guidedIntent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                                        guidedIntent.putExtra("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                                        startActivity(guidedIntent);

                                    }
                                }
                            }
                        } else {
                            handleFailureData(mizeResponse.getMeta());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (recordID != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_RECORD_ID", recordID);
            KcGuidedListAsyncTaskPost kcGuidedListAsyncTaskPost = new KcGuidedListAsyncTaskPost(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
            // The request runs on AsyncTaskManager's own pool, and the listener above handles its
            // response.
            kcGuidedListAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     * Shows the short description of each app message in one info dialog. Two messages "A" and "B"
     * give the text "A\nB\n". With no messages, no dialog is shown.
     */
    public void handleFailureData(ResponseMeta responseMeta) {
        try {
            if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
                String errorMsg = "";
                for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                    errorMsg += responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
                }

                if (responseMeta != null && responseMeta.getAppMessages().size() > 0) {
                    CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_INFO), errorMsg, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_OK));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in users who are not customers get a product-serial lookup search built from the
     * field text. Customers and users who are not logged in get a plain quick search on the
     * "Knowledge" entity.
     */
    private void performserialKnownledgeLookup() {
        String keyword = searchKeyword.getText().toString().trim();

        if (CommonUtilities.getInstance().isLogeedin(getActivity())) {

            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            // A null session, business entity or type code counts as a non-customer here, matching
            // how isCustomerLogin is set.
            if (userSessionInfo == null || (userSessionInfo.getBusinessEntity() ==
                    null) || (userSessionInfo.getBusinessEntity().getTypeCode() == null) || !userSessionInfo.getBusinessEntity().
                    getTypeCode().equalsIgnoreCase("customer")) {
                CommonUtilities.getInstance().hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                Intent performSearchIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type_of_search", "lookup_search");
                bundle.putBoolean("IS_QUICK_SEARCH", true);
                bundle.putBoolean("IS_FROM_KC_PRDT_SRL_LOOKUP", true);
                bundle.putString("search_text", keyword);
                // The lookup screen is given a JSON layout file name and a serialized search
                // request for the serial entity.
                bundle.putString("json_name", "kc_lookup_search_product_serial.json");
                String strSearchRequest = getProductSerialsRequest(keyword);
                bundle.putString("search_request", strSearchRequest);
                performSearchIntent.putExtras(bundle);
                startActivity(performSearchIntent);
            } else {
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
                KnowledgeCenterSpecs.getInstance().entiityName = "Knowledge";
                performQuickSearch(keyword);
            }
        } else {
            KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
            KnowledgeCenterSpecs.getInstance().entiityName = "Knowledge";
            performQuickSearch(keyword);

        }
    }

    /**
     * Builds a search request for the KnowledgeProductSerialLookup entity with one attribute,
     * search_text, matched with CONTAINS against the typed text, and returns it as JSON.
     */
    private String getProductSerialsRequest(String searchText) {

        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        searchRequestAttribute.setValue(searchText);
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributes.add(searchRequestAttribute);

        searchRequest.setAttributes(searchRequestAttributes);
        searchRequest.setEntityName("KnowledgeProductSerialLookup");

        Gson gson = new Gson();
        return gson.toJson(searchRequest);

    }

    /**
     * Requests the menu client-meta from the server and passes the types node to
     * handleKCTypesClientMeta. The request runs in the background, and the list is filled later
     * from the listener.
     */
    private void getKCTypesBasedOnClientMeta() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                Utils utils = Utils.getInstance();
                try {

                    // Requires a SUCCESS status and non-null items. Any exception while parsing is
                    // caught and printed, and the types list is left unchanged.
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null &&
                            mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                        String itemsJson = utils.getGson().toJson(mizeResponse.getItems());

                        Gson gson = new Gson();

                        ClientMeta[] clientMetaArray = gson.fromJson(itemsJson, ClientMeta[].class);
                        if (clientMetaArray != null && clientMetaArray.length > 0) {
                            for (ClientMeta clientMetaObj : clientMetaArray) {
                                // The first active KNOWLEDGE_CNTR entry, with isActive "Y", is
                                // searched for children coded KNOWLEDGE_CNTR_TYPES.
                                if (clientMetaObj.getCode() != null && clientMetaObj.getCode().equalsIgnoreCase("KNOWLEDGE_CNTR") && clientMetaObj.getIsActive() != null && clientMetaObj.getIsActive().equalsIgnoreCase("Y")) {
                                    for (ClientMeta clientMeta : clientMetaObj.getChildrens()) {
                                        if (clientMeta.getCode() != null && clientMeta.getCode().equalsIgnoreCase("KNOWLEDGE_CNTR_TYPES")) {
                                            handleKCTypesClientMeta(clientMeta);

                                        }
                                    }

                                    // Stops after the first matching parent, so any later
                                    // KNOWLEDGE_CNTR entries are ignored.
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "GET");
        bundle.putString("URL", "/clientMeta/byCategory");
        Map<String, String> params = new HashMap<>();
        params.put("category", "Menu");
        params.put("target", "Web");

        // The tenant id is added to the query only when the session, its tenant and the tenant id
        // are all present.
        if (CommonUtilities.getInstance().getUserSessionInfo(getActivity()) != null
                && CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant() != null
                && CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant().getTenantId() != null) {
            params.put("tenantId", CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant().getTenantId().toString());
        }
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask((AppCompatActivity) getActivity(),
                bundle, params, asyncTaskListener, false);
        genericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the children of a types node in the list. When online, the whole node is also saved as
     * JSON, which onCreateView parses when it is next offline.
     */
    private void handleKCTypesClientMeta(ClientMeta clientMetaRespose) {
        if (clientMetaRespose != null) {
            kcTypesList = clientMetaRespose.getChildrens();
            if (kcTypesList != null) {
                // The client-meta flag for the offline store is set whenever the node has a child
                // list.
                CommonUtilities.getInstance().setClinetMetaKOForCouch(true);
                if (CommonUtilities.getInstance().isInternetAvailable(getActivity())) {
                    CommonUtilities.getInstance().savePreference(getActivity(), "KO_CLIENTMETA_CLASSIFIEDMENUS", new Gson().toJson(clientMetaRespose));
                }

                // Offline with the offline store, entries labelled ALL_DOC are removed before the
                // adapter is built.
                if (!CommonUtilities.getInstance().isInternetAvailable(getActivity()) && AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
                    Iterator<ClientMeta> iterator = kcTypesList.iterator();
                    while (iterator != null && iterator.hasNext()) {
                        ClientMeta clientMeta = iterator.next();

                        if (clientMeta != null && clientMeta.getLabelCode() != null && clientMeta.getLabelCode().equalsIgnoreCase("ALL_DOC")) {
                            iterator.remove();
                        }

                    }
                }

                newKCTypesAdapter = new NewKCTypesAdapter(getActivity(), kcTypesList);


            }
            // The adapter is set after the branch, so it uses whatever newKCTypesAdapter holds at
            // this point.
            kc_types_listview.setAdapter(newKCTypesAdapter);
        }


    }

}
