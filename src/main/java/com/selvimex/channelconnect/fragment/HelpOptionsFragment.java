/*
 * Builds the help and support menu: it inflates rows for help, contact, about, EULA, privacy
 * policy and release notes, shows or hides them by feature flag, client check, login state and app
 * properties, and sends each tap to a web view, another activity or a fragment. Two lists fill
 * asynchronously: consent policies for logged-in users, and help documents. Both follow one chain:
 * result attribute definitions come from the lookup database or from an Attributes call whose
 * listener caches them, then a search POST built from those attributes fills an adapter. Offline,
 * help documents are read from local files instead. Release notes are fetched only on tap, and the
 * first hit opens.
 */
package com.selvimex.channelconnect.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.common.PDFViewerActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.ConsentDefinition;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZProfileListBrandProperties;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.locator.activity.LocatorHelpActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZVerticalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpOptionsFragment extends Fragment implements Constants {

	/**
	 * Created in onCreateView before either attribute chain starts, and keyed by entity name.
	 * getResultAttributes and getHelpDocsResultAttributes read it, and the two attribute listeners
	 * write to it.
	 */
	private LookupDataBaseHelper dbHelper;

	/**
	 * Set once in onCreateView from the login state. The same name is the cache key for attribute
	 * definitions, the search entityName, and the database scanned in
	 * checkHelpDocumentDownloadStatus.
	 */
	private String helpDocsEntityName;

	/**
	 * Rebuilt on each successful help-docs search, in adapter order, so a list click position
	 * indexes it directly. It stays null until the first search completes.
	 */
	private ArrayList<HomeList> helpDocsList;

	private MZVerticalListView helpDocsListView;

	private ArrayList<String> helpDocsMasterIdList;

	/**
	 * Result columns for the help-docs search, taken from the cache or from
	 * helpDocsAttributesListener. The listener sets it to null when the status is not SUCCESS.
	 */
	ResultAttribute[] helpDocsResultAttr;

	/**
	 * Gets one entry for each attribute named master_Title that has a non-null value. It therefore
	 * matches helpDocsList row for row only when every record carries exactly one such title.
	 */
	private ArrayList<String> helpDocsTitleList;

	/**
	 * Captured once per view creation. It chooses the help-docs entity name, decides whether
	 * consent policies are requested, and decides whether the attribute request carries the
	 * without-login keys.
	 */
	private boolean isLoggedInUser;

	private LinearLayout layout_help, layout_contact_us, layout_about,
			layout_eula, layout_privacypolicy, layout_release_notes;

	/**
	 * Shows consent policies. A click position indexes masterIdList, which getPolicyList fills in
	 * the same pass that builds the adapter.
	 */
	private MZVerticalListView policyListView;

	List<SearchRequestAttribute> releaseNotesCriteriaAttr;

	/**
	 * Result columns for the release-notes search. They are resolved by
	 * releaseNotesAttributesListener and read by getReleaseNotesContent.
	 */
	ResultAttribute[] releaseNotesResultAttr;

	/**
	 * Result columns for the ActiveConsentDefinition search, read by getPolicyList.
	 */
	ResultAttribute[] resultAttr;

	/**
	 * Raw decoded help-docs results. It is reset to null before each successful decode.
	 */
	HomeList[] searchDocsList;

	/**
	 * Raw decoded consent-policy results. It is reset to null before each successful decode.
	 */
	HomeList[] searchList;

	private TextView txtHelp, txt_release_notes_img, txtContactUs, txtAbout, txtEula, txtPrivacyPolicy,
			txtReleaseNotes;

	private TextView txtHelpImg, txtContactUsImg, txtAboutImg, txtEulaImg, txtPrivacyPolicyImg;

	private View viewContUs, viewEula, viewPrivacyPolicy;

	/**
	 * Opened in the external browser by the second branch of the help click handler.
	 */
	private final String HELP_URL = "https://docs.portal-one.example/assets/Help.html";

	/**
	 * initBrandPropertiesObject replaces this, and falls back to a fresh instance, so
	 * applyBranding never reads null.
	 */
	public MZProfileListBrandProperties mzProfileListBrandProperties = new MZProfileListBrandProperties();

	/**
	 * Adapter data for policyListView, filled record by record in getPolicyList.
	 */
	List<HomeList> policiesList = null;

	private final String NAME = "name";
	private final String TYPE = "type";
	private final String LABEL = "label";
	private final String HIDDEN = "hidden";
	private final String ACTIVE = "active";
	private final String SORTABLE = "sortable";
	private final String DISPLAYTYPE = "displayType";
	private final String SEARCHABLE = "searchable";
	private final String ALIGNMENT = "alignment";
	private final String LABELCODE = "labelCode";

	/**
	 * Gets one value for each non-null master_Id attribute of each consent record.
	 * retriveEndUserPolices indexes it by click position, so it must be filled before any policy
	 * click.
	 */
	ArrayList<String> masterIdList = null;

	List<ConsentDefinition> consentDefinitionList = null;

	/**
	 * Runs after the release-notes row is tapped. It resolves result attributes for the Knowledge
	 * entity and then starts the content search.
	 */
	AttributesListener releaseNotesAttributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {
		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse response) {
			// A null response or null items ends the tap with no visible effect.
			if (response != null && response.getItems() != null) {
				Gson gson = new Gson();
				// The items are generic response data, so Gson writes them back to JSON and
				// decodes them into typed SavedSearchDetailItem objects. Only items[0] is read, so
				// an empty array throws here.
				String jsonString = gson.toJson(response.getItems());
				if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					SavedSearchDetailItem[] items = gson.fromJson(jsonString, SavedSearchDetailItem[].class);
					SearchEntityDefn searchEntityDefn = items[0].getSearchEntityDefn();
					if (searchEntityDefn != null) {
						if (searchEntityDefn.getCriteriaAttributes() != null) {
							releaseNotesCriteriaAttr = searchEntityDefn.getCriteriaAttributes();
						}
						// When the entity definition carries no parsed attributes, its resultDefn
						// string is parsed into a ResultDefinition. If that yields null, the
						// previous releaseNotesResultAttr stays in use for the search.
						if (searchEntityDefn.getResultAttributes() == null) {
							ResultDefinition resultDefinition = gson.fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
							if (resultDefinition != null) {
								releaseNotesResultAttr = resultDefinition.getAttributes();
							}
							getReleaseNotesContent();
						} else {
							releaseNotesResultAttr = searchEntityDefn.getResultAttributes();
							getReleaseNotesContent();
						}
					} else if (items[0].getResultAttributes() != null && items[0].getResultAttributes().length > 0) {
						releaseNotesResultAttr = items[0].getResultAttributes();
						getReleaseNotesContent();
					} else if (items[0].getResultDefn() != null) {
						ResultDefinition resultDefinition = gson.fromJson(items[0].getResultDefn(), ResultDefinition.class);
						if (resultDefinition != null) {
							releaseNotesResultAttr = resultDefinition.getAttributes();
						}
						getReleaseNotesContent();
					}
				} else {
					// On a non-SUCCESS status both fields are cleared, so a later search sends no
					// result columns.
					releaseNotesResultAttr = null;
					releaseNotesCriteriaAttr = null;
				}
			}
		}
	};

	/**
	 * Handles the ActiveConsentDefinition definition fetched by getResultAttributes. It caches the
	 * attributes so later visits take the database path, then requests the policy list.
	 */
	AttributesListener attributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {
		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse response) {
			if (response != null && response.getItems() != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(response.getItems());
				if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					SavedSearchDetailItem[] items = gson.fromJson(jsonString, SavedSearchDetailItem[].class);
					SearchEntityDefn searchEntityDefn = items[0].getSearchEntityDefn();
					// Only two sources are accepted: the entity definition's parsed attributes, or
					// a non-empty item-level array. No resultDefn string is parsed here. If
					// neither is present, the policy list is never requested.
					if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
						resultAttr = searchEntityDefn.getResultAttributes();
						if (resultAttr != null) {
							dbHelper.saveEntityDefAttributes("ActiveConsentDefinition", resultAttr);
						}
						getPolicyList();
					} else if (items[0] != null && items[0].getResultAttributes() != null
							&& items[0].getResultAttributes().length > 0) {
						resultAttr = items[0].getResultAttributes();
						if (resultAttr != null) {
							dbHelper.saveEntityDefAttributes("ActiveConsentDefinition", resultAttr);
						}
						getPolicyList();
					}
				} else {
					resultAttr = null;
				}
			}
		}
	};

	/**
	 * Same flow as the consent listener, but the attributes are cached under helpDocsEntityName.
	 * Logged-in and guest definitions therefore live under separate keys.
	 */
	AttributesListener helpDocsAttributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {
		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse response) {
			if (response != null && response.getItems() != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(response.getItems());
				if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					SavedSearchDetailItem[] items = gson.fromJson(jsonString, SavedSearchDetailItem[].class);
					SearchEntityDefn searchEntityDefn = items[0].getSearchEntityDefn();
					if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
						helpDocsResultAttr = searchEntityDefn.getResultAttributes();
						if (helpDocsResultAttr != null) {
							dbHelper.saveEntityDefAttributes(helpDocsEntityName, helpDocsResultAttr);
						}
						getHelpDocsList();
					} else if (items[0] != null && items[0].getResultAttributes() != null
							&& items[0].getResultAttributes().length > 0) {
						helpDocsResultAttr = items[0].getResultAttributes();
						if (helpDocsResultAttr != null) {
							dbHelper.saveEntityDefAttributes(helpDocsEntityName, helpDocsResultAttr);
						}
						getHelpDocsList();
					}
				} else {
					helpDocsResultAttr = null;
				}
			}
		}
	};

	/**
	 * Last result of checkHelpDocumentDownloadStatus. It is also stored as the SELECTED_KO_STATUS
	 * preference before any help document opens.
	 */
	String downloadStatus = "";

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ChannelConnectActivity.getInstance().getSupportActionBar()
				.removeAllTabs();
		ChannelConnectActivity.getInstance().getSupportActionBar()
				.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
    
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
			if(txtContactUs != null && viewContUs != null){
				txtContactUs.setVisibility(View.GONE);
				viewContUs.setVisibility(View.GONE);
			}
		}
	}
    
	@Override
	public void onResume() {
		super.onResume();
		ChannelConnectActivity.button_login.setVisibility(View.GONE);
		ChannelConnectActivity.button_locale.setVisibility(View.GONE);

		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
			// With the feature flag set, this re-shows the contact row even if
			// FEATURE_HIDE_USERPROFILE_CONTACTUS hid it in onCreateView.
			layout_contact_us.setVisibility(View.VISIBLE);
			viewContUs.setVisibility(View.VISIBLE);
			txtHelp.setText(R.string.Locator_Help);
            txtHelpImg.setText(R.string.compass3);
			if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
				txtAbout.setText(R.string.about);
			}else{
  				txtAbout.setText(R.string.About_Us);
			}	
		}else{
 			// Without the flag, the EULA and privacy rows and their divider views are always
 			// removed. Those two rows therefore appear only for the flagged client.
 			layout_eula.setVisibility(View.GONE);
 			layout_privacypolicy.setVisibility(View.GONE);
 			viewEula.setVisibility(View.GONE);
 			viewPrivacyPolicy.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing before super removes items left by earlier screens. This fragment adds no items
		// of its own.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.help_options_layout, container,

		false);
		txtHelp = (TextView) v.findViewById(R.id.txtHelp);
		txtReleaseNotes = (TextView) v.findViewById(R.id.txtReleaseNotes);
		/*&&&&&&&&&&&release notes&&&&&&&&&&&&&&&&&*/
		txt_release_notes_img = (TextView) v.findViewById(R.id.txt_release_notes_img);
		/*&&&&&&&&&&&release notes&&&&&&&&&&&&&&&&&*/

		txtHelpImg = (TextView) v.findViewById(R.id.txt_help_img);
		// The icon TextViews use the activity's icon typeface so their text renders as glyphs, for
		// example the compass3 string that onResume sets for the flagged client.
		txtHelpImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);

		txt_release_notes_img.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
		txtContactUs = (TextView) v.findViewById(R.id.txtContactUs);
		txtContactUsImg = (TextView) v.findViewById(R.id.txt_contactUs_img);
		txtContactUsImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
		txtAbout = (TextView) v.findViewById(R.id.txtAbout);
		txtAboutImg = (TextView) v.findViewById(R.id.txt_about_img);
		txtAboutImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
		txtEula = (TextView) v.findViewById(R.id.txtEula);
		txtEulaImg = (TextView) v.findViewById(R.id.txt_eula_img);
		txtEulaImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
		txtPrivacyPolicy = (TextView) v.findViewById(R.id.txtPrivacyPolicy);
		txtPrivacyPolicyImg = (TextView) v.findViewById(R.id.txt_privacy_policy_img);
		txtPrivacyPolicyImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);

		viewContUs = v.findViewById(R.id.viewContUs);
		viewEula = v.findViewById(R.id.view_line_eula);
		viewPrivacyPolicy = v.findViewById(R.id.view_line_privacy_policy);

		layout_eula = (LinearLayout) v.findViewById(R.id.layout_eula);
		layout_privacypolicy = (LinearLayout) v
				.findViewById(R.id.layout_privacy_policy);
		layout_release_notes = (LinearLayout) v.findViewById(R.id.layout_release_notes);
		layout_help = (LinearLayout) v.findViewById(R.id.layout_help);
		layout_contact_us = (LinearLayout) v.findViewById(R.id.layout_contact_us);
		layout_about = (LinearLayout) v.findViewById(R.id.layout_about);

		policyListView = (MZVerticalListView) v.findViewById(R.id.policyListView);
		helpDocsListView = (MZVerticalListView) v.findViewById(R.id.helpDocsListView);

		// Must be created before getResultAttributes and getHelpDocsResultAttributes below,
		// because both check the cache first.
		dbHelper = new LookupDataBaseHelper((AppCompatActivity) getActivity());

		isLoggedInUser = CommonUtilities.getInstance().isLogeedin(ChannelConnectActivity.getInstance());

		// Logged-in users get the offline-named entity and guests get the public one. The chosen
		// name keys the attribute cache, the search, and the stored-document lookup.
		if (isLoggedInUser)
			helpDocsEntityName = "KnowledgeHPOffline";
		else
			helpDocsEntityName = "KnowledgeHPPublic";

		// Guests never request consent policies, so their policyListView stays without an adapter.
		if(isLoggedInUser){
			// Check Database for attributes and retrive
			// End user policy list for logged in users
			getResultAttributes();
		}

		// Online, the attribute-then-search chain runs, and it may still skip the attribute fetch
		// on a cache hit. Offline, documents are listed from the local help folder and the network
		// is never touched.
		if (ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())){
			getHelpDocsResultAttributes();
		}else{
			getOfflineHelpDocs();
		}
		// The click position must match masterIdList. That list is built in the same callback that
		// sets the adapter, so clicks only work once the search has returned.
		policyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				retriveEndUserPolices(position);
			}
		});
		// This initial choice can be overridden by onResume when the client feature flag is set.
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_HIDE_USERPROFILE_CONTACTUS")){
			layout_contact_us.setVisibility(View.GONE);
		}else{
    		layout_contact_us.setVisibility(View.VISIBLE);
        }

		// Runs after the TextViews are bound. onResume may still replace the help and about text
		// afterwards.
		displayLocaleLabels();

		// The branches are checked in order: the feature flag opens the locator help screen, one
		// client opens HELP_URL in a browser, another opens a fixed page in the in-app web view,
		// and everyone else gets ProfileNewActivity with the help documents as JSON.
		layout_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
					Intent intent = new Intent(ChannelConnectActivity.getInstance(), LocatorHelpActivity.class);
					startActivity(intent);
				}else if(Utils.getInstance().isAClient("Bluestar")){
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HELP_URL));
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						startActivity(intent);
					} catch (Exception e) {
						// Any failure to start the browser, such as no handler, is only printed,
						// so the tap does nothing.
						e.printStackTrace();
					}
				}else if(Utils.getInstance().isAClient("HP")){
					Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
					intent.putExtra("ACCESS_URL", "https://www.vendor-two.example/solutions/fieldservices.html");
					intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources().getString(R.string.help));
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), ProfileNewActivity.class);
					intent.putExtra("profile_key", "HelpDocs");
					// If the help-docs search has not returned yet, helpDocsList is null and Gson
					// writes the JSON literal null.
					intent.putExtra("helpDocsList", new Gson().toJson(helpDocsList));
					intent.putExtra("helpDocsTitleList", helpDocsTitleList);
					startActivity(intent);
				}
			}
		});

		// The flagged client gets an email chooser addressed from a string resource. A second flag
		// opens a web page. Otherwise the activity swaps in its contact-us fragment.
		layout_contact_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ChannelConnectActivity.getInstance().getResources().getString(R.string.contactUs_emailId)});
					try {
						// An ActivityNotFoundException, meaning no email app, is swallowed, so the
						// tap does nothing.
						startActivity(Intent.createChooser(intent, "Send mail..."));
					} catch (ActivityNotFoundException ex) {
					}
				}else if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_ELECTROLUX_CLIENT")){
					Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
					intent.putExtra("ACCESS_URL", "https://contact.vendor-three.example/Mobile_Contactus.html");
					// The title is the localized ContactUs label, with the plain contactUs string
					// as fallback.
					intent.putExtra("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_ContactUs), getString(R.string.contactUs)));
					startActivity(intent);
				}else{
					ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getContactUsFragment());
				}
			}
		});

		layout_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ProfileNewActivity.class);
				intent.putExtra("profile_key", "About");
				startActivity(intent);
			}
		});

		layout_eula.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
				// CONTENT_TYPE "pdf" travels with the URL so the web view activity receives the
				// document type alongside it.
				intent.putExtra("ACCESS_URL", "https://files.vendor-four.example/public/EULA.pdf");
				intent.putExtra("CONTENT_TYPE", "pdf");
				intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources().getString(R.string.eula_label_full));
				startActivity(intent);
			}
		});

		layout_privacypolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
				intent.putExtra("ACCESS_URL", "http://www.vendor-four.example/privacy.aspx");
				intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources().getString(R.string.privacy_policy));
				startActivity(intent);
			}
		});

		layout_release_notes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each tap starts a fresh attribute request. Nothing is cached, so the page opens
				// only after both the definition call and the search call succeed.
				Attributes obj = new Attributes(releaseNotesAttributesListener);
				Bundle bundle = new Bundle();
				bundle.putString("entityName", "Knowledge");
				obj.getAttributes(getActivity(), bundle);
			}
		});

		// The brand properties must be loaded before applyBranding reads them.
		initBrandPropertiesObject();
		applyBranding(v);

		JSONObject clientProperties = CommonUtilities.getInstance().getAppProperties(ChannelConnectActivity.getInstance());
		// The release-notes row is shown only when enableReleaseNotesPopup equals Yes, ignoring
		// case. If no app properties exist, the row keeps the visibility set in the layout.
		if(clientProperties!=null){
			AppProperties appProperties = new Gson().fromJson(clientProperties.toString(), AppProperties.class);
			if(appProperties!=null && appProperties.getClientProperties()!=null
					&& appProperties.getClientProperties().getEnableReleaseNotesPopup()!=null
					&& appProperties.getClientProperties().getEnableReleaseNotesPopup().equalsIgnoreCase("Yes")){
				layout_release_notes.setVisibility(View.VISIBLE);
			}else{
				layout_release_notes.setVisibility(View.GONE);
			}
		}

		// This client check runs last, so it hides the row even when the property enables it.
		if(Utils.getInstance().isAClient("encompass")){
			layout_release_notes.setVisibility(View.GONE);
		}

		// The return value is discarded. The check below fetches the session again.
		CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
		// Help is hidden for guests and for customer users of the KEA client
		if(CommonUtilities.getInstance().isLogeedin(getActivity())){
			UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
			if(userSessionInfo!=null && userSessionInfo.getBusinessEntity()!=null
					&& userSessionInfo.getBusinessEntity().getTypeCode()!=null
					&& userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer")
					&& Utils.getInstance().isAClient("KEA")){
				layout_help.setVisibility(View.GONE);
			}
		}else{
			// Guests always lose the help row here, but the help-docs search callback sets it
			// visible again after a successful response.
			layout_help.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Lists documents stored under files/.Help/<LOGIN_ID>/. Each plain file is one entry. Each
	 * subfolder holding an index page is one html entry that points at the folder. Three parallel
	 * lists keep name, path and type in the same order as the adapter rows.
	 */
	private void getOfflineHelpDocs() {
		String loginId = CommonUtilities.getInstance().getPreference(getActivity(), "LOGIN_ID");
		File helpDir = new File(getActivity().getFilesDir() + "/.Help/" + loginId + "/");
		final ArrayList<String> fileNames = new ArrayList<>();
		final ArrayList<String> filePaths = new ArrayList<>();
		final ArrayList<String> fileType = new ArrayList<>();
		if (helpDir.exists() && helpDir.isDirectory()) {
			for (File entry : helpDir.listFiles()) {
				if (entry.isDirectory()) {
					// A folder counts as an html document when it holds an index page
					for (File child : entry.listFiles()) {
						// The lowercased name must match the whole pattern, so Index.HTM qualifies
						// and index.html.bak does not. A folder holding both index.html and
						// index.htm is listed twice.
						if (child.getName() != null && child.getName().toLowerCase().matches("index.html|index.htm")) {
							fileType.add("html");
							filePaths.add(entry.getAbsolutePath());
							fileNames.add(entry.getName());
						}
					}
				} else {
					filePaths.add(entry.getAbsolutePath());
					String name = entry.getName();
					// Example: for guide.pdf the name is guide and the type is pdf. For a file
					// named notes, lastIndexOf returns -1, so the name stays notes and the type
					// becomes substring(0), the whole name notes.
					fileNames.add(name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name);
					fileType.add(entry.getName().substring(entry.getName().lastIndexOf(".") + 1));
				}
			}
			// The adapter is set only when the folder exists, so a missing folder leaves the help
			// list empty with no click handler.
			PoliciesListAdapter adapter = new PoliciesListAdapter((AppCompatActivity) getActivity(), fileNames, filePaths, true);
			helpDocsListView.setAdapter(adapter);
			helpDocsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes all three lists, which were filled in step with the
					// adapter.
					openFile(filePaths.get(position), fileNames.get(position), fileType.get(position));
				}
			});
		}
	}

	/**
	 * Fetches one consent policy with GET /consent/policy and the id taken from masterIdList at
	 * the clicked position. On success it passes the raw items JSON to the policy dialog. Any
	 * other status shows nothing.
	 */
	private void retriveEndUserPolices(int position){
		final AsyncTaskListener taskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted(){
			}

			@Override
			public void OnTaskInProgress(int progress){
			}

			@Override
			public void OnTaskCompleted(final MizeResponse response){

				Gson gson = new Gson();
				String masterIdvalue = null;
				// getMeta is assumed to be non-null whenever a response arrives.
				if(response!=null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

					masterIdvalue = gson.toJson(response.getItems());

					EndUserPolicyDialogFrgment endUserPolicyDialog = new EndUserPolicyDialogFrgment();

					// Pass the consent definition list to EndUserPolicyDialogFrgment to show end user policies
					// in a dialog
					Bundle b = new Bundle();
					b.putBoolean("notAlertDialog", true);//adding this for not alertType dialog rather normal panel
					b.putString("consentDefinitionList", masterIdvalue);
					// This is from HelpOptionsFragment
					b.putBoolean("isFromHelpOptions", true);
					endUserPolicyDialog.setArguments(b);

					FragmentTransaction transaction= getFragmentManager().beginTransaction();
					// show(transaction, tag) adds the dialog and commits the transaction.
					endUserPolicyDialog.show(transaction, "dialog");

				}
			}
		};

		// Records without a master_Id add nothing to masterIdList, which shifts later positions.
		// The index must stay within the list's size.
		String masterId = masterIdList.get(position);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", masterId);

		Bundle bundle = new Bundle();
		bundle.putString("URL", "/consent/policy");
		bundle.putString("REQUEST_TYPE", "GET");

		GenericAsyncTask task = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, params, taskListener, false);
		task.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	}

	/**
	 * Takes the cached definition when one exists and searches at once. Otherwise it fetches the
	 * definition only when online. Offline with no cache, nothing is requested and the list stays
	 * empty.
	 */
	private void getResultAttributes() {
		if (dbHelper.isEntityDefAttributesSaved("ActiveConsentDefinition")) {
			//fetch from db
			resultAttr = dbHelper.getResultDefAttributes("ActiveConsentDefinition");
			getPolicyList();
		} else {
			if (ConnectionManager.getInstance().isInternetAvailable(
					getActivity())) {
				Attributes obj;
				obj = new Attributes(attributesListener);
				Bundle bundle = new Bundle();
				bundle.putString("entityName", "ActiveConsentDefinition");

				obj.getAttributes(getActivity(), bundle);
			}
		}
	}

	/**
	 * Sends a POST search for ActiveConsentDefinition. The body has page index and size 0, one
	 * criterion with an empty CONTAINS value and no name, and a resultDefn listing ten properties
	 * of each cached attribute. The callback fills policiesList, masterIdList and the adapter.
	 */
	private void getPolicyList() {
		AsyncTaskListener taskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted(){
			}

			@Override
			public void OnTaskInProgress(int progress){

			}

			@Override
			public void OnTaskCompleted(MizeResponse response){
				if (response!=null) {

					if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

						searchList = null;
						if(response.getItems()!=null){

							Gson gson = new Gson();
							String jsonStringAggregatedResponse = gson.toJson(response.getItems());
							searchList = gson.fromJson(jsonStringAggregatedResponse,HomeList[].class);

							masterIdList = new ArrayList<>();
							policiesList = new ArrayList<>();
							// Every record is added to policiesList. Its master ids are appended
							// only for attributes named master_Id, ignoring case, with non-null
							// values.
							for(int inishList = 0; inishList<searchList.length;inishList++){

								com.selvimex.domain.home.Attributes[] argheckAttributes = searchList[inishList].getAttributes();
								policiesList.add(searchList[inishList]);
								for (int indAttr=0; indAttr<argheckAttributes.length;indAttr++){

									if(argheckAttributes[indAttr].getName().equalsIgnoreCase("master_Id")){

										if(argheckAttributes[indAttr].getValue()!=null){

											masterIdList.add(argheckAttributes[indAttr].getValue());
										}
									}
								}
							}
							// Set adapter with policies list to show in all sections
							PoliciesListAdapter adapter = new PoliciesListAdapter((AppCompatActivity) getActivity(), policiesList);
							policyListView.setAdapter(adapter);
						}
					}
				}
			}
		};

		try {
			JSONObject jsonobj = new JSONObject();

			JSONArray jarr = new JSONArray();

			JSONObject jobj = new JSONObject();
			jobj.put("value", "");
			jobj.put("condition", "CONTAINS");

			jarr.put(jobj);

			JSONObject resultDefnJsonObject = new JSONObject();
			JSONArray attList = new JSONArray();

			try {
				// With no cached attributes, the resultDefn attribute array is sent empty, but the
				// request still goes out.
				if (resultAttr != null) {
					for (int i = 0; i < resultAttr.length; i++) {
						JSONObject attObj = new JSONObject();
						attObj.put("name", resultAttr[i].getName());
						attObj.put("type", resultAttr[i].getType());
						attObj.put("label", resultAttr[i].getLabel());
						attObj.put("hidden",
								resultAttr[i].getHidden());
						attObj.put("active",
								resultAttr[i].getActive());
						attObj.put("alignment",
								resultAttr[i].getAlignment());
						attObj.put("sortable",
								resultAttr[i].getSortable());
						attObj.put("labelCode",
								resultAttr[i].getLabelCode());
						attObj.put("displayType", resultAttr[i]
								.getDisplayType());
						attObj.put("searchable", resultAttr[i]
								.getSearchable());
						attList.put(attObj);
					}
				}

				resultDefnJsonObject.put("attributes", attList);
				jsonobj.put("entityName", "ActiveConsentDefinition");
				jsonobj.put("pageIndex", 0);
				jsonobj.put("pageSize", 0);
				jsonobj.put("attributes", jarr);
				jsonobj.put("resultDefn", resultDefnJsonObject);

			} catch (JSONException je) {

									je.printStackTrace();
			}

			String JSON_POST_BODY = jsonobj.toString();

			Bundle bundle = new Bundle();
			// serviceUrl is added only when a session exists. This method is reached only through
			// the logged-in path, so it is always set here.
			if(CommonUtilities.getInstance().isLogeedin(getActivity())){
				bundle.putString("serviceUrl","/generic/searchResults");
			}
			bundle.putString("JSON_POST_DATA", JSON_POST_BODY);
			bundle.putInt("pageIndex", 0);

			bundle.putInt("pageSize", 0);
			GenericSearchEntityResultsAsyncTaskPost searchTask = new GenericSearchEntityResultsAsyncTaskPost(
					(AppCompatActivity) getActivity(), bundle, taskListener);
			searchTask
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * The branding manager looks properties up by fully qualified class name. A missing entry
	 * falls back to default properties, which only affect colors and icons when their fields are
	 * set.
	 */
	private void initBrandPropertiesObject() {

		mzProfileListBrandProperties = (MZProfileListBrandProperties) ChannelConnectActivity.getInstance().brandManager
				.getBrandingProperties("com.selvimex.domain.branding.MZProfileListBrandProperties");

		if (mzProfileListBrandProperties == null) {
			mzProfileListBrandProperties = new MZProfileListBrandProperties();
		}
	}

	/**
	 * Applies label color and size, then icon names and icon colors, each only when the property
	 * is present. Color.parseColor throws IllegalArgumentException for unknown formats, and
	 * Float.parseFloat throws NumberFormatException for non-numeric sizes, so bad brand values
	 * fail view creation.
	 */
	public void applyBranding(View view) {

		MZProfileListBrandProperties brandProperties = mzProfileListBrandProperties;

		if (brandProperties != null) {

			if (brandProperties.getLabelFontColor() != null) {
				// The label color goes to the six label TextViews only. Icons get their own
				// per-row colors further down.
				txtHelp.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
				txtReleaseNotes.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
				txtContactUs.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
				txtAbout.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
				txtEula.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
				txtPrivacyPolicy.setTextColor(Color.parseColor(mzProfileListBrandProperties.getLabelFontColor()));
			}

			if (mzProfileListBrandProperties.getLabelFontSize() != null) {
				// The single-argument setTextSize uses sp units, so a brand size of "14" gives
				// 14sp on every label and icon.
				txtHelp.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtReleaseNotes.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtContactUs.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtAbout.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtEula.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtPrivacyPolicy.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));

				txtHelpImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txt_release_notes_img.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtEulaImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtPrivacyPolicyImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtContactUsImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));
				txtAboutImg.setTextSize(Float.parseFloat(mzProfileListBrandProperties.getLabelFontSize()));

			}

			// Icon names apply only when non-empty. There is no icon-name property for release
			// notes, so that icon keeps its layout glyph.
			if (mzProfileListBrandProperties.getFontImgNameEula() != null
					&& !mzProfileListBrandProperties.getFontImgNameEula().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(txtEulaImg, mzProfileListBrandProperties.getFontImgNameEula(), ChannelConnectActivity.getInstance());
			}
			if (mzProfileListBrandProperties.getFontImgNameHelp() != null
					&& !mzProfileListBrandProperties.getFontImgNameHelp().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(txtHelpImg, mzProfileListBrandProperties.getFontImgNameHelp(), ChannelConnectActivity.getInstance());
			}
			if (mzProfileListBrandProperties.getFontImgNamePrivacyPolicy() != null
					&& !mzProfileListBrandProperties.getFontImgNamePrivacyPolicy().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(txtPrivacyPolicyImg, mzProfileListBrandProperties.getFontImgNamePrivacyPolicy(), ChannelConnectActivity.getInstance());
			}
			if (mzProfileListBrandProperties.getFontImgNameContactUs() != null
					&& !mzProfileListBrandProperties.getFontImgNameContactUs().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(txtContactUsImg, mzProfileListBrandProperties.getFontImgNameContactUs(), ChannelConnectActivity.getInstance());
			}
			if (mzProfileListBrandProperties.getFontImgNameAbout() != null
					&& !mzProfileListBrandProperties.getFontImgNameAbout().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(txtAboutImg, mzProfileListBrandProperties.getFontImgNameAbout(), ChannelConnectActivity.getInstance());
			}
			
			if (mzProfileListBrandProperties.getFontImgColorEula() != null
					&& !mzProfileListBrandProperties.getFontImgColorEula().equals("")) {
				txtEulaImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorEula()));
			}
			if (mzProfileListBrandProperties.getFontImgColorPrivacyPolicy() != null
					&& !mzProfileListBrandProperties.getFontImgColorPrivacyPolicy().equals("")) {
				txtPrivacyPolicyImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorPrivacyPolicy()));
			}
			if (mzProfileListBrandProperties.getFontImgColorHelp() != null
					&& !mzProfileListBrandProperties.getFontImgColorHelp().equals("")) {
				txtHelpImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorHelp()));
			}
			// The release-notes icon reuses the help icon color, because it has no color property
			// of its own.
			if (mzProfileListBrandProperties.getFontImgColorHelp() != null
					&& !mzProfileListBrandProperties.getFontImgColorHelp().equals("")) {
				txt_release_notes_img.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorHelp()));
			}
			if (mzProfileListBrandProperties.getFontImgColorAbout() != null
					&& !mzProfileListBrandProperties.getFontImgColorAbout().equals("")) {
				txtAboutImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorAbout()));
			}
			if (mzProfileListBrandProperties.getFontImgColorContactUs() != null
					&& !mzProfileListBrandProperties.getFontImgColorContactUs().equals("")) {
				txtContactUsImg.setTextColor(Color.parseColor(mzProfileListBrandProperties.getFontImgColorContactUs()));
			}
		}
		}

		/**
		 * For help, contact and about, the label code from resources is looked up, and the layout
		 * text is replaced only when a display value exists. Release notes always get text, from
		 * getLocaleString, with release_notes as the fallback.
		 */
		private void displayLocaleLabels(){

			if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Help))!=null){
				txtHelp.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_Help)));
			}
			if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ContactUs))!=null){
				txtContactUs.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_ContactUs)));
			}
			if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ABOUT))!=null){
				txtAbout.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getActivity().getResources().getString(R.string.LOCALE_LABEL_ABOUT)));
			}


			txtReleaseNotes.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString((AppCompatActivity)getActivity(),
					R.string.label_code_release_notes, R.string.release_notes));
		}

	/**
	 * Searches the Knowledge entity with up to three criteria: partNumbers EQ the app's release
	 * number, documentTypes IN "RN", and localeId EQ the session locale. It posts to
	 * /generic/searchResults and hands the items JSON to handleReleaseNotes.
	 */
	private void getReleaseNotesContent(){

			final AsyncTaskListener taskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null &&
							response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (response.getItems() != null) {

							Gson gson = new Gson();
							String jsonStringResponse = gson.toJson(response.getItems());
							handleReleaseNotes(jsonStringResponse);
						}
					}
				}
			};

			//Query Search Entity Results
			try{

				JSONObject jsonobj = new JSONObject();
				JSONArray jarr = new JSONArray();
				JSONObject jobj= new JSONObject();

				JSONObject clientProperties = CommonUtilities.getInstance().getAppProperties(getActivity());

				if(clientProperties!=null){
					Gson properties = new Gson();
					AppProperties appProperties = properties.fromJson(clientProperties.toString(), AppProperties.class);
					if(appProperties!=null && appProperties.getClientProperties()!=null &&
							appProperties.getClientProperties().getReleaseNumber()!=null){
						// Added only when the app properties carry a release number. For example,
						// release "5.2" with a session locale gives three criteria, and with
						// neither the request has just the documentTypes one.
						jobj.put("value", appProperties.getClientProperties().getReleaseNumber());//get this from client properties
						jobj.put("condition", "EQ");
						jobj.put("name", "partNumbers");
						jarr.put(jobj);
					}
				}
				// A new object is needed because jarr already holds a reference to the previous
				// one. Reusing it would overwrite the partNumbers criterion.
				jobj= new JSONObject();
				jobj.put("value", "RN");
				jobj.put("condition", "IN");
				jobj.put("name", "documentTypes");
				jarr.put(jobj);

				UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());

				if (userSessionInfo != null && userSessionInfo.getLocale() != null && userSessionInfo.getLocale().getId() != null) {
					jobj=new JSONObject();
					jobj.put("value", userSessionInfo.getLocale().getId());
					jobj.put("condition", "EQ");
					jobj.put("name", "localeId");
					jarr.put(jobj);
				}

				JSONObject resultDefnJsonObject =new JSONObject();
				JSONArray attList = new JSONArray();

				try{
					if(releaseNotesResultAttr!=null){
						for(int i=0;i<releaseNotesResultAttr.length;i++){
							JSONObject attObj=new JSONObject();
							attObj.put("name", releaseNotesResultAttr[i].getName());
							attObj.put("type", releaseNotesResultAttr[i].getType());
							attObj.put("label", releaseNotesResultAttr[i].getLabel());
							attObj.put("hidden", releaseNotesResultAttr[i].getHidden());
							attObj.put("active", releaseNotesResultAttr[i].getActive());
							attObj.put("alignment",releaseNotesResultAttr[i].getAlignment());
							attObj.put("sortable", releaseNotesResultAttr[i].getSortable());
							attObj.put("labelCode", releaseNotesResultAttr[i].getLabelCode());
							attObj.put("displayType", releaseNotesResultAttr[i].getDisplayType());
							attObj.put("searchable", releaseNotesResultAttr[i].getSearchable());
							attList.put(attObj);
						}

					}
				} catch (JSONException je) {
					je.printStackTrace();
				}

				resultDefnJsonObject.put("attributes", attList);
				JSONArray groupByJsonArray = new JSONArray();
				JSONObject groupByJsonObject = new JSONObject();
				groupByJsonArray.put(groupByJsonObject);

				jsonobj.put("entityName", "Knowledge");
				jsonobj.put("pageIndex",  0);
				jsonobj.put("pageSize",  0);
				jsonobj.put("attributes", jarr);
				jsonobj.put("resultDefn", resultDefnJsonObject);
				//get request with post as a parameter
				String postString = jsonobj.toString();
				Bundle bundle = new Bundle();
				bundle.putString("URL", "/generic/searchResults");
				bundle.putString("postString", postString);
				bundle.putString("REQUEST_TYPE", "POST");

				GenericAsyncTask task = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, taskListener);
				// This task runs on the platform's shared AsyncTask pool, unlike the searches
				// above, which use AsyncTaskManager's pool.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}catch(Exception e){

				e.printStackTrace();
			}
	}

	/**
	 * Decodes the results and opens only the first one. An empty or null result opens nothing.
	 */
	private void handleReleaseNotes(String response) {
		if (response!=null){
			HomeList[] searchResultsList = null;

			Gson gson = new Gson();
			searchResultsList =gson.fromJson(response, HomeList[].class);
			if(searchResultsList!=null && searchResultsList.length>0){
				// launch webview activity
				launchReleaseNotesWebViewActivity(searchResultsList[0]);
			}
		}
	}

	/**
	 * Scans the result's attributes, and the last occurrence of each name wins. The web view
	 * starts only when both accessURL and master_Id were found. A null attribute name makes the
	 * string switch throw NullPointerException.
	 */
	private void launchReleaseNotesWebViewActivity(HomeList knowledgeResult){
		String knowledgeContentMasterId = null;
		String accessURL = null;
		if(knowledgeResult!=null && knowledgeResult.getAttributes()!=null && knowledgeResult.getAttributes().length>0){
			for(int i=0; i<knowledgeResult.getAttributes().length;i++){
				String attrName = knowledgeResult.getAttributes()[i].getName();
				switch (attrName){
					case "accessURL":
						accessURL = knowledgeResult.getAttributes()[i].getValue();
						break;
					case "master_Id":
						knowledgeContentMasterId = knowledgeResult.getAttributes()[i].getValue();
						break;
				}
			}
		}



		if(accessURL!=null && knowledgeContentMasterId!=null){
			Intent kcWebViewActivityIntent = new Intent(getActivity(), WebViewActivity.class);
			kcWebViewActivityIntent.putExtra("ACCESS_URL", accessURL);
			kcWebViewActivityIntent.putExtra("master_Id", knowledgeContentMasterId);
			kcWebViewActivityIntent.putExtra("BASE_URL",CommonUtilities.getInstance().getBaseURL(getActivity()));
			kcWebViewActivityIntent.putExtra("WEBVIEW_TITLE","Channel Connect");
			kcWebViewActivityIntent.putExtra("IS_IT_FROM_RELEASE_NOTES",true);

			startActivity(kcWebViewActivityIntent);
		}
	}

	/**
	 * Same cache-or-fetch rule as getResultAttributes, but keyed by helpDocsEntityName. This
	 * method is only called while online.
	 */
	private void getHelpDocsResultAttributes() {
		if (dbHelper.isEntityDefAttributesSaved(helpDocsEntityName)) {
			//fetch from db
			helpDocsResultAttr = dbHelper.getResultDefAttributes(helpDocsEntityName);
			getHelpDocsList();
		} else {
			if (ConnectionManager.getInstance().isInternetAvailable(
					getActivity())) {
				Attributes obj;
				obj = new Attributes(helpDocsAttributesListener);
				Bundle bundle = new Bundle();
            	bundle.putString("entityName", helpDocsEntityName);
            	// Guest requests add the without-login flag and the two endpoint paths, so
            	// Attributes can run without a session.
            	if(!isLoggedInUser){
					bundle.putBoolean("with_out_login", true);
					bundle.putString("with_out_login_entity_url", "/generic/entityDefinition");
					bundle.putString("with_out_login_service_url", "/generic/searchEntityResults");
            	}
				obj.getAttributes(getActivity(), bundle);
			}
		}
	}

	/**
	 * Sends a POST search for help documents. The callback rebuilds helpDocsList and
	 * helpDocsTitleList, sets the adapter, and binds clicks to launchHelpDocsWebViewActivity. A
	 * non-SUCCESS status hides the help row, and a null response changes nothing.
	 */
	private void getHelpDocsList() {
		AsyncTaskListener taskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted(){
			}

			@Override
			public void OnTaskInProgress(int progress){
			}

			@Override
			public void OnTaskCompleted(MizeResponse response){
				if (response!=null) {
					if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
						searchDocsList = null;
						if(response.getItems()!=null){
							Gson gson = new Gson();
							String jsonStringAggregatedResponse = gson.toJson(response.getItems());
							searchDocsList = gson.fromJson(jsonStringAggregatedResponse, HomeList[].class);

							helpDocsMasterIdList = new ArrayList<String>();
							if (searchDocsList.length == 0)
								layout_help.setVisibility(View.GONE);
							helpDocsList = new ArrayList<HomeList>();
							helpDocsTitleList = new ArrayList<String>();
							for(int inishList = 0; inishList<searchDocsList.length;inishList++){
								com.selvimex.domain.home.Attributes[] argheckAttributes = searchDocsList[inishList].getAttributes();
								helpDocsList.add(searchDocsList[inishList]);
								for (int indAttr=0; indAttr<argheckAttributes.length;indAttr++){
									if(argheckAttributes[indAttr].getName().equalsIgnoreCase("master_Id")){
										if(argheckAttributes[indAttr].getValue()!=null){
											helpDocsMasterIdList.add(argheckAttributes[indAttr].getValue());
										}
									}
									if(argheckAttributes[indAttr].getName().equalsIgnoreCase("master_Title")){
										if(argheckAttributes[indAttr].getValue()!=null){
											helpDocsTitleList.add(argheckAttributes[indAttr].getValue());
										}
									}
								}
							}
							// Set adapter with help docs list to show in all sections
							layout_help.setVisibility(View.VISIBLE);
			    			PoliciesListAdapter adapter = new PoliciesListAdapter((AppCompatActivity) getActivity(), helpDocsList, helpDocsTitleList);
							helpDocsListView.setAdapter(adapter);
							
							helpDocsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The position indexes helpDocsList, which has the same order
									// as the adapter rows.
									launchHelpDocsWebViewActivity(helpDocsList.get(position));
								}
							});
						}
					}else{
						layout_help.setVisibility(View.GONE);
					}
				}
			}
		};

		try {
			JSONObject jsonobj = new JSONObject();

			JSONArray jarr = new JSONArray();

			JSONObject jobj = new JSONObject();
			jobj.put("value", "");
			jobj.put("condition", "CONTAINS");

			jarr.put(jobj);

			JSONObject resultDefnJsonObject = new JSONObject();
			JSONArray attList = new JSONArray();

			try {
				if (helpDocsResultAttr != null) {
					for (int i = 0; i < helpDocsResultAttr.length; i++) {
						JSONObject attObj = new JSONObject();
						attObj.put("name", helpDocsResultAttr[i].getName());
						attObj.put("type", helpDocsResultAttr[i].getType());
						attObj.put("label", helpDocsResultAttr[i].getLabel());
						attObj.put("hidden", helpDocsResultAttr[i].getHidden());
						attObj.put("active", helpDocsResultAttr[i].getActive());
						attObj.put("alignment", helpDocsResultAttr[i].getAlignment());
						attObj.put("sortable", helpDocsResultAttr[i].getSortable());
						attObj.put("labelCode", helpDocsResultAttr[i].getLabelCode());
						attObj.put("displayType", helpDocsResultAttr[i]	.getDisplayType());
						attObj.put("searchable", helpDocsResultAttr[i].getSearchable());
						attList.put(attObj);
					}
					
					// These name-only entries request master_Title and documentTypes on top of the
					// cached columns. They are appended only when cached attributes exist. The
					// titles feed helpDocsTitleList and the web view title.
					JSONObject jsonMTObj = new JSONObject();
					jsonMTObj.put("name", "master_Title");
					JSONObject jsonDTObj = new JSONObject();
					jsonDTObj.put("name", "documentTypes");
					
					attList.put(jsonMTObj);
					attList.put(jsonDTObj);
				}
				
				resultDefnJsonObject.put("attributes", attList);
				jsonobj.put("entityName", helpDocsEntityName);
				jsonobj.put("pageIndex", 0);
				jsonobj.put("pageSize", 0);
				jsonobj.put("attributes", jarr);
				jsonobj.put("resultDefn", resultDefnJsonObject);

			} catch (JSONException je) {

									je.printStackTrace();
			}

			String JSON_POST_BODY = jsonobj.toString();

			Bundle bundle = new Bundle();
			if(CommonUtilities.getInstance().isLogeedin(getActivity())){
				bundle.putString("serviceUrl","/generic/searchResults");
			}
			bundle.putString("JSON_POST_DATA", JSON_POST_BODY);
			bundle.putInt("pageIndex", 0);

			// The bundle asks for up to 1000 results, while the JSON body itself carries pageSize
			// 0.
			bundle.putInt("pageSize", 1000);
			GenericSearchEntityResultsAsyncTaskPost searchTask = new GenericSearchEntityResultsAsyncTaskPost(
					(AppCompatActivity) getActivity(), bundle, taskListener);
			searchTask
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

		}catch(Exception e){
			e.printStackTrace();
		}
	}	

	/**
	 * Pulls the access URL, master id and title from the record. It stores the download status
	 * first, then opens the web view when both id and URL exist, fetches the URL by id when only
	 * the id exists, and does nothing without an id.
	 */
	private void launchHelpDocsWebViewActivity(HomeList helpDocsResult){
		String helpDocsMasterId = null;
		String helpDocAccessURL = null;
		String helpDocTitle = null;
		if(helpDocsResult!=null && helpDocsResult.getAttributes()!=null && helpDocsResult.getAttributes().length>0){
			for(int i=0; i<helpDocsResult.getAttributes().length;i++){
				String attrName = helpDocsResult.getAttributes()[i].getName();
				switch (attrName){
					case "accessURL":
						helpDocAccessURL = helpDocsResult.getAttributes()[i].getValue();
						break;
					case "master_Id":
						helpDocsMasterId = helpDocsResult.getAttributes()[i].getValue();
						break;
					case "master_Title":
						helpDocTitle = helpDocsResult.getAttributes()[i].getValue();
						break;
				}
			}
		}

		// This runs before the null check, so the preference is written even for a record without
		// a master id.
		downloadStatus = checkHelpDocumentDownloadStatus(helpDocsMasterId);
		CommonUtilities.getInstance().savePreference(getActivity(),"SELECTED_KO_STATUS",downloadStatus);

		if(helpDocsMasterId!=null) {
			if(helpDocAccessURL!=null){
				Intent helpDocsWebViewActivityIntent = new Intent(getActivity(), WebViewActivity.class);
				helpDocsWebViewActivityIntent.putExtra("ACCESS_URL", helpDocAccessURL);
				helpDocsWebViewActivityIntent.putExtra("master_Id", helpDocsMasterId);
				helpDocsWebViewActivityIntent.putExtra("BASE_URL", CommonUtilities.getInstance().getBaseURL(getActivity()));
				helpDocsWebViewActivityIntent.putExtra("WEBVIEW_TITLE", helpDocTitle);
				
				helpDocsWebViewActivityIntent.putExtra("IS_FROM_HELP", true);
				helpDocsWebViewActivityIntent.putExtra("master_EntityId", helpDocsMasterId);
				helpDocsWebViewActivityIntent.putExtra("SELECTED_RECORD_ID", helpDocsMasterId);
				helpDocsWebViewActivityIntent.putExtra("KC_SB_TYPE", "HELP");
				helpDocsWebViewActivityIntent.putExtra("KC_RECORD_TITLE", helpDocTitle);
				
				// checkHelpDocumentDownloadStatus has just set the selected name to the entity
				// name. This overwrites it with "Help" before launch, so the order of these two
				// calls matters.
				CDBOfflineDataHolder.getInstance().setSelectedSBName("Help");
				
				startActivity(helpDocsWebViewActivityIntent);
			} else {
				// Retrieve help document access url
				retrieveHelpDocument(helpDocsMasterId);
			}
		}
	}

	/**
	 *
	 * @param masterId of the help document
	 *  This method retrieves the help document from server for passing to the Web view
	 */
	private void retrieveHelpDocument(final String masterId){

		// Sends GET /help/retrieve with the id. Only the first returned item is decoded, as a
		// KnowledgeItem. The web view opens only when that item has an access URL, and any
		// exception in the callback is just printed.
		Bundle bundle = new Bundle();
		bundle.putString("URL", "/help/retrieve");
		bundle.putString("REQUEST_TYPE", "GET");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", masterId);
		
		AsyncTaskListener taskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				try {
					if (response != null && response.getMeta() != null &&
							response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (response.getItems() != null && response.getItems().size() > 0) {
							// process data
							String jsonString = Utils.getInstance().getGson().toJson(response.getItems().get(0));
							KnowledgeItem knowledgeItem = Utils.getInstance().getGson().fromJson(jsonString, KnowledgeItem.class);
							if(knowledgeItem!=null && knowledgeItem.getAccessUrl()!=null){
								// Launch Help Docs Activity
								Intent helpDocsWebViewActivityIntent = new Intent(getActivity(), WebViewActivity.class);
								helpDocsWebViewActivityIntent.putExtra("ACCESS_URL", knowledgeItem.getAccessUrl());
								helpDocsWebViewActivityIntent.putExtra("master_Id", masterId);
								helpDocsWebViewActivityIntent.putExtra("BASE_URL", CommonUtilities.getInstance().getBaseURL(getActivity()));
								helpDocsWebViewActivityIntent.putExtra("WEBVIEW_TITLE", knowledgeItem.getTitle());

								helpDocsWebViewActivityIntent.putExtra("IS_FROM_HELP", true);
								helpDocsWebViewActivityIntent.putExtra("master_EntityId", masterId);
								helpDocsWebViewActivityIntent.putExtra("SELECTED_RECORD_ID", masterId);
								helpDocsWebViewActivityIntent.putExtra("KC_SB_TYPE", "HELP");
								helpDocsWebViewActivityIntent.putExtra("KC_RECORD_TITLE", knowledgeItem.getTitle());

								CDBOfflineDataHolder.getInstance().setSelectedSBName("Help");

								startActivity(helpDocsWebViewActivityIntent);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		GenericAsyncTask task = new GenericAsyncTask(ChannelConnectActivity.getInstance(), bundle, params, taskListener, false);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	// Returns "1" when the document is downloaded, "2" when it is saved but not downloaded, "0" otherwise
	private String checkHelpDocumentDownloadStatus(String selectedItemMasterId) {
		// Returns null, not "0", when the USE_COUCHDB feature is not included, and that null is
		// what the caller stores as the preference.
		String downloadStatus = null;
		if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
			String currDatabase = helpDocsEntityName;
			List<Document> recordList = CouchbaseHandler.getInstance().getSBDocuments(currDatabase);

			// This side effect leaves the selected name set to the entity name.
			// launchHelpDocsWebViewActivity replaces it with "Help" only on its direct-launch
			// path.
			CDBOfflineDataHolder.getInstance().setSelectedSBName(currDatabase);
			if (selectedItemMasterId != null &&
					recordList != null && recordList.size() > 0) {
				// The first record whose id matches decides the result. Non-matching records and
				// records that throw set "0" and the loop goes on. Example: with records A, which
				// throws, and B, which matches with status Success, the selected id B returns "1".
				for (int i = 0; i < recordList.size(); i++) {
					try {
						String getId = CouchbaseHandler.getInstance()
								.getCouchDBManager().getRecord(
										recordList.get(i), "id").toString();
						String downloadStatusValue = CouchbaseHandler.getInstance()
								.getCouchDBManager().getRecord(
										recordList.get(i), "downloadStatus").toString();
						// If a record lacks id or downloadStatus, getRecord's result makes
						// toString throw. The catch turns that into "0" for this record.
						if (getId.equals(selectedItemMasterId)) {
							System.out.println("saved Id  IF------------> " + getId);
							if (downloadStatusValue.equalsIgnoreCase("Success")) {
								return "1";// downloaded state
							} else {
								return "2";
							}
						} else {
							downloadStatus = "0";
						}
					} catch (Exception e) {
						e.printStackTrace();
						downloadStatus = "0";
					}

				}
			} else {
				downloadStatus = "0";
			}
		}
		return downloadStatus;
	}

	/**
	 * Builds a content URI through FileProvider, with authority package name plus ".provider",
	 * which must match a provider declared by the app. getUriForFile throws
	 * IllegalArgumentException for paths outside the provider's configured roots. HTML and PDF
	 * open in in-app viewers, and any other type goes to an external chooser.
	 */
	private void openFile(String path, String title2, String linktype) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(path);
		String authority = getActivity()
				.getApplicationContext().getPackageName() + ".provider";
		Uri url = FileProvider.getUriForFile(getActivity(), authority, file);

		if (linktype.contains("html") || linktype.contains("htm")) {
			Intent i = new Intent(ChannelConnectActivity.getInstance(), KCOfflineWebViewActivty.class);
			// The viewer receives both the content Uri and the raw path. For html entries the path
			// is the folder that holds the index page.
			i.putExtra("URL", url);
			i.putExtra("path", path);
			i.putExtra("KC_RECORD_TITLE", title2);
			i.putExtra("isFromHelp", true);
			startActivity(i);
		} else if (linktype.contains("pdf")) {

            Intent i = new Intent(getActivity(), PDFViewerActivity.class);
            i.putExtra("URL", url);
            i.putExtra("fileName", file.getName());
            i.putExtra("SELECTED_RECORD_ID", "");
            i.putExtra("KC_RECORD_TITLE", title2);
            i.putExtra("path", path);
			i.putExtra("isFromHelp", true);

            startActivity(i);

		} else {
			// The first matching substring wins. So docx maps to msword, xlsx to excel and pptx to
			// powerpoint, while jpeg matches no image test and falls through to the wildcard type.
			if (linktype.contains("doc"))
				intent.setDataAndType(url, "application/msword");
			else if (linktype.contains("pdf")) {
				intent.setDataAndType(url, "application/pdf");

			} else if (linktype.contains("ppt"))
				intent.setDataAndType(url, "application/vnd.ms-powerpoint");
			else if (linktype.contains("xls"))
				intent.setDataAndType(url, "application/vnd.ms-excel");
			else if (linktype.contains("jpg") || linktype.contains("png") || linktype.contains("gif"))
				intent.setDataAndType(url, "image/" + linktype);
			else if (linktype.contains("txt") || linktype.contains("log"))
				intent.setDataAndType(url, "text/plain");
			else if (linktype.contains("3gp"))
				intent.setDataAndType(url, "video/*");
			else
				intent.setDataAndType(url, "*/*");
			// setFlags replaces all earlier flags. The read grant lets the chosen app open the
			// content URI without file permissions.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Intent chooser = Intent.createChooser(intent, "Open File");
			try {
				startActivity(chooser);

			} catch (ActivityNotFoundException ex) {

				// No app can handle the type, so a short toast replaces the chooser.
				Toast.makeText(ChannelConnectActivity.getInstance(),

				"No application found to read", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
