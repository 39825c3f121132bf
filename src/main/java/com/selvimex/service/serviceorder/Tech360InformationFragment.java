/*
 * Shows a product's information as collapsible sections. When the view is created, the record JSON
 * held by MZDataController supplies the model, serial number, id, category and brand. The bundled
 * asset tech360_information_config.json supplies a relatedItems array, which Gson turns into
 * Info360RelatedItems. For each item, a header row and a hidden RecyclerView are added to one
 * container and handed to Tech360SectionHelper to fill, and tapping a header toggles its list and
 * flips the arrow icon. onReceiveResult writes a record count into the container's children, and
 * navigateToSelectedSB picks a knowledge-center, gallery or global-search screen from an item's
 * ACL code.
 */
package com.selvimex.service.serviceorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.Constants;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.androidutils.lookupsearch.LookupTabItem;
import com.selvimex.common.Info360RelatedItems;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZSearchRequest;
import com.selvimex.dyadapters.Info360RelatedItemsAdapter;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.service.ServiceResultReceiver;
import com.selvimex.service.serviceorder.common.Tech360SectionHelper;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tech360InformationFragment extends Fragment implements ServiceResultReceiver.Receiver {

    private String domJsonString;
    private MZDomainUtils domUtils;
    UserSessionInfo userSessionInfo;
    private LinearLayout llRelatedItems;
    private LayoutInflater mzInflater;
    private JSONArray relatedItemsArray;
    /**
     * Record values read in onCreateView. serialNumber and modelCodes go into each section's
     * bundle, and all of them feed the search bundles in navigateToSelectedSB. Any value not yet
     * read when the try block fails stays null.
     */
    String modelCodes = null;
    String categoryCodes = null;
    String brandCodes = null;
    private Info360RelatedItemsAdapter relatedItemsAdapter;
    /**
     * Set to the host activity in onAttach, after super.onAttach has attached the fragment, so
     * getActivity() already returns it there.
     */
    private Context mzContext;
    String serialNumber = null;
    private String itemId;
    /**
     * True only when the IS_FROM_MY_PRODUCTS argument equals "true", ignoring case; it is
     * forwarded on the global-search path.
     */
    boolean isFromMyProducts = false;
    private Typeface typeFace;
    /**
     * Section definitions parsed from the config; their order in relatedItems is the order in
     * which headers appear.
     */
    private ArrayList<Info360RelatedItems> tech360Sections;
    /**
     * True when the session's business entity type code is "customer" in any case; it gates the
     * knowledge-center path in navigateToSelectedSB.
     */
    boolean isCustomerLogin = false;

    public Tech360InformationFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mzContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.info360_information_layout, container, false);
        mzInflater = getLayoutInflater();
        llRelatedItems = rootView.findViewById(R.id.llRelatedItemsHeader);

        // Reads whatever record JSON MZDataController currently holds, so the record must be
        // stored there before this fragment's view is created.
        domUtils = MZDomainUtils.getInstance(MZDataController.getInstance().getDomObjJSonString());
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // May be null, in which case the check below skips all sections and an empty layout is
        // returned.
        String connfigJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "tech360_information_config.json");
        // Any exception from here on is printed and the root view is still returned, keeping any
        // sections added before the failure.
        try {
            modelCodes = domUtils.getValue("model");
            serialNumber = domUtils.getValue("serialNumber");
            itemId = domUtils.getValue("id");
            categoryCodes = domUtils.getValue("categoryCode");
            brandCodes = domUtils.getValue("brandCode");

            userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            // Each link of the chain is null-checked, so a missing session, entity or type code
            // just leaves isCustomerLogin false.
            if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null
                    && userSessionInfo.getBusinessEntity().getTypeCode() != null
                    && userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer")) {
                isCustomerLogin = true;
            }


            if (getArguments() != null && getArguments().getString("IS_FROM_MY_PRODUCTS") != null && getArguments().getString("IS_FROM_MY_PRODUCTS").equalsIgnoreCase("true")) {
                isFromMyProducts = true;
            }
            if (connfigJson != null) {
                JSONObject jsonObject = new JSONObject(connfigJson);
                // Without a relatedItems key no sections are built and relatedItemsArray stays
                // null.
                if (jsonObject.has("relatedItems")) {
                    relatedItemsArray = jsonObject.optJSONArray("relatedItems");
                    tech360Sections = new Gson().fromJson(relatedItemsArray.toString(), new TypeToken<List<Info360RelatedItems>>(){}.getType());

                        // The container's children alternate header, list, header, list, because
                        // addHeaderItem adds the header itself and the list is added after the
                        // helper runs. With two configured items, the container holds four
                        // children.
                        for (Info360RelatedItems relatedItem : tech360Sections) {
                            final LinearLayout headerLayout = addHeaderItem(relatedItem);
                            final RecyclerView relatedItemListView = new RecyclerView(getActivity());
                            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relatedItemListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            // Lists start collapsed, matching the down arrow that addHeaderItem
                            // puts on every header.
                            relatedItemListView.setVisibility(View.GONE);
                            relatedItemListView.setLayoutParams(linearLayoutParams);
                            relatedItemListView.setBackgroundColor(getResources().getColor(R.color.white));
                            // A fresh bundle for each section carries the record's serial number,
                            // model and id to the helper.
                            Bundle serialNumBundle = new Bundle();
                            serialNumBundle.putString("SELECTED_SERIAL_NUM", serialNumber);
                            serialNumBundle.putString("SELECTED_MODEL_NUM", modelCodes);
                            serialNumBundle.putString("SELECTED_ID", itemId);
                            // The helper receives the header and the still-detached list together,
                            // before the list joins the container.
                            new Tech360SectionHelper((AppCompatActivity) getActivity(), relatedItem, serialNumBundle, domUtils, headerLayout, relatedItemListView).addSections();
                            llRelatedItems.addView(relatedItemListView);

                            headerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Visibility is read after the toggle, so the icon shows the
                                    // new state: a list that just became visible gets the up
                                    // arrow, and a hidden one gets the down arrow.
                                    Utils.getInstance().collapseOrExpandView(headerLayout, relatedItemListView);
                                    // Only the header's first child is updated, and only when it
                                    // is a TextView.
                                    if (headerLayout.getChildCount() > 0) {
                                        if (relatedItemListView.getVisibility() == View.VISIBLE) {
                                            if (headerLayout.getChildAt(0) instanceof TextView) {
                                                ((TextView) headerLayout.getChildAt(0)).setText(R.string.icon_circle_up);
                                            }
                                        } else {
                                            if (headerLayout.getChildAt(0) instanceof TextView) {
                                                ((TextView) headerLayout.getChildAt(0)).setText(R.string.icon_circle_down);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Inflates one header row, adds it to llRelatedItems and returns its inner ll_info_360_header
     * layout, so click handling attaches to that inner layout rather than to the inflated root.
     * Because it is inflated with a null parent, the root's XML layout parameters are not applied.
     */
    private LinearLayout addHeaderItem(Info360RelatedItems relatedItem) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View headerView = layoutInflater.inflate(R.layout.info_360_list_item, null);
        LinearLayout llInfoHeader = headerView.findViewById(R.id.ll_info_360_header);
        TextView headerIcon = headerView.findViewById(R.id.product_info_grid_item_icon);
        TextView headerLabel = headerView.findViewById(R.id.product_info_grid_item_label);
        FrameLayout itemCount = headerView.findViewById(R.id.prod_panel_item_count_layout);
        View view = headerView.findViewById(R.id.view_bottom_line);
        // The count badge is hidden and the arrow starts pointing down. The arrow is drawn with
        // the icon font loaded in onCreateView, so typeFace must be set before this runs.
        itemCount.setVisibility(View.GONE);
        headerLabel.setText(relatedItem.getItemDefaultLabel());
        headerIcon.setText(R.string.icon_circle_down);
        headerIcon.setTypeface(typeFace);
        headerIcon.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        llRelatedItems.addView(headerView);

        return llInfoHeader;
    }

    /**
     * Launches a screen for one section item. For a customer login, ACL code SB_KNOWLEDGE (any
     * case) opens knowledge-center search, also filtered by model, brand and category. SB_GALLERY
     * opens the gallery for the serial number. Every other code, including SB_KNOWLEDGE for a
     * non-customer, opens global search.
     */
    private void navigateToSelectedSB(Info360RelatedItems item) {
        String mEntityNameStr = item.getItemEntityName();

        // Built up front for every item, but only the global-search branch uses it.
        Bundle bundle = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(), item.getItemAclCode(), mEntityNameStr, serialNumber, true);
        if (isCustomerLogin && item.getItemAclCode() != null && item.getItemAclCode().equalsIgnoreCase("SB_KNOWLEDGE")) {
            Bundle knowledgeCenterbundle = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(), item.getItemAclCode(), mEntityNameStr, serialNumber, modelCodes, brandCodes, categoryCodes, true);

            try {
                // The target is named by package and class string, and an exception from starting
                // it is printed rather than propagated.
                Intent intent = new Intent("com.selvimex.activity_knowledge_center_global_search_results_activity");
                intent.setClassName(getActivity().getPackageName(), "com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity");
                knowledgeCenterbundle.putString("type_of_search", "global_search");
                knowledgeCenterbundle.putBoolean("PRODUCTFILTER_DONE", false);
                knowledgeCenterbundle.putString("search_text", "");
                knowledgeCenterbundle.putBoolean("IS_QUICK_SEARCH", false);
                knowledgeCenterbundle.putBoolean("isFromGlobalSearch", true);
                // This branch always sends isFromMyProducts as true, independent of the field that
                // the global-search branch forwards.
                knowledgeCenterbundle.putBoolean("isFromMyProducts", true);
                intent.putExtras(knowledgeCenterbundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (item.getItemAclCode() != null && item.getItemAclCode().equalsIgnoreCase("SB_GALLERY")) {
            Bundle galleryBundle = new Bundle();
            galleryBundle.putString("GALLERY_IS_FROM_ATTACH_SERIAL", serialNumber);
            galleryBundle.putString("GALLERY_KEY_SCREEN", "GALLERY_LIST_SCREEN");
            galleryBundle.putString("GALLERY_IS_FROM_ATTACH", "true");
            galleryBundle.putString("GALLERY_IS_FROM_PRD_360", "true");
            Intent galleryIntent = new Intent(getActivity(), GalleryImagesActivty.class);
            galleryIntent.putExtras(galleryBundle);
            // Started through the activity, so request code GALLERY_REQUEST_CODE comes back to the host activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(galleryIntent, Constants.GALLERY_REQUEST_CODE);
        } else {
            // Global-search path: the shared bundle gains the entity name, section label and ACL
            // code, and the screen is launched from the host activity.
            Intent intent = new Intent("com.selvimex.activity_mzglobalsearchactivity");
            intent.setClassName(getActivity().getPackageName(), "com.selvimex.components.globalsearch.MZGlobalSearchActivity");
            bundle.putString("type_of_search", "global_search");
            bundle.putString("entityName", mEntityNameStr);
            // A LookupTabItem with its search box hidden travels as JSON under
            // SELECTED_LOOKUP_TAB_ITEM.
            LookupTabItem lookupTabItem = new LookupTabItem();
            lookupTabItem.setHideSearch(true);
            Gson gson = new Gson();
            String lookuptabItemJson = gson.toJson(lookupTabItem);
            bundle.putString("SELECTED_LOOKUP_TAB_ITEM", lookuptabItemJson);
            bundle.putString("sb_name", item.getItemDefaultLabel());
            bundle.putString("launch_sb_name", item.getItemAclCode());
            bundle.putBoolean("isFromMyProducts", isFromMyProducts);
            bundle.putBoolean("IS_FROM_360",true);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Callback for a ServiceResultReceiver. A non-negative result code with a non-null recordCount
     * puts that same count into the countText view of every child of llRelatedItems, headers and
     * lists alike. A negative code, null data or missing count leaves the views unchanged. Any
     * exception is printed and stops the remaining updates.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        try {
            Log.i("Tech360Info", "resultCode: " + resultCode);
            if (resultCode >= 0 && resultData != null) {
                if (resultData.containsKey("recordCount") && resultData.get("recordCount") != null) {
                    for (int index = 0; index < llRelatedItems.getChildCount(); index++) {
                        View childView = llRelatedItems.getChildAt(index);
                        final TextView countTextView = childView.findViewById(R.id.countText);
                        countTextView.setText("" + resultData.get("recordCount"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
