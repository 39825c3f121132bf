/*
 * Holds the shared state of the knowledge-center screens in one instance that is created when the
 * class loads: the hosting activity and fragment container, the smart-block source key (itemSrc),
 * its resolved search entity name, branding, service properties and label codes. Each init method
 * records the activity and container, then loads kc_services.properties and requests localized
 * labels for the codes built by getLabelCodes. It then copies five common messages into
 * LocalizationCommonMessages, loads branding and resets the action bar. Depending on
 * access-control features and itemSrc, it then shows the home or summary fragment or launches a
 * search activity. The lookup helpers, navigation and downloads all read these fields back later,
 * so an init method must run before them.
 */
package com.selvimex.knowledgecenter.common;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.DownloadService;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.activity.OwnerSupportActivity;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;
import com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import models.UserSessionInfo;

/**
 * Fields are public and mutable, and each init call overwrites them, so the latest init decides
 * which activity, container and itemSrc every later lookup, navigation or download uses.
 */
public class KnowledgeCenterSpecs {

	/**
	 * Built when the class loads, so getInstance never returns null; with the private constructor
	 * below this is the only instance, and every caller shares its fields.
	 */
	private static KnowledgeCenterSpecs instance = new KnowledgeCenterSpecs();

	/**
	 * Kept only for callers through the getter and setter at the end of the class; nothing else in
	 * this class reads it.
	 */
	private KCResultsListModel kcResultsListModel;
	/**
	 * Container that moveToFragment and moveToSummaryFragment place fragments into; setContainerID
	 * can repoint it after init without changing mainContainer_ID.
	 */
	public int container_ID = 0;
	/**
	 * Activity used for resources, the fragment manager, dialogs and starting activities; almost
	 * every method reads it through getInstance().getActivityInstance(), so it must be non-null
	 * first.
	 */
	public AppCompatActivity activityInstance = null;
	/**
	 * Only the init methods assign this, so it keeps the init container even after setContainerID
	 * redirects container_ID.
	 */
	public int mainContainer_ID = 0;
	/**
	 * setEntiityName and getSmartBlockTTFFontName read through this activity rather than
	 * activityInstance; initForGlobalSearch sets only this one of the two.
	 */
	public AppCompatActivity mainActivityInstance = null;
	/**
	 * Serial-scan activity and container are stored apart from the main pair; this class only
	 * stores them and hands them back through their getters.
	 */
	public AppCompatActivity serialScanActivityInstance = null;
	public int serialScanContainer_ID = 0;
	/**
	 * Obtained from BrandingFactory when the instance is built; getMZBranding feeds it the
	 * kc_brand.properties asset before asking it for properties.
	 */
	public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
	public MZBrandCommon branding = null;
	/**
	 * Smart-block source key compared case-insensitively by the init methods, setEntiityName, the
	 * smart-block lookups and performQuickSearch; those calls invoke methods on it, so it must be
	 * non-null before any of them runs.
	 */
	public String itemSrc = null;
	/**
	 * Taken from the bundle's "item_name" entry by the bundle-based init methods; stays null when
	 * the key is absent.
	 */
	public String smartBlockName = null;
	/**
	 * Reloaded from kc_services.properties on every full init; initForGlobalSearch leaves the
	 * previous value in place.
	 */
	public Properties kc_service_properties;
	/**
	 * getLabelCodes replaces this list on each init instead of appending, so codes never pile up
	 * across calls.
	 */
	List<String> labelCodes = new ArrayList<String>();
	/**
	 * Written only by setEntiityName; an itemSrc that matches no branch there leaves the value
	 * from the previous smart block.
	 */
	public String entiityName = null;
	public String documentType = null;
	/**
	 * A new instance is made on each full init; the quick-search overloads call into these same
	 * instances after init returns.
	 */
	KnowledgeCenterHomeFragment kcHomeFragment;
	KCSummeryListFragment kcSummeryListFragment;

	private KnowledgeCenterSpecs() {

	}

	public static KnowledgeCenterSpecs getInstance() {
		return instance;
	}

