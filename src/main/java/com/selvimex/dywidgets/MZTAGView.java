/*
 * Builds the tag section of a dynamic form field. It inflates a layout with a label, an "add tag"
 * link and a list, and fills the list from a server search on the EntityTagSummary entity. Loading
 * starts in the constructor. The result-attribute definition comes from the local database when it
 * is already saved; otherwise it is fetched through Attributes and saved. getTagsSummarySearchData
 * then posts a search filtered by the entity category and code read from domainUtils. The list is
 * filled in the async callback, so getView must have run first to bind the recycler view. The link
 * opens a lookup activity with request code 1229, and onActivityResult asks the host to refresh.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.form.Intl;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: it holds the host activity, the field metadata and the domain values, and
 * hands out an inflated View through getView.
 */
public class MZTAGView
{

    AppCompatActivity mzContext;
    MZMetaField curField;

    private ArrayList<MZMetaAttrs> attrArr;
    LayoutInflater mzInfalter;



    MZDomainUtils domainUtils;
    View view;
    private TextView mztag_lable_text,addtaglink;


    private  RecyclerView mzTagRecyclerView;

    List<HomeList> searchList;

    /**
     * One name is used both as the key of the locally saved attribute definition and as the entity
     * name of the search request.
     */
    private String SEARCH_ENTITY_TAGSUMMARY="EntityTagSummary";
    /**
     * Page index sent with the search; it stays 0, so only the first page is ever requested.
     */
    private Long INDEX=0L;
    private int PAGE_SIZE=10;

    /**
     * Column definition shared between attribute loading and request building. It is set from the
     * database or the attributes response, and each attribute becomes one requested response
     * column.
     */
    ResultAttribute[] resultAttr;
    private MyDataBaseHelper dataBaseHelper;




    /**
     * The constructor already triggers the attribute lookup and possibly the network search. The
     * async result can arrive after this returns, and it is only shown once getView has bound the
     * recycler view.
     */
    public MZTAGView(AppCompatActivity mzContext, MZMetaField curField, MZDomainUtils domainUtils) {

        this.mzInfalter = (LayoutInflater) mzContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mzContext=mzContext;
        this.curField=curField;
        this.domainUtils=domainUtils;
        this.attrArr = curField.getAttrs();
        dataBaseHelper = new MyDataBaseHelper(mzContext);
        getEntityTagSummary();

    }

    /**
     * A new Gson instance is created per call; none is kept.
     */
    private Gson getGson() {
        return new Gson();
    }


