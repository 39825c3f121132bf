package com.selvimex.knowledgecenter.fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Knowledge center global search results fragment.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements
		AbsListView.OnScrollListener {
	ResultAttribute[] resultAttr;
	LinearLayout searchResultContainer;
	ListView listViewResults;
	private ArrayList<HomeList> kcResultList;
	private HashMap<String, String> labelsMap;
	Map<String, String> brandCodesMap;
	Map<String, String> productCategoryCodesMap;
	Map<String, String> modelCodesMap;
	/**
	 * Row kept in focus when the list is rebuilt. It is only recalculated once the result count
	 * reaches the step size.
	 */
	protected int mFocusedIndex;
	Bundle extras;
	/**
	 * brandsLookupCount is the number of code lookups started for the current result set;
	 * brandsLookupCompletedCount is the number that have answered. They are compared to build the
	 * list exactly once.
	 */
	private int brandsLookupCount, brandsLookupCompletedCount;


	/**
	 * Asks the generic search service for the display name of each code in a comma-separated list,
	 * filtered by the session locale, and merges the code-to-name pairs into the map that matches
	 * entityName.
	 */
	private void getBrandCodes(final String entityName, String values) {
		final AsyncTaskListener asyncTaskListener;
		Bundle bundle = new Bundle();

		try {
			JSONObject obj = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject jo = new JSONObject();
			jo.put("value", values);
			jo.put("condition", "IN");
			if (entityName != null) {
				if (entityName.equalsIgnoreCase("BrandLookup")) {
					jo.put("name", "master_BrandCode");
				} else if (entityName.equalsIgnoreCase("ProductCategory")) {
					jo.put("name", "master_Code");
				} else if (entityName.equalsIgnoreCase("ProductCatalogLookup")) {
					jo.put("name", "master_Model");
				}
			}
			array.put(jo);
			JSONObject locale = new JSONObject();
			locale.put("name", "localeId");
			locale.put("value",
					CommonUtilities.getInstance().getUserSessionInfo(getActivity())
							.getLocale().getId());
			locale.put("condition", "EQ");
			array.put(locale);
			JSONObject resultDefn = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject brandCodejsonObject = new JSONObject();
			if (entityName.equalsIgnoreCase("BrandLookup")) {
				brandCodejsonObject.put("name", "master_BrandCode");
				jsonArray.put(brandCodejsonObject);
				brandCodejsonObject = new JSONObject();
				brandCodejsonObject.put("name", "intl_BrandName");
				jsonArray.put(brandCodejsonObject);
			} else if (entityName.equalsIgnoreCase("ProductCategory")) {
				brandCodejsonObject.put("name", "master_Code");
				jsonArray.put(brandCodejsonObject);
				brandCodejsonObject = new JSONObject();
				brandCodejsonObject.put("name", "intl_Name");
				jsonArray.put(brandCodejsonObject);
			} else if (entityName.equalsIgnoreCase("ProductCatalogLookup")) {
				brandCodejsonObject.put("name", "master_Model");
				jsonArray.put(brandCodejsonObject);
				brandCodejsonObject = new JSONObject();
				brandCodejsonObject.put("name", "intl_Name");
				jsonArray.put(brandCodejsonObject);
			}
			resultDefn.put("attributes", jsonArray);

			obj.put("entityName", entityName);
			// pageSize 0 together with skipPageSize Y requests every matching record in one page.
			obj.put("pageIndex", "0");
			obj.put("pageSize", "0");
			obj.put("attributes", array);
			obj.put("resultDefn", resultDefn);
			obj.put("checkMaxRecords", "N");
			obj.put("skipPageSize", "Y");
			String jsonData = obj.toString();

			// The service URL is only set for a logged-in user.
			if (CommonUtilities.getInstance().isLogeedin(getActivity())) {
				bundle.putString("serviceUrl", "/generic/searchResults");
			}
			bundle.putString("JSON_POST_DATA",
					jsonData);
			bundle.putInt("pageIndex", 0);
			bundle.putInt("pageSize", 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The request is sent even if building the JSON failed, so the callback must still run to
		// keep the counters in step.
		asyncTaskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskCompleted(MizeResponse response) {

				try {
					Map<String, String> braneCodeMap = null;

					HomeList[] homeList;

					braneCodeMap = new HashMap<String, String>();

					if (response != null) {
						if (response != null
								&& response.getMeta() != null
								&& response.getMeta().getStatus() != null
								&& response
								.getMeta()
								.getStatus()
								.equalsIgnoreCase(
										"SUCCESS")) {
							if (response != null && response.getItems() != null) {
								// The items are serialized back to JSON so Gson can map them onto
								// HomeList records.
								String jsonString = new Gson().toJson(response
										.getItems());
								Gson gson = new Gson();
								homeList = gson.fromJson(jsonString,
										HomeList[].class);
								if (homeList != null && homeList.length > 0) {
									for (HomeList home : homeList) {
										Attributes[] attributes = home
												.getAttributes();
										String brandModelCategoryCode = null;
										String value = null;

										for (Attributes attr : attributes) {
											if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"master_BrandCode")) {
												brandModelCategoryCode = attr
														.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"intl_BrandName")) {
												value = attr.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"master_Code")) {
												brandModelCategoryCode = attr
														.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"master_Model")) {
												brandModelCategoryCode = attr
														.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"intl_Name")) {
												value = attr.getValue();
											}

											// A record is stored once both its code and its name
											// have been seen, and the scan of that record stops
											// there. A repeated code overwrites the earlier name.
											if (brandModelCategoryCode != null
													&& value != null) {
												braneCodeMap.put(
														brandModelCategoryCode,
														value);
												break;
											}
										}
									}

								}
								if (entityName != null) {
									if (entityName
											.equalsIgnoreCase("BrandLookup")) {
										brandCodesMap.putAll(braneCodeMap);
									} else if (entityName
											.equalsIgnoreCase("ProductCategory")) {
										productCategoryCodesMap
												.putAll(braneCodeMap);
									} else if (entityName
											.equalsIgnoreCase("ProductCatalogLookup")) {
										modelCodesMap.putAll(braneCodeMap);
									}
								}
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when the request failed or parsing threw, so every started lookup
					// is counted and the list is still built once the last one returns.
					brandsLookupCompletedCount = brandsLookupCompletedCount + 1;

					// When all started lookups have answered, the list is built once and both
					// counters are reset for the next search.
					if (brandsLookupCount == brandsLookupCompletedCount) {
						setKCListAdapter();
						brandsLookupCount = 0;
						brandsLookupCompletedCount = 0;
					}
				}

			}

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int value) {

			}
		};
		GenericSearchEntityResultsAsyncTaskPost asyncTaskPost = new GenericSearchEntityResultsAsyncTaskPost(
				(AppCompatActivity) getActivity(), bundle, asyncTaskListener);
		asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

	}

	private void getBrandModelCategoryValues(FacetResponse[] facetResponses) {
		brandsLookupCount = 0;
		brandsLookupCompletedCount = 0;
		brandCodesMap = new HashMap<>();
		productCategoryCodesMap = new HashMap<>();
		modelCodesMap = new HashMap<>();
		// Facets are read by position: index 0 must be named brandCodes, 1 categoryCodes and 2
		// modelCodes. Fewer than three facets means no lookups are started.
		if (facetResponses.length > 2) {
			if (facetResponses[0] != null && facetResponses[0].getName() != null &&
					facetResponses[0].getValues() != null && facetResponses[0].getValues().size() > 0) {
				if (facetResponses[0].getName() != null && facetResponses[0].getName()
						.equalsIgnoreCase("brandCodes")) {
					Set<String> brandValues = facetResponses[0].getValues().keySet();
					// Facet keys are joined with commas for the IN condition, for example keys A,
					// B and C give "A,B,C".
					String brandValue = "";
					for (String brand : brandValues) {
						if (brandValue.isEmpty()) {
							brandValue = brand;
						} else {
							brandValue = brandValue + "," + brand;
						}
					}
					if (brandValue != null && brandValue.length() > 0) {
						// The counter is raised before the request starts so the total includes
						// this lookup.
						brandsLookupCount++;
						getBrandCodes("BrandLookup", brandValue);
					}
				}
			}
			if (facetResponses[1] != null && facetResponses[1].getName() != null &&
					facetResponses[1].getValues() != null && facetResponses[1].getValues().size() > 0) {
				if (facetResponses[1].getName() != null && facetResponses[1].getName()
						.equalsIgnoreCase("categoryCodes")) {
					Set<String> categoryValues = facetResponses[1].getValues().keySet();
					String categoryValue = "";
					for (String category : categoryValues) {
						if (categoryValue.isEmpty()) {
							categoryValue = category;
						} else {
							categoryValue = categoryValue + "," + category;
						}
					}
					if (categoryValue != null && categoryValue.length() > 0) {
						brandsLookupCount++;
						getBrandCodes("ProductCategory", categoryValue);
					}
				}
			}
			if (facetResponses[2] != null && facetResponses[2].getName() != null &&
					facetResponses[2].getValues() != null && facetResponses[2].getValues().size() > 0) {
				if (facetResponses[2].getName() != null && facetResponses[2].getName()
						.equalsIgnoreCase("modelCodes")) {
					Set<String> modelValues = facetResponses[2].getValues().keySet();
					String modelValue = "";
					for (String model : modelValues) {
						if (modelValue.isEmpty()) {
							modelValue = model;
						} else {
							modelValue = modelValue + "," + model;
						}
					}
					if (modelValue != null && modelValue.length() > 0) {
						brandsLookupCount++;
						getBrandCodes("ProductCatalogLookup", modelValue);
					}
				}
			}
		}
		// With no lookup started, no callback will build the list, so it is built here directly.
		if (brandsLookupCount == 0) {
			setKCListAdapter();
		}
	}

	/**
	 * Builds the label map and the result list, then positions the list selection.
	 */
	protected void setKCListAdapter() {
		// Nothing is shown until a result list exists.
		if (kcResultList == null) {
			return;
		}
		labelsMap = new HashMap<>();
		if (resultAttr != null) {
			for (int j = 0; j < resultAttr.length; j++) {
				labelsMap.put(resultAttr[j].getName(), resultAttr[j].getLabel());
			}
		}
		String jsonResult = null;
		try {
			InputStream myInput = KnowledgeCenterSpecs.getInstance()
					.getActivityInstance().getAssets().open("kc_result_card.json");
			int size = myInput.available();
			byte[] buffer = new byte[size];
			myInput.read(buffer);
			myInput.close();
			// If the asset cannot be read, jsonResult stays null and Gson returns a null
			// DisplayKeys.
			jsonResult = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();

		}
		Gson gson = new Gson();

		DisplayKeys displayKeys = gson.fromJson(jsonResult, DisplayKeys.class);
		String entityName = KnowledgeCenterSpecs.getInstance().getEntiityName();
		CouchbaseHandler couchbaseHandler = CouchbaseHandler.getInstance();
		String sbName = couchbaseHandler.getSBNameFromEntityName(entityName);
		CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);

		makeKCListForAdapter(labelsMap, sbName, displayKeys);
		searchResultContainer.setVisibility(View.VISIBLE);

		if (AccessControlManager.getInstance().isFeatureIncluded(
				KnowledgeCenterSpecs.getInstance().getActivityInstance(),
				"KC_SUMMERY_START_UP")
				&& (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS"))
				&& !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
			// The first branch applies when the KC_SUMMERY_START_UP feature is on, the item source
			// is an operator or workshop manual, and the screen was not opened from work items.
			// With 51 to 99 results the list scrolls to the end. With 120 results mFocusedIndex
			// becomes 70 and row 68 is selected. Below 50 the previous mFocusedIndex is kept.
			if (kcResultList.size() > 50 && kcResultList.size() < 100) {
				listViewResults.setSelection(kcResultList.size());
			} else if (kcResultList.size() >= 50) {
				mFocusedIndex = kcResultList.size() - 50;
				listViewResults.setSelection(mFocusedIndex - 2);
			} else {
				listViewResults.setSelection(mFocusedIndex);
			}
		} else {
			// Same rule with a step of 20. With 30 results the list scrolls to the end. With 45
			// results mFocusedIndex becomes 25 and row 23 is selected.
			if (kcResultList.size() > 20 && kcResultList.size() < 40) {
				listViewResults.setSelection(kcResultList.size());
			} else if (kcResultList.size() >= 20) {
				mFocusedIndex = kcResultList.size() - 20;
				listViewResults.setSelection(mFocusedIndex - 2);
			} else {
				listViewResults.setSelection(mFocusedIndex);
			}
		}
		// Row cards draw their own spacing, so the list's divider is removed.
		listViewResults.setDivider(null);
		listViewResults.setDividerHeight(0);
		registerForContextMenu(listViewResults);
	}

}