	/**
	 * Sets only itemSrc and mainActivityInstance: labels and common texts are read through
	 * activityInstance, so an earlier init or setContainerID must have set it. No container,
	 * branding, action bar or fragment work is done here.
	 */
	public void initForGlobalSearch(AppCompatActivity activity, String item_src) {
		itemSrc = item_src;
		mainActivityInstance = activity;
		// Rebuilds labelCodes before the localization request below reads the field; the returned
		// list is that same field, so the result is not needed.
		getLabelCodes(getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(
				getInstance().getActivityInstance(),
				"labels",
				labelCodes);
		// Runs after itemSrc is assigned above, because the entity lookup branches on it.
		setEntiityName();
		getAllCommonLocalizedText();
	}

	/**
	 * Unlike the bundle overload, this neither reads itemSrc nor calls setEntiityName, so both
	 * keep values from an earlier call; with KC_SUMMERY_START_UP included, the itemSrc check below
	 * needs that value to be non-null.
	 */
	public void initKnowledgeCenterSpecs(AppCompatActivity activity,
			int containerID, DrawerLayout drawerLayout,
			ExpandableListView left_drawer) {
		container_ID = containerID;
		mainContainer_ID = containerID;
		// activityInstance is assigned before the steps below, because each of them reads the
		// activity back through the singleton rather than through the parameter.
		activityInstance = activity;
		mainActivityInstance = activity;
		// Service endpoints for the knowledge center are loaded here on every init so a later
		// activity gets a fresh copy.
		kc_service_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(),"kc_services.properties");
		getLabelCodes(getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(
				getInstance().getActivityInstance(),
				"labels",
				labelCodes);
		getAllCommonLocalizedText();
		// May be null when kc_brand.properties is missing from the assets; getMZBranding returns
		// null in that case.
		branding = getMZBranding();

		// Clears tabs left by an earlier screen and switches back to standard navigation before
		// any fragment is shown.
		activity.getSupportActionBar().removeAllTabs();
        activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		kcHomeFragment = new KnowledgeCenterHomeFragment();
		kcSummeryListFragment = new KCSummeryListFragment();
		// With KC_SUMMERY_START_UP included, the operator and workshop manual blocks open the
		// summary list and all others open home; example: itemSrc "sb_operatormanuals" matches
		// case-insensitively and shows kcSummeryListFragment. Without the feature, home is always
		// shown.
		if (AccessControlManager.getInstance().isFeatureIncluded(
				getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")) {
			if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
					|| getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
				moveToFragment(kcSummeryListFragment);
			}else{
				moveToFragment(kcHomeFragment);
			}
		} else {
			moveToFragment(kcHomeFragment);
		}
	}

	/**
	 * Same setup as the overload above, but takes item_src and item_name from the bundle and
	 * resolves entiityName. The client feature flag is checked first; when it is included no
	 * fragment is shown and a search activity is launched instead.
	 */
	public void initKnowledgeCenterSpecs(AppCompatActivity activity,
										 int containerID, DrawerLayout drawerLayout,
										 ExpandableListView left_drawer, Bundle bundle) {
		container_ID = containerID;
		mainContainer_ID = containerID;
		activityInstance = activity;
		mainActivityInstance = activity;
		// Bundle.getString returns null when "item_src" is missing, and setEntiityName below calls
		// equalsIgnoreCase on this value, so the bundle must carry it.
		itemSrc = bundle.getString("item_src");
		smartBlockName = bundle.getString("item_name");
		kc_service_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(),"kc_services.properties");
		getLabelCodes(getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(getInstance().getActivityInstance(),"labels",labelCodes);
		setEntiityName();
		getAllCommonLocalizedText();
		branding = getMZBranding();

		activity.getSupportActionBar().removeAllTabs();
		activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		kcHomeFragment = new KnowledgeCenterHomeFragment();
		kcSummeryListFragment = new KCSummeryListFragment();
		if (AccessControlManager.getInstance().isFeatureIncluded(getInstance().getActivityInstance(),"FEATURE_ELECTROLUX_CLIENT")) {
			// Empty text opens the global search screen with "" as search_text, or
			// OwnerSupportActivity when itemSrc is the owner-guide block; the fragments created
			// above are not shown.
			performQuickSearch("");
		} else if (AccessControlManager.getInstance().isFeatureIncluded(getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")) {
			if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
					|| getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
				moveToFragment(kcSummeryListFragment);
			} else {
				moveToFragment(kcHomeFragment);
			}
		} else {
			moveToFragment(kcHomeFragment);
		}
	}

	/**
	 * Performs the same setup as the bundle overload and creates both fragments, but shows none
	 * and starts no search, leaving navigation to the caller.
	 */
	public void initKnowledgeNavSpecs(AppCompatActivity activity, int containerID, DrawerLayout drawerLayout, ExpandableListView left_drawer, Bundle bundle) {
		container_ID = containerID;
		mainContainer_ID = containerID;
		activityInstance = activity;
		mainActivityInstance = activity;
		itemSrc = bundle.getString("item_src");
		smartBlockName = bundle.getString("item_name");
		kc_service_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(),"kc_services.properties");
		getLabelCodes(getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(getInstance().getActivityInstance(),"labels",labelCodes);
		setEntiityName();
		getAllCommonLocalizedText();
		branding = getMZBranding();
		activity.getSupportActionBar().removeAllTabs();
		activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		kcHomeFragment = new KnowledgeCenterHomeFragment();
		kcSummeryListFragment = new KCSummeryListFragment();
	}

	/**For the guided solution smart block*/
	public void initGuidedSolutionSpecs(AppCompatActivity activity, int containerID, DrawerLayout drawerLayout, ExpandableListView left_drawer, Bundle bundle) {
		// No fragments are created here, so kcHomeFragment and kcSummeryListFragment keep whatever
		// an earlier init made.
		container_ID = containerID;
		mainContainer_ID = containerID;
		activityInstance = activity;
		mainActivityInstance = activity;
		itemSrc = bundle.getString("item_src");
		smartBlockName = bundle.getString("item_name");
		kc_service_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(),"kc_services.properties");
		getLabelCodes(getInstance().getActivityInstance());
		LocalizationHelper.getInstance().getApplicationLabels(getInstance().getActivityInstance(),"labels",labelCodes);
		setEntiityName();
		getAllCommonLocalizedText();
		branding = getMZBranding();
		activity.getSupportActionBar().removeAllTabs();
		activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Setup always ends by launching the search activity with empty text; no fragment is
		// placed in the container.
		performQuickSearch("");
	}

