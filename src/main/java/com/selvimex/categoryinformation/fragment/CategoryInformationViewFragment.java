/*
 * Builds a category information screen with two views: a summary of preview cards and a
 * related-item grid, and a details view of expandable sections. Two buttons switch between them.
 * The card, grid and section lists are read from shared state in the CategoryInformationUtils
 * singleton, and processScreenData turns them into adapters. The same screen fetches a description
 * link by POST, shows that page in a WebView carrying the app cookie, and keeps a favorite icon in
 * step with the server's favorites. The listeners that onCreateView creates later read the entity
 * fields and view references stored on the fragment, so those must be set before any user
 * interaction.
 */
package com.selvimex.categoryinformation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.adapter.CategoryPreviewCardAdapter;
import com.selvimex.categoryinformation.adapter.CategoryRelatedGridAdapter;
import com.selvimex.categoryinformation.adapter.CtgrySectionExpListAllAdapter;
import com.selvimex.categoryinformation.common.Attribute;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategoryPanelCardItem;
import com.selvimex.categoryinformation.common.CategoryPanelGridItem;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.product.ProductCategory;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.MZVerticalExpandableListView;
import com.selvimex.widget.MZVerticalGridview;
import com.selvimex.widget.MZVerticalListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants makes its constant names usable here without a qualifier. View references
 * and request values are kept as fields because the anonymous listeners and async callbacks read
 * them after onCreateView returns.
 */
public class CategoryInformationViewFragment extends Fragment implements Constants {

    Button btn_ctgry_summary, btn_ctgry_details;
    MZVerticalListView lv_ctgry_card;
    MZVerticalGridview gv_ctgry_tiles;
    MZVerticalExpandableListView elv_ctgry_inf;
    TextView tv_ctgry_fav_icon, tv_ctgry_title;
    CategoryPreviewCardAdapter cardItemsAdapter;
    CategoryRelatedGridAdapter relatedItemGridAdapter;
    CtgrySectionExpListAllAdapter sectionAdapter;
    CardView cv_switch;
    LinearLayout ll_description, ll_title;
    View view_line1;
    /**
     * Config name handed to processCategoryViewScreenCards, but only when one of the three shared
     * panel lists is still missing.
     */
    String jsonName;
    /**
     * Icon font created in onCreateView and applied to the favorite text view. That view shows
     * favorite state by swapping its glyph string between ICON_FAVOURITE and ICON_NOT_FAVOURITE.
     */
    public Typeface typeFace = null;
    /**
     * Backs the expandable details list. The group click listener indexes it by group position, so
     * it must be the same list, in the same order, that the section adapter was built from.
     */
    LinkedList<CategorySection> categorySectionsList;
    /**
     * Backs the related-item grid. The item click listener indexes it by position, so it must
     * match the list given to the grid adapter.
     */
    LinkedList<CategoryPanelGridItem> categoryPanelGrid;
    CookieManager cookieManager;
    private LookupDataBaseHelper dbHelper;
    /**
     * entityCode is used in several places: it replaces the value of the card keyed categoryCode,
     * fills blank attribute values mapped to categoryCode, replaces T_ENTITY_CODE in the
     * description POST, and is passed to saveFavorite.
     */
    String entityCode, brandCode, entityCategoryCode;
    String entityName, entityType, entityCategory;
    /**
     * Filled from the card item keyed categoryCode in processScreenData and passed to the section
     * adapter. It stays null when no such card exists or entityCode is null.
     */
    String categoryCode = null;
    /**
     * id_2 is turned into a String with "" + id_2 wherever it is sent, so a null id_2 becomes the
     * text "null" in those calls.
     */
    String id_2, actionCategory;
    ProductCategory selProductCategory;
    /**
     * Base URL plus the description path from the /kb/description response. Besides being loaded,
     * it sets the host that isDescriptionHost compares every link against.
     */
    String descriptionResponseUrl = null;
    ResultAttribute[] resultAttr;
    /**
     * Cookie value taken from preferences when the description page is loaded. The WebViewClient
     * reuses it for later navigations to the same host.
     */
    String cookieString;
    /**
     * Header map holding a single "Cookie" entry, passed to loadUrl for same-host navigations.
     */
    Map<String, String> cookieMap;
    InputMethodManager imm;

