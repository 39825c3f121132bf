/*
 * Lists the "create new" actions related to one product, read from the "relatedItems" array of the
 * info360_lifecycle_config.json asset. onCreateView reads the model, serial, category and brand
 * from the shared domain JSON, then calls loadRelatedSections. That method keeps only items whose
 * new-item ACL code the user is granted and binds them to the list view. A tap opens the tapped
 * item's screen by its ACL code, with the serial and model in a bundle, and taps within four
 * seconds of the last accepted one are ignored.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.common.Info360RelatedItems;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.SBNavUtils;
import com.selvimex.dyadapters.Info360RelatedItemsAdapter;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZVerticalListView;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class Info360CreateNewFragment extends Fragment {
    /**
     * Time in milliseconds of the last accepted tap. It starts at 0, so the first tap always
     * passes.
     */
    private long onRecentPressedTime;
    private AppCompatActivity mzContext;
    private JSONArray relatedItemsArray;
    private Info360RelatedItemsAdapter relatedItemsAdapter;

    private ArrayList<Info360RelatedItems> info360RelatedSections = new ArrayList<>();
    private FrameLayout llRelatedItems;
    private MZVerticalListView relatedItemListView;
    private MZDomainUtils domUtils;
    private LayoutInflater mzInflater;
    private String domJsonString;
    String modelCodes =  null;
    String categoryCodes =  null;
    String brandCodes =  null;
    String serialNumber =  null;
    boolean isFromMyProducts = false;
    private Typeface typeFace;

    ArrayList<Info360RelatedItems> info360RelatedItemsList = new ArrayList<Info360RelatedItems>();
    boolean isCustomerLogin = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taken from getActivity and cast, so the host must be an AppCompatActivity.
        mzContext = (AppCompatActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.info360_lifecycle_layout, container, false);
        mzInflater = getLayoutInflater();
        relatedItemListView= rootview.findViewById(R.id.realtedListView);
        // Product values come from the JSON the data controller holds at view creation time, not
        // from the fragment arguments.
        domUtils = MZDomainUtils.getInstance(MZDataController.getInstance().getDomObjJSonString());
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        String jsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "info360_lifecycle_config.json");
        try {
            modelCodes =  domUtils.getValue("model");
            serialNumber = domUtils.getValue("serialNumber");
            categoryCodes =  domUtils.getValue("categoryCode");
            brandCodes =  domUtils.getValue("brandCode");
            userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            if(userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode() != null && userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer")){
                isCustomerLogin = true;
            }

            // Only the string "true", in any case, sets this flag. A missing argument leaves it
            // false.
            if(getArguments() != null && getArguments().getString("IS_FROM_MY_PRODUCTS") != null && getArguments().getString("IS_FROM_MY_PRODUCTS").equalsIgnoreCase("true")){
                isFromMyProducts = true;
            }

            // When the asset or its "relatedItems" key is absent, relatedItemsArray stays null.
            // The call below then throws, and the catch leaves the list without an adapter.
            if (jsonString != null) {
                JSONObject rootObj = new JSONObject(jsonString);
                if (rootObj.has("relatedItems")) {
                    relatedItemsArray = rootObj.optJSONArray("relatedItems");
                }
            }
            loadRelatedSections();

        }  catch (Exception e) {
            e.printStackTrace();
        }

        relatedItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes info360RelatedItemsList, the same list handed to the
                // adapter. Navigation uses the item's ACL code, while filtering used its new-item
                // ACL code.
                String aclCode = info360RelatedItemsList.get(position).getItemAclCode();
                if(!isAlreadyClicked()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SELECTED_SERIAL_NUM", serialNumber);
                    bundle.putString("SELECTED_MODEL_NUM", modelCodes);
                    // Items whose entity name is "RelatedContentItem" also get gallery flags, so
                    // the opened screen starts from the gallery list for this serial.
                    if(info360RelatedItemsList.get(position).getItemEntityName() != null && info360RelatedItemsList.get(position).getItemEntityName().equalsIgnoreCase("RelatedContentItem")){
                        bundle.putString("GALLERY_IS_FROM_ATTACH_SERIAL", serialNumber);
                        bundle.putString("GALLERY_KEY_SCREEN","GALLERY_LIST_SCREEN_NEW");
                        bundle.putString("GALLERY_IS_FROM_ATTACH","true");
                        bundle.putString("GALLERY_IS_FROM_PRD_360","true");
                    }

                    new SBNavUtils().openNewActivity(mzContext, aclCode, bundle);
                }
            }
        });


        return rootview;
    }

    private UserSessionInfo userSessionInfo ;
    private void loadRelatedSections(){
        Gson gson = new Gson();
        // Gson maps each JSON object of the array onto Info360RelatedItems through the TypeToken.
        info360RelatedSections = gson.fromJson(relatedItemsArray.toString(), new TypeToken<List<Info360RelatedItems>>(){}.getType());

        // Given to the adapter with the same serial and model that a tap sends, plus the
        // create-new flag and a white item background.
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_SERIAL_NUM", serialNumber);
        bundle.putString("SELECTED_MODEL_NUM", modelCodes);
        bundle.putBoolean("IS_CREATE_NEW", true);
        bundle.putString("ITEM_BACKGROUND_COLOR", "#ffffff");

         info360RelatedItemsList  = new ArrayList<Info360RelatedItems>();
        if(info360RelatedSections != null && info360RelatedSections.size() >0){
            for(Info360RelatedItems item: info360RelatedSections){
                // only items with a "new" ACL code the user is allowed to use are listed
                if(item.getItemNewAclCode() != null && (!item.getItemNewAclCode().isEmpty())){
                    boolean isGranted =   AccessControlManager.getInstance().isAccessAllowed(mzContext, item.getItemNewAclCode(), null, null);
                    if(isGranted){
                        info360RelatedItemsList.add(item);
                    }
                }


            }


        }

        // Rebuilt on each call, so the adapter and the click handler always share the freshly
        // filtered list.
        relatedItemsAdapter = new Info360RelatedItemsAdapter(mzContext, info360RelatedItemsList, bundle, domUtils);

        relatedItemListView.setAdapter(relatedItemsAdapter);


    }

    /**
     * Returns false and records the time only when more than 4000 ms have passed. For example,
     * with an accepted tap at t, a tap at t+3000 returns true. A tap at t+4500 is accepted,
     * because rejected taps do not move the mark.
     */
    private boolean isAlreadyClicked() {
        long mLastClickTime = System.currentTimeMillis();

        long longMargin = 4000;
        long threadHoldCompare = mLastClickTime - onRecentPressedTime;
        if (threadHoldCompare > longMargin) {
            onRecentPressedTime = System.currentTimeMillis();
            System.out.println("jdoe pressed many times....");
            return false;
        }

        return true;
    }

}
