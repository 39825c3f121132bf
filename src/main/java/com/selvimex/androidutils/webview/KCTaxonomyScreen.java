/*
 * Activity that lists the brand, category and model taxonomy of one knowledge item. On start it
 * checks connectivity: online with a masterEntityId extra it fetches the item from the server
 * through GenericAsyncTask and picks the three matching metadata entries; offline with a
 * taxonomyDetails JSON extra it parses that map instead. Both paths append KCTaxonomyModel rows to
 * currentKnowledgeItemMetas and then attach a new KCTaxonomyAdapter over that list with a vertical
 * LinearLayoutManager. Without the extra that suits the connection state, no adapter is set and
 * the list stays empty.
 */
package com.selvimex.androidutils.webview;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemMeta;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class KCTaxonomyScreen extends AppCompatActivity {
     /**
      * Attribute names matched against metadata and used as keys in getLabelForKey; note that
      * CATEGORY_NAMES carries the value categoryCodes.
      */
     public static final String BRANDS = "brandCodes";
     public static final String MDL_CODES ="modelCodes";
     private static final String TAG = "KCTaxonomyScreen";
     public static final String CATEGORY_NAMES = "categoryCodes";
     private Typeface typeFace;

     /**
      * The actionBar title text view.
      */
     public TextView text_actionbar_title;

     /**
      * The actionBar back arrow text view.
      */
     public TextView text_back_arrow_img;

     String masterEntityId,taxonomyDetails;
    RecyclerView taxonomy_list_view;

    /**
     * Rows are only ever appended; nothing here clears the list before an adapter is built over
     * it.
     */
    List<KCTaxonomyModel> currentKnowledgeItemMetas = new ArrayList<>();

    /**
     * Called before setContentView in onCreate so the theme is in place when the layout and the
     * action bar are created.
     */
    private void setAppTheme() {
        final CXBranding cxBranding = CXBranding.getInstance();
        cxBranding.setAppTheme(this, R.style.BlueActionBarTheme);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.taxonomy_layout);
        // Loaded before createActionBar, which applies it to the back-arrow glyph; moving this
        // line later would pass a null typeface there.
        typeFace= Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        createActionBar();
        taxonomy_list_view = (RecyclerView) findViewById(R.id.taxonomy_list_view);
        // Connectivity alone picks the source: online, taxonomyDetails is ignored even if present;
        // offline, masterEntityId is ignored.
        if(ConnectionManager.getInstance().isInternetAvailable(this)) {
            if(getIntent().hasExtra("masterEntityId")) {
                masterEntityId = getIntent().getStringExtra("masterEntityId");
                sendRequest();
            }
        }else{
            if(getIntent().hasExtra("taxonomyDetails")){
                taxonomyDetails = getIntent().getStringExtra("taxonomyDetails");
                handleOfflineTaxonomyDetails();
            }
        }
    }

    private void handleOfflineTaxonomyDetails() {
        try{
            if(taxonomyDetails != null){
                Gson gson = new Gson();
                // A TreeMap keeps keys sorted, so rows come out in key order, for example
                // brandCodes, categoryCodes, modelCodes, whatever order the JSON used.
                Type type = new TypeToken<TreeMap<String, String>>(){}.getType();
                TreeMap<String, String> mymap = gson.fromJson(taxonomyDetails, type);
                Set<String>  taxonomyKeys = mymap.keySet();
                for (String taxonomykey : taxonomyKeys) {
                    KCTaxonomyModel taxonomyModel = new KCTaxonomyModel();
                    // Keys other than the three known ones get an empty header, because
                    // getLabelForKey falls through to an empty string for them.
                    String label = getLabelForKey(taxonomykey);
                    taxonomyModel.setHeader(label);
                    // A JSON null value becomes an empty string so the row still binds text.
                    if(mymap.get(taxonomykey) != null){
                        taxonomyModel.setValue(mymap.get(taxonomykey));
                    }else{
                        taxonomyModel.setValue("");
                    }
                    currentKnowledgeItemMetas.add(taxonomyModel);
                }

                taxonomy_list_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                KCTaxonomyAdapter kcTaxonomyAdapter = new KCTaxonomyAdapter(this, currentKnowledgeItemMetas);
                taxonomy_list_view.setAdapter(kcTaxonomyAdapter);
            }else{
                // With no details, three rows carrying only localized headers and empty values are
                // shown.
                addCurrentMetaItems(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void sendRequest() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // Rows are added only when the call succeeds with items; a null result, a status
                // other than SUCCESS (compared ignoring case) or null items leaves the screen
                // empty.
                if (result != null) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (result.getItems() != null) {
                            // The first item is serialized back to JSON and parsed as
                            // KnowledgeItem, turning the generic response item into the typed
                            // class.
                            String entity = new Gson().toJson(result.getItems().get(0));
                            KnowledgeItem knowledgeItem = new Gson().fromJson(entity, KnowledgeItem.class);
                            List<KnowledgeItemMeta> metaList = knowledgeItem.getMetadata();

                            addCurrentMetaItems(metaList);

                        }
                    }

                }

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        Bundle request = new Bundle();
        Map<String, String> payload = new HashMap<String, String>();
        payload.put("id", masterEntityId);
        request.putString("REQUEST_TYPE", "GET");
        // Uses /kb/retrieve when the user is logged in or the
        // FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN feature is not included; /kb/cpretrieve only when
        // logged out with that feature included.
        if(CommonUtilities.getInstance().isLogeedin(this) || !AccessControlManager.getInstance().isFeatureIncluded(KCTaxonomyScreen.this, "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN"))
            request.putString("URL", "/kb/retrieve");
        else
            request.putString("URL", "/kb/cpretrieve");
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(this, request, payload, asyncTaskListener, false);
        // Runs on the shared AsyncTaskManager pool, and the result is handed to
        // asyncTaskListener.OnTaskCompleted.
        genericAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Adds exactly three rows in the order brands, categories, models, even when an attribute is
     * missing from metaList.
     */
    private void addCurrentMetaItems(List<KnowledgeItemMeta> metaList) {

            KCTaxonomyModel brandsKItem = getTaxonomyKItem(BRANDS, metaList);
            currentKnowledgeItemMetas.add(brandsKItem);

            KCTaxonomyModel catgKItem = getTaxonomyKItem(CATEGORY_NAMES, metaList);
            currentKnowledgeItemMetas.add(catgKItem);
            KCTaxonomyModel mdlKItem = getTaxonomyKItem(MDL_CODES, metaList);
            currentKnowledgeItemMetas.add(mdlKItem);

        taxonomy_list_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        KCTaxonomyAdapter kcTaxonomyAdapter = new KCTaxonomyAdapter(this, currentKnowledgeItemMetas);
        taxonomy_list_view.setAdapter(kcTaxonomyAdapter);

    }

    /**
     * Uses the first metadata entry whose attribute name equals key ignoring case. The label is
     * looked up with the entry's own spelling, and getLabelForKey is case-sensitive, so an
     * attribute named BrandCodes matches brandCodes but gets an empty header. With a non-empty
     * list and no match, header and value stay null, so the adapter sets no text for that row;
     * with a blank key or an empty list the row gets its label and an empty value.
     */
    private KCTaxonomyModel getTaxonomyKItem(String key, List<KnowledgeItemMeta> metaList) {

        KCTaxonomyModel knowledgeItemMeta = new KCTaxonomyModel();
        if(key != null && !key.trim().isEmpty() && metaList != null && metaList.size() > 0){
            for(KnowledgeItemMeta meta : metaList){
                if(meta != null && meta.getSearchEntityAttribute() != null){
                    String attrName = meta.getSearchEntityAttribute().getName();
                    if(attrName != null && !attrName.isEmpty() && attrName.equalsIgnoreCase(key)){
                        String label = getLabelForKey(attrName);
                        knowledgeItemMeta.setHeader(label);
                        knowledgeItemMeta.setValue(meta.getValue());
                        return  knowledgeItemMeta;
                    }
                }
            }
        }else{
            String label = getLabelForKey(key);
            knowledgeItemMeta.setHeader(label);
            knowledgeItemMeta.setValue("");
        }
        return knowledgeItemMeta;
    }

    /**
     * Maps the three known keys to localized labels through LocalizationHelper, passing two string
     * resources for each; the match is exact and case-sensitive, and any other key yields an empty
     * string.
     */
    private String getLabelForKey(String key) {
        String localeLabels = "";
        switch(key){
            case "categoryCodes":
                localeLabels = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.CTGRY_NM),getResources().getString(R.string.local_category_names));
                break;
            case "brandCodes":
                localeLabels = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.PF_LABEL_BRANDS),getResources().getString(R.string.local_brands));
                break;

            case "modelCodes":
                localeLabels = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.PF_LABEL_MODEL),getResources().getString(R.string.local_models));
                break;
        }

       return localeLabels;
    }

    /**
     * Same matching rule as getTaxonomyKItem, but returns the raw metadata entry, or null when the
     * key is blank, the list is empty or nothing matches.
     */
    private KnowledgeItemMeta getNameAndValueByKey(String key,List<KnowledgeItemMeta> metaList) {
        KnowledgeItemMeta knowledgeItemMeta = null;
        if(key != null && !key.trim().isEmpty() && metaList != null && metaList.size() > 0){
            for(KnowledgeItemMeta meta : metaList){
                if(meta != null && meta.getSearchEntityAttribute() != null){
                    String attrName = meta.getSearchEntityAttribute().getName();
                    if(attrName != null && !attrName.isEmpty() && attrName.equalsIgnoreCase(key)){
                        return meta;
                    }
                }
            }
        }
        return knowledgeItemMeta;
    }


    /**
     * Replaces the default action bar content with actionbar_layout, hides its heading views, and
     * shows the taxonomy title and a back glyph colored by CXBranding. Depends on
     * getSupportActionBar returning a bar, which rests on the theme applied earlier in onCreate.
     */
    private ActionBar createActionBar()
     {
             // Remove App Icon and Title
             ActionBar localActionBar = getSupportActionBar();
             localActionBar.setDisplayShowHomeEnabled(false);
             localActionBar.setDisplayShowTitleEnabled(false);
             localActionBar.setDisplayHomeAsUpEnabled(false);

             // Set Custom View
             View localView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
             text_actionbar_title = (TextView) localView.findViewById(R.id.txtrecordid);
             View txtHeaderTitle = localView.findViewById(R.id.txtheading);
             View linearLayout = localView.findViewById(R.id.ll_txtheading);
             txtHeaderTitle.setVisibility(View.GONE);
             linearLayout.setVisibility(View.GONE);
             text_actionbar_title.setTypeface(null, Typeface.BOLD);
         text_actionbar_title.setText(getResources().getString(R.string.title_taxonomy));
         text_back_arrow_img = (TextView) localView.findViewById(R.id.text_cross_Image);
         text_back_arrow_img.setText(R.string.icon_back_arrow_title);
         text_back_arrow_img.setTypeface(typeFace);
             localActionBar.setCustomView(localView);

             localActionBar.setDisplayShowCustomEnabled(true);

                /* Set Branding Message */
         CXBranding cxBranding = CXBranding.getInstance();
         cxBranding.setActionBarColor(this, localView);
         cxBranding.setActionBarTitleColor(this, text_actionbar_title);
         cxBranding.setActionBarBackArrowColor(this,text_back_arrow_img);

         text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The back glyph simply closes the activity; no result is set for the caller.
                     finish();
                 }
             });
             return localActionBar;

 }
}
