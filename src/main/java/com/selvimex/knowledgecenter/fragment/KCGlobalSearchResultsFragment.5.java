package com.selvimex.knowledgecenter.fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GetAccessTokenTask;
import com.selvimex.common.GetAccessTokenTaskListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemAdditionalInfo;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Shows global search results and routes a tapped result to the index view, 3D viewer, parts
 * catalog, guided map or web view. Fields such as masterId and docTitle hold the last tapped item
 * for later async callbacks.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {

    Long totalNumRecors;
    HashMap<String, String> selFacetMap, selQueryMap;
    private ArrayList<HomeList> kcResultList;

    FacetResponse[] facetResponsArr;

    String mSearckKey;
    ResultAttribute[] resultAttr;
    List<String> facetAttrs;
    ArrayList<String> selQueryAttrList;
    public List<KCResultsListModel> kcObjectsList = null;

    private String selected_accessUrl;
    private String selected_contentType;
    String masterId, docTitle;
    private String externalId;
    String docIndexProcessType;
    String documentTypes;

    private void movetoFragment(KCFilterFragment.OnFragmentInteractionListener listener) {
        KCFilterFragment mKCFilterFragment = new KCFilterFragment(listener);
        Bundle args = new Bundle();
        // Take the facets from the first result when none are known yet
        if (facetResponsArr == null && kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
            facetResponsArr = kcResultList.get(0).getFacets();
        }
        boolean canFacetLoad = (facetResponsArr != null && facetResponsArr.length > 0) ? true : false;
        // The filter opens when facet attributes exist or facets are known. facetResponsArr may
        // still be null here, and Gson then writes "null".
        if ((facetAttrs != null && facetAttrs.size() > 0) || canFacetLoad) {
            args.putString("FACET_RES_JSON", new Gson().toJson(facetResponsArr).toString());
            args.putString("SEARCH_KEY", mSearckKey);
            args.putString("RESULT_ATTR_ARRAY", new Gson().toJson(resultAttr));
            args.putString("FACET_ATTR_ARRAY", new Gson().toJson(facetAttrs));
            args.putString("KEY_WORD", mSearckKey);
            args.putString("SEL_FACET_MAP", new Gson().toJson(selFacetMap));
            args.putString("SEL_QUERY_MAP", new Gson().toJson(selQueryMap));
            args.putString("SEL_QUERY_ATTR_LIST", new Gson().toJson(selQueryAttrList));
            // String concatenation turns a null total into the text "null".
            args.putString("TOTAL_COUNT", "" + totalNumRecors);
            args.putString("ENTITY_NAME", KnowledgeCenterSpecs.getInstance().getEntiityName());
            // KC locator without login
            if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                    if (Utils.getInstance().isAClient("KEA")) { // only for the KEA client
                        args.putBoolean("isSearchEntityResults", true);
                        args.putBoolean("isNotLogedIn", true);
                    }
                }
            }
            mKCFilterFragment.setArguments(args);
            // Not added to the back stack, so back does not return to these results.
            getFragmentManager().beginTransaction()
                    .replace(R.id.kc_container,
                            mKCFilterFragment).commit();
        } else {
            Toast.makeText(getActivity(), " Cannot load Filter !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position must index both kcResultList and kcObjectsList, so the two lists have to stay in
     * the same order.
     */
    private void handleListViewClick(View view, int position) {
        final TextView summaryTxtVw, detailsTxtVw, titleTxtVw;
        summaryTxtVw = view.findViewById(R.id.kcResultSummary);
        detailsTxtVw = view.findViewById(R.id.kcResultDetails);
        titleTxtVw = view.findViewById(R.id.kcResultTitle);
        // The previous selection is cleared before the new item is resolved.
        MZDataController.getInstance().setKnowledgeItem(null);
        final HomeList itemSelected = kcResultList.get(position);
        Attributes attrObjs[] = itemSelected.getAttributes();
        String masterId = null;
        String doctype = null;
        String accessUrl = null;
        String contentType = null;
        String source = null;

        String indexProcessType = null;
        // Attribute order matters only for duplicates: a later attribute with the same name
        // overwrites an earlier one. Unknown names are ignored.
        for (int i = 0; i < attrObjs.length; i++) {
            String strAttrName, strAttrVal;
            strAttrName = attrObjs[i].getName();
            strAttrVal = attrObjs[i].getValue();
            switch (strAttrName) {
                case "accessURL":
                    accessUrl = strAttrVal;
                    break;
                case "master_Id":
                    masterId = strAttrVal;
                    // The field copy is what getIndexHtml, load3DImage and the retrieve request
                    // read. It is only updated when the item carries master_Id.
                    this.masterId = strAttrVal;
                    break;
                case "contentType":
                    contentType = strAttrVal;
                    break;
                case "source":
                    source = strAttrVal;
                    break;
                case "documentTypes":
                    doctype = strAttrVal;
                    break;
                case "title":
                    this.docTitle = strAttrVal;
                    break;
                case "indexProcessType":
                    this.docIndexProcessType = strAttrVal;
                    indexProcessType = strAttrVal;
                    break;
                case "externalId":
                    this.externalId = strAttrVal;
                    break;
            }
        }

        // indexProcessType takes precedence over documentTypes. An item with neither attribute
        // does nothing on click.
        if (indexProcessType != null) {
            if (indexProcessType.equalsIgnoreCase("Book")) {
                getIndexHtml(this.masterId, indexProcessType, kcObjectsList.get(position));
            } else {
                if (indexProcessType.equalsIgnoreCase("3DView")) {
                    getIndexHtml(this.masterId, indexProcessType, kcObjectsList.get(position));
                } else if (indexProcessType.equalsIgnoreCase("PartsCatalog")) {
                    // The target activity is named by a string and resolved in this package at run
                    // time.
                    Intent mIntent = new Intent(getActivity().getPackageName());
                    mIntent.setClassName(getActivity().getPackageName(), "com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity");
                    Bundle bundle = new Bundle();
                    bundle.putString("isFrom", "Recents");
                    bundle.putString("partId", externalId);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                } else {
                    // Final copies, so the anonymous listener can capture the values.
                    final String finalMasterId = masterId;
                    final String finalContentType = contentType;
                    final String finalSource = source;
                    AsyncTaskListener listener = new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {
                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse mizeResponse) {
                            // Only a SUCCESS status proceeds. Any other response is dropped
                            // silently.
                            if (mizeResponse != null &&
                                    mizeResponse.getMeta() != null &&
                                    mizeResponse.getMeta().getStatus() != null &&
                                    mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (mizeResponse.getItems() != null) {
                                    // The Gson round trip converts the generic items into typed
                                    // KnowledgeItem objects.
                                    KnowledgeItem[] mKOObectArr = Utils.getInstance().getGson().fromJson(
                                            Utils.getInstance().getGson().toJson(mizeResponse.getItems()), KnowledgeItem[].class);

                                    if (mKOObectArr != null && mKOObectArr.length > 0) {
                                        if (mKOObectArr[0] != null) {
                                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(mKOObectArr[0]));
                                            if (mKOObectArr[0] != null) {
                                                if (mKOObectArr[0].getAccessUrl() != null) {
                                                    // Without login the content is fetched through the public retrieve endpoint
                                                    if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())
                                                            && AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                                                        // Without login, only URLs containing "s3/retrieve"
                                                        // are opened, rewritten to the public endpoint, so
                                                        // ".../s3/retrieve?id=7" becomes
                                                        // ".../cpretrieve?id=7". Any other URL opens
                                                        // nothing.
                                                        if (mKOObectArr[0].getAccessUrl().contains("s3/retrieve")) {
                                                            String cpReferecce = mKOObectArr[0].getAccessUrl().replace("s3/retrieve", "cpretrieve");
                                                            // "0" is the initial download status. handleTopic
                                                            // may replace it from the local store.
                                                            handleTopic(mKOObectArr[0], view, finalMasterId, "0",
                                                                    cpReferecce, finalContentType, finalSource, itemSelected, kcObjectsList.get(position));
                                                        }
                                                    } else {
                                                        handleTopic(mKOObectArr[0], view, finalMasterId, "0",
                                                                mKOObectArr[0].getAccessUrl(), finalContentType, finalSource, itemSelected, kcObjectsList.get(position));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        @Override
                        public void OnTaskInProgress(int i) {
                        }
                    };

                    if (this.masterId != null) {
                        Bundle requestParams = new Bundle();
                        // KC locator without login
                        if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {

                            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                                // The public cpretrieve endpoint is used only when logged out and
                                // the locator feature is included. Every other case uses retrieve.
                                requestParams.putString("URL", "/kb/cpretrieve");
                            } else {
                                requestParams.putString("URL", "/kb/retrieve");
                            }
                        } else {
                            requestParams.putString("URL", "/kb/retrieve");
                        }
                        requestParams.putString("REQUEST_TYPE", "GET");
                        Map<String, String> headers = new HashMap<>();
                        headers.put("id", this.masterId);
                        GenericAsyncTask mGenericAsyncTask =
                                new GenericAsyncTask((AppCompatActivity) getActivity(), requestParams, headers, listener, false);
                        // Runs on the thread pool rather than AsyncTask's serial default, so it
                        // does not queue behind other tasks.
                        mGenericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        } else if (doctype != null) {
            // OM and WSM documents go to the index view. Other types open directly from the
            // attribute URL, with no fetched record.
            if (doctype.equalsIgnoreCase("OM") || doctype.equalsIgnoreCase("WSM")) {
                getIndexHtml(this.masterId, null, kcObjectsList.get(position));
            } else {
                handleTopic(null, view, masterId, "0", accessUrl, contentType, source, itemSelected, kcObjectsList.get(position));
            }
        }

    }

    /**
     * The caller guarantees getKcInfo() is non-null. A token is fetched first, and the web view
     * opens only in its callback.
     */
    private void load3DImage(KnowledgeItem mKOObj) {
        String baseURL = CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        KnowledgeItemAdditionalInfo kcInfo = mKOObj.getKcInfo();
        Bundle args = new Bundle();
        args.putString("ACCESS_URL", kcInfo.getImage3dUrl());
        args.putString("KC_RECORD_TITLE", mKOObj.getTitle());
        // An empty string is used instead of null so the receiver always finds a value.
        if (mKOObj.getType() != null) {
            args.putString("CONTENT_TYPE", mKOObj.getType());
        } else {
            args.putString("CONTENT_TYPE", "");
        }
        args.putString("SOURCE_TYPE", mKOObj.getSource());
        args.putString("KC_SB_TYPE", "KO");
        args.putString("BASE_URL", baseURL);
        args.putString("SELECTED_RECORD_ID", String.valueOf(mKOObj.getId()));
        args.putString("WEBVIEW_TITLE", mKOObj.getTitle());
        args.putBoolean("IS_KO", true);
        // Uses the field set by the last click, not the record's own id.
        args.putString("master_EntityId", masterId);
        args.putString("documentTypes", documentTypes);
        args.putString("docTitle", docTitle);
        args.putString("indexProcessType", kcInfo.getIndexProcessType());
        Bundle argsForAccessToken = new Bundle();
        argsForAccessToken.putString("POST_DATA", "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read");
        argsForAccessToken.putString("SERVICE_URL", "https://developer.api.autodesk.com/authentication/v1/authenticate");
        new GetAccessTokenTask(((AppCompatActivity) getActivity()), argsForAccessToken, new GetAccessTokenTaskListener() {
            @Override
            public void onGetAccessTokenTaskStarted() {

            }

            @Override
            public void onGetAccessTokenTaskProgress(int progress) {

            }

            @Override
            public void onGetAccessTokenTaskCompleted(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The viewer starts only when the response is JSON with an access_token. A
                    // failed parse or a missing token just prints the stack trace.
                    if (jsonObject.has("access_token")) {
                        if (jsonObject.getString("access_token") != null) {
                            Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), WebViewActivity.class);
                            // args is captured by the listener, so the token is added to the same
                            // bundle that was built above.
                            args.putString("access_token", jsonObject.getString("access_token"));
                            intent.putExtras(args);
                            startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Resolves the offline download status, records the open in recents, then opens through
     * docushare, the guided map or the web view.
     */
    private void handleTopic(KnowledgeItem mKOObj, View view, String masterId,
                             String downloadStatus, String selected_accessUrl, String selected_contentType,
                             String selected_source, HomeList mHomeListObj, KCResultsListModel mLastSearchListModel1) {
        final TextView summaryTxtVw, detailsTxtVw, titleTxtVw;
        summaryTxtVw = view.findViewById(R.id.kcResultSummary);
        detailsTxtVw = view.findViewById(R.id.kcResultDetails);
        titleTxtVw = view.findViewById(R.id.kcResultTitle);

        // Offline support: look up the download status of the record
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
            CouchbaseHandler mCouchbaseHandler = CouchbaseHandler.getInstance();
            String sbName = mCouchbaseHandler.getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
            List<com.couchbase.lite.Document> dodumentList = mCouchbaseHandler.getSBDocuments(sbName);
            List<com.couchbase.lite.Document> listofAll = null;
            String recID = null;
            String dStatus = null;
            if (sbName == null) {
                listofAll = addAllDocs(dodumentList);
            } else if (sbName != null && (!sbName.equalsIgnoreCase("sb_operatormanuals")) && (!sbName.equalsIgnoreCase("sb_workshopmanuals"))) {
                listofAll = addDocs("sb_operatormanuals", dodumentList);
                listofAll = addDocs("sb_workshopmanuals", listofAll);

            } else {
                listofAll = addDocs("sb_knowledge_center", dodumentList);
            }

            if (masterId != null && listofAll != null) {
                for (int i = 0; i < listofAll.size(); i++) {
                    recID = mCouchbaseHandler.getCouchDBManager().getRecord(listofAll.get(i), "id").toString();
                    if (mCouchbaseHandler.getCouchDBManager().getRecord(listofAll.get(i), "downloadStatus") != null) {
                        dStatus = mCouchbaseHandler.getCouchDBManager().getRecord(listofAll.get(i), "downloadStatus").toString();
                    }
                    // The first record whose id matches ends the scan. Every non-matching record
                    // resets the status to "0", so a scan with no match leaves "0".
                    if (recID.equals(masterId)) {
                        System.out.println("saved Id  IF------------> " + recID);
                        if ("Success".equalsIgnoreCase(dStatus)) {
                            downloadStatus = "1";
                        } else {
                            downloadStatus = "2";
                        }
                        break;
                    } else {
                        downloadStatus = "0";
                    }
                }
            }
        }
        OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
        // Every open is recorded in recents under its access URL. This happens before routing, so
        // it also happens when the file later turns out to be unsupported.
        offlineDataHelper.saveOrUpdateToRecents(KnowledgeCenterSpecs.getInstance().getActivityInstance(), selected_accessUrl, KnowledgeCenterSpecs.getInstance().getEntiityName(), OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), new Gson().toJson(mHomeListObj), "", "");

        this.selected_contentType = selected_contentType;
        this.selected_accessUrl = selected_accessUrl;
        // Text is taken from the tapped row's views, not from the record.
        String summaryText = summaryTxtVw.getText().toString();
        String detailsText = detailsTxtVw.getText().toString();
        String titleText = titleTxtVw.getText().toString();
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_KC_SUPPORT_DOCSHARE_WITHOUT_WEBVIEW")) {
            // selected_source is dereferenced here, so in this branch the caller must pass a
            // non-null source.
            if (selected_source.equalsIgnoreCase("docushare")) {
                // A null content type or "application/octet-stream" shows the not-supported dialog
                // instead of loading.
                if (this.selected_contentType != null && !this.selected_contentType.equalsIgnoreCase("application/octet-stream")) {
                    new AsynkTaskClass<>(KnowledgeCenterSpecs.getInstance().getActivityInstance()).execute();
                } else {
                    showDialog_fileNotSupported();
                }
            } else {
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                        "ENABLE_GUIDED_MAP") && selected_accessUrl.contains("/guidedMap/retrieve")) {
                    getGuidedList(masterId, titleText);
                } else {
                    openInWebView(mKOObj, titleText, selected_accessUrl, selected_contentType, selected_source, masterId, downloadStatus, summaryText, detailsText, mLastSearchListModel1);
                }
            }
        } else {
            // Unlike the docushare branch above, a null URL is tolerated here.
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ENABLE_GUIDED_MAP") && selected_accessUrl != null && selected_accessUrl.contains("/guidedMap/retrieve")) {
                getGuidedList(masterId, titleText);
            } else {
                openInWebView(mKOObj, titleText, selected_accessUrl, selected_contentType, selected_source, masterId, downloadStatus, summaryText, detailsText, mLastSearchListModel1);
            }
        }
    }

    /**
     * Fetches the record by id. A 3DView record with a 3D URL goes to the viewer; otherwise a
     * record with an index URL is downloaded. Nothing happens for a null id.
     */
    private void getIndexHtml(String master_EntityId, String indexProcessType, KCResultsListModel kcResultsListModel) {
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null &&
                        mizeResponse.getMeta() != null &&
                        mizeResponse.getMeta().getStatus() != null &&
                        mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (mizeResponse.getItems() != null) {
                        KnowledgeItem[] mKOObectArr = Utils.getInstance().getGson().fromJson(
                                Utils.getInstance().getGson().toJson(mizeResponse.getItems()), KnowledgeItem[].class);
                        if (mKOObectArr != null) {
                            // The first element is stored as the current document JSON before the
                            // length check below.
                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(mKOObectArr[0]));
                            if (mKOObectArr != null && mKOObectArr.length > 0) {

                                // A 3DView record without a 3D image URL falls through to the
                                // index-page path below.
                                if (mKOObectArr[0] != null && indexProcessType != null && indexProcessType.equalsIgnoreCase("3DView")) {
                                    if (mKOObectArr[0].getKcInfo() != null && mKOObectArr[0].getKcInfo().getImage3dUrl() != null) {
                                        load3DImage(mKOObectArr[0]);
                                        return;
                                    }
                                }
                                if (mKOObectArr[0] != null && mKOObectArr[0].getIndexUrl() != null) {
                                    // The index path is appended directly to the base, so the base
                                    // must already end where the path begins.
                                    String imageURL = CommonUtilities.getInstance().getKnowledgeDocIndexURL(getActivity()) + mKOObectArr[0].getIndexUrl();
                                    new DownloadImageTask(mKOObectArr[0], kcResultsListModel).execute(imageURL);


                                }
                            }
                        }

                    }
                }
            }


            @Override
            public void OnTaskInProgress(int i) {
            }
        };

        if (master_EntityId != null) {
            Bundle requestParams = new Bundle();
            // KC locator without login
            if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {

                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                    requestParams.putString("URL", "/kb/cpretrieve");
                } else {
                    requestParams.putString("URL", "/kb/retrieve");
                }
            } else {
                requestParams.putString("URL", "/kb/retrieve");
            }
            requestParams.putString("REQUEST_TYPE", "GET");
            Map<String, String> headers = new HashMap<>();
            headers.put("id", master_EntityId);
            GenericAsyncTask mGenericAsyncTask =
                    new GenericAsyncTask((AppCompatActivity) getActivity(), requestParams, headers, listener, false);
            mGenericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