    /**
     * Steps run in a fixed order. The font is created before initializeViews because that method
     * applies it. Views are bound before anything uses them. selProductCategory is read before
     * processScreenData, which needs it to build the grid adapter. After the listeners are wired,
     * the description fetch and the favorites fetch both start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.category_info_view, container, false);
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        initializeViews(view);
        // Lookup database that launchKnowledge reads to find saved result attributes for a grid
        // entity.
        dbHelper = new LookupDataBaseHelper((AppCompatActivity) getActivity());

        btn_ctgry_details.setText(LocalizationHelper.getInstance().

                getLocaleString((AppCompatActivity) getActivity(),
                        R.string.locale_label_information,
                        R.string.label_information));
        btn_ctgry_summary.setText(LocalizationHelper.getInstance()
                .getLocaleString((AppCompatActivity) getActivity(),
                        R.string.LOCALE_LABEL_SUMMARY,
                        R.string.label_summary));

        // If this is null, processScreenData skips the grid adapter and the related-item grid
        // stays empty.
        selProductCategory = CategoryInformationUtils.getInstance().getSelectedProductCategory();

        processScreenData();

        // Summary tab: shows the card list and the grid and hides the sections. The active tab
        // gets the white background and the other gets the header color, so the pair always shows
        // which view is current.
        btn_ctgry_summary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                elv_ctgry_inf.setVisibility(View.GONE);
                lv_ctgry_card.setVisibility(View.VISIBLE);
                gv_ctgry_tiles.setVisibility(View.VISIBLE);
                btn_ctgry_summary.setBackgroundColor(getResources().getColor(R.color.white_color));
                btn_ctgry_details.setBackgroundColor(getResources().getColor(R.color.header_color));
            }
        });
        // Details tab: the mirror of the summary listener. It shows only the expandable sections
        // and swaps the two button colors.
        btn_ctgry_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                elv_ctgry_inf.setVisibility(View.VISIBLE);
                lv_ctgry_card.setVisibility(View.GONE);
                gv_ctgry_tiles.setVisibility(View.GONE);
                btn_ctgry_details.setBackgroundColor(getResources().getColor(R.color.white_color));
                btn_ctgry_summary.setBackgroundColor(getResources().getColor(R.color.header_color));

            }
        });

        elv_ctgry_inf.setExpanded(true);
        gv_ctgry_tiles.setExpanded(true);

        // position indexes categoryPanelGrid directly. Items flagged by isSBExist go to
        // launchSelectedSB. For other items, only an ACL code of SB_PRODUCTS (trimmed,
        // case-insensitive) navigates; any other code does nothing.
        gv_ctgry_tiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                if (categoryPanelGrid != null && categoryPanelGrid.size() > 0) {

                    CategoryPanelGridItem item = categoryPanelGrid.get(position);
                    if (item != null) {
                        if (item.isSBExist()) {
                            //SB Item Clicked
                            launchSelectedSB(item, position, (View) arg0.findViewById(R.id.ctgry_item_count_text));
                        } else {
                            if (item.getItemAclCode() != null && item.getItemAclCode().trim().equalsIgnoreCase("SB_PRODUCTS")) {
                                String itemEntityName = item.getItemEntityName();
                                Bundle getGridSourceBundle = new Bundle();
                                getGridSourceBundle.putString("entity_name", itemEntityName);
                                // Replaces the content of ctgry_view_container with the related
                                // products fragment. The item's entity name travels in the bundle
                                // under "entity_name".
                                NavigationHandler.getInstance()
                                        .navigateToFragment(R.id.ctgry_view_container,
                                                getActivity().getSupportFragmentManager(),
                                                getActivity().getSupportFragmentManager().beginTransaction(),
                                                new CategoryRelatedProductsFragment(),
                                                getGridSourceBundle);
                            }
                        }
                    }
                }
            }

        });


        // Navigates only for leaf sections, meaning those with a section code and no child
        // sections. The code is trimmed first. Returning false still lets the list expand or
        // collapse the group as usual.
        elv_ctgry_inf.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (categorySectionsList != null) {
                    CategorySection section = categorySectionsList.get(groupPosition);
                    if (section != null && section.getSectionCode() != null && section.getChildSections() == null) {
                        CategoryInformationUtils.getInstance().navigateToScreen(section.getSectionCode().trim(), (AppCompatActivity) getActivity());
                    }
                }
                return false;
            }
        });

        // The parent of ll_description is the view told to stop intercepting touches while the
        // WebView is touched. That lets the description scroll and zoom inside the scrolling
        // screen.
        renderWebView(ll_description, (ViewGroup) ll_description.getParent());
        // Get Favourites data, if exists
        getFavorites();

        // Favourite Text view click
        tv_ctgry_fav_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The current state is read from the icon glyph itself. If it shows
                // ICON_FAVOURITE, a tap asks for confirmation and then deletes. Any other glyph
                // saves the favorite straight away, with no dialog.
                if (((TextView) (view)).getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.ICON_FAVOURITE))) {
                    // Create for DELETE
                    CommonUtilities.getInstance().showDialog(getActivity(), null, "Info",
                            "Are you sure you want to unfavorite?",
                            "Yes", "Cancel", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Delete Item from Favorites
                                    AsyncTaskListener deleteFavListener = new AsyncTaskListener() {
                                        @Override
                                        public void OnTaskStarted() {

                                        }

                                        @Override
                                        public void OnTaskCompleted(MizeResponse result) {
                                            // The icon changes only when the meta status equals
                                            // SUCCESS, ignoring case. Any other status shows the
                                            // server messages through handleFailureData. A null
                                            // result or null meta leaves the icon as it was, with
                                            // no message.
                                            if (result != null) {
                                                if (result.getMeta() != null) {
                                                    // Check for success meta message
                                                    if ((result.getMeta()) != null && (result.getMeta().getStatus()) != null && ((result.getMeta().getStatus())).equalsIgnoreCase("SUCCESS")) {
                                                        // Modify UI for Favourite Icon
                                                        // Show Favourite button in UNFAV lookup icon
                                                        tv_ctgry_fav_icon.setText(((AppCompatActivity) getActivity()).getResources().getString(R.string.ICON_NOT_FAVOURITE));
                                                    } else {
                                                        //Failed to Delete Favorite
                                                        handleFailureData(result.getMeta());
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void OnTaskInProgress(int progress) {

                                        }
                                    };
                                    // The delete call is not given id_2 itself. It gets the child
                                    // id that getFavouriteChildId resolves from id_2 and the child
                                    // favorites for entityCategory.
                                    CategoryInformationUtils.getInstance().deleteFavourite((AppCompatActivity) getActivity(), CategoryInformationUtils.getInstance().getFavouriteChildId("" + id_2, CategoryInformationUtils.getInstance().getChildFavorites(entityCategory)), deleteFavListener);

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                } else { // Create for ADD to favorites
                    AsyncTaskListener saveFavListener = new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse result) {
                            // Same outcome rule as for deletion: a SUCCESS status switches the
                            // glyph to ICON_FAVOURITE, a non-null meta with any other status shows
                            // the messages, and a null result changes nothing.
                            if (result != null) {
                                if (result.getMeta() != null) {
                                    // Check for success meta message
                                    if ((result.getMeta()) != null && (result.getMeta().getStatus()) != null && ((result.getMeta().getStatus())).equalsIgnoreCase("SUCCESS")) {

                                        // SUCCESS SAVE
                                        tv_ctgry_fav_icon.setText(((AppCompatActivity) getActivity()).getResources().getString(R.string.ICON_FAVOURITE));

                                    } else {
                                        //Failed to Save Favorite
                                        handleFailureData(result.getMeta());
                                    }
                                }
                            }
                        }

                        @Override
                        public void OnTaskInProgress(int progress) {

                        }
                    };
                    // entityCode is passed in two separate argument positions, and "Favorite" is a
                    // fixed label. Argument order must match saveFavorite's signature.
                    CategoryInformationUtils.getInstance().saveFavorite(getActivity(), "" + id_2, actionCategory, "Favorite", entityCode, entityType, entityCategory, entityCode, saveFavListener);
                }
            }
        });

        return view;
    }

    /**
     * Fills the three views from the shared lists. If any one of the card, grid or section lists
     * is missing, the whole config is processed again before each list is read back. Any exception
     * is printed, and the steps after it are skipped, so later views are left without adapters.
     */
    private void processScreenData() {

        try {
            if (CategoryInformationUtils.getInstance().getCategoryPanelCardItemsList() == null ||
                    CategoryInformationUtils.getInstance().getCategorySectionsList() == null ||
                    CategoryInformationUtils.getInstance().getCategoryPanelGridItems() == null) {
                //PROCESS THE CONFIG DATA'S TO DISPLAY(CARD, GRID, SECTIONS)
                CategoryInformationUtils.getInstance().processCategoryViewScreenCards((AppCompatActivity) getActivity(), jsonName);
            }

            LinkedList<CategoryPanelCardItem> categoryPanelCardItemsList = CategoryInformationUtils.getInstance().getCategoryPanelCardItemsList();

            // Cards are shown even when entityCode is null. In that case the categoryCode
            // substitution is skipped and categoryCode stays null.
            if (categoryPanelCardItemsList != null) {
                // Assign response values to Each Card Item
                if (entityCode != null) {
                    for (CategoryPanelCardItem categoryPanelCardItem : categoryPanelCardItemsList) {

                        if (categoryPanelCardItem != null && categoryPanelCardItem.getMapModelKey() != null &&
                                !categoryPanelCardItem.getMapModelKey().trim().isEmpty()) {

                            // The key is trimmed before matching. Only the categoryCode key
                            // changes the item here; cards with other keys keep their configured
                            // values.
                            switch (categoryPanelCardItem.getMapModelKey().trim()) {
                                case "categoryCode":
                                    // The code is read from this card item before its value is
                                    // overwritten below. Reading it after setValue would return
                                    // entityCode instead of the configured value.
                                    categoryCode = categoryPanelCardItem.getValue();
                                    categoryPanelCardItem.setValue(entityCode != null ? entityCode : "");
                                    break;

                                case "intls[0].name":
                                    break;

                            }
                        }
                    }
                }
                //DISPLAY THE CARD ITEMS
                cardItemsAdapter = new CategoryPreviewCardAdapter(
                        ((AppCompatActivity) getActivity()), categoryPanelCardItemsList);
                lv_ctgry_card.setAdapter(cardItemsAdapter);
            }

            categoryPanelGrid = CategoryInformationUtils.getInstance().getCategoryPanelGridItems();

            // The grid needs both the item list and the selected product category. Without either,
            // the grid gets no adapter.
            if (categoryPanelGrid != null && selProductCategory != null) {
                //DISPLAY THE GRID ITEMS
                relatedItemGridAdapter = new CategoryRelatedGridAdapter(
                        ((AppCompatActivity) getActivity()), categoryPanelGrid, selProductCategory);
                gv_ctgry_tiles.setAdapter(relatedItemGridAdapter);
            }

            categorySectionsList = CategoryInformationUtils.getInstance().getCategorySectionsList();
            if (categorySectionsList != null) {
                CategoryInformationUtils.getInstance().setCategorySectionsList(categorySectionsList);
                //DISPLAY THE EXPANDABLE SECTIONS
                if (categorySectionsList != null && categorySectionsList.size() > 0) {
                    // The section adapter receives entityCode, brandCode, the categoryCode taken
                    // from the cards, and the fragment arguments. That is why the card loop above
                    // must run first.
                    sectionAdapter = new CtgrySectionExpListAllAdapter(
                            (AppCompatActivity) getActivity(), categorySectionsList, entityCode, brandCode, categoryCode, getArguments());
                    elv_ctgry_inf.setAdapter(sectionAdapter);
                    elv_ctgry_inf.setNestedScrollingEnabled(true);

                    // Only the first section's header color is used for the divider line.
                    // Color.parseColor takes forms such as "#RRGGBB", and a value it cannot parse
                    // throws an exception that the outer catch prints.
                    if (categorySectionsList.get(0).getHeaderLineColor() != null && !categorySectionsList.get(0).getHeaderLineColor().isEmpty()) {
                        view_line1.setBackgroundColor(Color.parseColor(categorySectionsList.get(0).getHeaderLineColor()));
                    }
                } else {
                    // With no sections there is nothing for the details tab to show, so the
                    // summary/details switch is hidden and the left navigation drawer is disabled.
                    // A null list, below, gets the same treatment.
                    cv_switch.setVisibility(View.GONE);
                    CategoryInformationUtils.getInstance().disableLeftNavDrawer();
                }
            } else {
                cv_switch.setVisibility(View.GONE);
                CategoryInformationUtils.getInstance().disableLeftNavDrawer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works only when online. Of the SB items, only the SB_KNOWLEDGE ACL code (trimmed,
     * case-insensitive) starts the knowledge search, and other codes do nothing. When offline, the
     * network dialog appears instead.
     */
    private void launchSelectedSB(CategoryPanelGridItem categoryPanelGridItem, int position, View gridItemTextView) {

        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            if (categoryPanelGridItem != null &&
                    categoryPanelGridItem.getItemAclCode() != null &&
                    categoryPanelGridItem.getItemAclCode().trim().equalsIgnoreCase("SB_KNOWLEDGE")) {

                launchKnowledge(categoryPanelGridItem);
            }
        } else {
            CommonUtilities.getInstance().showDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.MSG_INFO),
                    getActivity().getResources().getString(R.string.Label_netWorkMsg),
                    getActivity().getResources().getString(R.string.MSG_OK));
        }
    }

