/*
 * Drives the supplier-claim screens from one shared singleton: an init method records the host
 * activity and container, loads service properties from assets, picks a role-based group name,
 * builds Elasticsearch query URLs by filling placeholders from the session, and then starts a
 * metadata download through CacheHandler. A ResultReceiver collects the meta summary and component
 * style as results arrive. When no intents are left pending, it either shows the inbox (one tab
 * per client-meta child, or a single fragment) or opens a new draft claim in
 * SupplierClaims_template_activity. launchNew builds that draft ServiceEntity from asset JSON and
 * fills requester and provider from the session business entity. Every method reads the shared
 * fields, so one of the init methods must run first to set activityInstance and actionBar.
 */
package com.selvimex.warrantyclaims.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.cache.CacheHandler;
import com.selvimex.common.CatalogDefn;
import com.selvimex.common.ChildBEFilter;
import com.selvimex.common.GenericSearchDefn;
import com.selvimex.common.LookupDefn;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.partscatalog.PickListTemp;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityAmount;
import com.selvimex.domain.serviceentity.ServiceEntityProvider;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.style.ComponentStyle;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.uimodel.MZValidation;
import com.selvimex.warrantyclaims.activity.SupplierClaims_template_activity;
import com.selvimex.warrantyclaims.fragment.WarrantyClaimsInboxFragment;
import com.selvimex.warrantyclaims.fragment.WarrantySupplierClaimsInboxFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import models.UserSessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds module-wide UI and metadata state for supplier claims in one instance, so values written
 * by one screen are seen by every later caller.
 */
public class WarrantySupplierClaimsSpecs {
	/**
	 * Created eagerly when the class loads; getInstance hands out this same object on every call.
	 */
	private static WarrantySupplierClaimsSpecs instance = new WarrantySupplierClaimsSpecs();
	private static final String TAG = WarrantySupplierClaimsSpecs.class.getSimpleName();
	/**
	 * Storage prefix for cached metadata: checkForCachedData appends suffixes such as _META_JSON
	 * to the storage name derived from it, and the inbox receives it as sb_name.
	 */
	public static String SB_NAME = "SB_SUPPLIER_CLAIM";
    /**
     * The init methods set both container_ID and mainContainer_ID; afterwards setContainer_ID can
     * move container_ID to another activity's container, while mainContainer_ID keeps the first
     * one.
     */
    public int container_ID = 0;public int mainContainer_ID = 0; public int overlay_container_ID =0 ;
    /**
     * activityInstance is the activity every helper method uses for assets, dialogs and
     * startActivity; mainActivityInstance keeps the one passed to init even after setContainer_ID
     * replaces activityInstance.
     */
    public AppCompatActivity activityInstance = null; public AppCompatActivity mainActivityInstance = null; public AppCompatActivity activityInstance_overlay = null;
    /**
     * Container and activity registered through setSubContainer_ID for a secondary screen; nothing
     * here reads them except the getters.
     */
    public int subContainer_ID = 0;
    public AppCompatActivity subActivityInstance = null;
    
    /**
     * Container and activity registered through setSerialScanContainer_ID; like the sub-container
     * pair, they are only stored and returned.
     */
    public int serialScanContainer_ID = 0;
    public AppCompatActivity serialScanActivityInstance = null;
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mLeftDrawerList;
    /**
     * Icon font loaded from assets at init and passed to every tab built by addTabs, so tab icons
     * render with it.
     */
    public Typeface typeFace;
    ActionBar actionBar = null;
    /**
     * Client metadata for the supplier inbox; its children decide whether launchInbox builds tabs,
     * and its entity key becomes the inbox entityName.
     */
    ClientMeta clientMetaWarranty = null;
    
    public MZValidation validation;
    public ComponentStyle compStyle;
    /**
     * Filled either from the offline cache by checkForCachedData or by the download receiver;
     * downloadMetaData resets it to null first, so a stale value never survives a new download.
     */
    public MZMetaSummary warrantySummaryMetaObj;
    private HashMap <String, CatalogDefn> catalogDefnMap;
    public CatalogDefn catalogDefn; 
    private HashMap <String, LookupDefn> lookupDefnMap;
    public LookupDefn lookupDefn;
    private HashMap <String,ArrayList<LookupDefn>> multiLookupDefnMap;
    private HashMap <String, GenericSearchDefn> genericSearchDefnMap;
    
    /**
     * Fixed pair of inbox tabs and their fragments, assigned only by the four-argument addTabs.
     */
    public ActionBar.Tab myInbox;
    public Fragment myInboxFragment;
	public ActionBar.Tab myOrgInbox;

    public Fragment myOrgInboxFragment;

    
    ProgressDialog prDialog;
    String userTypeCode;
    
    /**
     * Parsed warrantyclaims_services properties, set by initCommonFeatures only when
     * ServiceManager returns a stream.
     */
    public Properties warrantyclaims_services_properties;
    public Properties warrantyclaims_entities_properties;
    /**
     * Extra bundle kept by the five-argument initSpecs; the four-argument addTabs reads tab labels
     * and entity names from it.
     */
    Bundle tabsBundle;
    /**
     * Reused on every initElasticURLS call; Properties.load adds to the existing entries, so keys
     * from an earlier load stay unless the file overrides them.
     */
    private Properties WARRANTY_PROPERTIES = new Properties();
    /**
     * Full URLs built by initElasticURLS from the base URL plus a service path with session values
     * filled in; elasticInboxURL is passed to the inbox as its URL argument.
     */
    public String elasticInboxURL;
	public String elasticMetaURL;
	public String elasticBrandingURL;
	/**
	 * Static, so every reader sees the values from the latest initElasticURLS call, whether they
	 * came from the properties file or from the fallback in its catch block.
	 */
	public static String ELASTIC_BASE_URL ;
    public static String ELASTIC_INBOX_SERVICE_URL ;
    public static String ELASTIC_META_SERVICE_URL ;
    public static String ELASTIC_BRANDING_URL ;
    /**
     * Private so that the static instance is the only one.
     */
    private WarrantySupplierClaimsSpecs(){}

	public static WarrantySupplierClaimsSpecs getInstance() {
		return instance;
	}

