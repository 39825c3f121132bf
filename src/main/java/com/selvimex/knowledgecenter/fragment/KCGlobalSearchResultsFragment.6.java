package com.selvimex.knowledgecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.globalsearch.GloabalSearch;
import com.globalsearch.GlobalSearchListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.activity.KCCompoundDocActivity;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsAdapter;
import com.selvimex.knowledgecenter.common.BookDownloadHandler;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.WebPageDownLoadListener;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.knowledgecenter.services.SaveWebPageService;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KCGlobalSearchResultsFragment extends Fragment implements
		AbsListView.OnScrollListener {

	private boolean isFromKcProdSrlLookup;
	KCSearchResultsAdapter globalSearchResultsAdapter;
	/**
	 * Static, so shared by all instances of this fragment.
	 */
	public static boolean isDownloaded;
	String docIndexProcessType;

	List<String> facetAttrs;
	ArrayList<String> selQueryAttrList;
	HashMap<String, String> selQueryMap, selFacetMap;
	ResultAttribute[] resultAttr;
	TextView refineSearchIcon;

	String masterId;
	String docTitle;

	/**
	 * Sent as "pageIndex" with each search request.
	 */
	protected int mPdiPageIndex;
	boolean isFavourite;

	// mSearckKey is stored as a favourite keyword
	String mSearckKey;
	private KCDataBaseHelper mydbhelper;
	private boolean isproductfilter_productserial_include;


	WebPageDownLoadListener downloadListener;

	/**
	 * Passed to every GloabalSearch built in getSearchData, so all pages report to the same
	 * listener.
	 */
	final GlobalSearchListener globalSearchListener1;

	private void openInWebView(KnowledgeItem item, String contentName, String contentURL, String contentType,
							   final String documentSource, String Id,
							   String koStatus, String summaryText, String details,KCResultsListModel model) {

		// Save KO status to Preference, to be used later
		CommonUtilities
				.getInstance()
				.savePreference(
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()),
						"SELECTED_KO_STATUS", koStatus);

		String baseUrl = CommonUtilities
				.getInstance()
				.getBaseURL(
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()));

		Bundle contentBundle = new Bundle();
		contentBundle.putString("ACCESS_URL", contentURL);
		contentBundle.putString("KC_RECORD_TITLE",contentName );

		// CONTENT_TYPE is never null in the bundle; a null content type becomes "".
		if (contentType != null)
			contentBundle.putString("CONTENT_TYPE", contentType);
		else
			contentBundle.putString("CONTENT_TYPE", "");

		contentBundle.putStringArrayList("FacetArray",
				model.getFacets());

		contentBundle.putString("source",
				model.getSource());

		contentBundle.putString("SOURCE_TYPE", documentSource);

		contentBundle.putString("KC_SB_TYPE",
				"KO");
		contentBundle.putString("BASE_URL", baseUrl);
		contentBundle.putString("SELECTED_RECORD_ID", Id);

		contentBundle.putString("SUMMARY_TEXT", summaryText);
		contentBundle.putString("RESULTS_DETAILS",details);

		// cachePath is added only when both the kc info and its path are present, so readers must
		// treat the key as optional.
		if(item.getKcInfo() != null && item.getKcInfo().getCachePath() != null){
			contentBundle.putString("cachePath",item.getKcInfo().getCachePath());
		}

		// For the Electrolux client the title is contentName even when it is null. Other clients
		// fall back to the localized smart block name.
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_ELECTROLUX_CLIENT")) {
			contentBundle.putString("WEBVIEW_TITLE", contentName);
		} else {
			if (contentName != null)
				contentBundle.putString("WEBVIEW_TITLE",
						contentName);
			else
				contentBundle
						.putString(
								"WEBVIEW_TITLE",
								LocalizationHelper
										.getInstance()
										.getLocaleString(
												KnowledgeCenterSpecs
														.getInstance()
														.getSmartBlockLocaleCode(),
												KnowledgeCenterSpecs
														.getInstance()
														.getSmartBlockName()));
		}

		// Every launch from this screen marks the content as a KO.
		contentBundle.putBoolean("IS_KO", true);

		//passes masterEntityId
		contentBundle.putString("master_EntityId", masterId);
		contentBundle.putString("documentTypes", model.getDocumentType());
		contentBundle.putString("categoryCodes", model.getCategoryCodes());
		contentBundle.putString("entityTypeName", KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(model.getDocumentType()));
		contentBundle.putString("categoryNames", model.getCategoryNames());
		contentBundle.putString("modelCodes", model.getModelCodes());
		contentBundle.putString("models", model.getModels());
		contentBundle.putString("brandCodes", model.getBrandCodes());
		contentBundle.putString("brandNames", model.getBrandNames());
		contentBundle.putString("docTitle", docTitle);
		// The service URL is fixed for all results opened from here.
		contentBundle.putString("serviceUrl", "/generic/searchResults");
		contentBundle.putString("indexProcessType", docIndexProcessType);
		// The taxonomy map goes in as a Gson JSON string, and only when the map is non-null.
		if(model.getTaxonomyMap() != null){
			Gson gson = new Gson();
			contentBundle.putString("taxonomyDetails", gson.toJson(model.getTaxonomyMap()));}

		contentBundle.putString("isprintable", model.getPrintable());

		// The compound document path applies only to a top-level item (no parent id) whose index
		// process type matches "CompoundManifest" in any letter case. The shared knowledge item is
		// cleared before either compound launch.
		if (item != null && item.getParentId() == null
				&& docIndexProcessType != null && docIndexProcessType.equalsIgnoreCase("CompoundManifest")) {
			MZDataController.getInstance().setKnowledgeItem(null);

			// When the item carries its entity JSON, BookDownloadHandler receives the prepared
			// intent and starts nothing here. The early return keeps the web view launch from also
			// running.
			if (item != null && item.getKcInfo() != null && item.getKcInfo().getEntityAsJson() != null) {
				Intent compundDocIntent = new Intent(
						KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCCompoundDocActivity.class);
				compundDocIntent.putExtras(contentBundle);
				BookDownloadHandler.getInstance().downloadCompoundDocJson(model,
						compundDocIntent, KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						item.getKcInfo().getEntityAsJson(), item.getType(),null);
				return;

			} else {
				// Without entity JSON, the compound document screen opens directly with the same
				// bundle.
				Intent compoundDocument = new Intent(
						KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCCompoundDocActivity.class);
				compoundDocument.putExtras(contentBundle);
				startActivityForResult(compoundDocument, 2222);
			}
		}else {
			Intent openWebViewIntent = new Intent(KnowledgeCenterSpecs
					.getInstance().getActivityInstance(),
					WebViewActivity.class);

			openWebViewIntent.putExtras(contentBundle);
			// Both launch paths use request code 2222, so a result cannot tell the web view and
			// the compound document apart by code.
			startActivityForResult(openWebViewIntent, 2222);
		}
	}

	/**
	 * File not supported dialog.
	 */
	private void showDialog_fileNotSupported() {

		CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null,
				KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_INFO),
				KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_FILE_NOT_SUPPORTED),
				KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_OK));

		return;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * isDownloaded is static, so every instance sees the latest download state. It is set true on
	 * completion whether or not the page was saved, then the list is redrawn so rows can reflect
	 * it.
	 */
	private void adddownloadPageListener() {
		downloadListener = new WebPageDownLoadListener() {

			@Override
			public void onWebPageDownloadStarted() {
				isDownloaded = false;
				System.out
						.println("\"Download Started, Please wait a while ...");
			}

			@Override
			public void onWebPageDownloadProgress(Integer progress) {
			}

			@Override
			public void onWebPageDownloadCompleted(boolean isSaved) {
				System.out.println("Download Completed, and Saved Web Page.");
				isDownloaded = true;
				if (globalSearchResultsAdapter != null)
					globalSearchResultsAdapter.notifyDataSetChanged();

			}
		};
		SaveWebPageService.addListener(downloadListener);
	}

	/**
	 * The keyword is stored with 1 or 0 before the field changes, so the database is written
	 * first.
	 */
	private void setFavourite(boolean isFavourite) {
		if (isFavourite) {
			mydbhelper.setFavourite(mSearckKey, 1);
		} else {
			mydbhelper.setFavourite(mSearckKey, 0);
		}
		this.isFavourite = isFavourite;
	}

	/**
	 * No internet connection dialog.
	 */
	public void showNoInternetConnectionDialog() {

		CommonUtilities
				.getInstance()
				.showDialog(
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()),
						null,
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()
								.getString(R.string.KC_INFO)),
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()
								.getString(R.string.KC_NETWORK_MSG)),
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()
								.getString(R.string.KC_OK)));
	}

	/**
	 * The facet map is kept on the field so later page loads reuse the same filters. It is stored
	 * even when the search below returns early for lack of network.
	 */
	private void getSearchData(HashMap<String, String> selFacetMap) {
		this.selFacetMap = selFacetMap;

		getSearchData();
	}

	private void getSearchData() {

		// With no connection only the dialog is shown and no request is made.
		if (!ConnectionManager.getInstance().isInternetAvailable(
				KnowledgeCenterSpecs.getInstance().getActivityInstance())) {

			showNoInternetConnectionDialog();
			return;
		}

		GloabalSearch globalSearch = new GloabalSearch(
				mSearckKey, resultAttr,
				facetAttrs, selFacetMap, selQueryMap,
				selQueryAttrList, globalSearchListener1);
		Bundle data = new Bundle();
		data.putString("entityName", KnowledgeCenterSpecs.getInstance()
				.getEntiityName());
		data.putInt("pageIndex", mPdiPageIndex);
		// getArguments() must be non-null here, or the search throws before any request.
		data.putString("brandString", getArguments().getString(
				"brandString"));
		data.putString("categoryString", getArguments().getString(
				"categoryString"));
		data.putString("modelString", getArguments().getString(
				"modelString"));
		data.putString("productserialnumberString", getArguments()
				.getString("productserialnumberString"));

		// A missing key reads as false, so the lookup flag is off unless the caller set it.
		isFromKcProdSrlLookup = getArguments().getBoolean(
				"IS_FROM_KC_PRDT_SRL_LOOKUP");
		data.putBoolean("IS_FROM_KC_PRDT_SRL_LOOKUP", getArguments()
				.getBoolean("IS_FROM_KC_PRDT_SRL_LOOKUP"));

		// Anonymous locator access marks the request as an entity search for a logged-out user.
		// Non-KEA clients also switch the offline service URL and clear isFeatureFlag.
		if(!CommonUtilities
				.getInstance().isLogeedin((KnowledgeCenterSpecs.getInstance()
						.getActivityInstance())) && AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {

			if (Utils.getInstance().isAClient("KEA")) {

				data.putBoolean("isSearchEntityResults", true);
				data.putBoolean("isNotLogedIn", true);
			} else {

				data.putBoolean("isFeatureFlag", false);
				data.putString("offlineServiceURL",
						"/generic/searchEntityResults");

				data.putBoolean("isSearchEntityResults", true);
				data.putBoolean("isNotLogedIn", true);
			}
		}

		// This flag is only ever set true in this class, so once set it stays on for the fragment.
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
			isproductfilter_productserial_include = true;
			data.putBoolean("productfilter_product_serial_include",
					isproductfilter_productserial_include);
		}

		if(AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_AGCO_CLIENT")){
			data.putBoolean("isAGCOFeatureFlag", true);
		}
		// The "kcma" tenant check ignores case and makes the search run on the title attribute.
		if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
				CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
			data.putString("ATT_SEARCH_NAME", "title");
		}
		//Flag used to send documentTypes as per role
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_ELECTROLUX_CLIENT")
				&& KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_MANUALS")) {
			data.putInt("pageSize", 5);
			if (AccessControlManager
					.getInstance()
					.isAccessAllowed(KnowledgeCenterSpecs
									.getInstance()
									.getActivityInstance(),
							"INTERNAL_GROUP", null, null)) {

				data.putString("documentTypes", "SF,ISF,ITT");

			} else {
				data.putString("documentTypes", "SF");
			}

		}
		// Results arrive through globalSearchListener1, not as a return value.
		globalSearch.getSearchResult(
				GlobalSearchResultDisplayActivity.getInstance(), data, true);
	}

	/**
	 * Maps the current item source to its document type code, e.g. "SB_SERVICE_MANUALS" gives
	 * "WSM". An unmatched source gives null, and a null source throws.
	 */
	private String getDocumentTypeValue() {

		if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_ENERGY_GUIDES"))) {
			return ("EG");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_INTERNAL_SERVICE_FLASHES"))) {
			return ("ISF");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_OWNER_GUIDE"))) {
			return ("OG");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_PRODUCT_SPECIFICATION_SHEETS"))) {
			return ("PS");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_FLASH"))) {
			return ("SF");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_FLASH"))) {
			return ("SF");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_NEWS"))) {
			return ("SN");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_TIPS"))) {
			return ("ST");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_TECH_DATA_SHEET"))) {
			return ("TD");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_TRAINING"))) {
			return ("TR");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_USER_INTERFACE_GUIDES"))) {
			return ("UIG");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_USER_INTERFACE_INSTRUCTIONS"))) {
			return ("UII");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_WIRE_DIAGRAMS"))) {
			return ("WD");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_VIDEOS"))) {
			return ("VI");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_MANUALS"))) {
			return ("WSM");
		}
		return null;
	}

	/**
	 * Refine search is disabled on any failure. Only the first app message's short description is
	 * shown, and nothing is shown when meta is null or has no messages.
	 */
	public void handleFailureCase(ResponseMeta meta) {

		refineSearchIcon.setEnabled(false);
		refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));

		if(meta != null && meta.getAppMessages().size() > 0) {
			CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null,
					KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_INFO),
					((AppMessage) meta.getAppMessages().get(0)).getShortDesc(),
					KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_OK));
		}
	}
}