    /**
     * Builds a global search request and starts the search results activity with it. The request
     * shape is
     * {"entityName":E,"pageIndex":0,"pageSize":20,"attributes":[{"name","condition","value"}...],"resultDefn":{"attributes":[{"name"}...]}}.
     * Any failure, including a missing activity, is printed and the user sees nothing.
     */
    private void launchKnowledge(final CategoryPanelGridItem categoryPanelGridItem) {
        try {
            // An empty string stands in for a null entity name, so the request always has an
            // entityName key.
            String entityNameString = "";
            if (categoryPanelGridItem.getItemEntityName() != null) {
                entityNameString = categoryPanelGridItem.getItemEntityName();
            }

            // Result attributes are looked up under the entity name plus "_CtgryRelatedItemCount".
            // For example, entity "KB" uses the key "KB_CtgryRelatedItemCount".
            if (dbHelper.isEntityDefAttributesSaved(entityNameString + "_CtgryRelatedItemCount")) {
                resultAttr = dbHelper.getResultDefAttributes(entityNameString + "_CtgryRelatedItemCount");
            }

            LinkedList<Attribute> attributes = categoryPanelGridItem.getAttributes();

            //BUILD REQUEST STRING FOR KNOWLEDGE.
            JSONObject requestParamsJsonObject = new JSONObject();
            // Put all values in the request prams with key and value
            JSONArray attributes_array = new JSONArray();
            JSONObject attr_object = new JSONObject();

            // Check if attributes array is not null or zero items
            if (attributes != null && attributes.size() > 0) {
                // Page through all the items and create JSON Objects accordingly
                if (attributes.size() == 1) {
                    // Name and condition are trimmed, and when blank they are left out, not sent
                    // empty.
                    if (attributes.get(0).getAttributeName() != null && !attributes.get(0).getAttributeName().trim().isEmpty()) {
                        attr_object.put("name", attributes.get(0).getAttributeName().trim());
                    }
                    if (attributes.get(0).getAttributeCondition() != null && !attributes.get(0).getAttributeCondition().trim().isEmpty()) {
                        attr_object.put("condition", attributes.get(0).getAttributeCondition().trim());
                    }
                    if (attributes.get(0).getAttributeValue() != null) {
                        if (!attributes.get(0).getAttributeValue().trim().isEmpty()) {
                            attr_object.put("value", attributes.get(0).getAttributeValue().trim());
                        } else if (attributes.get(0).getAttributeMapModalKey() != null &&
                                !attributes.get(0).getAttributeMapModalKey().trim().isEmpty() && entityCode != null &&
                                attributes.get(0).getAttributeMapModalKey().trim().equalsIgnoreCase("categoryCode") &&
                                entityCode != null && !entityCode.trim().isEmpty()) {
                            attr_object.put("value", entityCode.trim());
                        }
                    }
                    // The object is added even if no keys were set, so one attribute always yields
                    // a one-entry array, possibly {}.
                    attributes_array.put(attr_object);
                } else {
                    for (int i = 0; i < attributes.size(); i++) {
                        JSONObject attr_object_more = new JSONObject();
                        // Null entries are skipped, so the JSON array can be shorter than the
                        // attribute list.
                        if (attributes.get(i) != null) {
                            if (attributes.get(i).getAttributeName() != null && !attributes.get(i).getAttributeName().trim().isEmpty()) {
                                attr_object_more.put("name", attributes.get(i).getAttributeName().trim());
                            }
                            if (attributes.get(i).getAttributeCondition() != null && !attributes.get(i).getAttributeCondition().trim().isEmpty()) {
                                attr_object_more.put("condition", attributes.get(i).getAttributeCondition().trim());
                            }
                            if (attributes.get(i).getAttributeValue() != null) {
                                if (!attributes.get(i).getAttributeValue().trim().isEmpty()) {
                                    attr_object_more.put("value", attributes.get(i).getAttributeValue().trim());
                                } else if (attributes.get(i).getAttributeMapModalKey() != null &&
                                        !attributes.get(i).getAttributeMapModalKey().trim().isEmpty() && entityCode != null &&
                                        attributes.get(i).getAttributeMapModalKey().trim().equalsIgnoreCase("categoryCode") &&
                                        entityCode != null && !entityCode.trim().isEmpty()) {
                                    attr_object_more.put("value", entityCode.trim());
                                }
                            }
                            attributes_array.put(attr_object_more);
                        }
                    }
                }
            }

            // RESULT DEFINITION
            JSONObject resultDef_object = new JSONObject();
            JSONArray resultDef_array = new JSONArray();
            // A JSONException here keeps the result entries already added, and the request is
            // still sent.
            try {
                if (resultAttr != null) {
                    for (int i = 0; i < resultAttr.length; i++) {
                        JSONObject resultDef_attr_object = new JSONObject();
                        resultDef_attr_object.put("name", resultAttr[i].getName());
                        resultDef_array.put(resultDef_attr_object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            resultDef_object.put("attributes", resultDef_array);
            requestParamsJsonObject.put("entityName", entityNameString);
            // Asks for the first page of twenty results.
            requestParamsJsonObject.put("pageIndex", 0);
            requestParamsJsonObject.put("pageSize", 20);
            requestParamsJsonObject.put("attributes", attributes_array);
            requestParamsJsonObject.put("resultDefn", resultDef_object);
            Bundle extras = new Bundle();
            extras.putString("search_request", requestParamsJsonObject.toString());

            //READ SEARCH CARD DATA'S
            String response_string = CommonUtilities.getInstance().
                    getJsonFromLoaddedAssets(getActivity(), "ko_gbl_search_card.json");
            extras.putString("INBOX_JSON", response_string);

            // The component is set explicitly by class name inside this app's package, so the
            // target activity must be part of this application.
            Intent global_search_intent = new Intent(
                    "com.selvimex.activity_knowledge_center_global_search_results_activity");
            global_search_intent.setClassName(getActivity().getPackageName(),
                    "com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity");
            extras.putString("type_of_search", "global_search");
            extras.putBoolean("PRODUCTFILTER_DONE", false);
            extras.putString("search_text", "");
            extras.putBoolean("IS_QUICK_SEARCH", false);
            extras.putBoolean("isFromGlobalSearch", true);
            extras.putBoolean("isFromMyProducts", true);
            global_search_intent.putExtras(extras);
            startActivity(global_search_intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds every view reference the other methods use, so it must run before processScreenData
     * and the listeners. The favorite icon is hidden when there is no connection at creation time,
     * and it does not come back if the connection returns later.
     */
    private void initializeViews(View view) {
        cv_switch = view.findViewById(R.id.cv_switch);
        ll_description = view.findViewById(R.id.ll_description);
        ll_title = view.findViewById(R.id.ll_title);
        tv_ctgry_title = view.findViewById(R.id.tv_ctgry_title);
        view_line1 = view.findViewById(R.id.view_line1);
        tv_ctgry_fav_icon = view.findViewById(R.id.tv_ctgry_fav_icon);
        lv_ctgry_card = view.findViewById(R.id.lv_ctgry_card);
        gv_ctgry_tiles = view.findViewById(R.id.gv_ctgry_tiles);
        elv_ctgry_inf = view.findViewById(R.id.elv_ctgry_inf);
        btn_ctgry_summary = view.findViewById(R.id.btn_ctgry_summary);
        btn_ctgry_details = view.findViewById(R.id.btn_ctgry_details);

        tv_ctgry_fav_icon.setTypeface(typeFace);

        if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            tv_ctgry_fav_icon.setVisibility(View.GONE);
        }
    }

    /**
     * A new Gson each call. It re-serializes a response item to JSON so org.json can read fields
     * from it.
     */
    private Gson getGson() {
        return new Gson();
    }

    /**
     * Joins the short description of every app message, each followed by a newline, into one
     * dialog. Messages "A" and "B" give "A\nB\n". Nothing is shown when meta is null or holds no
     * messages.
     */
    public void handleFailureData(ResponseMeta meta) {
        try {
            if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                // DISPLAY ALL APPLICATION MESSAGES
                String query_failed_message = "";
                for (int i = 0; i < meta.getAppMessages().size(); i++) {
                    query_failed_message = query_failed_message +
                            meta.getAppMessages().get(i).getShortDesc() + "\n";
                }
                CommonUtilities.getInstance().showDialog(getActivity(), null,
                        getActivity().getResources().getString(R.string.info),
                        query_failed_message,
                        getActivity().getResources().getString(R.string.ok));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets the WebView scroll and zoom inside a scrolling parent. On DOWN and MOVE the parent is
     * asked not to intercept, and returning false passes the event on to the WebView. UP releases
     * the parent and is passed on too. Any other action is passed on without releasing the parent.
     */
    private void disableChildTouchEvent(View child_view, final ViewGroup parent) {
        child_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() includes pointer bits for multi-touch actions such as a second
                // finger going down. Those values match no case and fall through to the final
                // return.
                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        if (parent != null)
                            parent.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        if (parent != null)
                            parent.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        if (parent != null)
                            parent.requestDisallowInterceptTouchEvent(false);
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * Adds a hidden WebView and a loading text view to the container, starts the description
     * fetch, and installs the touch handler. The WebView stays GONE until a page finishes loading.
     * Margins are in pixels: 10 left and right, 5 top.
     */
    private void renderWebView(LinearLayout ll_webview, ViewGroup parent) {
        WebView wv_desc = new WebView(getActivity());
        LinearLayout.LayoutParams wv_desc_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wv_desc_params.setMargins(10, 5, 10, 0);
        wv_desc.setLayoutParams(wv_desc_params);

        TextView tv_loading_url = new TextView(getActivity());
        LinearLayout.LayoutParams text_view_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        text_view_params.setMargins(10, 5, 10, 0);
        tv_loading_url.setLayoutParams(text_view_params);
        // The params object was already handed to the text view, and it is the same object, so
        // setting gravity afterwards still applies at layout time.
        text_view_params.gravity = Gravity.CENTER;
        tv_loading_url.setText(getActivity().getResources().getString(R.string.msg_loading));
        tv_loading_url.setTextSize(16f);
        tv_loading_url.setGravity(4);
        wv_desc.setVisibility(View.GONE);
        ll_webview.addView(wv_desc);
        ll_webview.addView(tv_loading_url);
        getDescriptionLink(wv_desc, tv_loading_url);
        disableChildTouchEvent(wv_desc, parent);
    }

    /**
     * Clears the cached favorite list first, so the icon state comes only from this fresh request.
     * The callback sets both the glyph and its color from the temporary display category object.
     */
    private void getFavorites() {
        CategoryInformationUtils.getInstance().setUserFavoriteList(null);
        AsyncTaskListener getFavListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {

                // A null or empty result counts as not favorite. A non-empty result with a null
                // id_2 leaves the icon untouched.
                if (result != null && result.getItems() != null && result.getItems().size() > 0 &&
                        result.getItems().get(0) != null) {

                    // Check and update Favorite Button here
                    if (id_2 != null) {
                        // Favorite means id_2 matches one of the child favorites held for
                        // entityCategory.
                        if (CategoryInformationUtils.getInstance().isFavouriteChild("" + id_2, CategoryInformationUtils.getInstance().getChildFavorites(entityCategory))) {
                            tv_ctgry_fav_icon.setText(((AppCompatActivity) getActivity()).getResources().getString(R.string.ICON_FAVOURITE));
                            if (CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getFavIconColorSelected() != null) {
                                tv_ctgry_fav_icon.setTextColor(Color.parseColor(CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getFavIconColorSelected()));
                            }

                        } else {
                            tv_ctgry_fav_icon.setText(getActivity().getResources().getString(R.string.ICON_NOT_FAVOURITE));
                            if (CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getFavIconColorUnSelected() != null) {
                                tv_ctgry_fav_icon.setTextColor(Color.parseColor(CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getFavIconColorUnSelected()));
                            }
                        }
                    }
                } else {
                    tv_ctgry_fav_icon.setText(getActivity().getResources().getString(R.string.ICON_NOT_FAVOURITE));
                    if (CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getFavIconColorUnSelected() != null) {
                        tv_ctgry_fav_icon.setTextColor(Color.parseColor(CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getFavIconColorUnSelected()));
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        CategoryInformationUtils.getInstance().getFavorites(getActivity(), getFavListener);

    }

    /**
     * Takes the POST template from the temporary display category object and fills in its
     * placeholders. Each placeholder is replaced only when its field is non-null; otherwise the
     * literal placeholder is sent. With no entityCode or no template, nothing is requested and the
     * loading text stays.
     */
    private void getDescriptionLink(final WebView wv_desc, final TextView tv_loading_url) {
        /* /kb/description parameters are (entityCode, brandCode, categoryCode) */
        if (entityCode != null && CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getDescriptionPostData() != null) {
            String postString = CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().getDescriptionPostData();
            if (postString != null) {
                if (entityCode != null) {
                    postString = postString.replace("T_ENTITY_CODE", entityCode);
                }
                if (brandCode != null) {
                    postString = postString.replace("T_BRAND_CODE", brandCode);
                }
                if (entityCategoryCode != null) {
                    // T_CATEGORY_CODE takes entityCategoryCode, not the categoryCode read from the
                    // cards.
                    postString = postString.replace("T_CATEGORY_CODE", entityCategoryCode);
                }
            }
            // Request settings handed to GenericAsyncTask: the method, the filled body, and the
            // relative /kb/description path.
            Bundle descParams = new Bundle();
            descParams.putString("REQUEST_TYPE", "POST");
            descParams.putString("postString", postString);
            descParams.putString("URL", "/kb/description");


            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                AsyncTaskListener descriptionListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse result) {

                        // The first item is serialized by Gson and parsed again by org.json to
                        // read "description". That path is appended to the base URL, so base B and
                        // description " /d " give "B/d".
                        if (result != null && result.getItems() != null && result.getItems().size() > 0 && result.getItems().get(0) != null) {

                            try {
                                String responseString = getGson().toJson(result.getItems().get(0));

                                if (responseString != null) {
                                    JSONObject descriptionResponseObject = new JSONObject(responseString);
                                    if (descriptionResponseObject.has("description") && descriptionResponseObject.getString("description") != null) {
                                        descriptionResponseUrl = CommonUtilities.getInstance().getBaseURL(getActivity()) + descriptionResponseObject.getString("description").trim();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // This check runs in finally, so it runs even when parsing threw.
                                // The outcome depends only on what the field holds at that moment.
                                if (descriptionResponseUrl != null && !descriptionResponseUrl.trim().isEmpty()) {

                                    wv_desc.getSettings().setJavaScriptEnabled(true);
                                    wv_desc.setWebChromeClient(new WebChromeClient());
                                    wv_desc.getSettings().setLoadWithOverviewMode(true);
                                    wv_desc.getSettings().setBuiltInZoomControls(true);
                                    wv_desc.getSettings().setDisplayZoomControls(false);
                                    wv_desc.getSettings().setSupportZoom(true);
                                    wv_desc.getSettings().setUseWideViewPort(false);
                                    wv_desc.getSettings().setDomStorageEnabled(true);
                                    wv_desc.getSettings().setPluginState(WebSettings.PluginState.ON);

                                    // Build cookie request
                                    CookieSyncManager.createInstance(getActivity());
                                    cookieManager = CookieManager.getInstance();
                                    cookieManager.setAcceptCookie(true);
                                    cookieManager.removeSessionCookie();
                                    cookieString = getCookie();
                                    cookieManager.setCookie(descriptionResponseUrl, cookieString);
                                    CookieSyncManager.getInstance().sync();
                                    // creating a map for Cookie header
                                    // and put the cookie as the value
                                    cookieMap = new HashMap<String, String>();
                                    cookieMap.put("Cookie", cookieString);
                                    tv_loading_url.setVisibility(View.VISIBLE);

                                    // Load the URL
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // On API 21 and above, an https page may not load http
                                        // resources.
                                        wv_desc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                                    }
                                    // Links to other hosts return false, so the WebView loads them
                                    // itself without the cookie header. Same-host links are loaded
                                    // again with cookieMap and return true, because loadUrl has
                                    // already handled them. The cookie is set for the link only
                                    // when the string is non-empty.
                                    wv_desc.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            if (!isDescriptionHost(url)) {
                                                return false;
                                            }
                                            if (cookieString != null && !cookieString.isEmpty()) {
                                                cookieManager.setCookie(url, cookieString);
                                                // WebView.loadUrl(mUrl, additionalHttpHeaders)
                                                view.loadUrl(url, cookieMap);
                                            } else {
                                                view.loadUrl(url, cookieMap);
                                            }
                                            return true;
                                        }

                                        // Runs for every finished page, including later
                                        // navigations. It swaps the loading text for the WebView.
                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            super.onPageFinished(view, url);
                                            wv_desc.setVisibility(View.VISIBLE);
                                            tv_loading_url.setVisibility(View.GONE);
                                        }
                                    });
                                    // The first load sends no header map and relies on the cookie
                                    // stored in CookieManager above.
                                    wv_desc.loadUrl(descriptionResponseUrl);
                                } else {
                                    tv_loading_url.setText("Description not available");
                                }
                            }


                        } else if (result != null && result.getMeta() != null && result.getMeta().getAppMessages() != null && result.getMeta().getAppMessages().size() > 0) {
                            tv_loading_url.setText("Description not available");
                        }
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }
                };

                // executeOnExecutor with the shared thread pool lets this request run alongside
                // other tasks rather than waiting in line behind them.
                new GenericAsyncTask((AppCompatActivity) getActivity(), descParams, descriptionListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            } else {
                // When offline, only the network dialog appears. The WebView stays hidden and the
                // loading text remains.
                CommonUtilities.getInstance().showDialog(getActivity(), null,
                        getActivity().getResources().getString(R.string.MSG_INFO),
                        getActivity().getResources().getString(R.string.Label_netWorkMsg),
                        getActivity().getResources().getString(R.string.MSG_OK));
            }
        }

    }

    /**
     * Compares only hosts, ignoring case, so scheme and port do not matter. A null URL, no
     * description URL, or a relative link with no host all give false.
     */
    private boolean isDescriptionHost(String url) {
        if (url == null || descriptionResponseUrl == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        String descriptionHost = Uri.parse(descriptionResponseUrl.trim()).getHost();
        return host != null && host.equalsIgnoreCase(descriptionHost);
    }

    /**
     * Reads "app_cookie" from the private USER_PREF preferences, defaulting to an empty string. A
     * leading "Cookie: " (8 characters, matched case-sensitively) is stripped, so "Cookie: a=1;
     * b=2" becomes "a=1; b=2".
     */
    private String getCookie() {
        String cookie = "";
        SharedPreferences pref = getActivity().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        if (pref != null) {
            cookie = pref.getString("app_cookie", "");
            if (cookie.startsWith("Cookie: "))
                cookie = cookie.substring(8);
        }
        return cookie;
    }


}
