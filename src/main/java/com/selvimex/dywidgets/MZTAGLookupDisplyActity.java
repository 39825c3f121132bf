/*
 * Lets the user search tags by name from a custom action-bar search box, then either pick a listed
 * tag or save the typed text as a new tag. Each text change goes to getEntityTagAttributes. It
 * reads the result-column definition for the "EntityTag" entity from the local database, or
 * fetches it through Attributes when online and caches it in attributesListener. Both routes end
 * in getEntityTagSearchData, which posts a search and fills the RecyclerView through
 * MZTAGSearchListAdapter. Picking a row writes its value back into the search box, which starts
 * another lookup. resultAttr and searchAttr are the state these callbacks share.
 */
package com.selvimex.dywidgets;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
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
import com.selvimex.androidutils.ShowActionListner;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.db.MyDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MZTAGLookupDisplyActity extends AppCompatActivity {
    Typeface typeFace;
    TextView text_cross_img,txt_labeltags,txtbtn_create;
    EditText crd_view_search;
    /**
     * Entity name used as the cache key in MyDataBaseHelper and as the entity name of both the
     * attribute request and the search request.
     */
    String SEARCH_ENTITY_TAG = "EntityTag";
    /**
     * Page index and page size of the search; INDEX is never changed here, so only the first page
     * of up to 100 rows is requested.
     */
    private Long INDEX = 0L;
    private int PAGE_SIZE = 100;
    RecyclerView tagSearchRecyclerView;
    /**
     * Latest text of the search box, set by the text watcher and read when building the CONTAINS
     * criterion.
     */
    String searchAttr;
    MyDataBaseHelper dataBaseHelper;
    /**
     * Result columns for the tag search, loaded from the database or the attributes response and
     * copied into the request's result definition; while null, that definition carries no
     * attributes.
     */
    ResultAttribute[] resultAttr;
    List<HomeList> searchList;
    /**
     * Intent extras, reused as the argument bundle for the tag save call.
     */
    Bundle extras = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mztagdisply_activity);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        extras = getIntent().getExtras();
        // Must run before the watcher below is attached, because this call is what assigns
        // crd_view_search (and text_cross_img) from the inflated action-bar view.
        createActionBar();
        txt_labeltags=findViewById(R.id.txt_labeltags);
        txtbtn_create=findViewById(R.id.txtbtn_create);

        // The resource string serves both as the localization key and as the fallback text.
        txt_labeltags.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.TAGLINE), getResources().getString(R.string.TAGLINE)));
        txtbtn_create.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.label_create), getResources().getString(R.string.label_create)));

        tagSearchRecyclerView = findViewById(R.id.tagsearchrecyclerview);

        crd_view_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including those made by setText in onItemClick, triggers a lookup,
                // so each keystroke may post a request.
                searchAttr = editable.toString();
                getEntityTagAttributes();
            }


        });
        dataBaseHelper = new MyDataBaseHelper(this);
        txtbtn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is only allowed for non-empty text; empty input shows an info dialog
                // instead.
                if (crd_view_search.getText().toString()!=null && !crd_view_search.getText().toString().isEmpty()){
                    // The save endpoint travels inside the intent extras bundle, and
                    // showActionListner finishes this activity when Utils invokes it.
                    extras.putString("URL", "/tag/save");
                    Utils.getInstance().peformTagEntitySave(MZTAGLookupDisplyActity.this,crd_view_search.getText().toString(), extras, showActionListner);
                }else {
                    CommonUtilities.getInstance().showDialog(MZTAGLookupDisplyActity.this, null, getString(R.string.REGISTRATION_INFO), getString(R.string.STRING_VALID_TAG_IS_REQIRED), getString(R.string.REGISTRATION_OK));

                }

            }
        });



    }
    /**
     * Builds a search on the EntityTag entity and posts it in the background, replacing the list
     * adapter with the results when the call returns.
     */
    private void getEntityTagSearchData() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int callingTaskID) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A null response leaves the current list untouched, while a non-SUCCESS status or
                // an empty item list shows an empty list.
                if (mizeResponse != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mizeResponse.getItems().isEmpty()) {
                            searchList = new ArrayList<>();
                        } else if (mizeResponse.getItems().get(0) != null) {
                            // Items are round-tripped through JSON to turn them into HomeList
                            // objects.
                            String result = getGson().toJson(mizeResponse.getItems());
                            searchList = getGson().fromJson(result, new TypeToken<List<HomeList>>() {
                            }.getType());


                        }
                    } else {
                        searchList = new ArrayList<>();

                    }
                    // A new adapter is made for every response, so row selection colors do not
                    // carry over to a new search.
                    MZTAGSearchListAdapter searchListAdapter = new MZTAGSearchListAdapter(MZTAGLookupDisplyActity.this,searchList,onItemClickListner);
                    tagSearchRecyclerView.setAdapter(searchListAdapter);
                    tagSearchRecyclerView.setLayoutManager(new LinearLayoutManager(MZTAGLookupDisplyActity.this));

                }
            }
        };
        Bundle bundle = new Bundle();
        SearchRequest searchRequest = new SearchRequest();
        // Two OR-joined criteria on master_Name: a NIN with an empty value and a CONTAINS with the
        // typed text, which falls back to an empty value when nothing has been typed yet.
        List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<>();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("master_Name");
        searchRequestAttribute.setValue("");
        searchRequestAttribute.setCondition("NIN");
        searchRequestAttribute.setCriteriaCondition("OR");
        searchRequestAttributeList.add(searchRequestAttribute);
        SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
        searchRequestAttribute1.setName("master_Name");
        if (searchAttr != null) {
            searchRequestAttribute1.setValue(searchAttr);
        } else {
            searchRequestAttribute1.setValue("");
        }
        searchRequestAttribute1.setCondition("CONTAINS");
        searchRequestAttribute1.setCriteriaCondition("OR");
        searchRequestAttributeList.add(searchRequestAttribute1);

        // The same empty NIN on master_Name is also sent as an additional attribute.
        List<SearchRequestAttribute> additionaListAttributes = new ArrayList<>();
        SearchRequestAttribute additionalAttribute = new SearchRequestAttribute();
        additionalAttribute.setName("master_Name");
        additionalAttribute.setValue("");
        additionalAttribute.setCondition("NIN");
        additionaListAttributes.add(additionalAttribute);

        SearchMeta searchMeta = new SearchMeta();
        List<SearchResponseAttribute> searchResponseAttriteList = new ArrayList<>();
        // Each known result attribute is copied field by field into the response definition.
        if (resultAttr!=null) {
            for (int i = 0; i < resultAttr.length; i++) {
                SearchResponseAttribute searchResponseAttribute = new SearchResponseAttribute();
                searchResponseAttribute.setName(resultAttr[i].getName());
                searchResponseAttribute.setType(resultAttr[i].getType());
                searchResponseAttribute.setLabel(resultAttr[i].getLabel());
                searchResponseAttribute.setHidden(resultAttr[i].getHidden());
                searchResponseAttribute.setAlignment(resultAttr[i].getAlignment());
                searchResponseAttribute.setLabelCode(resultAttr[i].getLabelCode());
                searchResponseAttribute.setDisplayType(resultAttr[i].getDisplayType());
                searchResponseAttriteList.add(searchResponseAttribute);
            }
        }
        searchMeta.setAttributes(searchResponseAttriteList);
        searchRequest.setEntityName(SEARCH_ENTITY_TAG);
        searchRequest.setPageIndex(INDEX);
        searchRequest.setPageSize(PAGE_SIZE);
        searchRequest.setLoginRequires(true);
        searchRequest.setAttributes(searchRequestAttributeList);
        searchRequest.setResultDefn(searchMeta);
        searchRequest.setAdditionalAttributes(additionaListAttributes);
        // The request goes as a JSON body under "postString", with the endpoint path under "URL",
        // both handed to GenericPostDataAsyncTaskPost in one bundle.
        bundle.putString("postString", getGson().toJson(searchRequest));
        bundle.putString("URL", "/generic/searchResults");
        new GenericPostDataAsyncTaskPost(this, bundle, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);

    }
    /**
     * A new Gson is built for each use; no instance is kept.
     */
    private Gson getGson() {
        return new Gson();
    }


    /**
     * Receives the attribute definition for EntityTag, picks the result columns from the first
     * item, caches them and then runs the search. Sources are tried in this order: the entity
     * definition's result attributes, then its resultDefn JSON, then the item's own non-empty
     * result attributes, then the item's resultDefn JSON.
     */
    AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            if (mizeResponse != null && mizeResponse.getItems() != null) {
                String result = getGson().toJson(mizeResponse.getItems());
                // A non-SUCCESS status clears resultAttr and sends no search.
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItems =
                            getGson().fromJson(result, SavedSearchDetailItem[].class);
                    SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
                    if (searchEntityDefn != null) {
                        if (searchEntityDefn.getResultAttributes() == null) {
                            ResultDefinition resultDefinition = getGson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                            resultAttr = resultDefinition != null ? resultDefinition.getAttributes() : null;
                            // Caching under EntityTag makes later lookups take the database path
                            // in getEntityTagAttributes.
                            if (resultAttr !=null){
                                dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAG, resultAttr, null);
                            }
                            // Unlike the cached path, the search runs here even when the search
                            // text is empty.
                            getEntityTagSearchData();

                        } else {

                            resultAttr = searchEntityDefn.getResultAttributes();
                            if (resultAttr !=null){
                                dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAG, resultAttr, null);
                            }
                            getEntityTagSearchData();
                        }


                    } else {
                        if (savedSearchDetailItems[0].getResultAttributes() != null && savedSearchDetailItems[0].getResultAttributes().length > 0) {
                            resultAttr = savedSearchDetailItems[0].getResultAttributes();
                            if (resultAttr !=null){
                                dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAG, resultAttr, null);
                            }
                            getEntityTagSearchData();
                        } else {
                            // When the item has neither result attributes nor a parseable
                            // resultDefn, nothing is cached and no search is sent.
                            if (savedSearchDetailItems[0].getResultDefn() != null) {
                                ResultDefinition resultDefinition = getGson().fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                                if (resultDefinition != null) {
                                   resultAttr = resultDefinition.getAttributes();
                                   if (resultAttr !=null){
                                       dataBaseHelper.saveEntityDefAttributes(SEARCH_ENTITY_TAG, resultAttr, null);
                                   }
                                    getEntityTagSearchData();
                                }
                            }
                        }
                    }

                } else {
                    resultAttr = null;
                }


            }
        }

        @Override
        public void onAttributesTaskStarted() {

        }
    };
    /**
     * Passed to the tag save call; closing the activity is its only action.
     */
    ShowActionListner showActionListner = new ShowActionListner() {
        @Override
        public void handleAction() {
            MZTAGLookupDisplyActity.this.finish();//finishing activity
        }
    };


    /**
     * Replaces the default action-bar title and home button with a custom view holding a close
     * icon and the search box.
     */
    private void createActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        View viewAB = LayoutInflater.from(this).inflate(R.layout.mztaglookup_actionbar, null);
        text_cross_img = (TextView) viewAB.findViewById(R.id.text_tag_cross_Image);
        crd_view_search=(EditText)viewAB.findViewById(R.id.et_tag_search);
        // The close icon is a glyph from the asset font applied next, so typeFace must already be
        // loaded, as onCreate does before calling this.
        text_cross_img.setText(R.string.icon_cross);
        text_cross_img.setTypeface(typeFace);
        text_cross_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing plays a slide-to-right exit animation.
                MZTAGLookupDisplyActity.this.finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        CXBranding.getInstance().setActionBarBackArrowColor(MZTAGLookupDisplyActity.this, text_cross_img);
        CXBranding.getInstance().setActionBarColor(MZTAGLookupDisplyActity.this, viewAB);
        actionBar.setCustomView(viewAB);
        actionBar.setDisplayShowCustomEnabled(true);

    }

    /**
     * Makes sure the result columns are available before searching. A cached definition is read
     * from the database and searched at once if the text is non-empty. Otherwise, when online,
     * attributes are fetched and the search starts from attributesListener. Offline with no cache,
     * only an info dialog is shown.
     */
    private void getEntityTagAttributes() {

        if (dataBaseHelper.isEntityDefAttributesSaved(SEARCH_ENTITY_TAG)) {
            resultAttr = dataBaseHelper.getResultDefAttributes(SEARCH_ENTITY_TAG);
            if (searchAttr!=null&&!searchAttr.isEmpty()){
                getEntityTagSearchData();
            }
        } else if (ConnectionManager.getInstance().isInternetAvailable(this)) {
            Attributes attributes = new Attributes(attributesListener);
            Bundle bundle = new Bundle();
            bundle.putString("entityName", SEARCH_ENTITY_TAG);
            attributes.getAttributes(this, bundle);
        } else {
            CommonUtilities.getInstance().showDialog(this, null, this.getResources().getString(R.string.MSG_INFO),
                    this.getResources().getString(R.string.Label_netWorkMsg), this.getResources().getString(R.string.MSG_OK));
        }

    }
    /**
     * Copies the tapped tag name into the search box. Clearing first fires the watcher
     * synchronously, which sets searchAttr to an empty string, so the null check passes and the
     * second setText starts a search for the chosen value.
     */
    MZTAGSearchListAdapter.ItemClickListener onItemClickListner =new MZTAGSearchListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(String value,int position) {
            crd_view_search.setText("");
            if (searchAttr!=null){
                crd_view_search.setText(value);
            }

        }
    };


}