	/**
	 * Full setup for the main screen: records the activity and drawer, loads common features,
	 * clears any existing action-bar tabs, fetches the client meta, resolves the group, builds the
	 * URLs and then downloads metadata with no bundle, which leads to the inbox.
	 */
	public void initSpecs(AppCompatActivity activityInstance, int containerID, DrawerLayout mDrawer, ExpandableListView mDrawerList) {
    	this.container_ID = containerID;this.mainContainer_ID = containerID;this.activityInstance = activityInstance; this.mainActivityInstance = activityInstance;   
    	this.mDrawerLayout = mDrawer;
		this.mLeftDrawerList = mDrawerList;
        // Read before initCommonFeatures; the asset must exist, because createFromAsset fails on a
        // missing font.
        typeFace= Typeface.createFromAsset(this.activityInstance.getAssets(), "fonts/ccmize.ttf");
    	initCommonFeatures(activityInstance);
        actionBar = this.activityInstance.getSupportActionBar();
        // Tabs left by an earlier screen are removed so that launchInbox can add a fresh set.
        this.activityInstance.getSupportActionBar().removeAllTabs();
        clientMetaWarranty = SyncHandler.getInstance().getSBClientMetaData(this.activityInstance, "INBOX-SWCLMS");
        this.activityInstance.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    	// Must run after activityInstance is set, because the role checks use it.
    	userTypeCode = getGroupName();
    	// URLs are built before the download, and downloadMetaData rebuilds them again anyway.
    	initElasticURLS(activityInstance);
    	loadMetaAndMoveToInBox(null);
	}
	
	/**
	 * Same as the four-argument init, but keeps the bundle in tabsBundle and passes it on, so keys
	 * such as OVERVIEW_NEW, FROM_CART or SELECTED_INBOX steer where the download ends up.
	 */
	public void initSpecs(AppCompatActivity activityInstance, int containerID, DrawerLayout mDrawer, ExpandableListView mDrawerList, Bundle bundle) {
    	this.container_ID = containerID;this.mainContainer_ID = containerID;this.activityInstance = activityInstance; this.mainActivityInstance = activityInstance;
    	this.mLeftDrawerList = mDrawerList;this.mDrawerLayout = mDrawer;
    	this.tabsBundle = bundle;
        actionBar = this.activityInstance.getSupportActionBar();
        typeFace= Typeface.createFromAsset(this.activityInstance.getAssets(), "fonts/ccmize.ttf");
        initCommonFeatures(activityInstance);
        this.activityInstance.getSupportActionBar().removeAllTabs();
        clientMetaWarranty = SyncHandler.getInstance().getSBClientMetaData(this.activityInstance, "INBOX-SWCLMS");
        this.activityInstance.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        userTypeCode = getGroupName();
        initElasticURLS(activityInstance);
        loadMetaAndMoveToInBox(bundle);
	}

	/**
	 * Lighter init for callers without a drawer: it does not clear tabs or change the navigation
	 * mode, and the drawer fields keep whatever an earlier init stored.
	 */
	public void initNewSpecs(AppCompatActivity activityInstance2, int containerID, Bundle bundle) {
		this.container_ID = containerID;this.mainContainer_ID = containerID;this.activityInstance = activityInstance2; this.mainActivityInstance = activityInstance2;  		
        typeFace= Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
    	initCommonFeatures(activityInstance);
    	userTypeCode = getGroupName();
		clientMetaWarranty = SyncHandler.getInstance().getSBClientMetaData(this.activityInstance, "INBOX-SWCLMS");
    	initElasticURLS(activityInstance);
        actionBar = this.activityInstance.getSupportActionBar();
    	loadMetaAndMoveToInBox(bundle);
	}

	/**
	 * Maps roles to a group name by checking four roles in a fixed order, where each later match
	 * overwrites an earlier one. Precedence is therefore company over technician over dealer over
	 * customer; for example, a user holding both Claim_User_Save and Claim_Save gets "company".
	 * With none of the roles the result is "customer". The value fills the %FN% placeholder and
	 * chooses the requester branch in launchNew.
	 */
	private String getGroupName() {
		String tempGroupName ="customer";
		if(CommonUtilities.getInstance().isRoleAvailable("Claim_Customer_Save", activityInstance)){
			tempGroupName ="customer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable("Claim_User_Save", activityInstance)){
			tempGroupName ="dealer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable("ServiceCalendarUser_Retrieve", activityInstance)){
			tempGroupName ="technician";
		}
		if(CommonUtilities.getInstance().isRoleAvailable("Claim_Save", activityInstance)){
			tempGroupName = "company";
		}
		return tempGroupName;
	}
	/**
	 * Reads service_order.properties from assets and builds the inbox, meta and branding URLs as
	 * base URL plus path, with each part trimmed. If the asset cannot be opened or read, the catch
	 * block sets built-in base, inbox and meta values, and builds the branding URL only when a
	 * branding key is already present from an earlier load.
	 */
	private void initElasticURLS(AppCompatActivity activityInstance) {

		AssetManager assetManager = activityInstance.getAssets();
		InputStream propertiesInputStream;
		try {
			propertiesInputStream = assetManager.open("service_order.properties");
	        // Any IOException from here on skips the rest of the try, including closing the
	        // stream, and continues in the catch block.
	        WARRANTY_PROPERTIES.load(propertiesInputStream);
			ELASTIC_BASE_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_BASE_URL");
	        ELASTIC_INBOX_SERVICE_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_INBOX_SERVICE_URL");
	        ELASTIC_META_SERVICE_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_META_SERVICE_URL");
	        ELASTIC_BRANDING_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
	        // trim strips stray spaces or line ends that property values can carry, so the
	        // concatenation gives one continuous URL.
	        elasticInboxURL = ELASTIC_BASE_URL.trim()+updateElasticInboxUrl(WarrantySupplierClaimsSpecs.ELASTIC_INBOX_SERVICE_URL).trim();
	        elasticMetaURL = ELASTIC_BASE_URL.trim()+updateElasticMetaUrl(WarrantySupplierClaimsSpecs.ELASTIC_META_SERVICE_URL).trim();
	        elasticBrandingURL = ELASTIC_BASE_URL.trim()+updateElasticBrandingUrl(WarrantySupplierClaimsSpecs.ELASTIC_BRANDING_URL).trim();
			propertiesInputStream.close();
		} catch (IOException e) {
			ELASTIC_BASE_URL = "https://elastic-cluster.example:9243/";
			ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
			ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
	        ELASTIC_BRANDING_URL = WARRANTY_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
	        elasticInboxURL = ELASTIC_BASE_URL.trim()+updateElasticInboxUrl(WarrantySupplierClaimsSpecs.ELASTIC_INBOX_SERVICE_URL).trim();
	        elasticMetaURL = ELASTIC_BASE_URL.trim()+updateElasticMetaUrl(WarrantySupplierClaimsSpecs.ELASTIC_META_SERVICE_URL).trim();
	        // Without this check, trim on a null branding path would throw, so elasticBrandingURL
	        // keeps its previous value instead.
	        if (ELASTIC_BRANDING_URL != null) {
	        	elasticBrandingURL = ELASTIC_BASE_URL.trim()+updateElasticBrandingUrl(WarrantySupplierClaimsSpecs.ELASTIC_BRANDING_URL).trim();
	        }
		}
	}
	
