/*
 * Shows a compound knowledge document as a header (title, description and one metadata line) above
 * an indented, collapsible tree of links to its child items, reusing the WebViewActivity screen
 * with its web content hidden. onCreate takes the item from the MZDataController singleton, and
 * loadLinks and loadLinksRecursive walk its children depth first, appending one row per item to
 * linksLayout through addTitleLayout. Rows share state only through view tags: a parent row and
 * its indicator carry the list of their direct child rows, which indicatorLister uses to expand
 * and collapse. Tapping a title opens either another instance of this screen or
 * KCNavigationActivity, and downloadOrUpdateRecordDocuments fills a results model and starts a zip
 * download.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemMeta;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.BookDownloadHandler;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends WebViewActivity to reuse its layout, its download icon and selected_status; onCreate
 * hides the inherited web views so that only the compound document scroll view shows.
 */
public class KCCompoundDocActivity extends WebViewActivity{
    TextView titleText, metaDataText,descText;
    LinearLayout linksLayout, ll_compound_doc_layout;
    ScrollView scrollview_compound;
    /**
     * Item this screen shows, taken from MZDataController in onCreate and read again by
     * downloadOrUpdateRecordDocuments; it stays null if the controller held none.
     */
    KnowledgeItem knowledgeItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it sets up the inherited views (ll_prev_next,
        // webview, txtLoading and the rest) that the following lines hide.
        super.onCreate(savedInstanceState);

        ll_prev_next.setVisibility(View.GONE);
        ll_got_it.setVisibility(View.GONE);
        webview.setVisibility(View.GONE);
        webview3d.setVisibility(View.GONE);
        btn_open_child_list.setVisibility(View.GONE);
        txtLoading.setVisibility(View.GONE);

        ll_compound_doc_layout= (LinearLayout)findViewById(R.id.ll_compound_doc_layout);

        linksLayout= (LinearLayout)findViewById(R.id.linksLayout);

        // Looks the bar up again by id into a local of the same name, which shadows the inherited
        // field, and hides it.
        RelativeLayout ll_prev_next= (RelativeLayout)findViewById(R.id.ll_prev_next);
        ll_prev_next.setVisibility(View.GONE);

        scrollview_compound= (ScrollView)findViewById(R.id.scrollview_compound);
        scrollview_compound.setVisibility(View.VISIBLE);

        ll_compound_doc_layout.setVisibility(View.VISIBLE);

        titleText=(TextView)findViewById(R.id.titleText);
        metaDataText= (TextView)findViewById(R.id.metaDataText);
        descText= (TextView)findViewById(R.id.descText);
        // The item arrives through the MZDataController singleton rather than the intent, so
        // whoever starts this screen must set it first, as kcTitleListener does for nested
        // manifests.
        knowledgeItem = MZDataController.getInstance().getKnowledgeItem();
        if(knowledgeItem!=null) {

            if(knowledgeItem.getTitle()!=null) {
                titleText.setText(knowledgeItem.getTitle());
            }
            if(knowledgeItem.getDescription()!=null) {
                descText.setText(knowledgeItem.getDescription());
            }
            // The metadata text is always set, so an item with no metadata shows an empty line.
            String metadata = getMetaData(knowledgeItem);
            metaDataText.setText(metadata);
            loadLinks(this, knowledgeItem);
        }

    }