    /**
     * Each call inflates a new layout and rebinds the fields to it, so only the most recently
     * returned view gets the search results.
     */
    public View getView() {
        this.view = mzInfalter.inflate(com.selvimex.androidutils.R.layout.mztagview_layout, null);
        initializeView(view);
        assignValues();


        addtaglink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                LaunchEntityTagLookupSearch();
            }
        });


        return view;
    }

    /**
     * When the host is a MZBaseDyActivity, this instance is stored in its mztaglookup field before
     * the lookup screen starts.
     */
    private void LaunchEntityTagLookupSearch() {

        if(mzContext instanceof  MZBaseDyActivity)
        {
            ((MZBaseDyActivity)mzContext).mztaglookup=this;
        }

        Intent intent = new Intent(mzContext, MZTAGLookupDisplyActity.class);
        String entityCode=domainUtils.getValue("entityCode");

        intent.putExtra("entityCode",entityCode);
        // Request code 1229 must stay in step with the check in onActivityResult.
        mzContext.startActivityForResult(intent,1229);
    }






    private void initializeView(View view) {
        mztag_lable_text=(TextView)view.findViewById(R.id.mztag_lable_text);
        addtaglink=(TextView)view.findViewById(R.id.addtaglink);
        mzTagRecyclerView=(RecyclerView)view.findViewById(R.id.recyclerview_mztag);
        mzTagRecyclerView.setLayoutManager(new LinearLayoutManager(mzContext));

    }


    /**
     * The label code wins when it is non-empty; otherwise the first Intl entry's name is used. For
     * example, a code of "" and Intl [{name: "Tags"}] shows "Tags". If neither is present, the
     * layout's own text is left in place.
     */
    private void assignValues()
    {
        if(curField != null) {
            if(curField.getLabel() != null && curField.getLabel().getCode()!= null && !curField.getLabel().getCode().equalsIgnoreCase(""))
            {
                mztag_lable_text.setText(curField.getLabel().getCode());
            }
            else
            {
                if(curField.getLabel() != null && curField.getLabel().getIntl() != null && !curField.getLabel().getIntl().isEmpty() && curField.getLabel().getIntl().get(0) != null && curField.getLabel().getIntl().get(0).getName()!= null)
                {
                mztag_lable_text.setText(curField.getLabel().getIntl().get(0).getName());
                }
            }
        }
    }


    /**
     * Cache first: a saved definition skips the attributes request and goes straight to the
     * search.
     */
    private void getEntityTagSummary() {
        if(dataBaseHelper.isEntityDefAttributesSaved(SEARCH_ENTITY_TAGSUMMARY))
        {
            resultAttr=dataBaseHelper.getResultDefAttributes(SEARCH_ENTITY_TAGSUMMARY);
            getTagsSummarySearchData();
        }
        else {

        // With no connection, only an info dialog is shown and no search runs, so the list stays
        // empty.
        if (ConnectionManager.getInstance().isInternetAvailable(mzContext)) {
            Attributes attributes = new Attributes(attributesListener);
            Bundle bundle = new Bundle();
            bundle.putString("entityName", SEARCH_ENTITY_TAGSUMMARY);
            attributes.getAttributes(mzContext, bundle);

        } else {
            CommonUtilities.getInstance().showDialog(mzContext, null, mzContext.getResources().getString(com.selvimex.androidutils.R.string.MSG_INFO), mzContext.getResources().getString(com.selvimex.androidutils.R.string.Label_netWorkMsg), mzContext.getResources().getString(com.selvimex.androidutils.R.string.MSG_OK));
        }
    }
    }
     /**
      * Resolves the column definition from the first item of the response in this order: its
      * SearchEntityDefn result attributes, then that defn's JSON result definition, then the
      * item's own result attributes, then the item's JSON result definition. The first non-null
      * result is saved to the database and drives the search.
      */
     AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse)
        {
            if(null != mizeResponse && null != mizeResponse.getItems())
            {
                String responseStr = getGson().toJson(mizeResponse.getItems());

                // A non-SUCCESS status clears resultAttr and starts no search.
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                    SavedSearchDetailItem[] searchDetailItems= getGson().fromJson(responseStr, SavedSearchDetailItem[].class);
                    // Only the first item is read, so the response must hold at least one item
                    // here.
                    SearchEntityDefn resultDefn=searchDetailItems[0].getSearchEntityDefn();

                    if( resultDefn != null)
                    {
                        if(resultDefn.getResultAttributes() == null)
                        {
                            // getResultDefn is a JSON string, parsed into a ResultDefinition whose
                            // attributes become the columns.
                            ResultDefinition resultDefinition= getGson().fromJson(resultDefn.getResultDefn(), ResultDefinition.class);
                            resultAttr = (resultDefinition != null) ? resultDefinition.getAttributes() : null;


                            if(resultAttr != null)	{
                                dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAGSUMMARY,resultAttr,null);
                            }

                            // This path searches even when parsing gave no attributes; the request
                            // then simply carries an empty column list.
                            getTagsSummarySearchData();
                        }
                        else
                        {
                            resultAttr =resultDefn.getResultAttributes();


                            if(resultAttr != null)	{
                                dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAGSUMMARY,resultAttr,null);
                            }
                            getTagsSummarySearchData();
                        }
                    }
                    else
                    {
                        // Reached when the item has no SearchEntityDefn; direct attributes are
                        // used only when the array is non-empty.
                        if( searchDetailItems[0].getResultAttributes() != null && searchDetailItems[0].getResultAttributes().length > 0)
                        {
                            resultAttr =searchDetailItems[0].getResultAttributes();


                            if(resultAttr != null)	{
                                dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAGSUMMARY,resultAttr,null);
                            }
                            getTagsSummarySearchData();
                        }
                        else
                        {
                            // If the item has neither attributes nor a result definition, no
                            // search is started and the list stays empty.
                            if (null != searchDetailItems[0].getResultDefn()) {
                                ResultDefinition resultDefinition = getGson().fromJson(searchDetailItems[0].getResultDefn(), ResultDefinition.class);
                                if (resultDefinition != null) {
                                    resultAttr =resultDefinition.getAttributes();


                                    if(resultAttr != null)	{
                                        dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAGSUMMARY,resultAttr,null);
                                    }
                                    getTagsSummarySearchData();
                                }

                            }
                        }
                    }
                }else {
                    resultAttr=null;
                }

            }

        }
    };



    /**
     * Builds and posts the search request. The adapter is set only when the response status is
     * SUCCESS.
     */
    private void getTagsSummarySearchData() {

        final AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse)
            {
               if(mizeResponse != null )
                {
                 // An empty item list still counts as success and installs an adapter with no
                 // rows. A non-empty list needs a non-null first element.
                 if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && (mizeResponse.getItems().isEmpty() || mizeResponse.getItems().get(0) != null))
                 {
                      String json = getGson().toJson(mizeResponse.getItems());
                     // The items are converted to JSON and back to change their type into HomeList
                     // objects.
                     searchList = getGson().fromJson(json, new TypeToken<List<HomeList>>(){}.getType());

                     MZTAGListAdapter searchListAdapter = new MZTAGListAdapter(mzContext,searchList);
                     mzTagRecyclerView.setAdapter(searchListAdapter);
                     mzTagRecyclerView.setLayoutManager(new LinearLayoutManager(mzContext));


                  }

                }

            }

            @Override
            public void OnTaskInProgress(int i) {

            }
        };

        String entityTypeName=null;
        String entityCode=null;

        // Without domainUtils both filter values stay null and are sent as empty strings below.
        if(null != domainUtils)
        {

            entityTypeName=domainUtils.getValue("entityCategory");
            entityCode=domainUtils.getValue("entityCode");
        }


        final Bundle bundle = new Bundle();
        bundle.putString("URL", "/generic/searchResults");


        final SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<SearchRequestAttribute>();

        // The three filters are all equality conditions. master_EntityId is filled with the same
        // entity code as master_EntityCode.
        SearchRequestAttribute masterEntityType = new SearchRequestAttribute();
        masterEntityType.setName("master_EntityType");
        masterEntityType.setValue((entityTypeName == null) ?"" :entityTypeName);
        masterEntityType.setCondition("EQ");
        searchRequestAttributes.add(masterEntityType);

        SearchRequestAttribute masterEntityCode = new SearchRequestAttribute();
        masterEntityCode.setName("master_EntityCode");
        masterEntityCode.setValue((entityCode == null) ?"" :entityCode);
        masterEntityCode.setCondition("EQ");
        searchRequestAttributes.add(masterEntityCode);

        SearchRequestAttribute masterEntityId = new SearchRequestAttribute();
        masterEntityId.setName("master_EntityId");
        masterEntityId.setValue((entityCode == null) ?"" :entityCode);
        masterEntityId.setCondition("EQ");
        searchRequestAttributes.add(masterEntityId);


        SearchMeta searchMeta = new SearchMeta();
        List<SearchResponseAttribute> searchResponseAttributes = new ArrayList<SearchResponseAttribute>();

        // When resultAttr is null, the request is sent with an empty column list.
        if (resultAttr != null) {
            for (int i = 0; i < resultAttr.length; i++) {
                SearchResponseAttribute responseAttribute = new SearchResponseAttribute();

                responseAttribute.setName(resultAttr[i].getName());
                responseAttribute.setType(resultAttr[i].getType());
                responseAttribute.setLabel(resultAttr[i].getLabel());
                responseAttribute.setHidden(resultAttr[i].getHidden());
                responseAttribute.setAlignment(resultAttr[i].getAlignment());
                responseAttribute.setLabelCode(resultAttr[i].getLabelCode());
                responseAttribute.setDisplayType(resultAttr[i].getDisplayType());
                searchResponseAttributes.add(responseAttribute);

            }
        }

        searchMeta.setAttributes(searchResponseAttributes);


        searchRequest.setEntityName(SEARCH_ENTITY_TAGSUMMARY);
        searchRequest.setPageIndex(INDEX);
        // Asks for up to 100 rows of page INDEX, regardless of the PAGE_SIZE field.
        searchRequest.setPageSize(100);
        searchRequest.setLoginRequires(true);
        searchRequest.setAttributes(searchRequestAttributes);
        searchRequest.setResultDefn(searchMeta);
        bundle.putString("postString",getGson().toJson(searchRequest));

        // The POST runs on the shared thread pool, and the listener above receives the response.
        final GenericPostDataAsyncTaskPost genericPostDataAsyncTaskPost = new GenericPostDataAsyncTaskPost(mzContext, bundle, asyncTaskListener);
        genericPostDataAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);
    }


    /**
     * Only request code 1229 is handled. resultCode and data are ignored, so a cancelled lookup
     * also triggers updateUI on a MZBaseDyActivity host.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 1229)
        {
          if(mzContext instanceof MZBaseDyActivity)
            {
                ((MZBaseDyActivity)mzContext).updateUI();
            }
        }
    }
}
