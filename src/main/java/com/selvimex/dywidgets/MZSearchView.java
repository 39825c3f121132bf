/*
 * Shows a labelled list of search results inside a dynamic form, for one meta field. getView
 * inflates the layout and sets the label. It then loads a generic search definition by name from
 * offline storage and obtains the result attributes. Those come from the local database when
 * cached, or else from a remote attributes call when online. Both routes, when they succeed, call
 * getTagsSummarySearchData, which posts a search request and fills the ListView with an
 * MZSearchViewAdapter. The shared fields genSearchDefnObj, entityName and resultAttr are filled in
 * that order and read by the later steps. Tapping a row opens the matching item through
 * SBNavUtils.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.GenericSearchDefn;
import com.selvimex.common.LookupParam;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is bound to one activity and one field. The constructor does no loading; everything
 * starts in getView.
 */
public class MZSearchView {
    /**
     * Set in getView from the field's "genericSearchName" attribute and used as the key into the
     * stored definition map.
     */
    private String genericSearchName;

    private TextView mzsearchview_lable_text;
    View view;
    AppCompatActivity mzContext;
    LayoutInflater mzInfalter;
    MZDomainUtils domainUtils;
    private TextView addtaglink;
    MZMetaField curField;
    private ArrayList<MZMetaAttrs> attrArr;
    private ListView mzsearchRecyclerView;
    private MyDataBaseHelper dataBaseHelper;
    private String entityName;
    private Bundle bundle;

    private GenericSearchDefn genSearchDefnObj;
    private LookupParam[] searchParams;
    /**
     * Sent as the page index of the search request; nothing in this class changes it from 0.
     */
    private Long INDEX = 0L;
    ArrayList<HomeList> searchList;
    ResultAttribute[] resultAttr;
    private int PAGE_SIZE = 10;

    /**
     * Caches the inflater and the field's attribute list, and creates the database helper that
     * getEntityTagSummary reads from and the attributes listener writes to.
     */
    public MZSearchView(AppCompatActivity context , MZMetaField curField,MZDomainUtils domainUtils){
        mzInfalter = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mzContext = context;
        this.curField = curField;
        this.domainUtils = domainUtils;
        attrArr = curField.getAttrs();
        dataBaseHelper=new MyDataBaseHelper(mzContext);

    }

    private Gson getGson() {
        return new Gson();
    }