	/**
	 * Runs the four-argument init, which has already asked NavigationHandler to show a fragment,
	 * and then sends the text to kcHomeFragment whichever fragment that init chose.
	 */
	public void initKnowledgeCenterSpecsAndQuickSearch(AppCompatActivity activity, int containerID, DrawerLayout drawerLayout,
													   ExpandableListView left_drawer, String quickSearchText) {
		initKnowledgeCenterSpecs(activity, containerID, drawerLayout, left_drawer);
		if (kcHomeFragment != null) {
			kcHomeFragment.performQuickSearch(quickSearchText);
		}
	}

	/**
	 * Sends the text to the same target the bundle init chose: a search activity under the client
	 * feature flag, the summary list for manual blocks with KC_SUMMERY_START_UP, otherwise the
	 * home fragment. The condition here repeats the init's branching, so the two must be changed
	 * together.
	 */
	public void initKnowledgeCenterSpecsAndQuickSearch(AppCompatActivity activity, int containerID, DrawerLayout drawerLayout,
													   ExpandableListView left_drawer, String quickSearchText,Bundle bundle) {
		initKnowledgeCenterSpecs(activity, containerID, drawerLayout, left_drawer, bundle);
		if (AccessControlManager.getInstance().isFeatureIncluded(getInstance().getActivityInstance(),"FEATURE_ELECTROLUX_CLIENT")) {
			// No fragment was shown; the text goes to the global search screen instead.
			performQuickSearch(quickSearchText);
		} else if (AccessControlManager.getInstance().isFeatureIncluded(getInstance().getActivityInstance(),"KC_SUMMERY_START_UP") &&
				(getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
				|| getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS"))){
			// The null check guards the call, since the field comes from init rather than from
			// this method.
			if (kcSummeryListFragment != null) {
				kcSummeryListFragment.performQuickSearch(quickSearchText);
			}
		}else{
			if (kcHomeFragment != null) {
				kcHomeFragment.performQuickSearch(quickSearchText);
			}
		}
	}

	public int getContainerID() {
		return container_ID;
	}

	public AppCompatActivity getActivityInstance() {
		return activityInstance;
	}

	/**
	 * Repoints later moveToFragment and moveToSummaryFragment calls at another activity and
	 * container; mainActivityInstance and mainContainer_ID stay as init set them.
	 */
	public void setContainerID(AppCompatActivity activity, int containerID) {
		container_ID = containerID;
		activityInstance = activity;
	}

	/**
	 * Stored apart from the main and current pairs; no method in this class navigates with these
	 * values.
	 */
	public void setSerialScanContainerID(AppCompatActivity activity,
										 int containerID) {
		serialScanActivityInstance = activity;
		serialScanContainer_ID = containerID;
	}

	public AppCompatActivity getSerialScanActivityInstance() {
		return serialScanActivityInstance;
	}

	public int getSerialScanContainer() {
		return serialScanContainer_ID;
	}

	public AppCompatActivity getMainActivityInstance() {
		return mainActivityInstance;
	}

	public int getMainContainer() {
		return mainContainer_ID;
	}

	public String getItemSrc() {
		return itemSrc;
	}

	public String getSmartBlockName() {
		return smartBlockName;
	}

	/**
	 * Opens a transaction on the current activity's support fragment manager and hands it, with
	 * the container id and itemSrc, to NavigationHandler, which carries out the switch for this
	 * smart block. Any exception, including one from a null activity, is printed and the method
	 * returns normally, so callers get no signal that navigation failed.
	 */
	public void moveToFragment(Fragment fragment) {

		try {
			NavigationHandler handler = NavigationHandler.getInstance();
			FragmentTransaction transaction = getActivityInstance()
					.getSupportFragmentManager().beginTransaction();
			handler.navigateExistingFragmentWithDifferentSmartBlock(
					getContainerID(), getActivityInstance()
							.getSupportFragmentManager(), transaction, fragment, getItemSrc());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as moveToFragment, but calls NavigationHandler.navigateToFragment without passing
	 * itemSrc; exceptions are likewise printed and swallowed.
	 */
	public void moveToSummaryFragment(Fragment fragment) {

		try {
			NavigationHandler handler = NavigationHandler.getInstance();
			FragmentTransaction transaction = getActivityInstance()
					.getSupportFragmentManager().beginTransaction();
			handler.navigateToFragment(getContainerID(), getActivityInstance()
							.getSupportFragmentManager(), transaction,
					fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializes brandManager from the kc_brand.properties asset and returns its MZBrandCommon
	 * properties cast to whatever type the caller expects. A missing asset returns null at once;
	 * any other IOException is printed and the properties are still requested from brandManager,
	 * which then holds whatever state it had before.
	 */
	public <T extends MZBrandCommon> T getMZBranding() {
		AssetManager assetManager = getActivityInstance().getAssets();
		InputStream is;
		try {
			is = assetManager.open("kc_brand.properties");
			brandManager.initKnowledgeCenterBranding(is);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The fully qualified class name selects which branding properties type brandManager
		// builds and returns.
		return brandManager.getBrandingProperties("com.selvimex.domain.branding.MZBrandCommon");
	}

	/**
	 * Builds the list of label keys (resource string values, not display text) that each init
	 * passes to LocalizationHelper.getApplicationLabels under "labels"; the new list is also
	 * stored in labelCodes. A label that should be localized this way must have its resource added
	 * here.
	 */
	protected List<String> getLabelCodes(AppCompatActivity activity) {
		labelCodes = new ArrayList<String>();
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_GET_STARTED));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_QUICK_SEARCH));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_KNOWLEDGE_CENTER));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_RECORDS));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_START_TYPING));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_SCAN_BARCODE));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_PRODUCT_FILTER));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_RECENTS_HISTORY));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_CLEAR));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_OK));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_CANCEL));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_YES));
		labelCodes.add(activity.getResources().getString(R.string.FEEDBACK_LABEL_RATE_THE_RESULTS));
		labelCodes.add(activity.getResources().getString(R.string.FEEDBACK_LABEL_DESCRIPTION));
		labelCodes.add(activity.getResources().getString(R.string.FEEDBACK_LABEL_EMAIL_ADDRESS));
		labelCodes.add(activity.getResources().getString(R.string.FEEDBACK_LABEL_HELPFUL));
		labelCodes.add(activity.getResources().getString(R.string.FEEDBACK_LABEL_NOT_HELPFUL));
		labelCodes.add(activity.getResources().getString(R.string.FEEDBACK_LABEL_SUBMIT));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_GO));
		labelCodes.add(activity.getResources().getString(R.string.KC_COMMON_LOADING_PLS_WT));
		labelCodes.add(activity.getResources().getString(R.string.KC_COMMON_PLZ_CK_INET_CONN));
		labelCodes.add(activity.getResources().getString(R.string.KC_COMMON_CANT_CONNECT_TO_SERVER));
		labelCodes.add(activity.getResources().getString(R.string.KC_LOCAL_LABEL_INFO));
		labelCodes.add(activity.getResources().getString(R.string.KC_Label_Operator_Manuals));
		labelCodes.add(activity.getResources().getString(R.string.KC_Label_Workshop_Manuals));
		labelCodes.add(activity.getResources().getString(R.string.KC_Label_Fault_Codes));
		labelCodes.add(activity.getResources().getString(R.string.KC_Label_serviceBulletin));
		labelCodes.add(activity.getResources().getString(R.string.KC_Label_Assembly_Instructions));
		labelCodes.add(activity.getResources().getString(R.string.locale_label_brand));
		labelCodes.add(activity.getResources().getString(R.string.locale_label_type));
		labelCodes.add(activity.getResources().getString(R.string.locale_languages));
		labelCodes.add(activity.getResources().getString(R.string.LOCALE_TOPICS));
		labelCodes.add(activity.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
		labelCodes.add(activity.getResources().getString(R.string.label_kc_hint_search_publications));
		labelCodes.add(activity.getResources().getString(R.string.label_common_publication_ids));
		labelCodes.add(activity.getResources().getString(R.string.locale_label_open));
		//Global Search
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_ENERGY_GUIDES));
		// Keys for the additional global-search document types are requested together with the
		// others in the same call.
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_INTERNAL_SERVICE_FLASHES));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_OWNER_GUIDE));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_PRODUCT_SPECIFICATION_SHEETS));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_SERVICE_FLASH));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_SERVICE_NEWS));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_SERVICE_TIPS));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_TECH_DATA_SHEET));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_TRAINING));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_USER_INTERFACE_GUIDES));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_USER_INTERFACE_INSTRUCTIONS));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_VIDEOS));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_WIRE_DIAGRAMS));
		labelCodes.add(activity.getResources().getString(R.string.KC_LABEL_SERVICE_MANUALS));
		return labelCodes;
	}

	/**
	 * For each of five common messages, asks LocalizationHelper for the display value of its label
	 * key and, when that is null, falls back to a separate resource string. The results are stored
	 * in LocalizationCommonMessages for other screens. It reads through activityInstance, so it
	 * must run after that is set, and it only yields localized text the helper already holds.
	 */
	public void getAllCommonLocalizedText() {

		// Example: if the helper has no value for the KC_COMMON_LOADING_PLS_WT key, the text comes
		// from KC_COMMON_TXT_LOADING_PLS_WAIT; when a value exists the helper is queried twice,
		// once for the test and once for the result.
		String loadingplswaittext = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(R.string.KC_COMMON_LOADING_PLS_WT)) != null ? LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.KC_COMMON_LOADING_PLS_WT))
				: getInstance()
				.getActivityInstance()
				.getResources()
				.getString(
						R.string.KC_COMMON_TXT_LOADING_PLS_WAIT);

		String infotext = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(R.string.KC_LOCAL_LABEL_INFO)) != null ? LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.KC_LOCAL_LABEL_INFO))
				: getInstance().getActivityInstance()
				.getResources()
				.getString(R.string.KC_INFO);

		String plzcheckinetcontext = LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.KC_COMMON_PLZ_CK_INET_CONN)) != null ? LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.KC_COMMON_PLZ_CK_INET_CONN))
				: getInstance()
				.getActivityInstance()
				.getResources()
				.getString(
						R.string.KC_COMMON_PLZ_CK_INET_CONN_TXT);

		String oklbltext = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(R.string.KC_LABEL_OK)) != null ? LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.KC_LABEL_OK))
				: getInstance().getActivityInstance()
				.getResources()
				.getString(R.string.KC_COMMON_LABEL_OK_TEXT);

		String cantconncttoServer = LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.KC_COMMON_CANT_CONNECT_TO_SERVER)) != null ? LocalizationHelper
				.getInstance()
				.getLabelDisplayValue(
						getInstance().getActivityInstance()
								.getResources()
								.getString(
										R.string.KC_COMMON_CANT_CONNECT_TO_SERVER))
				: getInstance()
				.getActivityInstance()
				.getResources()
				.getString(
						R.string.KC_COMMON_TXT_CANT_CONNECT_TO_SERVER);

		// Only null triggers the fallback above, so an empty display value from the helper is
		// stored as is.
		LocalizationCommonMessages.getInstance()
				.setLocalised_loadingplswait_text(loadingplswaittext);
		LocalizationCommonMessages.getInstance().setLocalised_info_text(
				infotext);
		LocalizationCommonMessages.getInstance()
				.setLocalised_plzcheck_inet_con(plzcheckinetcontext);
		LocalizationCommonMessages.getInstance()
				.setLocalised_ok(oklbltext);
		LocalizationCommonMessages.getInstance()
				.setLocalised_cant_connect_server(cantconncttoServer);

	}
	
	public String getEntiityName() {
		return entiityName;
	}

	/**
	 * Maps a short document-type code to an entity name by prefixing "Knowledge", with SR-KO
	 * losing its hyphen ("KnowledgeSRKO"). An unlisted code such as "XYZ" yields the default
	 * "KnowledgeKO". Matching is case-sensitive, so "om" also gets the default, and a null
	 * argument throws NullPointerException from the String switch.
	 */
	public String getEntityNameByDocType(String item_src) {
		String entityName = "KnowledgeKO";
		switch (item_src) {
			case "OM": // Operator Manuals
				entityName = "KnowledgeOM";
				break;
			case "WSM": // Workshop Manuals
				entityName = "KnowledgeWSM";
				break;
            case "KO": // Knowledge Center
                entityName = "KnowledgeKO";
                break;
			case "FC": // Fault Codes
				entityName = "KnowledgeFC";
				break;
			case "SB":
				entityName = "KnowledgeSB";
				break;
			case "VIDEO": // Video
				entityName = "KnowledgeVIDEO";
				break;
			case "SR-KO":
				entityName = "KnowledgeSRKO";
				break;
			case "DM":
				entityName = "KnowledgeDM";
				break;
			case "SDB":
				entityName = "KnowledgeSDB";
				break;
			case "B":
				entityName = "KnowledgeB";
				break;
			case "DT":
				entityName = "KnowledgeDT";
				break;
			case "KESN":
				entityName = "KnowledgeKESN";
				break;
			case "M":
				entityName = "KnowledgeM";
				break;
			case "MKT":
				entityName = "KnowledgeMKT";
				break;
			case "MSI":
				entityName = "KnowledgeMSI";
				break;
			case "P":
				entityName = "KnowledgeP";
				break;
			case "TF":
				entityName = "KnowledgeTF";
				break;
			case "GM":
				entityName = "KnowledgeGM";
				break;
			case "JOBAID":
				entityName = "KnowledgeJOBAID";
				break;
		}
		return entityName;
	}

	/**
	 * Resolves entiityName for the current itemSrc by reading a key from a properties file chosen
	 * per smart block, through the main activity. When the user is logged in and USE_COUCHDB is
	 * included, CouchbaseHandler first maps entities to smart-block names. Under the client
	 * feature flag only that flag's list of blocks is checked, otherwise the general list; an
	 * unmatched itemSrc leaves entiityName unchanged.
	 */
	public void setEntiityName() {
		/**CouchDB entity and smart block name mapping**/
		if (CommonUtilities.getInstance().isLogeedin(getInstance().getActivityInstance())
				&&  AccessControlManager.getInstance().isFeatureIncluded(getInstance().getActivityInstance(), "USE_COUCHDB"))
			CouchbaseHandler.getInstance().mapEntitiesAndSBNames(getInstance().getActivityInstance());

		// With the client feature flag included, the general branches further down are never
		// reached, so for example SB_OPERATORMANUALS leaves entiityName as it was.
		if (AccessControlManager.getInstance().isFeatureIncluded(getInstance().getActivityInstance(), "FEATURE_ELECTROLUX_CLIENT")) {
			if (getInstance().getItemSrc().equalsIgnoreCase("SB_ENERGY_GUIDES")) {
				// Smart Block Name : Energy Guides
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_engine_guides");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
				// Smart Block Name : Knowledge Center
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"knowledge_entity_type.properties", "searchentity");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_INTERNAL_SERVICE_FLASHES")) {
				// Smart Block Name : Internal Service Flashes
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_internal_service_flashes");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_OWNER_GUIDE")) {
				// Smart Block Name : Owner Guide
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_owner_guide");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_PRODUCT_SPECIFICATION_SHEETS")) {
				// Smart Block Name : Product Specification Sheets
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_product_specification_sheets");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_FLASH")) {
				// Smart Block Name : Service Flash
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_service_flash");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_MANUALS")) {
				// Smart Block Name : Service Manuals
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_service_manuals");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_NEWS")) {
				// Smart Block Name : Service News
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_service_news");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_TIPS")) {
				// Smart Block Name : Service Tips
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_service_tips");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_TECH_DATA_SHEET")) {
				// Smart Block Name : Tech Data Sheet
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_tech_data_sheet");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_TRAINING")) {
				// Smart Block Name : Training
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_training");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_USER_INTERFACE_GUIDES")) {
				// Smart Block Name : User Interface Guides
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_user_interface_guides");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_USER_INTERFACE_INSTRUCTIONS")) {
				// Smart Block Name : User Interface Instructions
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_user_interface_instructions");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_WIRE_DIAGRAMS")) {
				// Smart Block Name : Wire Diagrams
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_wire_diagrams");
			} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_VIDEOS")) {
				// Smart Block Name : Videos
				entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
						"electrolux_kc_entity_type.properties", "searchentity_videos");
			}
		} else if (getInstance().getItemSrc().equalsIgnoreCase("sb_Faults")) {

			// Matching is case-insensitive, so "SB_FAULTS" and "sb_Faults" both land here.
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"fault_codes_entity_type.properties", "searchentity");

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {

			// SB_KNOWLEDGE_CENTER reads the same file and key in both lists, so it resolves the
			// same way with or without the client flag.
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity");

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SR_KO")) {

			// The remaining knowledge-type blocks share knowledge_entity_type.properties and
			// differ only in the key suffix, e.g. SB_DM reads searchentity_dm.
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_sr_ko");

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_DM")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_dm");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_FRS")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_frs");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_SDB")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_sdb");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_B")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_b");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_DT")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_dt");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KESN")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_kesn");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_M")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_m");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_MKT")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_mkt");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_MSI")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_msi");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_P")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_p");

		}else if (getInstance().getItemSrc().equalsIgnoreCase("SB_TF")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"knowledge_entity_type.properties", "searchentity_tf");

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {

			// Manual, bulletin, assembly and guided-solution blocks each read their own properties
			// file, all with the plain searchentity key.
			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"operator_manual_entity_type.properties",
					"searchentity");

		} else if (getInstance().getItemSrc().equalsIgnoreCase("sb_ServiceBulletins")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"service_bulletins_entity_type.properties",
					"searchentity");

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"workshop_manual_entity_type.properties",
					"searchentity");

		} else if (getInstance().getItemSrc().equalsIgnoreCase("sb_assembly_instructions")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"assembly_instructions_entity_type.properties",
					"searchentity");
		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS")) {

			entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(getMainActivityInstance(),
					"guided_solutions_entity_type.properties",
					"searchentity");
		}
	}

	/**
	 * Returns the label key resource for six smart blocks, read through activityInstance, and null
	 * for any other itemSrc, so callers must handle null.
	 */
	public String getSmartBlockLocaleCode() {
		String smartBlockLocaleCode = null;

		if (getInstance().getItemSrc().equalsIgnoreCase("sb_Faults")) {
			// Faults
			smartBlockLocaleCode = activityInstance.getResources().getString(R.string.KC_Label_Fault_Codes);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
			// Knowledge
			smartBlockLocaleCode = activityInstance.getResources().getString(R.string.KC_Label_KNOWLEDGE_CNTR);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
			// Operator Manuals
			smartBlockLocaleCode = activityInstance.getResources().getString(R.string.KC_Label_Operator_Manuals);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("sb_ServiceBulletins")) {
			// Service Bulletins
			smartBlockLocaleCode = activityInstance.getResources().getString(R.string.KC_Label_serviceBulletin);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
			// Workshop Manuals
			smartBlockLocaleCode = activityInstance.getResources().getString(R.string.KC_Label_Workshop_Manuals);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("sb_assembly_instructions")) {
			// Assembly Instructions
			smartBlockLocaleCode = activityInstance.getResources().getString(R.string.KC_Label_Assembly_Instructions);

		}

		return smartBlockLocaleCode;
	}

	/**
	 * Starts from the knowledge-center font resource and replaces it for five other blocks, so an
	 * unmatched itemSrc still gets the KC_SB_KNOWLEDGE value; resources come from the main
	 * activity.
	 */
	public String getSmartBlockTTFFontName() {
		// Default : KnowledgeCenter SB
		String smartblockTTFFont = getMainActivityInstance().getResources().getString(R.string.KC_SB_KNOWLEDGE);
		if (getInstance().getItemSrc().equalsIgnoreCase("sb_Faults")) {
			// Faults
			smartblockTTFFont = getMainActivityInstance().getResources().getString(R.string.KC_SB_FAULTS);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
			// Knowledge
			smartblockTTFFont = getMainActivityInstance().getResources().getString(R.string.KC_SB_KNOWLEDGE);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
			// Operator Manuals
			smartblockTTFFont = getMainActivityInstance().getResources().getString(R.string.KC_SB_OPERATORMANUALS);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("sb_ServiceBulletins")) {
			// Service Bulletins
			smartblockTTFFont = getMainActivityInstance().getResources().getString(R.string.KC_SB_SERVICEBULLETINS);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
			// Workshop Manuals
			smartblockTTFFont = getMainActivityInstance().getResources().getString(R.string.KC_SB_WORKSHOPMANUALS);

		} else if (getInstance().getItemSrc().equalsIgnoreCase("sb_assembly_instructions")) {
			// Assembly Instructions
			smartblockTTFFont = getMainActivityInstance().getResources().getString(R.string.KC_SB_ASSEMBLY_INSTRUCTIONS);

		}

		return smartblockTTFFont;
	}

	/**
	 * The owner-guide block opens OwnerSupportActivity and ignores the text. Any other itemSrc
	 * opens GlobalSearchResultDisplayActivity with type_of_search "global_search", IS_QUICK_SEARCH
	 * true and the text under search_text. It reads the itemSrc field directly, so that must be
	 * non-null.
	 */
	public void performQuickSearch(String text){
		if(itemSrc.equalsIgnoreCase("SB_OWNER_GUIDE")){
			Intent intent = new Intent(getInstance().getActivityInstance(), OwnerSupportActivity.class);
			getInstance()
					.getActivityInstance()
					.startActivity(intent);
		}else{

			Intent intent = new Intent(getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(
					"type_of_search",
					"global_search");
			bundle.putBoolean(
					"IS_QUICK_SEARCH", true);
			bundle.putString("search_text", text);
			intent.putExtras(bundle);
			getInstance()
					.getActivityInstance()
					.startActivity(intent);
		}
	}

	/**
	 * Does nothing unless both the brand name and the record are non-null. Otherwise it builds a
	 * progress dialog unless the download is silent, derives the saved file name and entity type,
	 * and hands the record to DownloadHtmlManager with a listener. The listener shows the dialog
	 * on start, then dismisses it and notifies theUpdateListener on completion.
	 */
	public void startDownloadingRecord(DashboardRecord theRecord, String theBrandName,
									   boolean theIsSilentDownload, UpdateListener theUpdateListener) {
		if (null != theBrandName && null != theRecord) {
			Dialog downloadProgressDialog = null;

			// Font for the close control of the dialog; loaded even for silent downloads where no
			// dialog is built.
			Typeface typeface = Typeface.createFromAsset(getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

			// If user didn not request, silent download then show the
			// progress dialog.
			if (false == theIsSilentDownload) {
				// The dialog is built here but only shown from onDownloadStarted;
				// setCancelable(false) blocks back and outside touches, so the close control is
				// the only way to dismiss it.
				downloadProgressDialog = new Dialog(getInstance().getActivityInstance());
				downloadProgressDialog
						.requestWindowFeature(Window.FEATURE_NO_TITLE);

				// Final copy so the click listener below can capture the dialog.
				final Dialog finalDownloadProgressDialog = downloadProgressDialog;
				downloadProgressDialog
						.getWindow()
						.setBackgroundDrawable(
								new ColorDrawable(
										android.graphics.Color.TRANSPARENT));
				downloadProgressDialog.setCancelable(false);
				downloadProgressDialog.setContentView(R.layout.custom_progress_dialog);
				downloadProgressDialog.getLayoutInflater()
						.inflate(R.layout.custom_progress_dialog, null);

				TextView closeBtn = downloadProgressDialog.findViewById(R.id.custm_progress_close);
				TextView progressValue = downloadProgressDialog.findViewById(R.id.custm_progress_bar_count);
				TextView progressText = downloadProgressDialog.findViewById(R.id.custm_progress_msg);
				ProgressBar progress = downloadProgressDialog.findViewById(R.id.custm_progress_bar);

				closeBtn.setTypeface(typeface);
				progressText.setText(LocalizationHelper.getInstance().getLocaleString(getInstance().getActivityInstance()
						.getResources().getString(R.string.Label_downloading_pls_wait),
						"Downloading Please Wait"));

				// Closing dismisses the dialog and stops the download service only when
				// DownloadHtmlManager has one and the system lists DownloadService as running.
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finalDownloadProgressDialog.dismiss();

						DownloadService service = DownloadHtmlManager.getInstance().getDownloadService();
						if (null != service && true == isServiceRunning(DownloadService.class)) {
							service.forceStopService();
						}
					}
				});
			}

			UserSessionInfo userInfo = CommonUtilities.getInstance().getUserSessionInfo(activityInstance);
			String languageCode = userInfo.getLocale().getLanguageCode2();
			String countryCode = userInfo.getLocale().getCountryCode2();

			// Get Saving File Name
			String theSavingFileName = getFormattedFilename(theRecord.getSeriesPublications());
			// The entity type is derived from the current entiityName, so setEntiityName must
			// already have run for the smart block this record belongs to.
			String theEntityName = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(getInstance().getEntiityName());

			// Null for silent downloads; each callback checks it before showing or dismissing.
			final Dialog progressDialog = downloadProgressDialog;
			DownloadListener theDownloadListnerCallback = new DownloadListener() {

				@Override
				public void onDownloadStarted() {

					// Show the progressbar if user did not request silent
					// download.
					getInstance().getActivityInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Dialog calls go through runOnUiThread because Android views must be
							// touched on the UI thread.
							if (null != progressDialog) {
								progressDialog.show();
							}
						}
					});

				}

				@Override
				public void onDownloadProgress(final Integer theProgress) {
					getInstance().getActivityInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}

				// Dismisses the dialog if it is showing and passes the raw response to
				// theUpdateListener whether or not the download succeeded, then returns false in
				// every case.
				@Override
				public boolean onDownloadCompleted(boolean theDownloadSuccess, Object theResponse) {
					if (true == theDownloadSuccess) {
						System.out.println("KELVINN...DOWNLD FINISH....... :)");
					}

					if (null != progressDialog) {
						if (true == progressDialog.isShowing()) {
							// Hide the progress dialog for the downloading
							progressDialog.dismiss();
						}
					}

					if (null != theUpdateListener) {
						theUpdateListener.updateFinished(theResponse);
					}

					return false;
				}
			};

			// Both brand values are passed: the caller's theBrandName and the record's own brand
			// name; the silent flag is forwarded as given.
			DownloadHtmlManager.getInstance().download(getInstance().getActivityInstance(),
					theRecord.getSeriesName(),
					theEntityName, theSavingFileName,
					theBrandName,
					theRecord.getBrandName(),
					null, theRecord.getMachineType(),
					theRecord.getPublicationID(), null, theIsSilentDownload, null,
					theDownloadListnerCallback);

		}
	}

	/**
	 * Scans the services reported by ActivityManager.getRunningServices and matches by fully
	 * qualified class name; on newer Android releases that list holds only the caller's own
	 * services.
	 */
	public boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getInstance().getActivityInstance().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends " || " and language_country from the session locale, turns slashes and commas into
	 * underscores, then drops every space. Example: "Series A/B, 2" with en and US becomes "Series
	 * A_B_ 2 || en_US" and finally "SeriesA_B_2||en_US".
	 */
	private String getFormattedFilename(String theFileName) {

		UserSessionInfo userInfo = CommonUtilities.getInstance()
				.getUserSessionInfo(getInstance().getActivityInstance());
		theFileName += " || " + userInfo.getLocale().getLanguageCode2() + "_"
				+ userInfo.getLocale().getCountryCode2();
		theFileName = theFileName.replaceAll("[/,]", "_");
		theFileName = theFileName.trim().replace(" ", "");
		return theFileName;
	}

	/**
	 * Matching is case-insensitive: "om" or "OM" gives sb_operatormanuals and "wsm" gives
	 * sb_workshopmanuals, while null or any other type falls back to sb_knowledge_center. The
	 * lowercase results still match the equalsIgnoreCase checks used elsewhere.
	 */
	public String getSBSRC(String docType) {
		if (docType != null) {
			if (docType.equalsIgnoreCase("OM")) {
				//for Operator Manual
				return "sb_operatormanuals";
			} else if (docType.equalsIgnoreCase("WSM")) {
				//for workshop Manual
				return "sb_workshopmanuals";
			}
		}
		//for Knowledge Center for default
		return "sb_knowledge_center";
	}

	public KCResultsListModel getKcResultsListModel() {
		return kcResultsListModel;
	}

	public void setKcResultsListModel(KCResultsListModel kcResultsListModel) {
		this.kcResultsListModel = kcResultsListModel;
	}
}
