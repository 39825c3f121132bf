package com.selvimex.knowledgecenter.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AbsListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.globalsearch.GlobalSearchAsyncTaskManager;
import com.globalsearch.GlobalSearchListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCGuidedListActivity;
import com.selvimex.androidutils.webview.KcGuidedListAsyncTaskPost;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {
    private UserSessionInfo userSessionInfo;
    private ProgressDialog progressDialog;
    Document document2;
    protected int mPdiPageIndex;
    Bundle extras;
    ArrayList<String> offlineIdsList;
    final GlobalSearchListener globalSearchListener1;

    /**
     * @param searchJson serialized SearchRequest; when it parses, the current page index is applied
     *                   and the page size defaults to 50
     */
    public void getSearchData(String searchJson) {
        Gson gson = new Gson();
        SearchRequest searchRequest = null;
        // searchPageSize stays 1 when searchJson is null or does not parse, and that 1 is what
        // goes into the "pageSize" param.
        int searchPageSize = 1;
        if (searchJson != null) {
            try {
                searchRequest = gson.fromJson(searchJson, SearchRequest.class);
                searchRequest.setPageIndex((long) mPdiPageIndex);
                if (searchRequest != null && searchRequest.getPageSize() != null) {
                    searchPageSize = searchRequest.getPageSize();
                } else {
                    searchPageSize = 50;
                    searchRequest.setPageSize(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle params = new Bundle();
        // The request is re-serialized only when it parsed, so the page index and the default size
        // of 50 reach the server. Otherwise the raw searchJson, possibly null, is posted
        // unchanged.
        if (searchRequest != null) {
            try {
                Gson gson1 = new Gson();
                searchJson = gson1.toJson(searchRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The request JSON travels as "postString", with the page index and size passed alongside
        // as separate params.
        params.putString("postString", searchJson);
        params.putInt("pageIndex", mPdiPageIndex);
        params.putInt("pageSize", searchPageSize);
        AsyncTaskListener mAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Results go straight to globalSearchListener1; this fragment does nothing else
                // with them.
                globalSearchListener1.onSearchTaskCompleted(response);
            }

            @Override
            public void OnTaskInProgress(int progressPercent) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };
        // Runs against the activity held by KnowledgeCenterSpecs, not this fragment's host, so
        // initKCCommonMethods must have set it first.
        GlobalSearchAsyncTaskManager gsatm = new GlobalSearchAsyncTaskManager(KnowledgeCenterSpecs.getInstance().getActivityInstance(), params, mAsyncTaskListener);
        gsatm.execute();
    }


    /**
     * Loads the guided list for the given record and opens it. recordId is mandatory,
     * parendTitleTxt is optional.
     *
     * @param parendTitleTxt optional param
     * @param recordId       mandatory param
     */
    public void getGuidedList(String recordId, String parendTitleTxt) {
        AsyncTaskListener miz = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse generalResponse) {
                if (generalResponse != null) {
                    try {
                        // Status is matched case-insensitively. Any other status, or a missing
                        // meta, goes to handleFailureData, which shows nothing when meta is null.
                        if (generalResponse.getMeta() != null && generalResponse.getMeta().getStatus() != null && generalResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (generalResponse.getItems() != null) {
                                Gson gson = new Gson();
                                // The Gson round-trip turns the untyped response items into
                                // KnowledgeItem objects.
                                KnowledgeItem[] items = gson.fromJson(gson.toJson(generalResponse.getItems()), KnowledgeItem[].class);
                                if (items != null && items.length > 0) {
                                    // Only the first item's children are used. When they are null
                                    // or empty, no screen opens.
                                    List<KnowledgeItem> children = items[0].getChildren();
                                    if (children != null && children.size() > 0) {
                                        Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCGuidedListActivity.class);
                                        intent.putExtra("GUIDED_LIST", gson.toJson(items[0].getChildren()));
                                        intent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                                        intent.putExtra("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                                        // The title extra is left out entirely when no parent
                                        // title is given.
                                        if (parendTitleTxt != null)
                                            intent.putExtra("PARENT_GUIDED_LIST_TITLE", parendTitleTxt);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            handleFailureData(generalResponse.getMeta());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progressPercent) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };

        // With a null recordId no request is made and the listener never runs.
        if (recordId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_RECORD_ID", recordId);
            KcGuidedListAsyncTaskPost guidedListTask = new KcGuidedListAsyncTaskPost(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, miz);
            guidedListTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    public void handleFailureData(ResponseMeta meta) {
        try {

            // Each short description is followed by a newline, so messages "A" and "B" give
            // "A\nB\n". The dialog appears only when at least one message exists.
            if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                String appMessageString = "";
                for (int i = 0; i < meta.getAppMessages().size(); i++) {
                    AppMessage appMessage = (AppMessage) meta.getAppMessages().get(i);
                    appMessageString = appMessageString + appMessage.getShortDesc() + "\n";
                }
                if (meta != null && meta.getAppMessages().size() > 0) {
                    CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_INFO), appMessageString, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_OK));
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds offlineIdsList from scratch. With no SB name it reads all three stores. With a name
     * other than the two manual stores it adds both manuals to the entity's documents. For either
     * manual store it adds sb_knowledge_center instead. Ids are not de-duplicated.
     */
    private void updateOfflineDownloadList() {
        String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
        List<com.couchbase.lite.Document> docList = CouchbaseHandler.getInstance().getSBDocuments(sbName);

        if (sbName == null) {
            docList = addAllDocs(docList);
        } else if (sbName != null && !sbName.equalsIgnoreCase("sb_operatormanuals") && !sbName.equalsIgnoreCase("sb_workshopmanuals")) {
            docList = addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", docList));
        } else {
            docList = addDocs("sb_knowledge_center", docList);
        }
        offlineIdsList = new ArrayList<>();
        if (docList != null && !docList.isEmpty()) {
            for (int i = 0; i < docList.size(); i++) {
                com.couchbase.lite.Document rev = docList.get(i);
                // Documents without an "id" property are skipped, and ids are stored as strings
                // via String.valueOf.
                if (rev != null && rev.getProperty("id") != null)
                    offlineIdsList.add(String.valueOf(rev.getProperty("id")));
            }
        }
    }

    public List<com.couchbase.lite.Document> addAllDocs(List<com.couchbase.lite.Document> docList) {

        if (docList == null) docList = new ArrayList<>();
        // Documents are appended in the order operator manuals, workshop manuals, knowledge
        // center, all into the same list.
        return addDocs("sb_knowledge_center", addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", docList)));
    }

    /**
     * Appends the documents stored under sbName to docList (a new list when docList is null).
     */
    public List<com.couchbase.lite.Document> addDocs(String sbName, List<com.couchbase.lite.Document> docList) {
        // The passed list is modified in place and returned; a new list is created only when it is
        // null.
        if (docList == null) docList = new ArrayList<>();
        List<com.couchbase.lite.Document> knowldegCenter = CouchbaseHandler.getInstance().getSBDocuments(sbName);
        if (knowldegCenter != null) {
            docList.addAll(knowldegCenter);
        }
        return docList;
    }

    /**
     * Loads the page with the session cookie when online, or from the local file at fileUrl when
     * offline. It then blanks the title bar text, repoints the stylesheet link and rewrites
     * absolute links inside list items. The parsed page stays in document2.
     */
    private ArrayList<String> getUrlFromHtml(String fileUrl) {
        ArrayList<String> urlArrayList = new ArrayList<>();
        try {
            String htmlUrl = "";
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                document2 = Jsoup.connect(fileUrl).header("Cookie", CommonUtilities.getInstance().getAppCookie(getActivity())).get();
            } else {
                document2 = Jsoup.parse(FileUtils.getFile(getActivity(), Uri.parse(fileUrl)), "UTF-8");
            }
            if (document2 != null) {
                Elements titleElements = document2.select("h1.titlebar");
                if (titleElements != null && titleElements.size() > 0) {
                    Element element = titleElements.get(0);
                    if (element != null && element.childNodes() != null && element.childNodes().size() > 0) {
                        // The cast assumes the title bar's first child is a text node. Any other
                        // node type throws, the catch below swallows it, and an empty list is
                        // returned.
                        TextNode textNode = (TextNode) element.childNodes().get(0);
                        if (textNode != null) textNode.text("");
                    }
                }
            }

            Elements headElements = document2 != null ? document2.select("head") : null;
            Elements linkElements = null;
            if (headElements != null) {
                linkElements = headElements.select("link");
                if (linkElements != null) {
                    // point the first matching stylesheet link at the hosted copy
                    for (Element ele : linkElements) {
                        // The href is compared case-insensitively, and only the first matching
                        // link is rewritten.
                        if (ele.attr("href") != null && ele.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")) {
                            ele.attr("href", "https://cdn.example/styles/Topic.v3.css");
                            break;
                        }
                    }
                }
            }

            Elements elements = document2 != null ? document2.select("li") : null;

            Elements urlElements = null;
            if (elements != null) {
                urlElements = elements.select("a[href]");
            }

            if (urlElements != null && urlElements.size() > 0) {
                for (int i = 0; i < urlElements.size(); i++) {
                    // Only hrefs beginning with "http" (which includes https) are tagged; relative
                    // links stay as they are.
                    if (urlElements.get(i).attr("href").startsWith("http")) {
                        if (!urlArrayList.contains(urlElements.get(i).attr("href"))) {
                            System.out.println("html urls--------------- " + urlElements.get(i).attr("href"));
                            urlArrayList.add(urlElements.get(i).attr("href") + "_link_" + i);
                            htmlUrl = urlElements.get(i).attr("href") + "_link_" + i;
                            urlElements.get(i).attr("href", htmlUrl);
                            urlElements.get(i).attr("style", "text-decoration:none");
                            urlElements.get(i).attr("id", i + "");
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlArrayList;
    }

    /**
     * Maps the item source to a localized title, case-insensitively. An unrecognized source is
     * returned as-is, and a null source yields null.
     */
    private String getLocalizationString() {
        String title = null;
        if (KnowledgeCenterSpecs.getInstance().getItemSrc() != null) {
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_Faults")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Fault_Codes), getString(R.string.fault_codes));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Operator_Manuals), getString(R.string.operator_manuals));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_ServiceBulletins")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_serviceBulletin), getString(R.string.service_bulletins));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Workshop_Manuals), getString(R.string.workshop_manuals));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_assembly_instructions")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Assembly_Instructions), getString(R.string.assembly_instructions));
            } else {
                title = KnowledgeCenterSpecs.getInstance().getItemSrc();
            }
        }
        return title;
    }

    /**
     * Sets both activityInstance and mainActivityInstance to the same activity, then derives the
     * entity name. The other methods here read those values, so this must run before them.
     */
    public void initKCCommonMethods(AppCompatActivity mActivity) {
        CommonUtilities.getInstance();
        CommonUtilities.hideSoftKeyboard(mActivity);
        KnowledgeCenterSpecs.getInstance().activityInstance = mActivity;
        KnowledgeCenterSpecs.getInstance().mainActivityInstance = mActivity;
        KnowledgeCenterSpecs.getInstance().setEntiityName();
    }


    private void closeProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable loading dialog with the localized wait message.
     */
    public void showProgressDialog() {
        // Each call replaces the stored dialog, so closeProgressbar reaches only the most recent
        // one.
        progressDialog = new ProgressDialog(getActivity());
        String dynamicText = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        // Falls back to fixed English text when no localized wait message is available.
        if (dynamicText == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(dynamicText);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Being non-cancelable, the dialog goes away only through closeProgressbar.
        progressDialog.setCancelable(false);
        // Showing a dialog on a finishing activity can fail with a window token error.
        if (!getActivity().isFinishing() && progressDialog != null)
            progressDialog.show();

    }

    /**
     * Fetches the applicable feedback form definition, wraps it in a VocForm of type "Knowledge",
     * and opens VOCFormActivity in mode 4.
     */
    private void launchFeedBackForm() {
        final Gson gson1 = new Gson();
        AsyncTaskListener listener3 = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse generalResponse) {
                if (generalResponse != null && generalResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && generalResponse.getItems().get(0) != null) {
                    String formDefinitionJson = gson1.toJson(generalResponse.getItems().get(0));
                    FormDefinition formDefinition = gson1.fromJson(formDefinitionJson, FormDefinition.class);
                    VocForm vocForm = new VocForm();
                    FormInstance formInstance = new FormInstance();
                    formInstance.setFormDefinition(formDefinition);
                    vocForm.setFormInstance(formInstance);
                    vocForm.setType("Knowledge");


                    if (userSessionInfo != null) {
                        vocForm.setUserId(Long.parseLong(userSessionInfo.getId()));
                        vocForm.setEmail(userSessionInfo.getEmail());
                        // The email doubles as the login id.
                        vocForm.setLoginId(userSessionInfo.getEmail());
                        vocForm.setUserName(userSessionInfo.getName());
                    }

                    // extras must be non-null here. The entity id is set only when the
                    // "master_EntityId" key is present.
                    if (extras.containsKey("master_EntityId")) {
                        String entityIdFromExtras = extras.getString("master_EntityId");
                        vocForm.setEntityId(Long.parseLong(entityIdFromExtras));
                    }

                    vocForm.setEntityType("Knowledge");
                    vocForm.setEntityCode("Document");
                    vocForm.setEntityType("Knowledge");

                    Intent intent = new Intent(getActivity(), VOCFormActivity.class);
                    intent.putExtra("VOC_FORM_RESP", gson1.toJson(vocForm));
                    // Action type and title both carry the same localized feedback label.
                    intent.putExtra("ACTION_TYPE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.VOC_FB), KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.feedback_label)));
                    intent.putExtra("ACTION_TITLE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.VOC_FB), KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.feedback_label)));
                    intent.putExtra("MODE", 4);
                    startActivity(intent);
                }
            }

            @Override
            public void OnTaskInProgress(int progressPercent) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };

        try {
            JSONObject jsonObject1 = new JSONObject();
            // formCategory is the localized feedback label, so the requested form depends on the
            // current locale.
            jsonObject1.put("formCategory", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.VOC_FB), KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.feedback_label)));
            jsonObject1.put("inspectionType", "Knowledge");
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("holdLock", "Y");
            jsonObject1.put("entityLockInfo", jsonObject2);
            String postString = jsonObject1.toString();
            Bundle bundle = new Bundle();
            bundle.putString("URL", "/form/definition/applicableForm");
            bundle.putString("postString", postString);
            GenericPostDataAsyncTaskPost getApplicableFormDefTask = new GenericPostDataAsyncTaskPost(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, listener3);
            getApplicableFormDefTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