    /**
     * Adds a row for each child that is non-null and has a title, at indent level prefixLevel, and
     * recurses into that child's children before moving on to the next sibling. Each row is
     * appended to linksLayout as it is made, so the flat list comes out in depth-first order: a
     * parent row, then all its descendants, then its next sibling. Afterwards the direct child
     * rows are stored on titleLayout and on its indicator under the R.id.txt_title key, which is
     * where indicatorLister and closeChildViews find them.
     */
    private void loadLinksRecursive(final AppCompatActivity currentActivity,final KnowledgeItem knowledgeItem,final int prefixLevel,final View titleLayout){
        if(knowledgeItem!=null && knowledgeItem.getChildren()!=null && knowledgeItem.getChildren().size()>0)
        {
            List<View> childViewList = new ArrayList<View>();
            for (int i = 0; i < knowledgeItem.getChildren().size(); i++) {
                KnowledgeItem childKnowledgeItem =  knowledgeItem.getChildren().get(i);
                if(childKnowledgeItem!=null){
                    if(childKnowledgeItem.getTitle()!=null) {

                        View childView=addTitleLayout(childKnowledgeItem, currentActivity, prefixLevel, childKnowledgeItem.getChildren()==null ? 0 : childKnowledgeItem.getChildren().size(),"" + childKnowledgeItem.getId());
                        childViewList.add(childView);
                        if(childKnowledgeItem.getChildren()!=null && childKnowledgeItem.getChildren().size()>0 && childView!=null) {
                            loadLinksRecursive(currentActivity, childKnowledgeItem, prefixLevel+1,  childView);
                        }
                    }
                }

            }

            // The row gets the list so closeChildViews can walk down the tree, and the indicator
            // gets the same list because the click listener receives the indicator view.
            titleLayout.setTag(R.id.txt_title, childViewList);

            View txtIndicator=titleLayout.findViewById(R.id.txt_indicator);
            txtIndicator.setTag(R.id.txt_title, childViewList);
          }
    }

    /**
     * Top-level pass. Direct children go in at level 0 and stay visible, while loadLinksRecursive
     * builds their descendants at level 1 and deeper, which addTitleLayout hides. Unlike the
     * recursive pass, every child is added here whether or not it has a title.
     */
    private void loadLinks(final AppCompatActivity currentActivity,final KnowledgeItem knowledgeItem){
        int prefixLevel=0;
        if(knowledgeItem!=null && knowledgeItem.getChildren()!=null && knowledgeItem.getChildren().size()>0)
        {
            List<View> childViewList = new ArrayList<View>();
            for (int i = 0; i < knowledgeItem.getChildren().size(); i++) {

                KnowledgeItem childKnowledgeItem =  knowledgeItem.getChildren().get(i);

                View childView=addTitleLayout(childKnowledgeItem, currentActivity, prefixLevel, childKnowledgeItem.getChildren()==null ? 0 : childKnowledgeItem.getChildren().size(),"" + childKnowledgeItem.getId());
                if(childKnowledgeItem.getChildren()!=null && childKnowledgeItem.getChildren().size()>0 && childView!=null) {
                    loadLinksRecursive(currentActivity, childKnowledgeItem, prefixLevel+1, childView);

                }
                // addTitleLayout has already attached indicatorLister to this indicator, so this
                // sets the same listener again.
                View txtIndicator=childView.findViewById(R.id.txt_indicator);
                txtIndicator.setOnClickListener(indicatorLister);
                childViewList.add(childView);

            }


        }

    }
    private void getAttributeValues() {
        CommonUtilities commonUtilities = CommonUtilities.getInstance();
        commonUtilities.getPropertyValueFromProperties(this, "skip_attributes.properties", "skip_attr");
    }