	/**
	 * Fills the inbox path: %IC% becomes the installation code, %TID% the tenant id as text and
	 * %SBN% the literal SupplierClaim. For example, with tenant id 42 the fragment tenantId:%TID%
	 * becomes tenantId:42. Every occurrence is replaced, because String.replace is not limited to
	 * the first match.
	 */
	private String updateElasticInboxUrl(String url) {
   	 	UserSessionInfo sessionInfo = CommonUtilities.getInstance().getUserSessionInfo(activityInstance);
    	// Appending "" turns the tenant id into text, so a numeric id of 42 gives "42".
    	String tenantId = sessionInfo.getTenant().getTenantId()+"";
    	url = url.replace("%IC%", Utils.geteInstallationCode(activityInstance))
    			.replace("%TID%", tenantId)
    			.replace("%SBN%", "SupplierClaim");
		return url;
	}
	
	/**
	 * Like the inbox version, with one more placeholder: %FN% takes the group name, so the
	 * metadata query depends on the user's roles, for example function:dealer.
	 */
	private String updateElasticMetaUrl(String url) {
   	 	UserSessionInfo sessionInfo = CommonUtilities.getInstance().getUserSessionInfo(activityInstance);
    	String tenantId = sessionInfo.getTenant().getTenantId()+"";
    	url = url.replace("%IC%", Utils.geteInstallationCode(activityInstance))
    			.replace("%TID%", tenantId)
    			.replace("%SBN%", "SupplierClaim")
    			.replace("%FN%", getGroupName());
		return url;
	}
	
	/**
	 * Fills only installation code and tenant id; the branding path has no entity or function
	 * placeholder to replace.
	 */
	private String updateElasticBrandingUrl(String url) {
   	 	UserSessionInfo sessionInfo = CommonUtilities.getInstance().getUserSessionInfo(activityInstance);
    	String tenantId = sessionInfo.getTenant().getTenantId()+"";
    	url = url.replace("%IC%", Utils.geteInstallationCode(activityInstance))
    			.replace("%TID%", tenantId);
		return url;
	}
	
