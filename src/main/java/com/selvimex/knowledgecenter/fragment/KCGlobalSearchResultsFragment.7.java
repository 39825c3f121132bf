package com.selvimex.knowledgecenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.globalsearch.GloabalSearch;
import com.globalsearch.GlobalSearchListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.WebPageDownLoadListener;
import com.selvimex.knowledgecenter.services.SaveWebPageService;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing knowledge center global search results, with scroll-driven paging,
 * selected filter display and view lifecycle cleanup.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {

	private LinearLayout selectedFilterLayout;

	private ArrayList<HomeList> kcResultList;
	public static boolean isDownloaded = false;
	protected int mPdiPageIndex;
	HomeList[] searchList;
	int prevVisibleItem;
	int prevVisibleItemFS;
	String mSearckKey, selectedFacetName, selectedFacetValue;
	List<String> facetAttrs;
	ResultAttribute resultAttr[];
	HashMap<String, String> selFacetMap, selQueryMap;
	ArrayList<String> selQueryAttrList;
	ListView listViewResults;
	Bundle extras;
	final GlobalSearchListener globalSearchListener1;
	WebPageDownLoadListener downloadListener;
	Long totalNumRecors;
	TextView txt_no_of_records, refineSearchIcon, btnRateResults;
	CheckBox hideSummary, hideMetaData;
	boolean isFrmFacetSearch = false;
	private boolean isFromKcProdSrlLookup;
	private HashMap<String, String> labelsMap;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		// To show the Paginated the deatils of the record based on search
		// criteria
		if (isFrmFacetSearch) {
			int boolFlag = 0;
			// The flag is set only when the last visible row reaches the end of the loaded list.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				boolFlag = 1;
			}
			// Load the next page only while the page index is at most a twentieth of the loaded
			// rows: 60 rows give a limit of 3. Each scroll event advances the index by at most
			// one.
			int mLimit = totalItemCount / 20;
			if (AccessControlManager.getInstance()
					.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
							"KC_SUMMERY_START_UP") && (
					(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) || (
							KnowledgeCenterSpecs.getInstance().getItemSrc()
									.equalsIgnoreCase("SB_WORKSHOPMANUALS"))) && !extras
					.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
				// For operator and workshop manuals with summary start-up, outside work items, the
				// divisor becomes 50, so 60 rows give a limit of 1.
				mLimit = totalItemCount / 50;
			}
			if (boolFlag != 0) {
				if (totalItemCount > 0) {
					// The facet search mode keeps its own previous position, so switching modes
					// does not compare against the other mode's scroll offset.
					if (prevVisibleItemFS != firstVisibleItem) {
						// Only a downward scroll loads more. The previous position is updated only
						// on reaching the end, so scrolling back up never requests a page.
						if (prevVisibleItemFS < firstVisibleItem) {
							// went down
							if (mPdiPageIndex <= mLimit) {
								mPdiPageIndex++;
								if (ConnectionManager.getInstance().isInternetAvailable(
										KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
									if (AccessControlManager.getInstance().isFeatureIncluded(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance(), "KC_SUMMERY_START_UP")
											&& (
											(KnowledgeCenterSpecs.getInstance().getItemSrc()
													.equalsIgnoreCase("SB_OPERATORMANUALS")) || (
													KnowledgeCenterSpecs.getInstance().getItemSrc()
															.equalsIgnoreCase(
																	"SB_WORKSHOPMANUALS"))) && !extras
											.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
										// These manual sources re-run the original request from
										// the extras instead of a global search. The request must
										// have been passed in under "search_request".
										getSearchData(extras.get("search_request").toString());
									} else {


										GloabalSearch gloabalSearch = new GloabalSearch(mSearckKey,
												resultAttr, facetAttrs, selFacetMap, selQueryMap,
												selQueryAttrList, globalSearchListener1);
										final Bundle bundle = new Bundle();
										bundle.putString("entityName",
												KnowledgeCenterSpecs.getInstance().getEntiityName());
										bundle.putInt("pageIndex", mPdiPageIndex);
										bundle.putString("FACET_NAME", selectedFacetName);
										bundle.putString("FACET_VALUE", selectedFacetValue);
										if (AccessControlManager.getInstance().isFeatureIncluded(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
											bundle.putBoolean("productfilter_product_serial_include",
													true);
										}

										if (!CommonUtilities.getInstance().isLogeedin(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance()) && AccessControlManager
												.getInstance().isFeatureIncluded(
														KnowledgeCenterSpecs.getInstance()
																.getActivityInstance(),
														"FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
											bundle.putBoolean("isFeatureFlag", true);
											bundle.putString("offlineServiceURL",
													"/generic/guestSearch");
										}
										if (AccessControlManager.getInstance().isFeatureIncluded(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_AGCO_CLIENT")) {
											bundle.putBoolean("isAGCOFeatureFlag", true);
										}
										if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding
												.getInstance().getCxCloudConfigSource()
												.getTenantCode() != null && CXBranding.getInstance()
												.getCxCloudConfigSource().getTenantCode()
												.equalsIgnoreCase("kcma")) {
											bundle.putString("ATT_SEARCH_NAME", "title");
										}
										// Electrolux service manuals send all three document types
										// only to the internal group and "SF" to everyone else,
										// with a page size of 5.
										String documentType = "SF,ISF,ITT";
										if (AccessControlManager.getInstance().isFeatureIncluded(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_ELECTROLUX_CLIENT") && KnowledgeCenterSpecs
												.getInstance().getItemSrc()
												.equalsIgnoreCase("SB_SERVICE_MANUALS")) {
											if (AccessControlManager.getInstance()
													.isAccessAllowed(
															KnowledgeCenterSpecs.getInstance()
																	.getActivityInstance(),
															"INTERNAL_GROUP", null, null)) {
												bundle.putString("documentTypes", documentType);
											} else {
												bundle.putString("documentTypes", "SF");
											}
											bundle.putInt("pageSize", 5);
										}

										// The true argument marks this as a facet search request.
										// The normal mode below passes false.
										gloabalSearch.getSearchResult(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(), bundle, true);
									}
								} else {
									showNoInternetConnectionDialog();
								}
							}
						}
						prevVisibleItemFS = firstVisibleItem;
					}
				}
			}
		} else {
			int boolFlag = 0;
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				boolFlag = 1;
			}
			int mLimit = totalItemCount / 20;
			if (AccessControlManager.getInstance()
					.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
							"KC_SUMMERY_START_UP") && (
					(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) || (
							KnowledgeCenterSpecs.getInstance().getItemSrc()
									.equalsIgnoreCase("SB_WORKSHOPMANUALS"))) && !extras
					.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
				mLimit = totalItemCount / 50;
			}
			if (boolFlag != 0) {
				if (totalItemCount > 0) {
					if (prevVisibleItem != firstVisibleItem) {
						if (prevVisibleItem < firstVisibleItem) {
							// went down
							if (mPdiPageIndex <= mLimit) {
								mPdiPageIndex++;
								if (AccessControlManager.getInstance().isFeatureIncluded(
										KnowledgeCenterSpecs.getInstance().getActivityInstance(),
										"KC_SUMMERY_START_UP") && (
										(KnowledgeCenterSpecs.getInstance().getItemSrc()
												.equalsIgnoreCase("SB_OPERATORMANUALS")) || (
												KnowledgeCenterSpecs.getInstance().getItemSrc()
														.equalsIgnoreCase("SB_WORKSHOPMANUALS")))
										&& !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
									// The same manual sources, and results opened from my
									// products, page by replaying the stored request.
									getSearchData(extras.get("search_request").toString());
								} else if (extras.getBoolean("isFromMyProducts", false)) {
									getSearchData(extras.get("search_request").toString());
								} else {


									final GloabalSearch gloabalSearch = new GloabalSearch(mSearckKey,
											resultAttr, facetAttrs, selFacetMap, selQueryMap,
											selQueryAttrList, globalSearchListener1);
									final Bundle bundle = new Bundle();


									if (!CommonUtilities.getInstance().isLogeedin(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance()) && AccessControlManager
											.getInstance().isFeatureIncluded(
													KnowledgeCenterSpecs.getInstance()
															.getActivityInstance(),
													"FEATURE_TRIMBLE_CLIENT")) {
										bundle.putBoolean("isFeatureFlag", true);
										bundle.putString("offlineServiceURL", "/generic/guestSearch");
									}

									if (AccessControlManager.getInstance().isFeatureIncluded(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance(),
											"FEATURE_AGCO_CLIENT")) {
										bundle.putBoolean("isAGCOFeatureFlag", true);
									}

                                    // Same document type and page size rule as the facet branch.
                                    if (AccessControlManager.getInstance().isFeatureIncluded(
                                            KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_ELECTROLUX_CLIENT") && KnowledgeCenterSpecs.getInstance().getItemSrc()
                                            .equalsIgnoreCase("SB_SERVICE_MANUALS")) {
                                        String documentType = "SF,ISF,ITT";
                                        if (AccessControlManager.getInstance()
                                                .isAccessAllowed(
                                                        KnowledgeCenterSpecs.getInstance()
                                                                .getActivityInstance(),
                                                        "INTERNAL_GROUP", null, null)) {
                                            bundle.putString("documentTypes", documentType);
                                        } else {
                                            bundle.putString("documentTypes", "SF");
                                        }
                                        bundle.putInt("pageSize", 5);
                                    }

									if (!CommonUtilities.getInstance().isLogeedin(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance()) && AccessControlManager
											.getInstance().isFeatureIncluded(
													KnowledgeCenterSpecs.getInstance()
															.getActivityInstance(),
													"FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
										// the KEA client searches entity results when not logged in
										if (Utils.getInstance().isAClient("KEA")) {
											bundle.putBoolean("isSearchEntityResults", true);
											bundle.putBoolean("isNotLogedIn", true);
										} else {
											bundle.putBoolean("isFeatureFlag", true);
											bundle.putString("offlineServiceURL",
													"/generic/guestSearch");
										}
									}
									bundle.putString("entityName",
											KnowledgeCenterSpecs.getInstance().getEntiityName());
									bundle.putInt("pageIndex", mPdiPageIndex);
									// The lookup flag is sent only in the normal mode, not in the
									// facet branch.
									bundle.putBoolean("IS_FROM_KC_PRDT_SRL_LOOKUP",
											isFromKcProdSrlLookup);
									if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding
											.getInstance().getCxCloudConfigSource()
											.getTenantCode() != null && CXBranding.getInstance()
											.getCxCloudConfigSource().getTenantCode()
											.equalsIgnoreCase("kcma")) {
										bundle.putString("ATT_SEARCH_NAME", "title");
									}
									gloabalSearch.getSearchResult(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance(), bundle, false);
								}
							}
						}
						prevVisibleItem = firstVisibleItem;
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2448 returns refined facet results. The list changes only if all four extras are
		// present, but facet search mode is switched on as soon as data arrives.
		if (requestCode == 2448) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					isFrmFacetSearch = true;
					if (data.hasExtra("SEARCH_RES_JSON") && data.hasExtra("RESULT_COUNT") && data
							.hasExtra("SEL_FACET_MAP") && data.hasExtra("SEL_QUERY_MAP")) {
						kcResultList = new Gson().fromJson(
								data.getExtras().getString("SEARCH_RES_JSON"),
								new TypeToken<List<HomeList>>() {
								}.getType());
						searchList = new HomeList[kcResultList.size()];
						searchList = kcResultList.toArray(searchList);
						selectedFacetName = data.getExtras().getString("FACET_NAME");
						selectedFacetValue = data.getExtras().getString("FACET_VALUE");
						txt_no_of_records.setText("Records " + data.getExtras().getString("RESULT_COUNT"));
						// If the count cannot be parsed, the previous total is kept and the shown
						// text still uses the raw value.
						try {
							totalNumRecors = Long
									.parseLong(data.getExtras().getString("RESULT_COUNT").trim());
						} catch (Exception e) {
							e.printStackTrace();
						}

						selFacetMap = new Gson()
								.fromJson(data.getExtras().getString("SEL_FACET_MAP"), selFacetMap.getClass());
						selQueryMap = new Gson()
								.fromJson(data.getExtras().getString("SEL_QUERY_MAP"), selQueryMap.getClass());
						selQueryAttrList = new Gson()
								.fromJson(data.getExtras().getString("SEL_QUERY_ATTR_LIST"),
										selQueryAttrList.getClass());

						// A missing facet map hides the filter bar instead of listing query
						// filters alone.
						if (selFacetMap != null) {
							updateSelectedFilters(selFacetMap, selQueryMap);
						} else {
							selectedFilterLayout.setVisibility(View.GONE);
						}
						updateAdapter(kcResultList);
						// A new result set restarts paging from the first page and the top of the
						// list.
						mPdiPageIndex = 0;
						listViewResults.smoothScrollToPosition(0);
						refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance().getResources().getColor(R.color.white));
					}
				}
			}
		} else if (requestCode == 9001) {
			if (resultCode == Activity.RESULT_OK) {
				// Request 9001: once the rating form is submitted, the rate button stays hidden.
				if (data != null && data.hasExtra("IS_FORM_SUBMITTED")) {
					if (data.getExtras().getBoolean("IS_FORM_SUBMITTED")) {
						btnRateResults.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else if (requestCode==2222){
			System.out.println("@@@tester refreshing the adapter");
			// Request 2222 refreshes offline download state, then rebuilds the cards for the
			// current results, if any.
			updateOfflineDownloadList();
			if(null!=kcResultList){
				updateAdapter(kcResultList);
			}

		}
	}

	/**
	 * Builds two parallel lists, so index i of the attribute list belongs to index i of the value
	 * list. Facets come in facetAttrs order, then the date filter, then the search query.
	 */
	private void updateSelectedFilters(HashMap<String, String> selFacetMap,
									   HashMap<String, String> selQueryMap) {
		ArrayList<String> selFiltersValues = new ArrayList<String>();
		ArrayList<String> selFiltersAttr = new ArrayList<String>();

		for (String attr : facetAttrs) {
			if (selFacetMap.containsKey(attr)) {
				String value = selFacetMap.get(attr);
				// document types show the catalog name of the selected value
				if (attr.equalsIgnoreCase("documentTypes")) {
					selFiltersValues.add(labelsMap.get(attr) + ": " + CatalogUtils.getInstance()
							.getNameFromCatalog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "Knowledge_Type", value));
				} else {
					selFiltersValues.add(labelsMap.get(attr) + ": " + selFacetMap.get(attr));
				}
				selFiltersAttr.add(attr);
			}
		}
		// A single "Date Filter" entry stands for a start date, an end date or both.
		if (selQueryMap.containsKey("START_DATE") || selQueryMap.containsKey("END_DATE")) {
			selFiltersValues.add("Date Filter");
			selFiltersAttr.add("DATE_FILTER");
		}
		if (selQueryMap.containsKey("SEARCH_QUERY")) {
			selFiltersValues.add(selQueryMap.get("SEARCH_QUERY"));
			selFiltersAttr.add("SEARCH_QUERY");
		}
		if (selFiltersValues.size() > 0) {
			selectedFilterLayout.setVisibility(View.VISIBLE);
			showSelectedFilters(selFiltersAttr, selFiltersValues, false);
		} else {
			selectedFilterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A null list leaves the adapter unchanged. Any failure while building cards is logged and the
	 * old adapter stays.
	 */
	private void updateAdapter(ArrayList<HomeList> kcResultList) {
		if (null != kcResultList) {
			try {
				String inputStreamRead = CommonUtilities.getInstance()
						.getJsonFromLoaddedAssets(getActivity(), "kc_result_card.json");
				DisplayKeys displayKeys = new Gson().fromJson(inputStreamRead, DisplayKeys.class);
				String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(
						KnowledgeCenterSpecs.getInstance().getEntiityName());
				// The selected name is set before the cards are built, from the current entity
				// name.
				CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);
				// labels of the result attributes, keyed by attribute name
				if (labelsMap == null && resultAttr != null) {
					labelsMap = new HashMap<String, String>();
					for (int i = 0; i < resultAttr.length; i++) {
						labelsMap.put(resultAttr[i].getName(), resultAttr[i].getLabel());
					}
				}
				makeKCListForAdapter(labelsMap, sbName, displayKeys);
			} catch (Exception e) {
				com.couchbase.lite.util.Log.e("ERROR - AE", "" + e.toString());
			}
		}
	}

	/**
	 * Each checkbox keeps its layout text when no localized value exists for its label key.
	 */
	private void displayLocaleLabels(View v) {

		if (LocalizationHelper.getInstance().
				getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY)) != null) {
			hideSummary.setText(LocalizationHelper.getInstance().
					getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY)));
		}

		if (LocalizationHelper.getInstance().
				getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_META_DATA)) != null) {
			hideMetaData.setText(LocalizationHelper.getInstance().
					getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_META_DATA)));

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// The flag is static, so it is shared by all instances and reset whenever any of them
		// pauses.
		isDownloaded = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDownloaded = false;
		// Unregistering here keeps download callbacks from reaching this fragment after its views
		// are gone.
		SaveWebPageService.removeListener(downloadListener);
	}
}