    /**
     * Each call inflates a fresh view and restarts the whole load, then returns before any results
     * arrive; the list is filled later from the search callback. The order matters: initializeView
     * must run before assignValues, which writes to the label view. genericSearchName must also be
     * set before getGenSerchDefn, which sets entityName for getEntityTagSummary.
     */
    public View getView(){

        view = mzInfalter.inflate(R.layout.mzsearchview_layout, null);
        bundle=new Bundle();

        initializeView(view);
        assignValues();
        genericSearchName =MZDomainUtils.getValueFrmAttrs("genericSearchName",curField.getAttrs());
        getGenSerchDefn();
        getEntityTagSummary();

        mzsearchRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes searchList directly, because the adapter was built from that
                // same list.
                Attributes[] attributes = searchList.get(i).getAttributes();

                String masterId = null;

                // When several attributes are named master_Id, the last one wins; when none is,
                // masterId stays null and is passed on as null.
                for (int j = 0; j < attributes.length; j++) {
                    if (attributes[j].getName().equalsIgnoreCase("master_Id")) {
                    masterId = attributes[j].getValue();
                    }
                }

                String sbName = MZDomainUtils.getValueFrmAttrs("navSBName",curField.getAttrs());
                new SBNavUtils().openItemFromSB(mzContext, sbName, masterId, -1, null, new Bundle());

            }
        });



        return view;
    }

    /**
     * Reads a JSON map of search definitions keyed by name, stored under the meta storage name
     * plus "_GEN_SEARCH_DEFN". The context is cast to MZBaseDyActivity to read SB_NAME, so the
     * host activity must be one. The name is trimmed before lookup, so " Tags " finds the entry
     * "Tags". If the map or the entry is missing, genSearchDefnObj and entityName stay null and no
     * search is made later.
     */
    private void getGenSerchDefn() {

        if(genericSearchName != null ) {
            Type type = new TypeToken<HashMap<String, GenericSearchDefn>>() {
            }.getType();
            Gson gson = new Gson();
            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
            String jsonObject1 = offlineDataHelper.getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, ((MZBaseDyActivity)mzContext).SB_NAME) + "_GEN_SEARCH_DEFN");
            HashMap<String, GenericSearchDefn> customerMap = gson.fromJson(jsonObject1, type);
            if (customerMap != null) {
                genSearchDefnObj = customerMap.get(genericSearchName.trim());
                if ( genSearchDefnObj != null ) {
                    entityName = genSearchDefnObj.getEntityName();
                }
            }
        }
    }

    private void initializeView(View view){
        mzsearchview_lable_text=(TextView)view.findViewById(R.id.mzsearchview_lable_text);
        mzsearchRecyclerView = (ListView) view.findViewById(R.id.recyclerview_mzsearchview);
    }

    /**
     * The label code takes priority over the first international name; if neither is usable, the
     * label view keeps its layout text.
     */
    private void assignValues() {
        if (curField!=null) {

            if(curField.getLabel()!=null && curField.getLabel().getCode()!=null && !curField.getLabel().getCode().equalsIgnoreCase("")){
                mzsearchview_lable_text.setText(curField.getLabel().getCode());

            }else if(curField.getLabel()!=null && curField.getLabel().getIntl()!=null && !curField.getLabel().getIntl().isEmpty() && curField.getLabel().getIntl().get(0)!=null && curField.getLabel().getIntl().get(0).getName()!=null){
                mzsearchview_lable_text.setText(curField.getLabel().getIntl().get(0).getName());

            }
        }
    }

    /**
     * There are three outcomes. With cached attributes for entityName, the search runs at once.
     * With no cache but a connection, the attributes are requested and attributesListener
     * continues. Offline with no cache, an info dialog is shown and no search is made.
     */
    private void getEntityTagSummary() {

        if (dataBaseHelper.isEntityDefAttributesSaved(entityName)){
            resultAttr = dataBaseHelper.getResultDefAttributes(entityName);
            getTagsSummarySearchData();

        }else {
            if (ConnectionManager.getInstance().isInternetAvailable(mzContext)) {
                com.torlenex.Attributes attr=new com.torlenex.Attributes(attributesListener);
                Bundle bundle=new Bundle();
                bundle.putString("entityName",entityName);
                attr.getAttributes(mzContext,bundle);
            }else {
                CommonUtilities.getInstance().showDialog(mzContext, null, mzContext.getResources().getString(R.string.MSG_INFO), mzContext.getResources().getString(R.string.Label_netWorkMsg), mzContext.getResources().getString(R.string.MSG_OK));
            }
        }

    }

    /**
     * Handles the remote attribute response, using only the first item. It tries three sources in
     * order: the item's searchEntityDefn (its resultAttributes, or else its resultDefn JSON parsed
     * into a ResultDefinition), the item's own resultAttributes, and the item's resultDefn JSON.
     * Any attributes found are saved to the database, so the next getView takes the cached route.
     */
    AttributesListener attributesListener=new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {


        }

        @Override
        public void onAttributesTaskCompleted( MizeResponse mizeResponse) {
            if (mizeResponse!=null && mizeResponse.getItems()!=null){
                String itemsString=getGson().toJson(mizeResponse.getItems());
                // A status other than SUCCESS clears resultAttr and starts no search.
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                    SavedSearchDetailItem[]savedSearchDetailItems=getGson().fromJson(itemsString,SavedSearchDetailItem[].class);
                    if (savedSearchDetailItems == null || savedSearchDetailItems.length == 0)
                        return;
                    SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
                    ResultDefinition resultDefinition;
                    if (searchEntityDefn != null) {
                        if (searchEntityDefn.getResultAttributes() == null) {
                            resultDefinition = getGson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                            resultAttr = resultDefinition != null ? resultDefinition.getAttributes() : null;
                        }else{
                            resultAttr=searchEntityDefn.getResultAttributes();
                        }

                        if (resultAttr!=null)
                            dataBaseHelper.saveEntityDefAttributes(entityName,resultAttr,null);

                        // In this branch the search runs even when resultAttr is null; the request
                        // then has an empty result definition and the label map is empty.
                        getTagsSummarySearchData();


                    }else if(savedSearchDetailItems[0].getResultAttributes()!=null && savedSearchDetailItems[0].getResultAttributes().length>0){
                        resultAttr=savedSearchDetailItems[0].getResultAttributes();

                        if (resultAttr!=null)
                            dataBaseHelper.saveEntityDefAttributes(entityName,resultAttr,null);

                        getTagsSummarySearchData();


                    }else if(savedSearchDetailItems[0].getResultDefn()!=null){
                        resultDefinition=getGson().fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                        if(resultDefinition!=null){

                            resultAttr=resultDefinition.getAttributes();

                            if (resultAttr!=null){

                                dataBaseHelper.saveEntityDefAttributes(entityName,resultAttr,null);
                            }

                            getTagsSummarySearchData();
                        }
                    }
                }else {
                    resultAttr=null;
                }
            }
        }



    };

    /**
     * Builds a SearchRequest from the definition's search params and its result attributes, then
     * posts it as JSON to the definition's service URL on the shared thread pool. On a SUCCESS
     * response with a non-null first item, the callback parses the items into searchList, builds
     * the label map and sets a new adapter.
     */
    private void getTagsSummarySearchData() {
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if(mizeResponse!=null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                    List resultData=mizeResponse.getItems();
                    if(resultData != null && !resultData.isEmpty() && resultData.get(0) !=null) {
                        String itemsString = getGson().toJson(mizeResponse.getItems());
                        Type listType = new TypeToken<List<HomeList>>() {
                        }.getType();
                        searchList = getGson().fromJson(itemsString, listType);
                        HashMap<String,String> labelNames = new HashMap<String,String>();
                        // Each attribute's label comes from localization by its labelCode, falling
                        // back to the raw label. For example, an attribute named serialNo with no
                        // labelCode maps serialNo to its plain label.
                        for (int i = 0; resultAttr != null && i < resultAttr.length; i++) {
                            String name = resultAttr[i].getName();
                            String label = getLocalizedResultAttaributeValue(resultAttr[i].getName());
                            if(label==null)
                                label = resultAttr[i].getLabel();

                            labelNames.put(name,label);
                        }
                       // The display keys go to the adapter as a JSON string, and the adapter
                       // parses them itself.
                       MZSearchViewAdapter mzSearchViewAdapter = new MZSearchViewAdapter(mzContext,searchList,labelNames, new Gson().toJson(genSearchDefnObj.getSearchDisplayKeys()));
                        mzsearchRecyclerView.setAdapter(mzSearchViewAdapter);
                    }
                }
            }

        };

        Bundle bundle = new Bundle();
        SearchRequest sriObj = new SearchRequest();
        SearchRequestAttribute sra = new SearchRequestAttribute();
        List<SearchRequestAttribute> sriattrList = new ArrayList<>();
        // Nothing is posted without a definition, so the callback never runs and the list stays
        // empty.
        if (genSearchDefnObj == null)
            return;
        searchParams = genSearchDefnObj.getSearchParams();
        if (genSearchDefnObj!= null && genSearchDefnObj.getSearchParams() != null) {

            for (LookupParam param : genSearchDefnObj.getSearchParams()) {
                SearchRequestAttribute sriattr = new SearchRequestAttribute();
                sriattr.setName(param.getParamName());
                sriattr.setCondition(param.getParamCondition());
                // Each param's value is resolved by modelObject. NONE uses modelKey literally, or
                // "" when modelKey is also NONE. usersession looks up modelKey in the JSON of the
                // session info. self reads modelKey from the current form through domainUtils. Any
                // other modelObject leaves the value unset.
                if( param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("NONE")) {
                    if ( param.getModelKey() != null && param.getModelKey().equalsIgnoreCase("NONE"))
                        sriattr.setValue("");
                    else if ( param.getModelKey() != null && !param.getModelKey().equalsIgnoreCase("NONE"))
                        sriattr.setValue(param.getModelKey().trim());
                } else if( param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("usersession")) {
                    sriattr.setValue(MZDomainUtils.getValueForKey(param.getModelKey(), new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(mzContext))));
                } else if( param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("self")) {
                    sriattr.setValue(domainUtils.getValue(param.getModelKey()));
                }
                // A default applies only when the value is an empty string, not when it is null.
                // The value "sessionDefaultBrand" is replaced by the user's trimmed default brand
                // code, or leaves the value empty when there is none. Any other default is used as
                // written.
                if ( (sriattr.getValue() != null && sriattr.getValue().isEmpty()) && param.getDefaultValue() != null ) {
                    if (param.getDefaultValue().trim().isEmpty() == false && param.getDefaultValue().equalsIgnoreCase("sessionDefaultBrand")) {
                        if (mzContext != null && CommonUtilities.getInstance().getDefaultUserBrand(mzContext) != null && CommonUtilities.getInstance().getDefaultUserBrand(mzContext).getCode() != null && !CommonUtilities.getInstance().getDefaultUserBrand(mzContext).getCode().trim().isEmpty()) {
                            sriattr.setValue(CommonUtilities.getInstance().getDefaultUserBrand(mzContext).getCode().trim());
                        }
                    } else {
                        sriattr.setValue(param.getDefaultValue());
                    }
                }

                sriattrList.add(sriattr);
            }
            sriObj.setEntityName(genSearchDefnObj.getEntityName());
            bundle.putString("entityName", genSearchDefnObj.getEntityName());

        } else  {
            sriObj.setEntityName("");
        }
        sriObj.setAttributes(sriattrList);
        if (domainUtils != null) {
            String entityCategory=domainUtils.getValue("entityCategory");
            String entityCode=domainUtils.getValue("entityCode");
        }
        SearchMeta sm = new SearchMeta();
        List<SearchResponseAttribute> attrList = new ArrayList<SearchResponseAttribute>();
        // The result attributes are copied into SearchMeta so the response carries these columns;
        // with no attributes the list is empty.
        if ( resultAttr != null ) {
            for (int i = 0; i < resultAttr.length; i++) {
                SearchResponseAttribute attr = new SearchResponseAttribute();
                attr.setName(resultAttr[i].getName());
                attr.setType(resultAttr[i].getType());
                attr.setLabel(resultAttr[i].getLabel());
                attr.setHidden(resultAttr[i].getHidden());
                attr.setAlignment(resultAttr[i].getAlignment());
                attr.setLabelCode(resultAttr[i].getLabelCode());
                attr.setDisplayType(resultAttr[i].getDisplayType());
                attrList.add(attr);
            }
        }

        sm.setAttributes(attrList);
        // This sets the same entity name as the earlier line, since getGenSerchDefn took
        // entityName from the same definition. Results are requested from page INDEX with 100 per
        // page.
        sriObj.setEntityName(entityName);
        sriObj.setPageIndex(INDEX);
        sriObj.setPageSize(100);
        sriObj.setLoginRequires(true);
        sriObj.setAttributes(sriattrList);
        sriObj.setResultDefn(sm);
        // GenericPostDataAsyncTaskPost receives the JSON body under "postString" and the endpoint
        // under "URL".
        bundle.putString("postString", getGson().toJson(sriObj));
        bundle.putString("URL", genSearchDefnObj.getServiceURL());
        GenericPostDataAsyncTaskPost searchTask = new GenericPostDataAsyncTaskPost(mzContext, bundle, listener);
        searchTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);

    }

    /**
     * Returns null when the name is blank, when no attribute matches it case-insensitively, or
     * when the matches have no labelCode. The first match that has a labelCode is localized, with
     * its plain label passed as the fallback.
     */
    private String getLocalizedResultAttaributeValue(String attrName) {
        String localStr = null;

        if (attrName != null && attrName.trim().isEmpty() == false) {
            if (resultAttr != null && resultAttr.length > 0) {
                for (ResultAttribute attr : resultAttr) {
                    if (attr != null && attr.getName() != null && attr.getLabelCode() != null) {
                        if (attr.getName().equalsIgnoreCase(attrName)) {
                            localStr = LocalizationHelper.getInstance().getLocaleString(attr.getLabelCode(), attr.getLabel());
                            break;
                        }
                    }
                }
            }
        }
        return localStr;
    }

    /**
     * Request code 1229 refreshes the host UI when the host is an MZBaseDyActivity; other codes
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1229:
                if( mzContext instanceof MZBaseDyActivity)
                    ((MZBaseDyActivity)mzContext).updateUI();
                break;
        }
    }
}