    /**
     * Returns the value of the first metadata entry whose name equals attributeName, ignoring
     * case. It returns an empty string when the item, its metadata or a matching entry is absent,
     * and null when the matching entry's value is null. For example, entries categoryCodes=A and
     * CATEGORYCODES=B give "A", because the loop stops at the first match.
     */
    private String getSearchAttributeValue(KnowledgeItem recordItem,String attributeName) {
        String searchAttributeValue="";
        if (recordItem != null && recordItem.getMetadata()!=null && recordItem.getMetadata().size() >0) {
            for (KnowledgeItemMeta searchAttributeValueObj : recordItem.getMetadata()) {
                if(searchAttributeValueObj!=null && searchAttributeValueObj.getMetaName()!=null && searchAttributeValueObj.getMetaName().equalsIgnoreCase(attributeName))
                {
                    searchAttributeValue= searchAttributeValueObj.getValue();
                break;
                }
            }
        }
        return searchAttributeValue;
    }
    /**
     * Resets a row that is being shown again to the collapsed plus icon. It treats child 0 of the
     * row as the indicator TextView. It changes only indicators that carry the R.id.txt_indicator
     * tag, which addTitleLayout sets just for rows with children, so leaf dots are left as they
     * are. The plus icon matches the state left by closeChildViews, which hid all deeper rows.
     */
    public void plusIconUpdateForChildViews(View childviewItem)
    {
        if(childviewItem instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)childviewItem;
            TextView txtView = (TextView)(viewGroup).getChildAt(0);
            if((txtView.getTag(R.id.txt_indicator)!=null  ) && (txtView.getText()!=null)){
                txtView.setText(getResources().getString(R.string.icon_add));
                txtView.setTag(R.id.txt_indicator,true);
            }
        }

    }
    /**
     * Hides a row and every row beneath it, following the child lists stored in the R.id.txt_title
     * tags; leaf rows have no list, which ends the recursion. Indicators of hidden rows are not
     * changed here, because plusIconUpdateForChildViews resets them when a row is shown again.
     */
    public void closeChildViews(View viewItem){
        viewItem.setVisibility(View.GONE);
        List<View> childViews = (List<View>) viewItem.getTag(R.id.txt_title);

        if(childViews  != null)
        {
            for(View  childViewItem:  childViews  ){

                closeChildViews(childViewItem);
            }
        }

    }
    /**
     * Click handler for each row's indicator. The R.id.txt_indicator tag holds true while the plus
     * icon shows (collapsed) and false while the minus icon shows; leaf indicators lack the tag
     * and skip the icon swap. Each direct child row is then toggled by its own visibility: a
     * hidden row is shown with a plus icon, and a visible one is hidden together with all of its
     * descendants. So expanding reveals only one level, while collapsing hides the whole subtree.
     */
    View.OnClickListener indicatorLister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag(R.id.txt_indicator) != null) {
                boolean isPlusIcon = (boolean) view.getTag(R.id.txt_indicator);
                TextView indicatorTxtView = (TextView) view;
                if (indicatorTxtView.getText() != null) {

                    if (isPlusIcon) {
                        indicatorTxtView.setText(getResources().getString(R.string.icon_minus));
                        indicatorTxtView.setTag(R.id.txt_indicator, false);
                    } else {
                        indicatorTxtView.setText(getResources().getString(R.string.icon_add));
                        indicatorTxtView.setTag(R.id.txt_indicator, true);
                    }


                }

            }
            // The list is the one loadLinksRecursive stored, which also covers top-level rows that
            // have children, since those rows are passed to it as titleLayout; leaf rows give
            // null.
            List<View> childViews = (List<View>) view.getTag(R.id.txt_title);

            if(childViews  != null&& childViews.size()>0)
            {
                for(View  childViewItem:  childViews  ){
                    if(childViewItem.getVisibility()==View.GONE)
                    {
                        childViewItem.setVisibility(View.VISIBLE);
                        plusIconUpdateForChildViews(childViewItem);
                    }else{
                        closeChildViews(childViewItem);
                    }

                }
            }



        }
    };
    /**
     * Handles a tap on a row title by packing the item that addTitleLayout stored on the title
     * into a bundle. Only a root item (no parent id) whose indexProcessType is CompoundManifest,
     * ignoring case, opens another KCCompoundDocActivity with that bundle under request code 2222.
     * Every other item opens KCNavigationActivity, which navigates by the item's id passed as
     * masterId and receives a separate bundle instead of the one built here.
     */
    View.OnClickListener kcTitleListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // This local is the tapped child item and shadows the knowledgeItem field for the rest
            // of the handler.
            KnowledgeItem knowledgeItem= (KnowledgeItem) view.getTag(R.id.txt_title);
            Bundle extrasDataobj = getIntent().getExtras();

            Bundle toSend = new Bundle();
            toSend.putString("ACCESS_URL", knowledgeItem.getAccessUrl());
            toSend.putString("KC_RECORD_TITLE", knowledgeItem.getTitle());
            toSend.putString("CONTENT_TYPE" ,"");
            toSend.putString("SOURCE_TYPE",knowledgeItem.getSource());
            toSend.putString("KC_SB_TYPE", "KO");
            // BASE_URL, the fallback WEBVIEW_TITLE and entityTypeName are copied from this
            // screen's own intent extras.
            toSend.putString("BASE_URL",extrasDataobj.getString("BASE_URL"));
            toSend.putString("SELECTED_RECORD_ID", ""+knowledgeItem.getId());
            toSend.putString("SUMMARY_TEXT", knowledgeItem.getContent());

            if(knowledgeItem.getTitle()!=null) {
                toSend.putString("WEBVIEW_TITLE", knowledgeItem.getTitle());
            }
            else {
                toSend.putString("WEBVIEW_TITLE", extrasDataobj.getString("WEBVIEW_TITLE"));
            }
            toSend.putBoolean("IS_KO", true);
            toSend.putString("master_EntityId", ""+knowledgeItem.getId());
            toSend.putString("documentTypes", knowledgeItem.getType());
            toSend.putString("categoryCodes", getSearchAttributeValue(knowledgeItem,"categoryCodes"));
            toSend.putString("entityTypeName", extrasDataobj.getString("entityTypeName"));
            // Bundle.putString replaces an existing mapping, so the categoryCodes value sent is
            // this one from Utils, not the one put above.
            toSend.putString("categoryCodes", Utils.getInstance().getSearchAttributeValue(knowledgeItem, "categoryCodes"));
            toSend.putString("categoryNames", Utils.getInstance().getSearchAttributeValue(knowledgeItem, "categoryNames"));
            toSend.putString("modelCodes", Utils.getInstance().getSearchAttributeValue(knowledgeItem, "modelCodes"));
            toSend.putString("models", Utils.getInstance().getSearchAttributeValue(knowledgeItem, "models"));
            toSend.putString("brandCodes", Utils.getInstance().getSearchAttributeValue(knowledgeItem, "brandCodes"));
            toSend.putString("brandNames", Utils.getInstance().getSearchAttributeValue(knowledgeItem, "brandNames"));
            toSend.putString("docTitle", knowledgeItem.getTitle());
            toSend.putString("serviceUrl","/generic/searchResults");

            String indexProcessType=null;
            if(knowledgeItem!=null && knowledgeItem.getKcInfo()!=null && knowledgeItem.getKcInfo().getIndexProcessType()!=null)
            {
                toSend.putString("indexProcessType", knowledgeItem.getKcInfo().getIndexProcessType());
                indexProcessType=knowledgeItem.getKcInfo().getIndexProcessType();
            }
            if (knowledgeItem!=null && knowledgeItem.getParentId()==null && indexProcessType !=null && indexProcessType.equalsIgnoreCase("CompoundManifest")) {
                // The new instance's onCreate reads its item from MZDataController, so the clicked
                // item is put there for that instance to show.
                MZDataController.getInstance().setKnowledgeItem(knowledgeItem);

                Intent detailActivity = new Intent(KCCompoundDocActivity.this, KCCompoundDocActivity.class);
                detailActivity.putExtras(toSend);
                startActivityForResult(detailActivity, 2222);
            } else {
                Intent myIntent = new Intent(KCCompoundDocActivity.this, KCNavigationActivity.class);
                Bundle toSendExt = new Bundle();
                toSendExt.putString("type_of_search", "global_search");
                toSendExt.putBoolean("PRODUCTFILTER_DONE", false);
                toSendExt.putString("search_text", "");
                toSendExt.putBoolean("IS_QUICK_SEARCH", false);
                toSendExt.putBoolean("handleNavigationById", true);
                toSendExt.putString("masterId", ""+knowledgeItem.getId());
                myIntent.putExtras(toSendExt);
                KCCompoundDocActivity.this.startActivity(myIntent);

            }
        }
    };
    /**
     * Inflates one link row, sets it up, appends it to linksLayout and returns it. The left margin
     * grows by 15 pixels per level, so a level 2 row gets 30, and rows above level 0 start hidden
     * until their parent is expanded. The title TextView carries the item under R.id.txt_title for
     * kcTitleListener. The indicator's plain tag holds the level. When childCount is above 0, the
     * indicator shows a coloured plus icon and gets R.id.txt_indicator set to true; otherwise it
     * shows a dot and gets no such tag.
     */
    private View addTitleLayout(KnowledgeItem childKnowledgeItem,AppCompatActivity currentActivity, int prefixLevel, int childCount ,String tagVal){
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(prefixLevel*15,10,0,0);

        LayoutInflater inflater = (LayoutInflater) currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface iconFont = Typeface.createFromAsset(currentActivity.getAssets(), "fonts/ccmize.ttf");
        View plusLayoutView = inflater.inflate(R.layout.layout_kc_compound_doc_links, null);
        TextView childTxtView = (TextView) plusLayoutView.findViewById(R.id.txt_indicator);
        TextView titleTxtView = (TextView) plusLayoutView.findViewById(R.id.txt_title);
        titleTxtView.setTag(R.id.txt_title,childKnowledgeItem);
        titleTxtView.setText(childKnowledgeItem.getTitle());
        childTxtView.setTypeface(iconFont);
        childTxtView.setTag(prefixLevel);
        if(childCount>0) {
            childTxtView.setText(currentActivity.getResources().getString(R.string.icon_add));

            childTxtView.setTextColor(currentActivity.getResources().getColor(R.color.kc_compound_link_plus_color));
            childTxtView.setTag(R.id.txt_indicator, true);

        }
        else{
            childTxtView.setText(currentActivity.getResources().getString(R.string.icon_circle_dot));
        }
        childTxtView.setOnClickListener(indicatorLister);

        if(plusLayoutView!=null)plusLayoutView.setLayoutParams(layoutParams);
        if(prefixLevel>0)plusLayoutView.setVisibility(View.GONE);
        linksLayout.addView(plusLayoutView);
        titleTxtView.setOnClickListener(kcTitleListener);

        // Read after addView so that the row's plain tag is its position among linksLayout's
        // children, for example 0 for the first row added.
        int viewIndex=linksLayout.indexOfChild(plusLayoutView);
        plusLayoutView.setTag(viewIndex);

        return plusLayoutView;

    }

    /**
     * Joins the metadata entries as "name : value" with " | " between them, taking the name from
     * the hotspot name in each entry's attribute chain. A missing name or value becomes an empty
     * string, so entries (Brand, X) and (no name, Y) give "Brand : X |  : Y", and an item with no
     * metadata gives an empty string.
     */
    private String getMetaData(KnowledgeItem searchItem) {
        String strMetaData = "";

        if (searchItem != null &&  searchItem.getMetadata()!=null && searchItem.getMetadata().size()>0) {

            for (KnowledgeItemMeta attributeValueObj : searchItem.getMetadata()) {

                String keyName= "";
                String value= "";

                if(attributeValueObj.getSearchEntityAttribute()!=null && attributeValueObj.getSearchEntityAttribute().getAddlAttribute()!=null && attributeValueObj.getSearchEntityAttribute().getAddlAttribute().getHotspotName()!=null) {

                    keyName = attributeValueObj.getSearchEntityAttribute().getAddlAttribute().getHotspotName();
                }


                if(attributeValueObj.getValue()!=null) {
                    value = attributeValueObj.getValue();
                }

                if(strMetaData.isEmpty()){
                    strMetaData =  keyName+" : "+value;
                }
                else {
                    strMetaData = strMetaData + " | " + keyName + " : " + value;
                }

            }

        }
        return strMetaData;
    }
    /**
     * Only delegates to WebViewActivity's menu setup.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Does nothing unless the shown item has a cache path. The results model comes from
     * KnowledgeCenterSpecs. When the screen was opened from favorites and MZDataController holds a
     * model, a copy of that model is used instead.
     */
    @Override
    public void downloadOrUpdateRecordDocuments(final String masterId) {

        if(knowledgeItem !=null && knowledgeItem.getKcInfo()!=null && knowledgeItem.getKcInfo().getCachePath()!=null) {

            boolean isFromDownloads = false;
            boolean isFromFavorites = false;
            boolean isFromFavoritesModel = false;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                isFromDownloads = getIntent().getExtras().getBoolean("IS_FROM_DOWNLOADS");
                isFromFavorites = getIntent().getExtras().getBoolean("IS_FROM_FAVORITES");
            }
            KCResultsListModel kcResultsListModel = KnowledgeCenterSpecs.getInstance().getKcResultsListModel();
            // Without a model there is nothing to hand to the download, unless favorites can
            // supply one below.
            if (kcResultsListModel == null && !isFromFavorites) {
                return;
            }

            if (isFromFavorites && MZDataController.getInstance().getKcResultsListModel() != null) {
                Gson gsonMapdb = Utils.getInstance().getGson();
                // Serialising to JSON and back gives a separate copy, so the field updates below
                // leave the model kept in MZDataController as it is.
                kcResultsListModel = gsonMapdb.fromJson(gsonMapdb.toJson(MZDataController.getInstance().getKcResultsListModel()), KCResultsListModel.class);
                isFromFavoritesModel = isFromFavorites;

            }


            // Fields are refilled from the shown item and the intent extras only for downloads or
            // a favorites copy; otherwise the model from KnowledgeCenterSpecs is passed as it is.
            if (isFromDownloads || isFromFavoritesModel) {
                kcResultsListModel.setId("" + knowledgeItem.getId());
                kcResultsListModel.setIndexProcessType(knowledgeItem.getKcInfo().getIndexProcessType());
                kcResultsListModel.setTitle(knowledgeItem.getTitle());
                kcResultsListModel.setResultDetails(extras.getString("RESULTS_DETAILS"));
                kcResultsListModel.setContentType("");
                kcResultsListModel.setMaster_Id("" + knowledgeItem.getId());
                kcResultsListModel.setDocumentType(knowledgeItem.getType());
                kcResultsListModel.setEntityName(KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(knowledgeItem.getType()));
                kcResultsListModel.setOverallRating(extras.getString("overallRating"));
                kcResultsListModel.setTaxonomyMapString(extras.getString("taxonomyDetails"));
                kcResultsListModel.setCategoryCodes(getSearchAttributeValue(knowledgeItem, "categoryCodes"));
                // When the intent gave no RESULTS_DETAILS, summary text built from the item is
                // used instead.
                if (kcResultsListModel.getResultDetails() == null || kcResultsListModel.getResultDetails().isEmpty()) {
                    String text = Utils.getInstance().getSummaryText(knowledgeItem, null);
                    kcResultsListModel.setResultDetails(text);
                }
            }

            // Receives a Boolean success flag when the download ends. On success it shows the done
            // icon and sets tag "1" and selected_status "1"; on failure it shows the warning icon
            // and sets tag "0" and selected_status "2".
            UpdateListener listener = new UpdateListener() {

                @Override
                public void updateFinished(Object object) {
                    boolean isSuccess = (Boolean) object;
                    if (isSuccess) {

                        downloadimg.setText(com.selvimex.androidutils.R.string.ICON_DOWNLOAD_DONE);
                        downloadimg.setTextColor(WebViewActivity.getInstance().getResources().getColor(com.selvimex.androidutils.R.color.actionbar_download_done));
                        downloadimg.setTag("1");
                        selected_status = "1";
                    } else {
                        downloadimg.setText(com.selvimex.androidutils.R.string.ICON_WARNING);
                        downloadimg.setTextColor(WebViewActivity.getInstance().getResources().getColor(com.selvimex.androidutils.R.color.download_failed));

                        downloadimg.setTag("0");
                        selected_status = "2";
                    }

                }
            };

            // The zip is downloaded for the item's cache path, with the prepared model describing
            // the record and the listener reporting the outcome.
            BookDownloadHandler.getInstance().downloadZip(
                    KCCompoundDocActivity.this, knowledgeItem.getKcInfo().getCachePath(), kcResultsListModel, listener);

        }
    }

}