	/**
	 * Tells whether one kind of metadata is already in the offline store, using the storage name
	 * for SB_NAME plus a suffix matching the argument. A stored value counts only when it is
	 * non-null and non-empty. For META_JSON and COMP_STYLE a hit also parses the JSON into
	 * warrantySummaryMetaObj or compStyle, so these checks change state. Any argument not listed
	 * falls through and returns false.
	 */
	public boolean checkForCachedData(String string) {
		switch (string) {
		case "META_JSON":
			String metaJSON = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME)+"_META_JSON");
			if(metaJSON != null && metaJSON.length() > 0){
				warrantySummaryMetaObj = new Gson().fromJson(metaJSON,MZMetaSummary.class );
				return true;
			}
			break;
		case "CATALOG_DEFN":
			String catDefn = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME)+"_CATALOG_DEFN");
			if(catDefn != null && catDefn.length() > 0){
				// The catalog, lookup, multi-lookup and generic-search cases only test that the
				// value is present; they parse nothing.
				return true;
			}
           
			break;
		case "LOOKUP_DEFN":
			String lookupDefn = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME)+"_LOOKUP_DEFN");
			if(lookupDefn != null && lookupDefn.length() > 0){
				return true;
			}
			break;
		case "MULTI_LOOKUP_DEFN":
			String multiLookupDefn = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME)+"_MULTI_LOOKUP_DEFN");
			if(multiLookupDefn != null && multiLookupDefn.length() > 0){
				return true;
			}
			break;
		case "GEN_SEARCH_DEFN":
			String genSearchDefn = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME)+"_GEN_SEARCH_DEFN");
			if(genSearchDefn != null && genSearchDefn.length() > 0){
				return true;
			}
			break;
		case "COMP_STYLE":
			String compStyle = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME)+"_COMP_STYLE");
			if(compStyle != null && compStyle.length() > 0){
				this.compStyle = new Gson().fromJson(compStyle, ComponentStyle.class);
				return true;
			}
		default:
			break;
		}
		// Reached on a miss or an unknown key.
		return false;
	}
	
    /**
     * Passes no listener, so when the download finishes the receiver either opens the inbox or,
     * for an OVERVIEW_NEW bundle, launches a new claim itself.
     */
    private void loadMetaAndMoveToInBox(Bundle inBundle) {
        downloadMetaData(inBundle,null);
    }
    
	/**
	 * Starts the complete supplier-claim metadata download and handles its results on the thread
	 * of a new Handler. Results can come in several rounds. Each round may set
	 * warrantySummaryMetaObj or compStyle and update the dialog text. When waitingIntentCount is
	 * zero, the round dismisses the dialog, notifies the listener and then routes on. Without
	 * OVERVIEW_NEW it opens the inbox; with it and no listener it launches a new claim. With both,
	 * the listener decides.
	 */
	public void downloadMetaData(Bundle inBundle,final DownloadListener downloadListener){
		// URLs are rebuilt here so that a call that skips the init methods still uses values for
		// the current session.
		initElasticURLS(activityInstance);
        // Final so the anonymous receiver can read it when results arrive later.
        final boolean IS_NEW = inBundle != null && inBundle.containsKey("OVERVIEW_NEW");
        // Clearing both fields means the receiver's results are the only source of metadata for
        // this run.
        warrantySummaryMetaObj = null;compStyle =null;
        // The dialog is shown only while the activity is not finishing, since showing a dialog
        // over a finishing activity can fail.
        prDialog = null;prDialog = setUIForProgressDialog(prDialog);
        if(prDialog != null && !activityInstance.isFinishing()) prDialog.show();
    	if( prDialog != null && !activityInstance.isFinishing()){
        	if(!prDialog.isShowing()){
        		prDialog.show();
        	}
        }
        // new Handler() binds to the looper of the calling thread, so this method must be called
        // from a thread with a looper, normally the main thread.
        final ResultReceiver resReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                // Each round carries the raw JSON under intent_service_result and, depending on
                // IS_COMPLETE_META, is either one combined document or a single piece labelled by
                // META_TYPE.
                if (bundle != null) {
                    	if ((bundle != null) && 
                    			bundle.containsKey("intent_service_result") && 
                    			bundle.getString("intent_service_result") != null){
                    		try {
                    			String strSourceMeta = bundle.getString("intent_service_result");
                    			final JSONObject sourceJSObj = new JSONObject(strSourceMeta);
                    			Log.d(TAG, "strSourceMeta >>>> "+strSourceMeta);
                    			// Combined document: the meta summary sits under meta-json, and
                    			// the whole document is parsed as ComponentStyle when it has an
                    			// icons or title key.
                    			if ((bundle != null) && 
                    					bundle.containsKey("IS_COMPLETE_META") && 
                    					bundle.getBoolean("IS_COMPLETE_META")){
                    				Log.d(TAG, "sourceJSObj >>>> "+sourceJSObj);
                    				if(sourceJSObj.has("meta-json")){
                    					warrantySummaryMetaObj = new Gson().fromJson(sourceJSObj.getJSONObject("meta-json").toString(),MZMetaSummary.class );
                    				}
                    				Log.d(TAG, "warrantySummaryMetaObj >>>> "+warrantySummaryMetaObj);
                    				// The full result string is parsed, not a sub-object, so
                    				// ComponentStyle reads its fields from the top level of the
                    				// combined document.
                    				if(sourceJSObj.has("icons") || sourceJSObj.has("title")){
                    					String compStyeStr = bundle.getString("intent_service_result");
                        				compStyle = new Gson().fromJson(compStyeStr,ComponentStyle.class);
                        			}
                    			}else{
                    				// Single-piece rounds: META_TYPE meta-json fills the summary,
                    				// icons fills the style, and any other type is ignored.
                    				if(bundle.containsKey("META_TYPE") && bundle.getString("META_TYPE") != null){
                    					switch (bundle.getString("META_TYPE")) {
    									case "meta-json":
    										warrantySummaryMetaObj = new Gson().fromJson(strSourceMeta,MZMetaSummary.class );
    										break;
    									case "icons":
    										compStyle = new Gson().fromJson(strSourceMeta,ComponentStyle.class);
                        					break;
                        				default:
                        					break;
                        				}
                    				}
                    			}
							} catch (Exception e) {
								e.printStackTrace();
							}
                    		
                		}
                    	// Shows the name of the request now in progress, so progress is visible
                    	// across several rounds.
                    	if(bundle.containsKey("REQUEST_NAME") && bundle.getString("REQUEST_NAME") != null){
                    		prDialog.setMessage("Downloading "+bundle.getString("REQUEST_NAME")+"...");
                    	}
                    	
                    	// Bundle.getInt gives 0 for a missing key, so a round without
                    	// waitingIntentCount is also treated as the last one.
                    	if(bundle.getInt("waitingIntentCount") == 0 ){
							if(prDialog != null && prDialog.isShowing()) prDialog.dismiss();
							if(downloadListener != null) {
								downloadListener.onDownloadCompleted(true,warrantySummaryMetaObj);
							}
							
							// IS_NEW comes from the bundle given to downloadMetaData, so one call
							// can end in either the inbox or a new draft, never both.
							if(!IS_NEW){
				        		launchInbox(inBundle);
				        	} else if (downloadListener == null) {
				        		launchNew(SB_NAME);
				        	}
							
						}
                }
            }
        };
        // The download runs elsewhere; this method returns right away and all further work happens
        // in the receiver.
        CacheHandler.getInstance().downloadCompleteSupplierClaimMeta(activityInstance, false, resReceiver);
	}
	
	/**
	 * Opens a new claim straight away when all six cached metadata kinds are present, otherwise
	 * downloads first and launches from the listener. The && chain stops at the first miss, so a
	 * missing META_JSON skips the later checks and their parsing side effects.
	 */
	public void checkMetaNlaunchNew(final String sbSrc) {
        
        
		// The listener is what makes the download end in launchNew: with a listener present, the
		// receiver leaves the launch to it.
		DownloadListener downloadListener = new DownloadListener() {

			@Override
			public boolean onDownloadCompleted(boolean status, Object object) {
				if(status == true){
					launchNew(sbSrc);
				}else {
					showOfflineMetaNotAvailableDialog();
				}
				
				return false;
			}

			@Override
			public void onDownloadStarted() {
				
			}

			@Override
			public void onDownloadProgress(Integer progress) {
				
			}
		};
		// OVERVIEW_NEW marks the download as a new-claim flow, so the receiver does not open the
		// inbox.
		Bundle inBundle = new Bundle();
		inBundle.putString("OVERVIEW_NEW", "NEW");
		if (checkForCachedData("META_JSON") && 
				checkForCachedData("LOOKUP_DEFN") && 
				checkForCachedData("MULTI_LOOKUP_DEFN") && 
				checkForCachedData("GEN_SEARCH_DEFN") && 
				checkForCachedData("CATALOG_DEFN") && 
				checkForCachedData("COMP_STYLE") ) {
			launchNew(sbSrc);
		} else {
			// Goes through getInstance, which is the same object as this one because of the
			// singleton.
			getInstance().downloadMetaData(inBundle,downloadListener );
		}
	}

    /**
     * Informational dialog with a single OK button, telling the user that offline metadata is not
     * available.
     */
    public void showOfflineMetaNotAvailableDialog(){
        CommonUtilities.getInstance().showDialog(activityInstance, null, 
        		activityInstance.getString( R.string.MSG_INFO),
        		activityInstance.getString(R.string.msg_no_offline_meta) , activityInstance.getString(R.string.MSG_OK));

    }
	/**
	 * Builds a draft supplier claim and opens it in the template activity.
	 * supplier_new_domain.json is trimmed by removeObjectFromJson with the two listed values,
	 * turned into a ServiceEntity and stamped as a SupplierClaim in Draft status with category
	 * Payment and today's date in the locale format. Requester and provider are then filled from
	 * the session, and the entity is sent as JSON with the cached meta and branding. A
	 * JSONException from parsing only logs the trace, and no activity opens.
	 */
	protected void launchNew(String sbName) {
		// - Warranty Objects
        List<String> includeIds = new ArrayList<String>();
        includeIds.add("");
        includeIds.add("0.00");

        String serviceEntityTemplateJson = null;
        try {
	        // Sent unchanged as TEMPLATE_JSON_OBJ; it is a different asset from the one turned
	        // into the entity.
	        serviceEntityTemplateJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "supplier_claim_domain.json");
	        String warrantyDomainJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "supplier_new_domain.json");
	        JSONObject warrantyJsonObj = new JSONObject(warrantyDomainJson);
	        JSONObject warrantyJson = null;
	        warrantyJson = CommonUtilities.getInstance().removeObjectFromJson(warrantyJsonObj,includeIds);
	        String warrantyDomainJson1 = warrantyJson.toString();
            ServiceEntity serviceEntity = new Gson().fromJson(warrantyDomainJson1, ServiceEntity.class );
            
            String warrantyObjJSON = null;
            serviceEntity.setEntityType("SupplierClaim");
            serviceEntity.setEntityStatus("Draft");
            // The date is stored as text, formatted for the activity's locale rather than in a
            // fixed pattern.
            serviceEntity.setCreatedDate(DateFormatManager.getDateFormatForLocale(activityInstance).format(new Date()));

            serviceEntity.setEntityCategory("Payment");

            // Set Requester/Owner name and address
            UserSessionInfo userSess = CommonUtilities.getInstance().getUserSessionInfo(activityInstance);
            ServiceEntityRequester serviceEntityRequester = serviceEntity.getRequester();
            ServiceEntityProvider serviceEntityProvider =  serviceEntity.getProvider();
            BusinessEntity sameAsSessionBe;
            // First branch: the session entity has a type that is neither company nor customer,
            // and ChildBEFilter has a child entity matching it. The assignment inside the
            // condition captures that child, so it runs last and only when the earlier checks
            // pass.
            if(userSess!= null && userSess.getBusinessEntity()!=null && userSess.getBusinessEntity().getTypeCode()!=null &&
					! userSess.getBusinessEntity().getTypeCode().equalsIgnoreCase("company") &&
					! userSess.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer") &&
					(sameAsSessionBe = ChildBEFilter.getInstance().getChildBESameAsSessionBE()) != null){
					serviceEntityRequester.setCode(sameAsSessionBe.getCode());
					serviceEntityRequester.setTypeCode(sameAsSessionBe.getTypeCode());
					// A name is copied only when the first localized entry exists and has one;
					// otherwise requester and provider keep the template's name.
					if(sameAsSessionBe.getIntl() != null && sameAsSessionBe.getIntl().size() > 0 && 
							sameAsSessionBe.getIntl().get(0) != null && sameAsSessionBe.getIntl().get(0).getName() != null){
						serviceEntityRequester.setName(sameAsSessionBe.getIntl().get(0).getName());
						serviceEntityProvider.setName(sameAsSessionBe.getIntl().get(0).getName());
					}
					serviceEntityProvider.setCode(sameAsSessionBe.getCode());
					serviceEntityProvider.setTypeCode(sameAsSessionBe.getTypeCode());
	            	// Get selected branch from child be list
					BusinessEntity selectedBe = ChildBEFilter.getInstance().getResBusinessEntity();
					// The first address flagged "Y", compared case-insensitively, becomes both
					// requester and provider address; if none is flagged, both keep the template
					// address.
					if(selectedBe != null && selectedBe.getAddresses() != null && selectedBe.getAddresses().size() > 0){
						for(BusinessEntityAddress address:selectedBe.getAddresses()){
							if(address != null && address.getIsPreferred() != null && address.getIsPreferred().equalsIgnoreCase("Y")){
								serviceEntityRequester.setAddress(address.getEntityAddress());
								serviceEntityProvider.setAddress(address.getEntityAddress());
								break;
							}
						}
					}
			}
			else if(getGroupName() != null && (getGroupName().equalsIgnoreCase("dealer") 
					|| getGroupName().equalsIgnoreCase("technician"))){
				serviceEntityRequester.setRequesterId(userSess.getBusinessEntity().getId());
				serviceEntityRequester.setCode(userSess.getBusinessEntity().getCode());
				serviceEntityRequester.setTypeCode(userSess.getBusinessEntity().getTypeCode());
				serviceEntityRequester.setAddress(userSess.getBusinessEntity().getAddresses().get(0).getEntityAddress());
				serviceEntityRequester.setName(userSess.getBusinessEntity().getName());
				
				serviceEntityProvider.setProviderId(userSess.getBusinessEntity().getId());
				serviceEntityProvider.setCode(userSess.getBusinessEntity().getCode());
				serviceEntityProvider.setTypeCode(userSess.getBusinessEntity().getTypeCode());
				serviceEntityProvider.setAddress(userSess.getBusinessEntity().getAddresses().get(0).getEntityAddress());
				serviceEntityProvider.setName(userSess.getBusinessEntity().getName());
			}
            // Writing the requester and provider back keeps the changes even when the getters
            // return copies rather than the entity's own objects.
            serviceEntity.setRequester(serviceEntityRequester);
            serviceEntity.setProvider(serviceEntityProvider);
            warrantyObjJSON = new Gson().toJson(serviceEntity).toString();

            // Meta and branding are read from the offline store, not from the fields, so the
            // launch uses what the download or an earlier session saved.
            String metaJSON = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_SUPPLIER_CLAIM")+"_META_JSON");
            String BRANDING_JSON = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_SUPPLIER_CLAIM")+"_COMP_STYLE");
            Intent i = null;
            // Users with Claim_Customer_Save get MODE 5, and MZDataController receives the section
            // groups and domain JSON before the activity starts; everyone else gets MODE 3 with
            // only the extras.
            if (AccessControlManager.getInstance().isUserRoleExist(activityInstance, "Claim_Customer_Save")) {
            	MZMetaSummary summaryMetaModal = new Gson().fromJson(metaJSON, MZMetaSummary.class);
            	MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(summaryMetaModal.getSectionGroups()));	
            	MZDataController.getInstance().setDomObjJSonString(warrantyObjJSON);
        		i = new Intent(activityInstance, SupplierClaims_template_activity.class);
                i.putExtra("MODE", 5);
            } else {
            	i = new Intent(activityInstance, SupplierClaims_template_activity.class);
                i.putExtra("MODE", 3);
            }
                // These extras are added in both modes; IS_NEW and the Draft status code let the
                // template activity treat the entity as unsaved.
                i.putExtra("DOMAIN_OBJECT", warrantyObjJSON);
                i.putExtra("META_JSON", metaJSON);
                i.putExtra("BRANDING_JSON", BRANDING_JSON);
                i.putExtra("TEMPLATE_JSON_OBJ", serviceEntityTemplateJson);
                i.putExtra("SB_NAME", "SB_SUPPLIER_CLAIM");
                i.putExtra("IS_NEW", true);
            	i.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                activityInstance.startActivity(i);
                	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Routes after the download. A FROM_CART bundle opens the template activity with a claim built
	 * from the cart items. Otherwise inbox arguments are collected from the bundle. With
	 * client-meta children, one tab is built per child; with none, a single
	 * WarrantySupplierClaimsInboxFragment goes into container_ID.
	 */
	private void launchInbox(Bundle inBundle) {
		Bundle args = new Bundle();
        Fragment fragment = null;
        fragment = new WarrantySupplierClaimsInboxFragment();
            
        // Gson writes a null compStyle as the text "null", so BRANDING_JSON is always set.
        args.putString("BRANDING_JSON", new Gson().toJson(WarrantySupplierClaimsSpecs.getInstance().compStyle));
        // The client meta's entity key wins; SupplierClaim is used when there is no meta or no
        // key.
        if(clientMetaWarranty != null && clientMetaWarranty.getEntityKey() != null )args.putString("entityName", clientMetaWarranty.getEntityKey());
        else args.putString("entityName", "SupplierClaim");
        // An empty pick-list string is left out, so the inbox never gets a blank PICK_LIST_JSON.
        if(inBundle != null && inBundle.containsKey("PICK_LIST_JSON") && inBundle.getString("PICK_LIST_JSON") != null && inBundle.getString("PICK_LIST_JSON").length()>0 ) 
        	args.putString("PICK_LIST_JSON", inBundle.getString("PICK_LIST_JSON"));
        
        if(inBundle != null && inBundle.containsKey("FROM_CART") && inBundle.getBoolean("FROM_CART") ) {
        	// The cart path takes its domain object from getCartDetailsToObject, and its meta and
        	// branding from the fields filled by the download, not from the offline store.
        	String cartJson = new Gson().toJson(getCartDetailsToObject(inBundle));
			Intent i = new Intent(activityInstance, SupplierClaims_template_activity.class);
	        i.putExtra("DOMAIN_OBJECT", cartJson);
	        i.putExtra("META_JSON", new Gson().toJson(WarrantySupplierClaimsSpecs.getInstance().warrantySummaryMetaObj));
	        i.putExtra("BRANDING_JSON", new Gson().toJson(WarrantySupplierClaimsSpecs.getInstance().compStyle));
	        i.putExtra("TEMPLATE_JSON_OBJ",  CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance,"supplier_new_domain.json"));
	        i.putExtra("IS_NEW", true);
	        // The without-login flag is copied only when true, so the activity sees the extra only
	        // in that case.
	        if(inBundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART") && inBundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART") ){
        		i.putExtra("IS_FROM_WITHOUT_LOGIN_CART", true);
        	}
	        activityInstance.startActivity(i);
		}else{
				// Each optional bundle value is copied only when present, so the inbox can tell a
				// missing value from a default.
				args.putString("URL", elasticInboxURL);
		        
		        args.putString("sb_name", SB_NAME);
		        	if(inBundle != null && inBundle.containsKey("isFromOtherSB") ){
		        		args.putBoolean("isFromOtherSB", inBundle.getBoolean("isFromOtherSB"));
		        	}
		        	if(inBundle != null && inBundle.getString("SELECTED_SB_OPT") != null){
		        		args.putString("SELECTED_SB_OPT", inBundle.getString("SELECTED_SB_OPT"));
		        	}
		        	if(inBundle != null && inBundle.getString("postString") != null){
		        		args.putString("postString", inBundle.getString("postString"));
		        	}
		        	if(inBundle != null && inBundle.getString("IS_FROM") != null){
		        		args.putString("IS_FROM", inBundle.getString("IS_FROM"));
		        	}
		        	// Copied as a long here, but addTabs turns every argument into text for its
		        	// tab fragments.
		        	if(inBundle != null && inBundle.containsKey("be_id") ){
		        		args.putLong("be_id", inBundle.getLong("be_id"));
		        	}
		        	if(inBundle != null && inBundle.containsKey("serialNum") ){
		        		args.putString("serialNum", inBundle.getString("serialNum"));
		        	}
		        	if(inBundle != null && inBundle.getString("LABEL_POST_STRING") != null){
		        		args.putString("LABEL_POST_STRING", inBundle.getString("LABEL_POST_STRING"));
		        	}
		        if(clientMetaWarranty!=null && clientMetaWarranty.getChildrens()!= null && clientMetaWarranty.getChildrens().size() > 0){
		        	// getInt gives 0 for a missing SELECTED_INBOX, so any non-null bundle takes
		        	// this branch and selects index 0 unless the key says otherwise; only -1 leads
		        	// to the else branch.
		        	if(inBundle != null && inBundle.getInt("SELECTED_INBOX") != -1){
		        		addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, args, clientMetaWarranty, inBundle.getInt("SELECTED_INBOX"));
		        		actionBar.setSelectedNavigationItem(inBundle.getInt("SELECTED_INBOX"));
		        	}else{
		        		addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, args, clientMetaWarranty, 0);
		        		if(actionBar.getTabAt(1) != null){
		        			actionBar.getTabAt(1).select();
		        		}else{
		        			actionBar.getTabAt(0).select();
		        		}
		        	}
		        }else{
			        NavigationHandler.getInstance().navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), fragment, args);
		        }
		}
		
        
	}
	private void addTabs(AppCompatActivity activity, DrawerLayout mDrawerLayout2, ExpandableListView mLeftDrawerList2, Bundle args) {
		myInboxFragment = null;
        myInboxFragment = new WarrantySupplierClaimsInboxFragment();
        myOrgInboxFragment =null;
        myOrgInboxFragment = new WarrantySupplierClaimsInboxFragment();
        
        CustomActionBarSettings actionBarCustomSettings = new CustomActionBarSettings();
    	actionBarCustomSettings.setDefaultActionBarSettings(this.actionBar);
    	
    	String tab1Name =null,tab2Name = null;
        if( tabsBundle.getString("LABEL_NAME_TAB1") != null){
            tab1Name = tabsBundle.getString("LABEL_NAME_TAB1") ;
        }
        if( tabsBundle.getString("LABEL_NAME_TAB2") != null){
        	tab2Name = tabsBundle.getString("LABEL_NAME_TAB2");
        }
    	myInbox = actionBarCustomSettings.setTabTextAndIcon(activity, actionBar, myInbox, com.selvimex.warrantyclaims.R.layout.service_tab_layout, com.selvimex.warrantyclaims.R.id.service_tab_layout, com.selvimex.warrantyclaims.R.id.service_tab_textView, 
    			com.selvimex.warrantyclaims.R.id.service_tab_imageView, tab1Name, activity.getResources().getString(com.selvimex.warrantyclaims.R.string.icon_drawer3), typeFace );
        
        myOrgInbox = actionBarCustomSettings.setTabTextAndIcon(activity, actionBar, myOrgInbox, com.selvimex.warrantyclaims.R.layout.service_tab_layout, com.selvimex.warrantyclaims.R.id.service_tab_layout, com.selvimex.warrantyclaims.R.id.service_tab_textView, com.selvimex.warrantyclaims.R.id.service_tab_imageView, tab2Name, activity.getResources().getString(com.selvimex.warrantyclaims.R.string.icon_drawer3), typeFace );

    	// set listeners to tabs and add tabs to actionbar
        myInbox = actionBarCustomSettings.setTabListenerForSB(myInbox, activityInstance.getSupportFragmentManager(), myInboxFragment, container_ID, mDrawerLayout2, mLeftDrawerList2);
        myOrgInbox = actionBarCustomSettings.setTabListenerForSB(myOrgInbox, activityInstance.getSupportFragmentManager(), myOrgInboxFragment, container_ID, mDrawerLayout2, mLeftDrawerList2);

        actionBarCustomSettings.addTabsToActionBar(actionBar, myInbox);
        actionBarCustomSettings.addTabsToActionBar(actionBar, myOrgInbox);
        // Add arguments to each fragment
        //Tab 1 arguments
        if(tabsBundle.getString("ENTITY_NAME_TAB1") != null ){
        	args.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB1"));
        }
        myInboxFragment.setArguments(args);
        
         //Tab 2 arguments
        Bundle dealerArgs = new Bundle();
        if(args != null){
        	for (String key :args.keySet()){
        		if(!key.equalsIgnoreCase("entityName")){
        			dealerArgs.putString(key, args.get(key).toString());
        		}
        	}
		}
        if(tabsBundle.getString("ENTITY_NAME_TAB2") != null ){
        	dealerArgs.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB2"));
		}
    	myOrgInboxFragment.setArguments(dealerArgs);
	}

	/**
	 * Adds one action-bar tab per client-meta child, each with a new WarrantyClaimsInboxFragment
	 * in container_ID. Every tab fragment gets its own copy of the shared args with entityName
	 * swapped for that child's entity key. For example, with children A and B, tab 0 is labelled
	 * A's label and gets A's key, and tab 1 gets B's. A child with no label gives a tab with empty
	 * text.
	 */
	private void addTabs(AppCompatActivity activity, DrawerLayout mDrawerLayout2, ExpandableListView mLeftDrawerList2, Bundle args,  ClientMeta clientMetaObj, int select ) {
		if(clientMetaObj !=null && clientMetaObj.getChildrens()!= null && clientMetaObj.getChildrens().size() > 0){
		    // The array is replaced on each call, so only the latest tab set is kept in
		    // myInboxSelected.
		    myInboxSelected = new ActionBar.Tab[clientMetaObj.getChildrens().size()];
		    for (int i = 0; i < clientMetaObj.getChildrens().size(); i++) {
		    	Fragment myInboxSelectedFragment = null;
		    	myInboxSelectedFragment = new WarrantyClaimsInboxFragment();
		        
		        // A new settings helper per tab applies the default action-bar settings each time,
		        // before the tab is styled.
		        CustomActionBarSettings actionBarCustomSettings = new CustomActionBarSettings();
		    	actionBarCustomSettings.setDefaultActionBarSettings(this.actionBar);
		    	
		    	String tabName =null;
		        if( clientMetaObj.getChildrens().get(i) != null &&
		        		clientMetaObj.getChildrens().get(i).getLabelName() != null){
		            tabName = clientMetaObj.getChildrens().get(i).getLabelName() ;
		        }else {
		        	tabName = "";
		        }
		    	// Text, icon glyph and font are set before the listener, which then ties the tab
		    	// to its fragment and container.
		    	myInboxSelected[i] = actionBarCustomSettings.setTabTextAndIcon(activity, actionBar, myInboxSelected[i], com.selvimex.warrantyclaims.R.layout.service_tab_layout, com.selvimex.warrantyclaims.R.id.service_tab_layout, com.selvimex.warrantyclaims.R.id.service_tab_textView, 
		    			com.selvimex.warrantyclaims.R.id.service_tab_imageView, tabName, activity.getResources().getString(com.selvimex.warrantyclaims.R.string.icon_drawer3), typeFace );
		        
		    	// set listeners to tabs and add tabs to actionbar
		    	myInboxSelected[i] = actionBarCustomSettings.setTabListenerForSB(myInboxSelected[i], activityInstance.getSupportFragmentManager(), myInboxSelectedFragment, container_ID, mDrawerLayout2, mLeftDrawerList2);

		        if(select != -1){
		        	if(i ==  select){
		        		actionBarCustomSettings.addTabsToActionBar(actionBar, myInboxSelected[i]);
		        	}else{
		        		actionBarCustomSettings.addTabsToActionBar(actionBar, myInboxSelected[i]);
		        	}
		        }else {
		        	if(i ==  0){
		        		actionBarCustomSettings.addTabsToActionBar(actionBar, myInboxSelected[i]);
		        	}else{
		        		actionBarCustomSettings.addTabsToActionBar(actionBar, myInboxSelected[i]);
		        	}
				}
		        // Arguments for this tab's fragment
		        Bundle tabArgs = new Bundle();
		        if(args != null){
		        	for (String key :args.keySet()){
		        		if(!key.equalsIgnoreCase("entityName")){
		        			// Values are stored through toString, so a long be_id or boolean
		        			// isFromOtherSB reaches the tab fragment as text.
		        			tabArgs.putString(key, args.get(key).toString());
		        		}
		        	}
				}
		        // If the child has no entity key, this tab's fragment gets no entityName at all,
		        // because the shared value was left out of the copy.
		        if(clientMetaObj.getChildrens().get(i) != null && clientMetaObj.getChildrens().get(i).getEntityKey() != null ){
		        	tabArgs.putString("entityName", clientMetaObj.getChildrens().get(i).getEntityKey());
				}
		        myInboxSelectedFragment.setArguments(tabArgs);
			}
		}
	}

	private String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();

    }
	
    /**
     * Builds the non-cancelable spinner dialog used by downloadMetaData, creating one when given
     * null. The localized loading text is used when present, otherwise an English fallback.
     */
    private ProgressDialog setUIForProgressDialog(ProgressDialog pDialog){
    	String MSG_SHARD_SVC_LOADING = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
    	if(pDialog == null) pDialog = new ProgressDialog(activityInstance);
    	if (MSG_SHARD_SVC_LOADING == null) {
			pDialog.setMessage("Loading Please wait...");
		} else {
			pDialog.setMessage(MSG_SHARD_SVC_LOADING);
		}
		pDialog.setIndeterminate(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user cannot dismiss it, so it stays until the receiver dismisses it on the last
		// round.
		pDialog.setCancelable(false);
		return pDialog;
	}

	/**
	 * Builds a claim entity from warranty_new_domain.json and appends one part per cart item after
	 * any parts already in the template's first service request. With no cart items, the template
	 * is returned unchanged. The template must contain at least one service request, since index 0
	 * is read directly.
	 */
	private ServiceEntity getCartDetailsToObject(Bundle bundle) {
    	ServiceEntity warrantyObj =null;
        String serviceEntityTemplateJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "warranty_new_domain.json");
        warrantyObj = new Gson().fromJson(serviceEntityTemplateJson, ServiceEntity.class);
        

        // Null when the bundle is not a cart bundle or has no pick-list JSON; an empty list just
        // leaves the parts as they were.
        List<PickListItem> cartItemsList = getCartItemsListToAdd(bundle);
        if(cartItemsList != null){
        	List<ServiceEntityRequestPart> parts = new ArrayList<ServiceEntityRequestPart>();
        	if(warrantyObj.getServiceRequests().get(0).getParts() != null ){
        		parts.addAll(warrantyObj.getServiceRequests().get(0).getParts());
        	}
        	for (PickListItem pickListItem : cartItemsList) {
        		parts.add(getPartsList(pickListItem));
			}
        	warrantyObj.getServiceRequests().get(0).setParts(parts);
        }
        return warrantyObj;
		
    }

	/**
	 * Turns one pick-list item into a request part with its code, the first localized name and its
	 * amounts. A null item or an item without a part gives an empty part object. The quantity goes
	 * into the amount object, which is attached only when the item has an amount, so without one
	 * neither quantity nor prices reach the part.
	 */
	private ServiceEntityRequestPart getPartsList(PickListItem pickListItem) {
		ServiceEntityRequestPart serviceEntityPart =  new ServiceEntityRequestPart();
		if (pickListItem != null && pickListItem.getPart() != null) {
			serviceEntityPart.setPartCode(pickListItem.getPart().getCode());
			
			// Only the first localized entry is used for the name; no locale is matched.
			if (pickListItem.getPart().getPartIntl() != null && pickListItem.getPart().getPartIntl().get(0) != null) {
				
					serviceEntityPart.setPartName(pickListItem.getPart().getPartIntl().get(0).getName());
				
			}
			
			ServiceEntityAmount warrantyAmount = new ServiceEntityAmount();
			if (pickListItem.getItemQty() != null) {
				warrantyAmount.setActualQty(pickListItem.getItemQty().toString());
			}
			// Each amount value is copied only when non-null, so missing values keep whatever
			// ServiceEntityAmount starts with.
			if (pickListItem.getAmount() != null) {
				if(pickListItem.getAmount().getAdjustedAmount() != null) {
					warrantyAmount.setAdjustedAmount(pickListItem.getAmount().getAdjustedAmount());
				}
				if(pickListItem.getAmount().getRequestedAmount() != null) {
					warrantyAmount.setRequestedAmount(pickListItem.getAmount().getRequestedAmount());
				}
				if(pickListItem.getAmount().getTotalAmount() != null) {
					warrantyAmount.setRequestedTotalAmount(pickListItem.getAmount().getTotalAmount());
				}
				serviceEntityPart.setPartAmount(warrantyAmount);
			}
			
		}
		return serviceEntityPart;
	}

	/**
	 * Returns the items of the pick list stored under PICK_LIST_JSON, and only when FROM_CART is
	 * true; in every other case it logs and returns null.
	 */
	private List<PickListItem> getCartItemsListToAdd(Bundle bundle) {
		
		String pickListString = null;
		if(bundle.containsKey("FROM_CART") && bundle.getBoolean("FROM_CART")){
			if(bundle.containsKey("PICK_LIST_JSON") && bundle.getString("PICK_LIST_JSON") != null){
				pickListString = bundle.getString("PICK_LIST_JSON");
				PickListTemp pickListTemp = new Gson().fromJson(pickListString, PickListTemp.class);
				return pickListTemp.getListItems();
			}
		}
		System.out.println("##serviceorderSpecs----- cartItemsList is null..");
		return null;
	}

	/**
	 * Passes the warrantyclaims_services.properties asset to CommonUtilities, then reads the same
	 * name through ServiceManager and keeps the parsed properties. If opening the asset throws,
	 * both steps are skipped and warrantyclaims_services_properties keeps its previous value.
	 */
	private void initCommonFeatures(AppCompatActivity activityInstance) {
		try {
	    	AssetManager assetManager = activityInstance.getAssets();
			InputStream  inputStream = assetManager.open("warrantyclaims_services.properties");
			CommonUtilities.getInstance().loadServiceProperties(inputStream, activityInstance);
			inputStream = ServiceManager.getInstance().loadPropertiesFile(activityInstance, "warrantyclaims_services");
			// A null stream from ServiceManager leaves the previous properties in place rather
			// than clearing them.
			if(inputStream != null){
				warrantyclaims_services_properties = ServiceManager.getInstance().getServiceProperties(inputStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	//Getter and setter methods
	 
    public int getContainer_ID() {
		return container_ID;
	}

	/**
	 * Changes both the container and the working activity, so later launches and dialogs use the
	 * new activity; the main container and activity stay as set by init.
	 */
	public void setContainer_ID(AppCompatActivity newactivityInstance, int c) {
		this.container_ID = c; this.activityInstance = newactivityInstance;
	}
	public int getMainContainer_ID() {
		return mainContainer_ID;
	}
	
	public AppCompatActivity getActivityInstance(){
		return activityInstance;
	}
	
	public AppCompatActivity getMainActivityInstance(){
		return mainActivityInstance;
	}
	public int getSubContainer_ID() {
		return subContainer_ID;
	}

	/**
	 * Only stores the pair; nothing in this class uses it beyond the getter.
	 */
	public void setSubContainer_ID(AppCompatActivity subActivityInstance, int subContainer_ID) {
		this.subActivityInstance = subActivityInstance;
		this.subContainer_ID = subContainer_ID;
	}
	
	public AppCompatActivity getSubActivityInstance(){
		return subActivityInstance;
	}
	public int getSerialScanContainer_ID() {
		return serialScanContainer_ID;
	}

	/**
	 * Stored the same way as the sub-container pair and read back only through its getter.
	 */
	public void setSerialScanContainer_ID(AppCompatActivity serialScanActivityInstance, int serialScanContainer_ID) {
		this.serialScanActivityInstance = serialScanActivityInstance;
		this.serialScanContainer_ID = serialScanContainer_ID;
	}
	
	public AppCompatActivity getSerialScanActivityInstance(){
		return serialScanActivityInstance;
	}
	/**
	 * Tabs built by the six-argument addTabs, one per client-meta child, in child order.
	 */
	ActionBar.Tab[] myInboxSelected;
	public Typeface getTypeFace() {
		return typeFace;
	}

	/**
	 * Replacing the font affects only tabs built afterwards, since existing tabs were styled when
	 * created.
	 */
	public void setTypeFace(Typeface typeFace) {
		this.typeFace = typeFace;
	}



}
