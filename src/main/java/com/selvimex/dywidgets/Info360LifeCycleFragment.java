/*
 * Shows a list of related sections for the product held in MZDataController, built from the
 * relatedItems array of the info360_lifecycle_config.json asset, and opens a matching screen when
 * a row is tapped. onCreateView first reads the model, serial number, category and brand from the
 * domain JSON. It then decides from the session's business entity type code whether the user is a
 * customer, and reads the IS_FROM_MY_PRODUCTS argument. Only after that does loadRelatedSections
 * build the adapter. A tapped row's entry goes to navigateToSelectedSB, which picks a target by
 * the entry's ACL code: knowledge center search for customers on SB_KNOWLEDGE, the gallery on
 * SB_GALLERY, and global search for anything else.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.Intent;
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
import com.selvimex.Constants;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.androidutils.lookupsearch.LookupTabItem;
import com.selvimex.common.Info360RelatedItems;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZSearchRequest;
import com.selvimex.dyadapters.Info360RelatedItemsAdapter;
import com.selvimex.widget.MZVerticalListView;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class Info360LifeCycleFragment extends Fragment {
	private MZDomainUtils domUtils;
	private Context mzContext;
	private LayoutInflater mzInflater;
	private MZVerticalListView relatedItemListView;
	private Typeface typeFace;
	private Info360RelatedItemsAdapter relatedItemsAdapter;
	private JSONArray relatedItemsArray;
	/**
	 * loadRelatedSections replaces this list, and the same object goes to the adapter; the click
	 * listener indexes it by row position, so the two must stay in step.
	 */
	private ArrayList<Info360RelatedItems> info360RelatedSections=new ArrayList<>();
	private String domJsonString;
	private FrameLayout llRelatedItems;
	/**
	 * These four domain values stay null until onCreateView reads them, and are later copied into
	 * search bundles.
	 */
	String modelCodes=null;
	String categoryCodes=null;
	String brandCodes=null;
	String serialNumber=null;
	UserSessionInfo userSessionInfo;
	/**
	 * Set only when the IS_FROM_MY_PRODUCTS argument equals "true", ignoring case; only the global
	 * search branch forwards it.
	 */
	boolean isFromMyProducts=false;
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Kept as the hosting activity because loadRelatedSections casts it to AppCompatActivity,
		// so the host must be one.
		mzContext =getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.info360_lifecycle_layout, container, false);
		mzInflater = getLayoutInflater();
		relatedItemListView = (MZVerticalListView) rootView.findViewById(R.id.realtedListView);
		// Every domain value this fragment uses is read through this helper, built from the shared
		// domain JSON string.
		domUtils = MZDomainUtils.getInstance(MZDataController.getInstance().getDomObjJSonString());
		typeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ccmize.ttf");
		String config = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "info360_lifecycle_config.json");
		try {
			modelCodes = domUtils.getValue("model");
			serialNumber=domUtils.getValue("serialNumber");
			categoryCodes = domUtils.getValue("categoryCode");
			brandCodes = domUtils.getValue("brandCode");

			userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
			// isCustomerLogin stays false unless the session, its business entity and that
			// entity's type code are all present and the code equals "customer", ignoring case.
			if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode() != null)
			{
				if(userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer"))
					isCustomerLogin=true;

			}
			if (getArguments() != null && getArguments().getString("IS_FROM_MY_PRODUCTS") != null && getArguments().getString("IS_FROM_MY_PRODUCTS").equalsIgnoreCase("true"))
				isFromMyProducts=true;

			// With no config, or no relatedItems key, relatedItemsArray stays null and
			// loadRelatedSections throws on it; the catch below ends the block and the list gets
			// no adapter.
			if (config != null) {
				JSONObject jsonObject = new JSONObject(config);
				if (jsonObject.has("relatedItems")) {
					relatedItemsArray = jsonObject.optJSONArray("relatedItems");
				}

			}

			loadRelatedSections();

		}catch (Exception e){
			e.printStackTrace();
		}
		// Attached outside the try, so the listener is set even when loading the sections failed.
		relatedItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				navigateToSelectedSB(info360RelatedSections.get(position));

			}
		});
		return rootView;
	}

	/**
	 * Needs relatedItemsArray to be non-null; Gson turns its JSON text into Info360RelatedItems
	 * objects, one per array entry.
	 */
	private void loadRelatedSections() {
		Gson gson = new Gson();
		info360RelatedSections = gson.fromJson(relatedItemsArray.toString(), new TypeToken<List<Info360RelatedItems>>(){}.getType());
		Bundle globalSearchBundleData;
		globalSearchBundleData = new Bundle();
		// The adapter receives the serial and model numbers under these keys alongside the list.
		globalSearchBundleData.putString("SELECTED_SERIAL_NUM", serialNumber);
		globalSearchBundleData.putString("SELECTED_MODEL_NUM", modelCodes);

		relatedItemsAdapter=new Info360RelatedItemsAdapter((AppCompatActivity) mzContext,info360RelatedSections,globalSearchBundleData,domUtils);
		relatedItemListView.setAdapter(relatedItemsAdapter);
	}
	boolean isCustomerLogin=false;
	private void navigateToSelectedSB(Info360RelatedItems info360RelatedSection)
	{
		String entityName=info360RelatedSection.getItemEntityName();
		// Used by the global search branch; the knowledge branch builds a fuller bundle that also
		// carries model, brand and category codes.
		Bundle globalSearchBundleData = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(),info360RelatedSection.getItemAclCode(),entityName,serialNumber,true);
		// SB_KNOWLEDGE goes to the knowledge center only for customers; for other users it fails
		// the gallery test and falls through to global search.
		if(isCustomerLogin && info360RelatedSection.getItemAclCode()!=null && info360RelatedSection.getItemAclCode().equalsIgnoreCase("SB_KNOWLEDGE"))
		{
			Bundle globalSearchBundleData1 = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(),info360RelatedSection.getItemAclCode(),entityName,serialNumber, modelCodes, brandCodes, categoryCodes,true);
			try {
				// Naming the class inside this app's package makes the intent resolve to that
				// activity rather than to any handler of the action.
				Intent intent = new Intent("com.selvimex.activity_knowledge_center_global_search_results_activity");
				intent.setClassName(getActivity().getPackageName(), "com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity");
				globalSearchBundleData1.putString("type_of_search", "global_search");
				globalSearchBundleData1.putBoolean("PRODUCTFILTER_DONE", false);
				globalSearchBundleData1.putString("search_text", "");
				globalSearchBundleData1.putBoolean("IS_QUICK_SEARCH", false);
				globalSearchBundleData1.putBoolean("isFromGlobalSearch", true);
				globalSearchBundleData1.putBoolean("isFromMyProducts", true);
				intent.putExtras(globalSearchBundleData1);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(info360RelatedSection.getItemAclCode()!=null && info360RelatedSection.getItemAclCode().equalsIgnoreCase("SB_GALLERY"))
		{


			// The gallery receives the serial number plus string flags marking it as opened from
			// an attachment in the product 360 view.
			Bundle bundle = new Bundle();
			bundle.putString("GALLERY_IS_FROM_ATTACH_SERIAL", serialNumber);
			bundle.putString("GALLERY_KEY_SCREEN", "GALLERY_LIST_SCREEN");
			bundle.putString("GALLERY_IS_FROM_ATTACH", "true");
			bundle.putString("GALLERY_IS_FROM_PRD_360", "true");

			Intent intent = new Intent(getActivity(), GalleryImagesActivty.class);
			intent.putExtras(bundle);
			// Started through the activity, so GALLERY_REQUEST_CODE is delivered to the activity's
			// onActivityResult, not to this fragment's.
			getActivity().startActivityForResult(intent, Constants.GALLERY_REQUEST_CODE);
		}
		else
		{
			// Fallback for every other ACL code: a global search for the entry's entity, using the
			// bundle built above.
			Intent intent = new Intent("com.selvimex.activity_mzglobalsearchactivity");
			intent.setClassName(getActivity().getPackageName(), "com.selvimex.components.globalsearch.MZGlobalSearchActivity");

			globalSearchBundleData.putString("type_of_search", "global_search");
			globalSearchBundleData.putString("entityName", entityName);
			LookupTabItem lookupTabItem=new LookupTabItem();
			lookupTabItem.setHideSearch(true);
			// The lookup tab travels as JSON text with its search box hidden.
			globalSearchBundleData.putString("SELECTED_LOOKUP_TAB_ITEM",new Gson().toJson(lookupTabItem));
			globalSearchBundleData.putString("sb_name", info360RelatedSection.getItemDefaultLabel());
			globalSearchBundleData.putString("launch_sb_name", info360RelatedSection.getItemAclCode());
			globalSearchBundleData.putBoolean("isFromMyProducts", isFromMyProducts);
			globalSearchBundleData.putBoolean("IS_FROM_360", true);
			intent.putExtras(globalSearchBundleData);
			getActivity().startActivity(intent);
		}
	}
}
