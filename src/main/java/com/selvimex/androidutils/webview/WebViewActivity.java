package com.selvimex.androidutils.webview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.FavouritesHelper;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHTMLHelper;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.KCOfflineDataModel;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.common.JSHandler;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.attachmentandcomments.KCGlobalAttachmentAndComment;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.domain.voc.VocSummary;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.favourites.FavouriteListner;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.service.AutoDownloadService;
import com.selvimex.service.ServiceResultReceiver;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Receives AutoDownloadService results through ServiceResultReceiver.Receiver; both
 * startAutoDownload and the cachePath branch of downloadDocument register this activity as the
 * receiver.
 */
public class WebViewActivity extends AppCompatActivity implements ServiceResultReceiver.Receiver {
	/**
	 * Assigned in onCreate and read through getInstance(); once a tapped link opens a second
	 * WebViewActivity, getInstance() returns that newer screen, so code that goes through
	 * getInstance() acts on the newest instance.
	 */
	public static WebViewActivity webviewActivity;
	List<String> brandlists;
	/**
	 * Parsed in onCreate from MZDataController's current JSON; it stays null when that JSON is
	 * blank or does not parse, and moveToGlobalAttachmentsAndComments then sends no KOITEM extra.
	 */
	KnowledgeItem selectedKOItem;
	/**
	 * Read from IS_IT_FROM_RELEASE_NOTES; when true the Got It bar shows and onBackPressed ignores
	 * the back key, so only a successful saveUserActionLog closes the screen.
	 */
	boolean isItFromReleaseNotes=false;
	private MyDataBaseHelper mydbhelper;
	ResultAttribute[] resultAttr;
	CookieManager cookieManager;
	private ArrayList<HomeList> kcResultList;
	LinkedHashSet<String> hlinkedset_brands;
	List<KCOfflineDataModel> offlineList;
	HomeList[] searchList;
	/**
	 * Record id handed back by favouriteListner; onOptionsItemSelected puts it under "id" before
	 * it calls doUnfavourite.
	 */
	public String id_2;
	/**
	 * Set by registerInternetCheckBR; onPause unregisters the receiver only while this is true.
	 */
	boolean isBRRegistered;
	/**
	 * Filled by the attachments-and-comments response; while it is null the attachments menu
	 * action does nothing.
	 */
	KCGlobalAttachmentAndComment[] kcGlobalAttachmentAndCommentArray;
	/**
	 * Chooses which of the favourite and unfavourite menu items onCreateOptionsMenu shows;
	 * favouriteListner flips it after each success.
	 */
	public boolean isFavorite=false;
	/**
	 * Built by makeKCListForAdapter from a search response; later calls clear it and reuse the
	 * same list.
	 */
	public List<KCResultsListModel> kcObjectsList;
	List<String> facetAttrs;
	public DialogAdapter dialogAdapter;
	private HashMap<String,String> labelsMap;
	String documentsType;
	/**
	 * Preferences file "mize_releaselock_pref", written by saveValuesinDevicePrefForRestore.
	 */
	SharedPreferences devicePreference;
	/**
	 * From the "master_EntityId" extra; it drives the offline-presence check in onCreate, the
	 * taxonomy screen, the search criterion, the feedback list and the visit record.
	 */
	String masterEntityId;
	/**
	 * From the "master_Id" extra; first choice for documentID and the entityId of the release-note
	 * action log.
	 */
	String master_Id;
	String documentTitle;
	/**
	 * Finishes the screen when a connectivity broadcast arrives while the device has no internet,
	 * but only when the FEATURE_AGCO_CLIENT feature is included; exceptions from these checks are
	 * printed and ignored.
	 */
	private BroadcastReceiver internetCheckReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (AccessControlManager.getInstance().isFeatureIncluded(WebViewActivity.getInstance(),
						"FEATURE_AGCO_CLIENT") && intent.getAction()
						.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					if(!ConnectionManager.getInstance().isInternetAvailable(WebViewActivity.getInstance())) {
						getInstance().finish();
					}}} catch (Exception e) {
				e.printStackTrace();
			}
		}};
	/**
	 * From the "indexProcessType" extra. "3DView" shows webview3d in place of webview, and
	 * "CompoundManifest" makes PDF links open the encrypted knowledgeDocument.html page.
	 */
	private String docIndexProcessType;
	/**
	 * Result of downloadViewsAndRatings; null until that call succeeds, and used as the
	 * overallRating fallback when the extras carry none.
	 */
	VocSummary vocSummaryItem;
	/**
	 * Download state code shown by the action-bar icon: "0" not downloaded, "1" or "Success"
	 * downloaded, "2" failed. onCreate forces "0" when no offline document has this record's id.
	 */
	public String selected_status;
	public Button btn_open_child_list;
	public TextView txtLoading, downloadmesg;
	public RelativeLayout ll_prev_next,ll_got_it;
	public Button nextIcon, prevIcon;
	public WebView webview,webview3d;
	Button btnGotIt;
	int urlCount = 0;
	TextView text_webView_actionbar_title;
	public Typeface typeFace;
	ProgressBar progressimg;
	UserSessionInfo userSessionInfo;
	List<OfflineDataModel> offlinePagesList;
	Bundle bundle;
	public TextView downloadimg;
	JSHandler jsHandler;
	/**
	 * From the "cachePath" extra; when non-empty, the download icon calls
	 * downloadDocument("compound") and the download runs through AutoDownloadService instead of
	 * DownloadHtmlManager.
	 */
	String cachePath;
	private ProgressDialog progressDialog;
	/**
	 * Written from the background thread that getContentType starts.
	 */
	String type = null;
	/**
	 * ACCESS_URL exactly as received. onCreate rewrites a local copy for loading, but downloads,
	 * relative-link rebasing, the auto-download extension check and the restore preferences all
	 * use this unchanged value.
	 */
	String weburl_offline;
	/**
	 * Set after a folder is deleted in showDeleteDialog.
	 */
	boolean isRedownloaded;
	TextView txt_back_arrow;
	/**
	 * Returns the instance most recently stored by onCreate; null before any instance has been
	 * created.
	 */
	public static WebViewActivity getInstance() {
		return webviewActivity;
	}
	/**
	 * Registers for CONNECTIVITY_ACTION only when FEATURE_AGCO_CLIENT is included; onResume calls
	 * it only for offline KO screens with USE_COUCHDB on.
	 */
	protected  void registerInternetCheckBR() {
		if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(),
				"FEATURE_AGCO_CLIENT")){
			getInstance().registerReceiver(
					internetCheckReceiver, new IntentFilter(
							ConnectivityManager.CONNECTIVITY_ACTION));
			isBRRegistered = true;
		}
	}
	/**
	 * Unregistering a receiver that is not registered throws; that exception is printed and
	 * ignored.
	 */
	private void unregisterInternetCheckBR() {
		if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_AGCO_CLIENT")) {
			try{
				getInstance().unregisterReceiver(internetCheckReceiver);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
	}

	/**
	 * The visibility steps overwrite each other, so their order matters. Print is set first from
	 * connectivity and document type, then the KO attachments branch can make print visible again
	 * even offline, favourites follow isFavorite, and Web Link or CategoryLinks screens return
	 * false so no menu shows at all. Example: an online youtube KO with the attachments feature
	 * keeps print hidden, because the youtube URL branch hides only attachments.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String contentUrl = bundle.getString("ACCESS_URL");
		boolean isKO  = bundle.getBoolean("IS_KO", false);
		boolean isFromHelp = bundle.getBoolean("IS_FROM_HELP", false);
		getMenuInflater().inflate(R.menu.menu_kcwebview_activity, menu);
		MenuItem item_global_attachments_and_comments = menu.findItem(R.id.menu_attachment_comments);
		MenuItem item_feedback = menu.findItem(R.id.menu_feedback);
		MenuItem item_feedback_list = menu.findItem(R.id.menu_feedback_list);
		MenuItem item_favourite_list = menu.findItem(R.id.menu_favourite);
		MenuItem item_unfavourite_list = menu.findItem(R.id.menu_unfavourite);
		MenuItem item_taxonomy_list = menu.findItem(R.id.menu_taxonomy_list);
		MenuItem item_print = menu.findItem(R.id.menu_print);
		item_print.setVisible(true);
		if (ConnectionManager.getInstance().isInternetAvailable(this)) {
			// Online, print stays visible unless isprintable is "N", documentTypes is one of SVG,
			// GM or Video, or the source type is youtube or web. onCreate defaults isprintable to
			// "N", so without that extra print is hidden at this step.
			if ((isPrintable != null && isPrintable.equalsIgnoreCase("N")) ||
					Utils.getInstance().isOneOf(documentsType, "SVG,GM,Video") ||
					Utils.getInstance().isOneOf(sourceType, "youtube,web")) {
				item_print.setVisible(false);
			}
		} else {
			item_print.setVisible(false);
		}

		if(AccessControlManager.getInstance().isFeatureIncluded(this,
				"ENABLE_GLOBAL_ATTCHMENTS_COMMENTS_FOR_KO") &&
				isKO) {
			if(contentUrl != null && contentUrl.contains("youtube.com")) {
				item_global_attachments_and_comments.setVisible(false);
			} else {
				item_global_attachments_and_comments.setVisible(true);
				// Makes print visible for every non-youtube KO while this feature is on,
				// overriding the offline and isprintable checks above.
				item_print.setVisible(true);


			}
		}
		else {
			item_global_attachments_and_comments.setVisible(false);
		}

		if(AccessControlManager.getInstance().isAccessAllowed(this,
				"ENABLE_FAVOURITES_AT_DOCUMENT_LVL",null,null)) {
			if(isFavorite==true) {
				item_favourite_list.setVisible(false);
				item_unfavourite_list.setVisible(true);
			}
			else{
				item_favourite_list.setVisible(true);
				item_unfavourite_list.setVisible(false);
			}
		}

		// Returning false keeps the menu from showing for web-link screens, so none of the
		// visibility settings above take effect.
		if((bundle.containsKey("Category") && (bundle.getString("Category").equalsIgnoreCase("Web Link") )) || (bundle.containsKey("isFrom") && bundle.getString("isFrom").equalsIgnoreCase("CategoryLinks"))) {
			return false;
		}

		// Logged-out users lose feedback and attachments but keep taxonomy; the download icon is
		// hidden and true is returned directly, skipping super.
		if(!CommonUtilities.getInstance().isLogeedin(getInstance())) {
			item_feedback.setVisible(false);
			item_feedback_list.setVisible(false);
			item_global_attachments_and_comments.setVisible(false);
			item_taxonomy_list.setVisible(true);
			downloadimg.setVisibility(View.GONE);
			return true;
		} else {
			// Help pages hide favourites and taxonomy but show the download icon for logged-in
			// users.
			if(isFromHelp) {
				item_favourite_list.setVisible(false);
				item_unfavourite_list.setVisible(false);
				item_taxonomy_list.setVisible(false);
				if(CommonUtilities.getInstance().isLogeedin(getInstance())) {
					downloadimg.setVisibility(View.VISIBLE);
				}
			}
			return super.onCreateOptionsMenu(menu);
		}
	}

	/**
	 * Attachment, feedback, favourite and unfavourite items return true; taxonomy and print run
	 * their action and then fall through to return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if(item.getItemId() == R.id.menu_attachment_comments) {
			moveToGlobalAttachmentsAndComments();
			return true;
		}
		else if(item.getItemId() == R.id.menu_feedback) {
			launchFeedBackForm();
			return true;
		}
		else if(item.getItemId() == R.id.menu_feedback_list) {
			launchFeedBackList();
			return true;
		}

		else if(item.getItemId() == R.id.menu_favourite) {
			FavouritesHelper.getInstance().doFavourite(this, bundle,favouriteListner);
			return true;
		}
		else if(item.getItemId() == R.id.menu_unfavourite) {
			// Writes into the activity's own extras, so "isFrom" and "id" stay set for later reads
			// such as onCreateOptionsMenu's CategoryLinks check.
			bundle.putString("isFrom", "WebViewActivity");
			bundle.putString("id", id_2);
			FavouritesHelper.getInstance().doUnfavourite(this, bundle,favouriteListner);
			return true;
		}
		else if(item.getItemId() == R.id.menu_taxonomy_list) {
			launchTaxonomy();
		} else if(item.getItemId() == R.id.menu_print) {
			print();
		}
		return false;
	}
	/**
	 * Shared by getFavouriteList in onCreate and by both favourite menu actions. A success with
	 * isCurrentlyFavourite true sets isFavorite false and vice versa, then stores the returned id
	 * in id_2 and rebuilds the menu; failures change nothing.
	 */
	final FavouriteListner  favouriteListner=new FavouriteListner() {
		@Override
		public void onFavourateListSuccess(HomeList[] obj,  boolean isCurrentlyFavourite,String id) {
		if(isCurrentlyFavourite){
			isFavorite=false;
		}
		else {
			isFavorite=true;
		}
		getInstance().id_2 = id;
		getInstance().invalidateOptionsMenu();
       }
		@Override
		public void onFailure(List<AppMessage> arr) {
	    }
	};

	/**
	 * Prints whichever WebView is visible, checking webview first, on ISO A4 with documentTitle as
	 * the job name; with neither visible nothing happens. The PrintJob state is read right after
	 * print returns, so a toast appears only when the job is already completed or failed at that
	 * moment.
	 */
	private void print() {
		WebView webview = null;
		if(this.webview.getVisibility() == View.VISIBLE) {
			webview = this.webview;
		} else if (webview3d.getVisibility() == View.VISIBLE) {
			webview = this.webview3d;
		}
		if(webview != null) {
			PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
			PrintDocumentAdapter printAdapter;
			printAdapter = webview.createPrintDocumentAdapter();
			PrintAttributes.Builder builder = new PrintAttributes.Builder();
			builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
			PrintJob printJob = printManager.print(documentTitle, printAdapter, builder.build());
			if (printJob.isCompleted()) {
				Toast.makeText(getApplicationContext(), "complete", Toast.LENGTH_LONG).show();
			} else if (printJob.isFailed()) {
				Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Passes taxonomyDetails only when the extras carry it, and passes masterEntityId even when it
	 * is null.
	 */
	private void launchTaxonomy() {
		Intent intent = new Intent(this, KCTaxonomyScreen.class);
		if (bundle.containsKey("taxonomyDetails")) {
			intent.putExtra("taxonomyDetails",bundle.getString("taxonomyDetails"));
		}
		intent.putExtra("masterEntityId",  masterEntityId);
		startActivity(intent);
	}
	/**
	 * Appends the documents of the three listed offline sections, in that order, to the given
	 * list, creating a list when given null, and returns it.
	 */
	public List<Document> addAllDocs(List<Document> offlineDocumentsList) {
		if (offlineDocumentsList == null) {
			offlineDocumentsList = new ArrayList<Document>();
		}

		offlineDocumentsList = addDocs("sb_operatormanuals", offlineDocumentsList);
		offlineDocumentsList = addDocs("sb_workshopmanuals", offlineDocumentsList);
		offlineDocumentsList = addDocs("sb_knowledge_center", offlineDocumentsList);

		return offlineDocumentsList;
	}
	/**
	 * A section that returns null adds nothing; the list passed in is extended in place and
	 * returned.
	 */
	public List<Document> addDocs(String sbName, List<Document> offlineDocumentsList) {

		if (offlineDocumentsList == null) {
			offlineDocumentsList = new ArrayList<Document>();
		}
		List<Document> kcDocs = CouchbaseHandler.getInstance().getSBDocuments(sbName) ;
		if (kcDocs != null) {
			offlineDocumentsList.addAll(kcDocs);
		}
		return offlineDocumentsList;

	}
	private String sourceType;

	/**
	 * Id used for the CompoundManifest payload and for auto-download. onCreate takes master_Id,
	 * else master_EntityId, else SELECTED_RECORD_ID, and leaves it null when all three are null or
	 * empty.
	 */
	String documentID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated layout and the action
		// bar pick it up.
		setAppTheme();
		setContentView(R.layout.activity_webview_layout);
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		// Stored before the first getInstance() call just below, which loads the font from this
		// activity's assets.
		webviewActivity = this;

		typeFace = Typeface.createFromAsset(getInstance()
				.getAssets(), "fonts/ccmize.ttf");

		//Selected record from sb list
		String selectedKNJSON = MZDataController.getInstance().getDomObjJSonString();
		// A blank or unparsable JSON leaves selectedKOItem null; parse errors are printed, not
		// thrown.
		if(selectedKNJSON != null && !selectedKNJSON.trim().isEmpty()) {
			try {
				KnowledgeItem item = Utils.getInstance().getGson().fromJson(selectedKNJSON,KnowledgeItem.class);
				if(item != null) {
					selectedKOItem = item;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		txtLoading = (TextView) findViewById(R.id.txtLoading);
		downloadmesg = (TextView) findViewById(R.id.downloadmesg);

		btn_open_child_list = (Button) findViewById(R.id.btn_open_child_list);
		btnGotIt = (Button) findViewById(R.id.btnGotIt);
		btn_open_child_list.setTypeface(typeFace);

		prevIcon = (Button) findViewById(R.id.prevIcon);
		prevIcon.setTypeface(typeFace);

		nextIcon = (Button) findViewById(R.id.nextIcon);
		nextIcon.setTypeface(typeFace);

		ll_prev_next = (RelativeLayout) findViewById(R.id.ll_prev_next);
		ll_got_it = (RelativeLayout) findViewById(R.id.ll_got_it);

		// The extras are required: the next line reads from them, so starting this screen without
		// extras throws.
		bundle = getIntent().getExtras();

		isItFromReleaseNotes = bundle.getBoolean("IS_IT_FROM_RELEASE_NOTES");

		master_Id =bundle.getString("master_Id");
		masterEntityId=bundle.getString("master_EntityId");

		documentsType = bundle.getString("documentTypes");

		documentTitle =bundle.getString("docTitle");
		cachePath = bundle.getString("cachePath");
		String translatedDocID = bundle.getString("SELECTED_RECORD_ID");
		// Empty strings count as absent. Example: master_Id "" and master_EntityId "42" give
		// documentID "42".
		if (master_Id != null && !master_Id.isEmpty()) {
			documentID = master_Id;
		} else if(masterEntityId != null && !masterEntityId.isEmpty()) {
			documentID = masterEntityId;
		} else if(translatedDocID != null && !translatedDocID.isEmpty()){
			documentID = translatedDocID;
		}
		// The custom action-bar view has to be set before the title, back arrow, status icon and
		// progress views below are looked up inside it.
		ActionBar actionbar = getInstance().getSupportActionBar();
		actionbar.setCustomView(R.layout.webview_actionbar_layout);

		txt_back_arrow = (TextView) actionbar.getCustomView().findViewById(R.id.text_backarrow_Image);
		text_webView_actionbar_title = (TextView) actionbar.getCustomView().findViewById(R.id.text_webView_actionbar_title);

		selected_status = CommonUtilities.getInstance().getPreference(getInstance(), "SELECTED_KO_STATUS");
		if (selected_status == null) selected_status = ""; // unset until a knowledge item has been opened
		// Only for records with a master entity id. The three offline sections are scanned for a
		// document whose "id" equals it, ignoring case, and when none is found the status read
		// from preferences is replaced with "0", so the icon shows not downloaded whatever the
		// preference held.
		if(masterEntityId != null) {
			List<Document> kcOfflinePages = new ArrayList<Document>();
			kcOfflinePages = addAllDocs(kcOfflinePages);
			boolean isKOManualAvailableInSB = false;
			if (kcOfflinePages != null && !kcOfflinePages.isEmpty()) {
				for(Document doc : kcOfflinePages) {
					if (doc != null && doc.getProperty("id") != null && masterEntityId.equalsIgnoreCase(doc.getProperty("id").toString())) {
						isKOManualAvailableInSB = true;
						break;
					}
				}
			}
			if (!isKOManualAvailableInSB) {
				selected_status = "0";
			}
		}

		downloadimg = (TextView) actionbar.getCustomView()
				.findViewById(R.id.img_Status);

		devicePreference = getSharedPreferences("mize_releaselock_pref",
				Context.MODE_PRIVATE);
		userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(this);

		System.out.println("STATUS--Webview =" + selected_status);
		downloadimg.setTypeface(typeFace);
		// The tag mirrors selected_status; downloadOrUpdateRecordDocuments reads the status back
		// from this tag, and the download and delete paths change it.
		if (!isRedownloaded) {
			downloadimg.setTag(selected_status);
		}
		// Hidden by default; the KO and Couchbase checks further down decide whether it appears.
		downloadimg.setVisibility(View.GONE);


		// Closes this screen to go back to the guided list.
		btn_open_child_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			}
		});

		// Only the first and last positions change the arrows here; middle positions keep the
		// layout's defaults.
		if (KCGuidedListActivity.getInstance() != null && KCGuidedListActivity.getInstance().currentPosition == 0) {
			prevIcon.setVisibility(View.GONE);
			nextIcon.setVisibility(View.VISIBLE);
		} else if (KCGuidedListActivity.getInstance() != null && KCGuidedListActivity.getInstance().currentPosition == KCGuidedListActivity.getInstance().childItems.size() -1) {
			prevIcon.setVisibility(View.VISIBLE);
			nextIcon.setVisibility(View.GONE);
		}
		prevIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(KCGuidedListActivity.getInstance().currentPosition >=1) {
					KCGuidedListActivity.getInstance().currentPosition = KCGuidedListActivity.getInstance().currentPosition - 1;
					if (KCGuidedListActivity.getInstance().currentPosition == 0) {
						prevIcon.setVisibility(View.GONE);
					}
					if(KCGuidedListActivity.getInstance().currentPosition >= 0 &&
							KCGuidedListActivity.getInstance().childItems != null &&
							KCGuidedListActivity.getInstance().childItems.size() > KCGuidedListActivity.getInstance().currentPosition &&
							KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition) !=  null &&
							KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl() != null) {

						nextIcon.setVisibility(View.VISIBLE);
						bundle.putString("SELECTED_RECORD_ID" , KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());
						String contentUrl = KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl() != null
								&&
								KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl().contains("youtube.com") ?
								KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl()
								: bundle.getString("BASE_URL") + KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl();
						webview.loadUrl(contentUrl, cookieMap);
						getKnowledgeItemAttachmentsAndComments(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());
						text_webView_actionbar_title.setText(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() != null ?  KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() : "");

					}
				}
			}
		});
		// Moves forward only while below the last index, and hides the next arrow at the last
		// index. Example: with five children, position 3 becomes 4, the next arrow hides, and item
		// 4 loads the same way as in the previous-arrow handler.
		nextIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(KCGuidedListActivity.getInstance().currentPosition < KCGuidedListActivity.getInstance().childItems.size()-1) {
					KCGuidedListActivity.getInstance().currentPosition = KCGuidedListActivity.getInstance().currentPosition + 1;
				}
				if (KCGuidedListActivity.getInstance().currentPosition == KCGuidedListActivity.getInstance().childItems.size()-1) {
					nextIcon.setVisibility(View.GONE);
				}
				// A missing child or a null access URL loads nothing, but by then the position has
				// already moved.
				if (KCGuidedListActivity.getInstance().currentPosition < KCGuidedListActivity.getInstance().childItems.size() &&
						KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition) !=  null &&
						KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl() != null) {
					prevIcon.setVisibility(View.VISIBLE);
					bundle.putString("SELECTED_RECORD_ID" , KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());
					String contentUrl = KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl() != null
							&&
							KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl().contains("youtube.com") ?
							KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl()
							: bundle.getString("BASE_URL") + KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl();
					webview.loadUrl(contentUrl, cookieMap);
					text_webView_actionbar_title.setText(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() != null ?  KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() : "");
					getKnowledgeItemAttachmentsAndComments(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());
				}
			}
		});
		// Maps the status code to the icon: "0" download, "1" or "Success" done, "2" warning. Any
		// other code leaves the layout's icon.
		if (selected_status.equalsIgnoreCase("0")) {
			downloadimg.setText(R.string.ICON_DOWNLOAD);
			downloadimg
					.setTextColor(getInstance().getResources().getColor(R.color.actionbar_download));
		} else if (selected_status.equalsIgnoreCase("1")
				|| selected_status.equalsIgnoreCase("Success")) {
			downloadimg.setText(getInstance().getResources().getString(
					R.string.ICON_DOWNLOAD_DONE));
			downloadimg.setTextColor(getInstance().getResources().getColor(
					R.color.actionbar_download_done));
		} else if (selected_status.equalsIgnoreCase("2")) {
			downloadimg.setText(R.string.ICON_WARNING);
			downloadimg.setTextColor(getInstance().getResources().getColor(R.color.download_failed));

		}

		progressimg = (ProgressBar) actionbar.getCustomView().findViewById(R.id.progress_Status);
		progressimg.setVisibility(View.GONE);

		CXBranding.getInstance().setActionBarBackArrowColor(this, txt_back_arrow);
		CXBranding.getInstance().setActionBarTitleColor(this, text_webView_actionbar_title);
		CXBranding.getInstance().setActionBarBackArrowColor(this, downloadimg);

		// Long titles are cut with an ellipsis only when the title extra exists; a null title
		// clears the text.
		if (bundle.getString("WEBVIEW_TITLE") != null) {
			text_webView_actionbar_title.setEllipsize(TextUtils.TruncateAt.END);
		}
		text_webView_actionbar_title.setText(bundle.getString("WEBVIEW_TITLE"));
		txt_back_arrow.setTypeface(typeFace);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		if (bundle != null) {


			String contentUrl = bundle
					.getString("ACCESS_URL");

			String content_type = bundle.getString("CONTENT_TYPE");
			sourceType = bundle.getString("SOURCE_TYPE");
			String baseURL = bundle.getString("BASE_URL");
			bundle.getString("KC_RECORD_TITLE");
			// A missing "isprintable" counts as "N", which hides print in onCreateOptionsMenu
			// unless the KO attachments feature turns it back on.
			isPrintable = bundle.getString("isprintable", "N");
			weburl_offline = contentUrl;

			boolean isKO = bundle.getBoolean("IS_KO", false);
			boolean isFromGuidedMap  = bundle.getBoolean("IS_IT_FROM_GUIDED_MAP", false);
			// The download icon appears only for KO records outside guided maps, with USE_COUCHDB
			// on and the database created, when the URL is not a youtube link and isDownloadable
			// agrees.
			if (!isFromGuidedMap && isKO && AccessControlManager.getInstance().isFeatureIncluded(getInstance(),
					"USE_COUCHDB") && CouchbaseHandler.getInstance().isDataBaseCreated()) {
				if(contentUrl != null && contentUrl.contains("youtube.com")) {
					downloadimg.setVisibility(View.GONE);
				} else {
					if (isDownloadable()) {
						downloadimg.setVisibility(View.VISIBLE);
					}
				}
			}
			if(isItFromReleaseNotes) {
				ll_got_it.setVisibility(View.VISIBLE);
			} else {
				ll_got_it.setVisibility(View.GONE);
			}

			// Guided-map screens show the previous/next bar and the button back to the child list.
			if(isFromGuidedMap) {
				ll_prev_next.setVisibility(View.VISIBLE);
				btn_open_child_list.setVisibility(View.VISIBLE);
			}else{
				ll_prev_next.setVisibility(View.GONE);
				btn_open_child_list.setVisibility(View.GONE);
			}

			webview = (WebView) findViewById(R.id.webView1);
			webview3d = (WebView) findViewById(R.id.webView3d);

			if (bundle.containsKey("indexProcessType") && bundle.getString("indexProcessType") != null) {
				docIndexProcessType = bundle.getString("indexProcessType");
			}
			// 3D documents load the bundled 3d_image_urn.html page into webview3d with file and
			// universal access turned on. Once that page finishes, JSHandler.jsLoadDocument
			// receives the access_token extra and "urn:" plus ACCESS_URL, so ACCESS_URL "abc"
			// becomes "urn:abc". The plain webview is still set up below when ACCESS_URL is
			// non-null, but it stays hidden.
			if (docIndexProcessType != null && docIndexProcessType.equalsIgnoreCase("3DView")) {
				webview.setVisibility(View.GONE);
				webview3d.setVisibility(View.VISIBLE);
				webview3d.getSettings().setAllowContentAccess(true);
				webview3d.getSettings().setAllowFileAccess(true);
				webview3d.getSettings().setAllowFileAccessFromFileURLs(true);
				webview3d.getSettings().setAllowUniversalAccessFromFileURLs(true);
				webview3d.getSettings().setAppCacheEnabled(true);
				webview3d.getSettings().setJavaScriptEnabled(true);
				webview3d.getSettings().setLoadsImagesAutomatically(true);
				if (baseURL != null) {
					// Session cookies are cleared, the stored app cookie is set for BASE_URL and
					// synced, and the same value is kept in cookieMap for explicit headers.
					// Without BASE_URL, cookieMap stays null.
					CookieSyncManager.createInstance(getInstance());
					cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					cookieManager.removeSessionCookie();
					String cookie = getCookie();
					cookieString = cookie;
					cookieManager.setCookie(baseURL, cookie);
					CookieSyncManager.getInstance().sync();
					cookieMap = new HashMap<String, String>();
					cookieMap.put("Cookie", cookieString);
				}
				jsHandler = new JSHandler(this, webview3d);
				webview3d.addJavascriptInterface(jsHandler, "JSHandler");
				webview3d.setWebChromeClient(new WebChromeClient());

				String accessURL = contentUrl;
				webview3d.setWebViewClient(new WebViewClient()
				{
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						try{
							jsHandler.jsLoadDocument(bundle.getString("access_token") , "urn:" + accessURL);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}
				);
				webview3d.getSettings().setDomStorageEnabled(true);
				// cookieMap is null here when no BASE_URL was given.
				webview3d.loadUrl("file:///android_asset/3d_image_urn.html", cookieMap);
			} else {
				webview.setVisibility(View.VISIBLE);
				webview3d.setVisibility(View.GONE);
			}



			// Everything below needs ACCESS_URL; when it is null the main webview loads nothing.
			if (contentUrl != null) {

				webview.getSettings().setJavaScriptEnabled(true);
				webview.setWebChromeClient(new WebChromeClient());
				webview.getSettings().setLoadWithOverviewMode(true);
				webview.getSettings().setBuiltInZoomControls(true);
				webview.getSettings().setDisplayZoomControls(false);
				webview.getSettings().setSupportZoom(true);
				// The wide viewport is used only for image URLs, matched by extension in all-lower
				// or all-upper case, so ".Png" keeps the narrow setting.
				webview.getSettings().setUseWideViewPort(false);
				if (contentUrl.contains(".png") || contentUrl.contains(".jpeg") || contentUrl.contains(".jpg")
						|| contentUrl.contains(".PNG") || contentUrl.contains(".JPEG") || contentUrl.contains(".JPG")) {
					webview.getSettings().setUseWideViewPort(true);
				}
				webview.getSettings().setDomStorageEnabled(true);
				webview.getSettings().setPluginState(WebSettings.PluginState.ON);
				// The same cookie setup as the 3D branch; when both run, this one overwrites
				// cookieString and cookieMap with the same values.
				if (baseURL != null) {
					CookieSyncManager.createInstance(getInstance());
					cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					cookieManager.removeSessionCookie();
					String cookie = getCookie();
					cookieString = cookie;
					cookieManager.setCookie(baseURL, cookie);
					CookieSyncManager.getInstance().sync();
					cookieMap = new HashMap<String, String>();
					cookieMap.put("Cookie", cookieString);
				}

				// Compatibility mode lets an https page load some http resources, on Lollipop and
				// later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				}
				// loadingFinished turns true once a page is visibly committed and false again when
				// a new page starts. Before that moment, URL loads go through the cookie and
				// viewer routing; after it, taps are dropped or open in a new screen.
				webview.setWebViewClient(new WebViewClient() {

					// Records that onPageStarted ran for this client; onPageFinished reloads the
					// URL when it has not.
					boolean checkISPageStarted = false;

					@Override
					public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
						return super.onRenderProcessGone(view, detail);
					}

					@Override
					public void onPageCommitVisible(WebView view, String url) {
						super.onPageCommitVisible(view, url);
						loadingFinished = true;
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}


						// Links clicked in a loaded page open in a new screen
						if (loadingFinished) {

							// A tapped "retrieve/s3/knowledge" link is rebased onto the folder of
							// weburl_offline and opened in a new WebViewActivity with a copy of
							// the extras, titled from the file name. Example: weburl_offline
							// "/kb/1/index.html" and a link ending "/User%20Guide.pdf" give
							// ACCESS_URL "/kb/1/User%20Guide.pdf" and title "User Guide". Any
							// other link is dropped, and any error is ignored.
							try {
								if (url != null && !url.isEmpty() && url.contains("retrieve/s3/knowledge")) {
									String relativePath_plain = url.substring(url.lastIndexOf("/"));

									url = weburl_offline.substring(0, weburl_offline.lastIndexOf("/")) + relativePath_plain;
									Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
									Bundle b_relative = new Bundle(bundle);
									b_relative.putString("ACCESS_URL", url);
									if (url.contains(".")) {

										String documentTitle = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
										b_relative.putString("WEBVIEW_TITLE", documentTitle.replace("%20", " "));
										b_relative.putString("docTitle", documentTitle.replace("%20", " "));
									}

									intent.putExtras(b_relative);
									startActivity(intent);
								}
							} catch (Throwable localThrowable) {
							}
							// Returning true means the WebView itself never loads the tapped URL
							// once the page has become visible.
							return true;
						}
						// Before the page is visible and with a session cookie: same-host URLs get
						// the cookie, and S3 PDFs go through the PDF viewer base URL with the link
						// encoded. Other PDFs load directly, or for CompoundManifest documents as
						// baseURL + "/knowledgeDocument.html?" + the encrypted
						// "id=<documentID>&d=m". S3 office files go to the Google Docs viewer,
						// ".3gp" files are downloaded and offered to other apps, and everything
						// else loads with the cookie header only for same-host URLs.
						if (cookieString != null && !cookieString.isEmpty()) {
							if (isSameHost(url, baseURL)) {
								cookieManager.setCookie(url, cookieString);
							}
							// ".pdf" is tested first, so a URL containing both ".pdf" and ".doc"
							// takes the PDF branch; ".doc" also matches ".docx", and ".xls" also
							// matches ".xlsx".
							if (url != null && url.contains(".pdf")) {
								if (url.contains("AWSAccessKeyId")) {
									url = CommonUtilities.getInstance().getEncodedURL(url);
									Log.i("Jordan", "PDFViewer Mail 373: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
									view.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + url);
								}
								else if (url.contains("s3.amazonaws.com")) {
									url = CommonUtilities.getInstance().getEncodedURL(url);
									Log.i("Jordan", "PDFViewer Mail 380: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
									view.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + url);
								} else {
									Log.i("Jordan", "url: " + url);
									if (docIndexProcessType != null && docIndexProcessType.equalsIgnoreCase("CompoundManifest")) {
										String dataPayload = "id=" + documentID + "&d=m";
										String payload = Utils.getInstance().encrypt(WebViewActivity.this, dataPayload);
										url = baseURL + "/knowledgeDocument.html?" + payload;
									}
									view.loadUrl(url, isSameHost(url, baseURL) ? cookieMap : new HashMap<String, String>());
								}
							} else if (url != null && (url.contains(".doc") || url.contains(".docx")
									|| url.contains(".xls") || url.contains(".xlsx")
									|| url.contains(".ppt") || url.contains(".pptx")
									|| url.contains(".txt"))) {
								if (url.contains("AWSAccessKeyId")) {
									view.loadUrl("https://docs.google.com/viewer?url=" + CommonUtilities.getInstance().getEncodedURL(url));
								} else if (url.contains("s3.amazonaws.com")) {
									view.loadUrl("https://docs.google.com/viewer?url=" + CommonUtilities.getInstance().getEncodedURL(url));
								} else {
									view.loadUrl(url, isSameHost(url, baseURL) ? cookieMap : new HashMap<String, String>());
								}
							} else if (url != null && url.contains(".3gp")) {
								new DownloadFileAndShow(getInstance(), url).execute();
							} else {
								view.loadUrl(url, isSameHost(url, baseURL) ? cookieMap : new HashMap<String, String>());
							}
						} else {
							// Without a cookie, every URL loads directly with no extra headers.
							view.loadUrl(url);
						}

						return false;
					}

					// Resetting loadingFinished here sends redirects and links during a load
					// through the routing above instead of the new-screen rule.
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						checkISPageStarted = true;
						loadingFinished = false;
						super.onPageStarted(view, url, favicon);
					}

					// The loading label hides when a start was seen or for "knowledge/VIDEO/"
					// URLs. Otherwise the same URL loads again, and onPageStarted then sets the
					// flag for the next finish.
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);

						if (url != null && url.contains("knowledge/VIDEO/")) {
							txtLoading.setVisibility(View.GONE);
						} else if (checkISPageStarted) {
							txtLoading.setVisibility(View.GONE);
						} else {

							if (url != null) {
								view.loadUrl(url);
							} else {
								txtLoading.setVisibility(View.GONE);
							}
						}
					}
				});

				// docushare, S3_DIR and OFFLINE sources hold paths relative to BASE_URL; when
				// BASE_URL is missing, nothing is loaded for them.
				if (sourceType != null && (sourceType.equalsIgnoreCase("docushare") || sourceType.equalsIgnoreCase("S3_DIR") || sourceType.equalsIgnoreCase("OFFLINE"))) {

					if (baseURL != null) {

						String baseURL_final = baseURL;
						// host without scheme, used to show documents through the Google viewer
						String baseURL_temp = baseURL.replaceAll("https://", "");

						if (content_type != null
								&& content_type
								.equalsIgnoreCase("application/pdf")
								|| contentUrl.contains(".pdf")
								|| contentUrl.contains(".xlsx")
								|| contentUrl.contains(".xls")
								|| contentUrl.contains(".doc")
								|| contentUrl.contains(".docx")) {
							System.out.println("##morgan final_urlhttps://docs.google.com/viewer?url=" + baseURL_temp
									+ contentUrl);
							if (content_type != null
									&& content_type
									.equalsIgnoreCase("application/pdf")
									|| contentUrl.contains(".pdf")) {
								Log.i("Jordan", "PDFViewer Mail 445: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
								webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance())
										+ contentUrl);
							}

							else {
								webview.loadUrl("https://docs.google.com/viewer?url="
										+ baseURL_temp + contentUrl);
							}
						} else if (content_type != null
								&& content_type.equalsIgnoreCase("text/html") || contentUrl.contains(".txt")) {
							// HTML and .txt paths load as BASE_URL plus path, without the cookie
							// header map.
							webview.loadUrl(baseURL_final
									+ contentUrl);
						}
						else if(content_type != null && content_type.equalsIgnoreCase("video")) {
							// Video replaces the routing client with one that loads every link in
							// place and hides the loading label on finish, so the cookie and
							// viewer handling no longer applies on this screen.
							webview.setWebViewClient(new WebViewClient() {

								@Override
								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									view.loadUrl(url);
									return false;
								}

								@Override
								public void onPageFinished(WebView view,
														   String url) {
									super.onPageFinished(view, url);
									txtLoading.setVisibility(View.GONE);
								}
							});
							webview.loadUrl(baseURL_final+contentUrl);
						}
						else if (contentUrl.contains("youtube.com")) {
							webview.loadUrl(contentUrl);

						} else if (contentUrl.contains("PDF")) {
							// An uppercase "PDF" anywhere in the path also goes to the PDF viewer.
							webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + contentUrl);
						} else {
							webview.loadUrl(baseURL_final
									+ contentUrl);
						}
					}
					// Clearing contentUrl keeps the final fallback load at the end of this block
					// from loading the document a second time.
					contentUrl = "";

				}
				else if (sourceType != null && (sourceType.equalsIgnoreCase("youtube") || contentUrl.contains("youtube.com") || sourceType.equalsIgnoreCase("web") || sourceType.equalsIgnoreCase("web_link")))
				{
					// youtube and web sources, and a youtube URL with any non-null source type,
					// carry absolute URLs. S3 links are routed to a viewer and then cleared, other
					// ".pdf" links are rewritten to the Google Docs viewer, and the rest are left
					// for the final plain load.
					if(contentUrl.contains("s3.amazonaws.com")){
						if(content_type != null && content_type.equalsIgnoreCase("application/pdf") || contentUrl.contains(".pdf") || contentUrl.contains(".xlsx")
								|| contentUrl.contains(".xls") || contentUrl.contains(".doc") || contentUrl.contains(".docx")){
							if((content_type != null && content_type.equalsIgnoreCase("application/pdf")) || contentUrl.contains(".pdf")){
								Log.i("Jordan", "PDFViewer Mail 476: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
								webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + contentUrl);
							}
							else{
								webview.loadUrl("https://docs.google.com/viewer?url="+ contentUrl);
							}
						}
						else{
							webview.loadUrl(contentUrl);
						}
						contentUrl = "";
					} else if (contentUrl.contains(".pdf")) {
						String dash_pdf_url = "https://docs.google.com/viewer?url=" + contentUrl;
						contentUrl = dash_pdf_url;
					}
				}
				else {

					// Other sources. Documents, matched by content type ("pdf" and
					// "application/octet-stream" included) or by extension (&& before || lets
					// extensions match even when content_type is null), keep absolute URLs and get
					// relative ones rewritten to a viewer. Video installs the plain client, and
					// other relative paths load under BASE_URL with cookies.
					if (content_type != null
							&& (content_type
							.equalsIgnoreCase("application/pdf")
							|| content_type
							.equalsIgnoreCase("pdf") || content_type
							.equalsIgnoreCase("application/octet-stream"))
							|| contentUrl.contains(".pdf")
							|| contentUrl.contains(".xlsx")
							|| contentUrl.contains(".xls")
							|| contentUrl.contains(".doc")
							|| contentUrl.contains(".docx")
							|| contentUrl.contains(".PDF")) {

						if(contentUrl != null && !contentUrl.trim().isEmpty() && (contentUrl.startsWith("https") || contentUrl.startsWith("http"))  ) {
							// absolute urls are loaded as they are
						} else {
							if (baseURL != null) {

								String baseURL_final = baseURL.replaceAll("https", "http");

								String baseURL_temp = baseURL.replaceAll("https://", "");
								// Logged-in PDFs use the PDF viewer with the encoded path.
								// Logged-out PDFs keep only the text after the first "=", so
								// "/retrieve?file=a.pdf" becomes the PDF viewer base URL plus
								// "a.pdf" inside the Google Docs viewer. Other documents go to the
								// Google Docs viewer as host plus path.
								if (content_type != null && !content_type.isEmpty() && content_type.equalsIgnoreCase("pdf") || contentUrl.contains(".PDF") || contentUrl.contains(".pdf")) {
									if (CommonUtilities.getInstance().isLogeedin(getInstance())) {
										contentUrl = CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + CommonUtilities.getInstance().getEncodedURL(contentUrl);
									} else {
										contentUrl = "https://docs.google.com/viewer?url=" + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) +
												contentUrl.substring(contentUrl.indexOf("=") + 1);
									}
								} else {
									contentUrl = "https://docs.google.com/viewer?url=" + baseURL_temp + contentUrl;
								}
							} else {
								if (content_type != null
										&& (content_type
										.equalsIgnoreCase("pdf") ||
										contentUrl.contains(".PDF") || contentUrl.contains(".pdf"))) {

									contentUrl = CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + contentUrl;
								} else {
									contentUrl = "https://docs.google.com/viewer?url=" + contentUrl;
								}
							}
						}
					}

					else if (content_type != null
							&& content_type
							.equalsIgnoreCase("video")) {
						webview.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return false;
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);

								txtLoading.setVisibility(View.GONE);
							}
						});
						webview.loadUrl(contentUrl);
						// Cleared after loading so the fallback below does not load it twice.
						contentUrl = "";
					}

					else if(!contentUrl.contains("https://content-test.example") && !contentUrl.contains("https://content-dev.example") && baseURL != null) {
						// Relative paths for other content load under BASE_URL with cookies,
						// except for the two content host prefixes listed; without BASE_URL they
						// fall through to the plain load below.
						webview.loadUrl(baseURL + contentUrl, cookieMap);
						contentUrl = "";
					}


				}
				// Final fallback: whatever contentUrl still holds (an absolute URL, a rewritten
				// viewer URL or a path no branch used) loads without the cookie header.
				if (contentUrl != null && !contentUrl.isEmpty()) {
					Log.i(this.getLocalClassName(),"contentUrl: " +  contentUrl);
					webview.loadUrl(contentUrl);
				}

			}

		}

		txt_back_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so that isBackButtonClicked is set and onDestroy
				// skips saving the restore URL.
				onBackPressed();
			}
		});
		downloadimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compound documents pass "compound" as the folder name; all others open the
				// folder or update dialog.
				if (cachePath != null && !cachePath.isEmpty()) {
					downloadDocument("compound");
				} else {
					downloadOrUpdateRecordDocuments(weburl_offline);
				}
			}
		});
		btnGotIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen closes only when the server reports success.
				saveUserActionLog();
			}
		});

		// Written into the activity's own extras, so later readers of bundle also see entityName
		// "UserActionLog".
		bundle.putString("entityName", "UserActionLog");
		FavouritesHelper.getInstance().getFavouriteList(this, bundle,favouriteListner);
		saveValuesinDevicePrefForRestore();
		downloadViewsAndRatings();
		if (ConnectionManager.getInstance().isInternetAvailable(this)) {
			if (weburl_offline != null && !weburl_offline.equals("") && weburl_offline.contains(".")) {
				String endURL = weburl_offline.substring(weburl_offline.lastIndexOf("."));
				if (FileUtils.isContainsUnSupported(endURL)) {
					webview.setVisibility(View.GONE);
					webview3d.setVisibility(View.GONE);
					showProgressDialog();
					startAutoDownload();
				}
			}
		}


	}

	/**
	 * Copies the title, taxonomy extras, documentID and the original ACCESS_URL into a new bundle
	 * and enqueues AutoDownloadService work with this activity as result receiver;
	 * "indexProcessType" is filled from documentsType. Exceptions are printed.
	 */
	private void startAutoDownload() {
		try {

				Intent serviceIntent = new Intent(this, AutoDownloadService.class);
				// This local bundle hides the field, which is why the extras are read through
				// this.bundle.
				Bundle bundle = new Bundle();
				bundle.putString("KC_RECORD_TITLE", documentTitle);
			bundle.putString("indexProcessType", documentsType);
				if (this.bundle.getString("entityTypeName") != null) {
					bundle.putString("entityTypeName", this.bundle.getString("entityTypeName"));
				}
				if (this.bundle.getString("categoryCodes") != null) {
					bundle.putString("categoryCodes", this.bundle.getString("categoryCodes"));
				}
				if (this.bundle.getString("categoryNames") != null) {
					bundle.putString("categoryNames", this.bundle.getString("categoryNames"));
				}
				if (this.bundle.getString("modelCodes") != null) {
					bundle.putString("modelCodes", this.bundle.getString("modelCodes"));
				}
				if (this.bundle.getString("models") != null) {
					bundle.putString("models", this.bundle.getString("models"));
				}
				if (this.bundle.getString("brandCodes") != null) {
					bundle.putString("brandCodes", this.bundle.getString("brandCodes"));
				}
				if (this.bundle.getString("brandNames") != null) {
					bundle.putString("brandNames", this.bundle.getString("brandNames"));
				}
				bundle.putString("documentTypes", documentsType);
				if (this.bundle.getString("categoryCodes") != null) {
					bundle.putString("categoryCodes", this.bundle.getString("categoryCodes"));
				}
				bundle.putString("master_Id", documentID);
				bundle.putString("URL", this.bundle.getString("ACCESS_URL"));
				serviceIntent.putExtra("isFromKC", true);
				// The Handler binds to the looper of the thread that creates it, here the main
				// thread, so onReceiveResult runs there.
				ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
				mReceiver.setReceiver(this);
				serviceIntent.putExtra("receiver",mReceiver);
				serviceIntent.putExtras(bundle);
				// Same work id as the cachePath branch of downloadDocument.
				AutoDownloadService.enqueWork(this, serviceIntent, 3062);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the feedback list for this record as a lookup search: empty text search, entity type
	 * Knowledge, and master_EntityId equal to this record. It searches VocForm for users in the
	 * company group and VocFormUser otherwise.
	 */
	private void launchFeedBackList() {
		SearchRequest request = new SearchRequest();
		List<SearchRequestAttribute> attrs = new ArrayList<SearchRequestAttribute>();

		SearchRequestAttribute text_search = new SearchRequestAttribute();
		text_search.setName("search_text");
		text_search.setValue("");
		text_search.setCondition("CONTAINS");

		attrs.add(text_search);

		SearchRequestAttribute entityType = new SearchRequestAttribute();
		entityType.setName("master_EntityType");
		entityType.setValue("Knowledge");
		entityType.setCondition("EQ");

		attrs.add(entityType);

		SearchRequestAttribute entityId = new SearchRequestAttribute();
		entityId.setName("master_EntityId");

		// Without the extra, the id criterion is sent with no value.
		if(bundle.containsKey("master_EntityId")) {
			entityId.setValue(bundle.getString("master_EntityId").toString());
		}
		entityId.setCondition("EQ");

		attrs.add(entityId);

		request.setAttributes(attrs);


		if(CommonUtilities.getInstance().getGroupName(this, "sb_knowledge_center").equalsIgnoreCase("company")){
			request.setEntityName("VocForm");
		}else {
			request.setEntityName("VocFormUser");
		}


		Intent intent = new Intent(this, LookupSearchResultDisplayActivity.class);
		Bundle b1 = new Bundle();
		b1.putString("type_of_search" ,"lookup_search" );
		b1.putString("search_request", new Gson().toJson(request));
		b1.putString("dbName", "knowledgecenter.db");
		b1.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(this, "feedbacksearchlist.json"));
		b1.putString("sb_name", "Feedback List");
		intent.putExtras(b1);
		this.startActivityForResult(intent, 19023);
	}
	/**
	 * Fetches the applicable feedback form definition, then opens VOCFormActivity with a VocForm
	 * that wraps it and carries the user and this record. The first response item is turned into a
	 * FormDefinition by a Gson round trip.
	 */
	private void launchFeedBackForm() {
		Gson gson = new Gson();

		AsyncTaskListener formListener = new AsyncTaskListener() {
			@Override
			public void OnTaskCompleted(MizeResponse response) {
				// Expects getMeta() to be non-null and, on SUCCESS, at least one item; the form
				// opens only for a SUCCESS status.
				if(response != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					if(response.getItems().get(0) != null) {
						String formDefJson = gson.toJson(response.getItems().get(0));
						FormDefinition formDefinition = gson.fromJson(formDefJson,FormDefinition.class);
						VocForm vocForm = new VocForm();
						FormInstance formInstance = new FormInstance();
						formInstance.setFormDefinition(formDefinition);
						vocForm.setFormInstance(formInstance);
						vocForm.setType("Knowledge");

						if (userSessionInfo != null) {
							// The session id must be numeric text for Long.parseLong.
							vocForm.setUserId(Long.parseLong(userSessionInfo.getId()));
							vocForm.setEmail(userSessionInfo.getEmail());
							vocForm.setLoginId(userSessionInfo.getEmail());
							vocForm.setUserName(userSessionInfo.getName());
						}
						if(bundle.containsKey("KC_RECORD_TITLE")) {
							vocForm.setEntityCode(bundle.getString("KC_RECORD_TITLE"));
						}
						vocForm.setEntityType("Knowledge");
						if(bundle.containsKey("master_EntityId")) {

							try {
								// A non-numeric master_EntityId leaves entityId unset; the error
								// is printed.
								vocForm.setEntityId(Long.parseLong(bundle.getString("master_EntityId")));
							}catch (Exception e) {
								e.printStackTrace();
							}

						}
						vocForm.setEntityType("Knowledge");

						Intent intent = new Intent(WebViewActivity.this, VOCFormActivity.class);
						intent.putExtra("VOC_FORM_RESP", gson.toJson(vocForm));
						intent.putExtra("ACTION_TYPE",
								LocalizationHelper.getInstance().getLocaleString(
										WebViewActivity.getInstance().getResources().getString(R.string.VOC_FB),
										WebViewActivity.getInstance().getResources().getString(R.string.feedback_label))
						);
						intent.putExtra("ACTION_TITLE",
								LocalizationHelper.getInstance().getLocaleString(
										WebViewActivity.getInstance().getResources().getString(R.string.VOC_FB),
										WebViewActivity.getInstance().getResources().getString(R.string.feedback_label))
						);
						intent.putExtra("MODE", 4);
						startActivity(intent);
					}
				}
			}
			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}
		};



		try {
			JSONObject postDataObj = new JSONObject();
			postDataObj.put("formCategory", LocalizationHelper.getInstance().getLocaleString(
					getInstance().getResources().getString(R.string.VOC_FB),
					getInstance().getResources().getString(R.string.feedback_label)));
			postDataObj.put("inspectionType", "Knowledge");
			JSONObject entityLockInfoObj = new JSONObject();
			// holdLock "Y" is sent inside entityLockInfo in the request body for the form
			// definition service.
			entityLockInfoObj.put("holdLock", "Y");
			postDataObj.put("entityLockInfo", entityLockInfoObj);
			String postDataString = postDataObj.toString();
			Bundle bundleFormDef = new Bundle();
			bundleFormDef.putString("URL","/form/definition/applicableForm");
			bundleFormDef.putString("postString", postDataString);
			new GenericPostDataAsyncTaskPost(this, bundleFormDef, formListener)
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Records a "Read" action for release notes, with master_Id, the app's release number when
	 * known, and the login id. Success finishes the screen and a failure status shows its
	 * messages; a null response or null meta changes nothing.
	 */
	private void saveUserActionLog() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionCategory", "Knowledge");
			jsonObject.put("actionType", "Read");
			if (master_Id != null)
				jsonObject.put("entityId", master_Id);
			jsonObject.put("entityStatus", "INDEXED");
			jsonObject.put("entityType", "RN");
			jsonObject.put("entityCategory", "Knowledge");
			org.json.JSONObject jsonObject1 = CommonUtilities.getInstance().getAppProperties(this);
			if(jsonObject1 != null) {
				AppProperties appProperties = new Gson().fromJson(jsonObject1.toString(), AppProperties.class);
				if(appProperties != null && appProperties.getClientProperties() != null && appProperties.getClientProperties().getReleaseNumber() != null) {
					jsonObject.put("releaseNumber", appProperties.getClientProperties().getReleaseNumber());
				}
			}
			if (userSessionInfo != null && userSessionInfo.getLoginId() != null) {
				jsonObject.put("loginId", userSessionInfo.getLoginId());
			}
			AsyncTaskListener actionLogsListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {


				}

				@Override
				public void OnTaskInProgress(int progress) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					if(response != null && response.getMeta() != null) {
						if (response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							finish();
						}
						else {
							handleFailureData(response.getMeta());
						}
					}
				}
			};


			Bundle bundle = new Bundle();
			bundle.putString("URL","/useractionlog/save");
			bundle.putString("postString", jsonObject.toString());
			bundle.putString("REQUEST_TYPE", "POST");

			GenericAsyncTask actionAsyncTask = new GenericAsyncTask(this, bundle, actionLogsListener);
			actionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests attachments and comments for a record and stores the parsed array in
	 * kcGlobalAttachmentAndCommentArray. Only the part before the first "-" is sent, so "123-en"
	 * asks for "123", and a null id sends nothing. onResume and the guided-map arrows call it.
	 */
	private void getKnowledgeItemAttachmentsAndComments(String id) {
		AsyncTaskListener listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if (response != null && response.getMeta() != null) {
					if (response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (response.getItems() != null) {
							Gson gson = new Gson();
							String json = gson.toJson(response.getItems());
							kcGlobalAttachmentAndCommentArray = gson.fromJson(json, KCGlobalAttachmentAndComment[].class);
							if(kcGlobalAttachmentAndCommentArray != null && kcGlobalAttachmentAndCommentArray.length > 0) {
								KCGlobalAttachmentAndComment kcGlobalAttachmentAndComment = kcGlobalAttachmentAndCommentArray[0];
								if(kcGlobalAttachmentAndComment != null) {
									if(kcGlobalAttachmentAndComment.getComments() == null || kcGlobalAttachmentAndComment.getComments().size() <= 0) {
										if(kcGlobalAttachmentAndComment.getAttachments() != null) {
											kcGlobalAttachmentAndComment.getAttachments().size();
										}
									}
								}
							}
						}
					}
				}
			}
		};

		if(id != null) {

			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_RECORD_ID", id.split("-")[0]);
			KcAttachmentsAndCommentsAsyncTaskPost summaryAsyncTask = new KcAttachmentsAndCommentsAsyncTaskPost(getInstance(), bundle, listener);
			summaryAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		}
	}

	/**
	 * Opens the attachments screen through an implicit action limited to this app's package. An
	 * empty result is replaced by one blank item so the screen gets a one-element list. Nothing
	 * happens until a response has filled the array.
	 */
	private void moveToGlobalAttachmentsAndComments() {

		if(kcGlobalAttachmentAndCommentArray != null) {
			Intent intent = new Intent("com.selvimex.global_attachments_comments_activity");
			intent.putExtra("IS_KO" , true);
			if(kcGlobalAttachmentAndCommentArray.length > 0) {

				intent.putExtra("KNOWLEDGE_ITEM" , new Gson().toJson(kcGlobalAttachmentAndCommentArray));
			} else {
				KCGlobalAttachmentAndComment kcGlobalAttachmentAndComment = new KCGlobalAttachmentAndComment();
				kcGlobalAttachmentAndCommentArray = new KCGlobalAttachmentAndComment[1];
				kcGlobalAttachmentAndCommentArray[0] = kcGlobalAttachmentAndComment;
				intent.putExtra("KNOWLEDGE_ITEM" , new Gson().toJson(kcGlobalAttachmentAndCommentArray));
			}
			if (selectedKOItem != null) {
				intent.putExtra("KOITEM" , new Gson().toJson(selectedKOItem));
			}
			if (vocSummaryItem != null) {
				intent.putExtra("voc_summary" , new Gson().toJson(vocSummaryItem));
			}
			intent.setPackage(getInstance().getPackageName());
			getInstance().startActivity(intent);
		}

	}


	/**
	 * SELECTED_RECORD_ID must be present. The status comes from the icon's tag: "0" or "2" opens a
	 * folder chooser; any other value opens an already-downloaded dialog whose update button
	 * re-downloads into "others" and whose cancel-labelled button opens the delete dialog.
	 */
	public void downloadOrUpdateRecordDocuments(final String url) {

		final String selected_ko_id = bundle.get("SELECTED_RECORD_ID").toString();
		if (downloadimg.getTag() != null)
			selected_status = downloadimg.getTag() + "";

		if (selected_status != null) {

			if (!selected_status.equals("0") && !selected_status.equals("2")) {

				final Dialog dialog = new Dialog(getInstance());
				// This scan only prints the first folder of the matching document; the dialog
				// below does not use it.
				if (AccessControlManager.getInstance().isFeatureIncluded(this, "USE_COUCHDB")) {
					String selected_KB_SB_name = CDBOfflineDataHolder.getInstance().getSelectedSBName();
					List<Document> offlineDocumentsList = CouchbaseHandler.getInstance().getSBDocuments(
							selected_KB_SB_name);
					if (CDBOfflineDataHolder.getInstance().getSelectedSBName() == null) {
						offlineDocumentsList = addAllDocs(offlineDocumentsList);
					}
					if (offlineDocumentsList != null) {

						for (int i = 0; i < offlineDocumentsList.size(); i++) {
							if (selected_ko_id.equalsIgnoreCase(offlineDocumentsList.get(i)
									.getProperty("id").toString())) {

								ArrayList<String> brandStrings = (ArrayList<String>) offlineDocumentsList
										.get(i).getProperty("folders");
								if (brandStrings != null) {
									String str_brand = brandStrings.get(0);
									System.out.println("casey brand check-------" + str_brand + " to the id " + selected_ko_id);
								}
								break;

							}

						}

					}

				}

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.webview_dialog_brandchooser_layout);
				final EditText et_brandname = (EditText) dialog.findViewById(R.id.et_brandname_webview);
				et_brandname.setText(LocalizationHelper.getInstance().getLocaleString(
						this, R.string.locale_label_already_downloaded, R.string.label_already_downloaded));
				et_brandname.setEnabled(false);
				et_brandname.setTextColor(getInstance().getResources().getColor(R.color.black));
				et_brandname.setBackground(null);
				final TextView noButton = (TextView) dialog.findViewById(R.id.no);
				noButton.setText(LocalizationHelper.getInstance().getLocaleString(this,
						R.string.CC_CANCEL, R.string.CC_CANCEL));
				noButton.setVisibility(View.VISIBLE);
				final TextView okButton = (TextView) dialog.findViewById(R.id.ok);
				final TextView createfolder = (TextView) dialog.findViewById(R.id.createfolder);
				final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
				cancel.setVisibility(View.GONE);
				createfolder.setVisibility(View.GONE);

				okButton.setVisibility(View.VISIBLE);
				okButton.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.locale_label_update, R.string.label_update));
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Update Knowledge
						downloadDocument("");
						dialog.dismiss();
					}
				});
				noButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDeleteDialog(selected_ko_id);
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				final Dialog dialog = new Dialog(getInstance());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.webview_dialog_brandchooser_layout);
				final EditText et_brandname = (EditText) dialog
						.findViewById(R.id.et_brandname_webview);
				et_brandname.setHintTextColor(getResources().getColor(R.color.gray));

				final ListView listView = (ListView) dialog.findViewById(R.id.dialog_listview);
				listView.setVisibility(View.VISIBLE);
				if (AccessControlManager.getInstance().isFeatureIncluded(this,
						"USE_COUCHDB")) {
					String selected_KB_SB_name = CDBOfflineDataHolder
							.getInstance().getSelectedSBName();
					List<Document> offlineDocumentsList = CouchbaseHandler
							.getInstance().getSBDocuments(selected_KB_SB_name);
					if (CDBOfflineDataHolder.getInstance().getSelectedSBName() == null) {
						offlineDocumentsList = addAllDocs(offlineDocumentsList);
					}
					if (offlineDocumentsList != null) {
						// Folder names from the offline documents, sorted ignoring case, fill the
						// list; tapping a row downloads into that folder.
						List<String> brand_name_list = new ArrayList<>(CouchbaseHandler.getInstance().getFolders(offlineDocumentsList));
						brandlists = new ArrayList<String>(brand_name_list);
						Collections.sort(brandlists,
								String.CASE_INSENSITIVE_ORDER);
						dialogAdapter = new DialogAdapter(this,
								brandlists);
					}

					listView.setAdapter(dialogAdapter);
				}

				et_brandname.setHint("");

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						downloadDocument(brandlists.get(position));
						dialog.dismiss();
					}
				});
				final TextView ok = (TextView) dialog.findViewById(R.id.ok);

				ok.setVisibility(View.GONE);
				final TextView createfolder = (TextView) dialog
						.findViewById(R.id.createfolder);
				final TextView cancel = (TextView) dialog
						.findViewById(R.id.cancel);
				createfolder.setText(getResources().getString(
						R.string.create_folder));

				final TextView cancel_button = (TextView) dialog.findViewById(R.id.cancel);
				cancel_button.setText("Cancel");
				cancel_button.setVisibility(View.VISIBLE);
				cancel_button.setBackgroundColor(getResources().getColor(
						R.color.button_background_color_submit));
				cancel_button.setTextColor(getResources().getColor(R.color.white));
				cancel_button.setPadding(10, 00, 0, 00);
				cancel_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				new EditTextWatcher(getInstance(),
						et_brandname, new EditTextChangeListener() {

							@Override
							public void OnEditTextChanged(String edittext) {
								// The ok label switches to Save when the typed text exactly
								// matches an existing folder, case included, and to create folder
								// otherwise; empty text or no folders leaves it unchanged.
								if ((edittext != null && (!edittext.isEmpty()))
										&& (brandlists != null && brandlists
										.size() > 0)) {
									boolean editLabelStatus = false;
									for (int i = 0; i < brandlists.size(); i++) {
										if (edittext.equals(brandlists.get(i))) {
											editLabelStatus = true;
											break;
										}
									}
									if (editLabelStatus) {
										ok.setText(getInstance()
												.getResources()
												.getString(
														R.string.STRING_SAVE));
									} else {
										ok.setText(getInstance()
												.getResources()
												.getString(
														R.string.create_folder));
									}
								}
							}
						}, 1000, false);
				createfolder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The emptiness test runs before trimming, so input of only spaces passes
						// and becomes "", which downloadDocument stores under "others".
						if (!et_brandname.getText().toString().isEmpty()) {

							downloadDocument(et_brandname.getText().toString()
									.trim());
							dialog.dismiss();

						} else {
							Toast.makeText(getInstance(),
									"please enter folder name",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				dialog.show();
			}
		}
	}

	/**
	 * Shows one checkbox per folder of every offline document with this id. Delete removes this
	 * record from each checked folder, resets the icon to not downloaded with tag "0", and
	 * dismisses the dialog.
	 */
	private void showDeleteDialog(String selected_ko_id) {
		final Dialog mDialog = new Dialog(getInstance());
		mDialog.setContentView(R.layout.checkbox_dialog);
		mDialog.setTitle(LocalizationHelper.getInstance().getLocaleString(
				this, R.string.locale_label_choose_folders_to_delete,
				R.string.label_choose_folders_to_delete));
		final LinearLayout ll_checkBox = (LinearLayout) mDialog
				.findViewById(R.id.ll_checkbox);
		final TextView okButton = (TextView) mDialog.findViewById(R.id.btn_ok);
		TextView cancelButton = (TextView) mDialog.findViewById(R.id.btn_cancel);
		final TextView error_msg =(TextView) mDialog.findViewById(R.id.error_message);
		okButton.setText(LocalizationHelper.getInstance().getLocaleString(this,
				R.string.LOCALE_LABEL_DELETE, R.string.label_delete));
		cancelButton.setText(LocalizationHelper.getInstance().getLocaleString(
				this, R.string.LOCALE_LABEL_CANCEL, R.string.CC_CANCEL));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		ArrayList<String> brandStrings = null;
		Document selectedDoc = null;
		List<Document> offlineDocumentsList = CouchbaseHandler.getInstance()
				.getSBDocuments(
						CDBOfflineDataHolder.getInstance().getSelectedSBName());
		if (CDBOfflineDataHolder.getInstance().getSelectedSBName() == null) {
			offlineDocumentsList = addAllDocs(offlineDocumentsList);
		}
		if (offlineDocumentsList != null) {
			for (int i = 0; i < offlineDocumentsList.size(); i++) {
				if (selected_ko_id.equalsIgnoreCase(offlineDocumentsList.get(i)
						.getProperty("id").toString())) {

					brandStrings = (ArrayList<String>) offlineDocumentsList
							.get(i).getProperty("folders");

					// When several documents share the id, all their folders become checkboxes,
					// but deletion uses the last match.
					selectedDoc = offlineDocumentsList.get(i);
					if (brandStrings != null) {
						for (int j = 0; j < brandStrings.size(); j++) {
							CheckBox cb = new CheckBox(getInstance());
							cb.setText(brandStrings.get(j).toString());
							ll_checkBox.addView(cb);
						}
					}

				}

			}

		}
		final Document finalSelectedDoc = selectedDoc;
		final List<Document> finalOfflineDocumentsList = offlineDocumentsList;
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each unchecked box sets the error message, even when another box is checked, and
				// the loop keeps deleting the remaining checked folders after the first dismiss.
				for (int i = 0; i < ll_checkBox.getChildCount(); i++) {
					CheckBox checkbox = (CheckBox) ll_checkBox.getChildAt(i);
					if (checkbox.isChecked()) {
						System.out.println("aaaaaaaaaaaa"
								+ checkbox.getText().toString());
						String folderName = checkbox.getText().toString();
						CouchbaseHandler.getInstance()
								.deleteDocument(getInstance(),
										finalSelectedDoc, folderName,
										finalOfflineDocumentsList);
						downloadimg.setText(R.string.ICON_DOWNLOAD);
						downloadimg.setTextColor(getResources().getColor(
								R.color.gray));
						isRedownloaded = true;
						downloadimg.setTag("0");
						mDialog.dismiss();
					} else {
						error_msg.setVisibility(View.VISIBLE);
						error_msg.setText(LocalizationHelper
								.getInstance()
								.getLocaleString(
										getInstance(),
										R.string.locale_label_plz_select_folder,
										R.string.label_plz_select_folder));
						continue;
					}
				}
			}
		});
		mDialog.show();

	}

	/**
	 * Uses result attributes saved in the local database for entityName when they exist.
	 * Otherwise, when online, it fetches them through Attributes, whose listener saves them and
	 * calls getSearchData. Offline without saved attributes, nothing happens.
	 */
	private void getSearchResultsData() {
		mydbhelper = new MyDataBaseHelper(this);
		if(mydbhelper.isEntityDefAttributesSaved(entityName)) {
			resultAttr = mydbhelper.getResultDefAttributes(entityName);
			getSearchData();
		}
		else {
			if (ConnectionManager.getInstance().isInternetAvailable(this)) {
				Attributes attributes = new Attributes(attributesListener);
				Bundle attributeBundle = new Bundle();
				attributeBundle.putString("entityName",entityName);
				attributes.getAttributes(this, attributeBundle);
			}
		}
	}

	/**
	 * Builds a search body for entityName: one criterion master_Id EQ masterEntityId, the known
	 * result attributes, and page 1 of size 10. The service URL is set only for logged-in users.
	 * Results arrive in knowledgeListAsyncTask, and offline shows a toast.
	 */
	private void getSearchData() {
		boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable(this);
		if (isInternetAvailable) {
			Bundle searchBundle = new Bundle();
			try {
				JSONObject searchObj = new JSONObject();
				JSONArray criteriaArray = new JSONArray();
				JSONObject masterIdCriteria = new JSONObject();
				masterIdCriteria.put("value", masterEntityId);
				masterIdCriteria.put("condition", "EQ");
				masterIdCriteria.put("type", "NUMBER");
				masterIdCriteria.put("name", "master_Id");
				masterIdCriteria.put("criteriaCondition", "and");
				criteriaArray.put(masterIdCriteria);
				JSONObject resultDefnObj = new JSONObject();
				JSONArray resultAttrArray = new JSONArray();
				if (resultAttr != null) {
					for (int i = 0; i < resultAttr.length; i++) {
						JSONObject attrObj = new JSONObject();
						attrObj.put("name", resultAttr[i].getName());
						attrObj.put("type", resultAttr[i].getType());
						attrObj.put("label", resultAttr[i].getLabel());
						attrObj.put("hidden", resultAttr[i].getHidden());
						attrObj.put("alignment", resultAttr[i].getAlignment());
						attrObj.put("labelCode", resultAttr[i].getLabelCode());
						attrObj.put("displayType", resultAttr[i].getDisplayType());
						resultAttrArray.put(attrObj);
					}
				}
				resultDefnObj.put("attributes", resultAttrArray);
				searchObj.put("entityName", entityName);
				searchObj.put("pageIndex", "1");
				searchObj.put("pageSize", "10");
				searchObj.put("attributes", criteriaArray);
				searchObj.put("resultDefn", resultDefnObj);
				String postData = searchObj.toString();
				if (CommonUtilities.getInstance().isLogeedin(this)) {
					searchBundle.putString("serviceUrl", "/generic/searchResults");
				}
				searchBundle.putString("JSON_POST_DATA", postData);
				searchBundle.putInt("pageIndex", 1);
				searchBundle.putInt("pageSize", 10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Old results are dropped before the request, so a failed search leaves no previous
			// data behind.
			searchList = null;
			kcResultList = null;
			new GenericSearchEntityResultsAsyncTaskPost(this, searchBundle, knowledgeListAsyncTask)
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} else {
			Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	String entityName = "KnowledgeALLDocuments";

	/**
	 * Accepts three response shapes, checked in this order: a search definition without result
	 * attributes, whose resultDefn JSON string is parsed; item-level result attributes; and
	 * definition-level result attributes. Each saves what it found and starts getSearchData. A
	 * non-success status clears resultAttr. A SUCCESS response must hold at least one item.
	 */
	AttributesListener attributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {

		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse response) {
			if (response != null) {
				if (response.getItems() != null) {
					String json = new Gson().toJson(response.getItems());
					if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						SavedSearchDetailItem[] savedSearchDetailItemArray = new Gson().fromJson(json, SavedSearchDetailItem[].class);
						SearchEntityDefn search_entity_defn = savedSearchDetailItemArray[0].getSearchEntityDefn();

						if( search_entity_defn != null && search_entity_defn.getResultAttributes() == null) {
							ResultDefinition resultDefinition = new Gson().fromJson((savedSearchDetailItemArray[0].getSearchEntityDefn()).getResultDefn(), ResultDefinition.class);
							resultAttr = resultDefinition.getAttributes();
							if(resultAttr != null)
								mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
							if (search_entity_defn.getFacetAttrs() != null && search_entity_defn.getFacetAttrs().size() > 0) {
								facetAttrs = search_entity_defn.getFacetAttrs();
								mydbhelper.saveFacetAttrs(entityName, search_entity_defn.getFacetAttrs());
							}
							getSearchData();
						}
						else if( savedSearchDetailItemArray[0] != null && savedSearchDetailItemArray[0].getResultAttributes() != null && savedSearchDetailItemArray[0].getResultAttributes().length >  0) {
							resultAttr = savedSearchDetailItemArray[0].getResultAttributes();
							facetAttrs = savedSearchDetailItemArray[0].getFacetAttrs();
							if(resultAttr != null)
								mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
							getSearchData();
						}
						else if( search_entity_defn != null && search_entity_defn.getResultAttributes() != null) {
							resultAttr = search_entity_defn.getResultAttributes();
							if(resultAttr != null)
								mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
							if (search_entity_defn.getFacetAttrs() != null && search_entity_defn.getFacetAttrs().size() > 0) {
								facetAttrs = search_entity_defn.getFacetAttrs();
								mydbhelper.saveFacetAttrs(entityName, search_entity_defn.getFacetAttrs());
							}
							getSearchData();
						}
					} else {
						resultAttr = null;
					}}}}};

	/**
	 * On success, converts the items to HomeList, builds a name-to-label map from resultAttr, and
	 * reads the kc_result_card.json asset for header, body and footer keys before passing both to
	 * makeKCListForAdapter. Any exception is printed.
	 */
	final AsyncTaskListener knowledgeListAsyncTask = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {

		}

		@Override
		public void OnTaskInProgress(int progress) {

		}

		@Override
		public void OnTaskCompleted(MizeResponse response) {

			try {
				if (response != null  && response !=  null &&response.getMeta() != null &&
						response.getMeta().getStatus() != null &&
						response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					searchList = null;
					kcResultList = null;
					if(response.getItems() != null) {
						String json = new Gson().toJson(response.getItems());
						searchList = new Gson().fromJson(json, HomeList[].class);
						if(kcResultList == null) {
							kcResultList = new ArrayList<HomeList>();
						}
						if(searchList != null && searchList.length > 0) {
							for(int i = 0 ; i < searchList.length ; i ++) {
								kcResultList.add(searchList[i]);
							}
						}
						if (kcResultList != null) {
							labelsMap = new HashMap<String, String>();
							if(resultAttr != null) {
								for (int i = 0; i < resultAttr.length; i++) {
									labelsMap.put(resultAttr[i].getName(), resultAttr[i].getLabel());
								}
							}
							String jsonString = null;
							try {
								InputStream is = getAssets().open("kc_result_card.json");
								int size = is.available();
								byte[] buffer = new byte[size];
								is.read(buffer);
								is.close();
								jsonString = new String(buffer, "UTF-8");
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							DisplayKeys displayKeys = new Gson().fromJson(jsonString, DisplayKeys.class);
							makeKCListForAdapter(labelsMap, displayKeys);
						}
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * Needs the KnowledgeOffline_Save role. It then refuses 3DView, Crawl, Description, WebLink
	 * and PartsCatalog processing, a downloads_key of "N", SVG or GM types, youtube or web
	 * sources, and CompoundManifest children with a parentId. matches needs the whole string to
	 * match, so "3DView" is refused but "3DViewer" is not; only the source type is lowercased
	 * before the comparison.
	 */
	private boolean isDownloadable() {
		boolean isDownloadable = false;
		isDownloadable = AccessControlManager.getInstance().isUserRoleExist(this, "KnowledgeOffline_Save");
		if(bundle != null) {
			String indexProcessType = bundle.getString("indexProcessType");
			String offlineKey = bundle.getString("downloads_key");
			String sourceType = bundle.getString("SOURCE_TYPE");
			String parentId = bundle.getString("parentId");
			String documentTypes = bundle.getString("documentTypes");
			if(!isDownloadable ||
					(indexProcessType != null && indexProcessType.matches("3DView|Crawl|Description|WebLink|PartsCatalog")) ||
					(offlineKey != null && offlineKey.equalsIgnoreCase("N")) ||
					(documentTypes != null && documentTypes.matches("SVG|GM")) ||
					(sourceType != null && sourceType.toLowerCase().matches("youtube|web")) ||
					(indexProcessType != null && indexProcessType.equalsIgnoreCase("CompoundManifest") && parentId != null)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Turns each HomeList result into a KCResultsListModel by attribute name. resultAttr must be
	 * non-null, and every entry needs active and hidden values.
	 */
	private void makeKCListForAdapter(HashMap<String, String> labelsMap, DisplayKeys displayKeys) {

		if(kcResultList != null && displayKeys != null && labelsMap != null) {

			if(kcObjectsList != null) {
				kcObjectsList.clear();
			} else {
				kcObjectsList = new ArrayList<KCResultsListModel>();
			}

			List<Key> headerKeys = displayKeys.getHeader();
			List<Key> bodyKeys = displayKeys.getBody();
			List<Key> footerKeys = displayKeys.getFooter();

			for (int i = 0; i < kcResultList.size(); i++) {
				if(kcResultList.get(i) != null) {
					com.selvimex.domain.home.Attributes[] attributes = kcResultList.get(i).getAttributes();
					KCResultsListModel kcResultsListModel = new KCResultsListModel();
					// categoryCodes is caught by its own branch first, so the combined branch
					// below handles only modelCodes and brandCodes; both kinds go into the
					// taxonomy map.
					for (int j = 0; j < attributes.length; j++) {
						if (attributes[j].getName().equalsIgnoreCase("contentType")) {
							kcResultsListModel.setContentType(attributes[j].getValue());
						} else if (attributes[j].getName().equalsIgnoreCase("accessURL")) {
							kcResultsListModel.setAccessUrl(attributes[j].getValue());

							if(attributes[j].getValue() != null ) {
								if(attributes[j].getValue().contains("/guidedMap/retrieve")) {
									kcResultsListModel.setGuidedMap(true);
								} else {
									kcResultsListModel.setGuidedMap(false);
								}
							}
						}
						else if (attributes[j].getName().equalsIgnoreCase("brand_strings")) {
							kcResultsListModel.setBrand(attributes[j].getValue());
						}
						else if (attributes[j].getName().equalsIgnoreCase("addlTitle_string")) {
							if (attributes[j].getValue() != null)
								kcResultsListModel.setAdditionalTitle(String.valueOf(Html.fromHtml(attributes[j].getValue())));
						} else if (attributes[j].getName().equalsIgnoreCase("indexProcessType")) {
							kcResultsListModel.setIndexProcessType(attributes[j].getValue());
						}
						else if(attributes[j].getName().equalsIgnoreCase("master_Id")) {
							kcResultsListModel.setMaster_Id(attributes[j].getValue());
							kcResultsListModel.setId(attributes[j].getValue());
							kcResultsListModel.setDownloadStatus(0);
						}  else if (attributes[j].getName().equalsIgnoreCase("documentTypes")) {
							kcResultsListModel.setDocumentType(attributes[j].getValue());
						}
						else if (attributes[j].getName().equalsIgnoreCase("categoryCodes")) {
							kcResultsListModel.setCategoryCodes(attributes[j].getValue());
							if(kcResultsListModel.getTaxonomyMap() == null) {
								kcResultsListModel.setTaxonomyMap(new HashMap<String, String>());
							}
							kcResultsListModel.getTaxonomyMap().put(attributes[j].getName(), attributes[j].getValue());
						} else if (attributes[j].getName().equalsIgnoreCase("overallRating")) {
							Log.d("TAG", "makeKCListForAdapter: overAllRating " + attributes[j].getValue());
							kcResultsListModel.setOverallRating(attributes[j].getValue());
						} else if (attributes[j].getName().equalsIgnoreCase("modelCodes") || attributes[j].getName().equalsIgnoreCase("categoryCodes") || attributes[j].getName().equalsIgnoreCase("brandCodes")) {
							if(attributes[j].getValue() != null) {
								if (kcResultsListModel.getTaxonomyMap() == null) {
									kcResultsListModel.setTaxonomyMap(new HashMap<String, String>());
								}
								kcResultsListModel.getTaxonomyMap().put(attributes[j].getName(), attributes[j].getValue());
							}
						}
					}
					// skip_attr is tested with contains on the whole property string, so any
					// attribute whose name is a substring of it is skipped.
					String skipValues = CommonUtilities.getInstance().getPropertyValueFromProperties(WebViewActivity.this,"skip_attributes.properties", "skip_attr");
					String resultDetails = "";
					for(int j=0;j<attributes.length;j++) {
						for (int k = 0; k < resultAttr.length; k++) {
							if (attributes[j].getName().equalsIgnoreCase(resultAttr[k].getName())) {
								boolean active = resultAttr[k].getActive().equalsIgnoreCase("Y");
								boolean fetch_details = !resultAttr[k].getHidden().equalsIgnoreCase("Y");
								boolean skipAttr = !skipValues.contains(attributes[j].getName());
								// Each shown attribute adds "Label:value | ". The stored text is
								// the trimmed string cut to two characters fewer than the
								// untrimmed length. Example: "Brand:X | Model:Y | " (20 chars)
								// trims to 19 and keeps the first 18, giving "Brand:X | Model:Y "
								// with the trailing separator gone.
								if(active && fetch_details && skipAttr && attributes[j].getValue() != null) {
									resultDetails = resultDetails+getResultAttaributeValue(resultAttr[k], attributes[j].getName(), attributes[j].getValue()) + " | ";
									kcResultsListModel.setResultDetails(resultDetails.trim().substring(0, resultDetails.length() - 2));
								}
							}
						}
					}
					// The last matching body attribute with a value becomes the summary, with HTML
					// removed.
					for(int n=0;n<bodyKeys.size(); n++) {
						for(int o=0;o<attributes.length; o++) {
							if (bodyKeys.get(n).getKey().equalsIgnoreCase(attributes[o].getName())) {
								if(attributes[o].getValue() != null) {
									kcResultsListModel.setResultSummary(Html.fromHtml(attributes[o].getValue()).toString());
								}
							}
						}
					}
					// Any header key, master_Title or title sets the title, and later matches
					// overwrite earlier ones.
					for(int p=0;p<headerKeys.size(); p++) {
						for(int q=0;q<attributes.length; q++) {
							if (headerKeys.get(p).getKey().equalsIgnoreCase(attributes[q].getName()) && attributes[q].getValue() != null ||
									attributes[q].getName().equalsIgnoreCase("master_Title") && attributes[q].getValue() != null ||
									attributes[q].getName().equalsIgnoreCase("title") && attributes[q].getValue() != null) {
								if (attributes[q].getValue() != null) {
									kcResultsListModel.setTitle(Html.fromHtml(attributes[q].getValue()).toString());
								}
							}
						}
					}
					// source and downloadable are set inside loops over the header keys, so with
					// an empty header list they stay unset.
					for(int p=0;p<headerKeys.size(); p++) {
						for(int q=0;q<attributes.length; q++) {
							if (attributes[q].getName().equalsIgnoreCase("source") && attributes[q].getValue() != null && !attributes[q].getValue().isEmpty()) {
								kcResultsListModel.setSource(attributes[q].getValue());
							}
						}
					}
					for(int p=0;p<headerKeys.size(); p++) {
						for(int q=0;q<attributes.length; q++) {
							if (attributes[q].getName().equalsIgnoreCase("downloadable") && attributes[q].getValue() != null && !attributes[q].getValue().isEmpty()) {
								kcResultsListModel.setDownloadable(attributes[q].getValue());
							}
						}
					}
					// Without master_Id, a non-empty masterId is used; otherwise the first
					// non-empty id.
					if (kcResultsListModel.getId() == null) {
						for (int m = 0; m < attributes.length; m++) {
							if (attributes[m].getName().equalsIgnoreCase("masterId")) {
								if (attributes[m].getValue() != null && !attributes[m].getValue().isEmpty()) {

									kcResultsListModel.setId(attributes[m].getValue());
								}
							}
							if (attributes[m].getName().equalsIgnoreCase("id")) {
								if (attributes[m].getValue() != null && !attributes[m].getValue().isEmpty() && kcResultsListModel.getId() == null) {

									kcResultsListModel.setId(attributes[m].getValue());
								}
							}
						}
					}
					kcObjectsList.add(kcResultsListModel);
				}
			}
		}
	}
	/**
	 * Returns "localized label:value"; CATALOG display types show the catalog name for the value.
	 * A null or blank attribute name, or a null attr, returns the name unchanged. Example: label
	 * "Brand" and value "MF" give "Brand:MF".
	 */
	private String getResultAttaributeValue(ResultAttribute attr, String attributeName, String value) {
		String details = attributeName;
		if(attributeName != null && !attributeName.trim().isEmpty() && attr != null) {
			if(value != null && !value.trim().isEmpty() && attr.getDisplayType() != null && attr.getDisplayType().equalsIgnoreCase("CATALOG") && attr.getDisplayReference() != null) {
				details = LocalizationHelper.getInstance().getLocaleString(attr.getLabelCode(), attr.getLabel()) + ":" + CatalogUtils.getInstance().getNameFromCatalog(this, attr.getDisplayReference(), value);
			} else {
				details = LocalizationHelper.getInstance().getLocaleString(attr.getLabelCode(), attr.getLabel()) + ":" + value;
			}

		}
		return details;
	}

	/**
	 * Slashes in the id become underscores, so "KB/12" gives parent "KB_12"; the brand does not
	 * change the result.
	 */
	public String getDestinationDirectory(String brand, String documentId , String documentType) {
		String parentId = null;

		if (documentId != null && !documentId.trim().isEmpty()) {
			parentId =  documentId.replace("/", "_");
		}
		if (brand != null) {
			return CouchbaseHandler.getInstance().getOutputDirectoryPath(documentType, parentId, this);
		}
		return CouchbaseHandler.getInstance().getOutputDirectoryPath(documentType, parentId, this);
	}

	/**
	 * Shows the progress icon and starts one of two downloads. Compound documents with cachePath
	 * go to AutoDownloadService with a "/knowledge/s3/retrieve?cachePath=" URL and finish in
	 * onReceiveResult; all others go to DownloadHtmlManager with weburl_offline. An empty folder
	 * name becomes "others".
	 */
	private void downloadDocument(String brand) {
		String kc_Brand = "";

		progressimg.setVisibility(View.VISIBLE);
		downloadimg.setVisibility(View.GONE);

		if(!brand.isEmpty() && brand != null) {
			kc_Brand = brand;
		}
		else{
			kc_Brand = "others";
		}
		String contentUrl = weburl_offline;
		System.out.println("KC webview url............" + contentUrl);
		if (bundle != null) {
			String kcitemTitle = null;
			if (bundle.get("KC_RECORD_TITLE") != null) {
				kcitemTitle = bundle.get("KC_RECORD_TITLE").toString();
			}

			String kcsbType = "KO";

			if (bundle.get("KC_SB_TYPE") != null) {
				kcsbType = bundle.get("KC_SB_TYPE").toString();
			}

			String contentType = null;

			if (bundle.get("CONTENT_TYPE") != null) {
				contentType = bundle.get("CONTENT_TYPE").toString();
			}

			String master_id = null;

			if (bundle.get("SELECTED_RECORD_ID") != null) {
				master_id = bundle.get("SELECTED_RECORD_ID").toString();
			}

			String summaryText = "";
			if(bundle.get("SUMMARY_TEXT") != null) {
				summaryText = bundle.get("SUMMARY_TEXT").toString();
			}

			String results_details = null;
			if(bundle.get("RESULTS_DETAILS") != null) {
				results_details = bundle.get("RESULTS_DETAILS").toString();
			}

			// bundle_temp is the activity's own extras object, so every put below, "Brand"
			// included, also changes bundle for later reads.
			Bundle bundle_temp = bundle;

			if (bundle_temp == null) {
				bundle_temp = new Bundle();
			}
			String documentType = null;
			if (bundle.getString("indexProcessType") != null) {
				bundle_temp.putString("indexProcessType", bundle.getString("indexProcessType"));
			}
            if (bundle.getString("documentTypes") != null) {
                bundle_temp.putString("documentTypes", bundle.getString("documentTypes"));
                documentType = bundle.getString("documentTypes");
            }
			if (bundle.getString("entityTypeName") != null) {
				bundle_temp.putString("entityTypeName", bundle.getString("entityTypeName"));
			}
			if (bundle.getString("categoryCodes") != null) {
				bundle_temp.putString("categoryCodes", bundle.getString("categoryCodes"));
			}
			if (bundle.getString("categoryNames") != null) {
				bundle_temp.putString("categoryNames", bundle.getString("categoryNames"));
			}
			if (bundle.getString("modelCodes") != null) {
				bundle_temp.putString("modelCodes", bundle.getString("modelCodes"));
			}
			if (bundle.getString("models") != null) {
				bundle_temp.putString("models", bundle.getString("models"));
			}
			if (bundle.getString("brandCodes") != null) {
				bundle_temp.putString("brandCodes", bundle.getString("brandCodes"));
			}
			if (bundle.getString("brandNames") != null) {
				bundle_temp.putString("brandNames", bundle.getString("brandNames"));
			}
			if (bundle.getString("overallRating") != null) {
				bundle_temp.putString("overallRating", bundle.getString("overallRating"));
			} else {
				if(vocSummaryItem != null && vocSummaryItem.getOverallRating() != null) {
					bundle_temp.putString("overallRating", String.valueOf(vocSummaryItem.getOverallRating()));
				}
			}



			if (bundle.getString("categoryCodes") != null) {
				bundle_temp.putString("categoryCodes", bundle.getString("categoryCodes"));
			}
			if(cachePath != null && !cachePath.isEmpty()) {
				bundle_temp.putString("cachePath", cachePath);
			}
			bundle_temp.putString("Brand", kc_Brand);

			if(cachePath != null && !cachePath.isEmpty()) {
				Intent serviceIntent = new Intent(this, AutoDownloadService.class);
				bundle_temp.putString("KC_RECORD_TITLE", kcitemTitle);
				bundle_temp.putString("master_Id", master_id);
				bundle_temp.putString("URL", CommonUtilities.getInstance().getBaseURL(this) + "/knowledge/s3/retrieve?cachePath=" + cachePath);
				// KC_SB_TYPE is set to documentTypes, the same value onReceiveResult later uses to
				// find the offline section.
				bundle_temp.putString("KC_SB_TYPE", documentType);
				serviceIntent.putExtra("isFromPartsCatalog", true);
				serviceIntent.putExtra("isFromCompoundDoc", true);
				ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
				mReceiver.setReceiver(this);
				serviceIntent.putExtra("receiver",mReceiver);
				serviceIntent.putExtras(bundle_temp);
				AutoDownloadService.enqueWork(this, serviceIntent, 3062);
			} else {
				DownloadHtmlManager.getInstance().download(getInstance(), kcitemTitle, kcsbType, master_id, contentUrl, kc_Brand, contentType, summaryText, results_details, null, bundle_temp, new DownloadListener() {
					@Override
					public void onDownloadStarted() {

					}

					@Override
					public void onDownloadProgress(Integer percent) {

					}

					@Override
					public boolean onDownloadCompleted(boolean status, Object object) {

						Log.d("offline ", "WebView onDownloadCompleted = status = " + status);
						progressimg.setVisibility(View.GONE);
						downloadimg.setVisibility(View.VISIBLE);
						// Success sets both tag and status to "1". Failure shows the warning with
						// status "2" but tag "0", so the next icon tap opens the folder chooser
						// instead of the update dialog.
						if(status) {
							downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
							downloadimg.setTextColor(getInstance().getResources().getColor(R.color.actionbar_download_done));
							downloadimg.setTag("1");
							selected_status = "1";
						} else {
							downloadimg.setText(R.string.ICON_WARNING);
							downloadimg.setTextColor(getInstance().getResources().getColor(R.color.download_failed));
							downloadimg.setTag("0");
							selected_status = "2";
						}
						return status;
					}
				});
			}
		} else {

			// Without extras, the icon switches to the warning and the status becomes "2".
			downloadimg.setText(R.string.ICON_WARNING);
			downloadimg.setTextColor(getInstance().getResources().getColor(R.color.download_failed));
			selected_status = "2";
		}

	}

	/**
	 * Sends a blocking Jsoup request with the app cookie, follows redirects, and returns the final
	 * URL. A failed request returns the input URL, and a null or empty input returns null. Android
	 * does not allow this network call on the main thread.
	 */
	public String _getRedirectUrl(Context context, String appURLStr) {
		String url_redirect = null;
		if (appURLStr != null && !appURLStr.isEmpty()) {
			Connection.Response responseEvents;
			try {
				responseEvents = Jsoup.connect(appURLStr)
						.header("Cookie", CommonUtilities.getInstance().getAppCookie(context))
						.followRedirects(true) // setting a redirect to true
						.ignoreContentType(true) // can open multiple mime types of content
						.execute();
			} catch (Exception e) {
				Log.d("offline ", "excep  " + e.getMessage());
				e.printStackTrace();
				responseEvents = null;
				url_redirect = appURLStr;
			}
			if (responseEvents != null) {
				url_redirect = responseEvents.url() + "";
				Log.d("offline ", "url_redirect " + url_redirect);
			}
		}
		return url_redirect;
	}

	/**
	 * Offline KO screens with USE_COUCHDB start listening for loss of connectivity. The WebView
	 * resumes, and attachments are requested again on every resume, so returning from the
	 * attachments screen refreshes them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (bundle.getBoolean("IS_FROM_KO_OFFLINE", false) &&
				AccessControlManager.getInstance().isFeatureIncluded(this, "USE_COUCHDB")) {
			registerInternetCheckBR();
		}
		AccessControlManager acManager = AccessControlManager.getInstance();

		if (acManager.isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (webview != null) {
			webview.onResume();
		}
		if (bundle != null && bundle.get("SELECTED_RECORD_ID") != null) {
			getKnowledgeItemAttachmentsAndComments(bundle.get("SELECTED_RECORD_ID").toString());
		}


	}

	/**
	 * Mirrors onResume: the receiver is removed only when it was registered, and the WebView
	 * pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (bundle.getBoolean("IS_FROM_KO_OFFLINE", false) &&
				AccessControlManager.getInstance().isFeatureIncluded(this, "USE_COUCHDB")) {
			if (internetCheckReceiver != null && isBRRegistered)
				unregisterInternetCheckBR();
		}
		if (webview != null) {
			webview.onPause();
		}

	}

	/**
	 * The WebView is stopped and destroyed before the restore URL is saved.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webview != null) {
			webview.stopLoading();
			webview.destroy();
		}

		performPdfUrlRestore();
	}

	/**
	 * Shared with the routing WebViewClient: true after a page is committed, false when a new one
	 * starts.
	 */
	boolean loadingFinished = false;

	/**
	 * Set by onBackPressed; performPdfUrlRestore saves the restore URL only while it is false.
	 */
	boolean isBackButtonClicked = false;

	String isPrintable;

	/**
	 * Unless the user pressed back, and only when the recover-knowledge-tabs preference is "Y",
	 * masterId and weburl_offline go to "USER_PREF" for a later restore. A null preference value
	 * throws inside the try and is printed.
	 */
	private void performPdfUrlRestore() {
		try {
			if (isBackButtonClicked) {
				// no actions required as user conciously clicked back
			} else {
				SharedPreferences sharedPreferences = getSharedPreferences("USER_PREF", MODE_PRIVATE);
				if (userSessionInfo != null && userSessionInfo.getUserPreferences() != null && userSessionInfo.getUserPreferences().getRecoverKnowledgeTabs().equals("Y")) {
					SharedPreferences.Editor editor =   sharedPreferences.edit();
					editor.putString("masterId", masterEntityId);
					editor.putString("restore_knowledge_url", weburl_offline);
					editor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows show the trimmed folder names; getItem returns the position, so the click listener
	 * reads brandlists directly.
	 */
	private class DialogAdapter extends BaseAdapter {

		private AppCompatActivity activity;
		private int rowLayout;
		List<String> brands;
		LayoutInflater inflater;
		public DialogAdapter(AppCompatActivity activity, List<String> brands) {
			this.activity = activity;
			this.brands = brands;
			rowLayout = R.layout.webview_dialogbrandlistview;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return this.brands.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and reused through the ViewHolder stored in the tag.
			if (convertView == null) {

				convertView = inflater.inflate(rowLayout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView.findViewById(R.id.dilog_lv_item);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv.setText(brands.get(position).toString().trim());

			return convertView;
		}

		private class ViewHolder {
			TextView tv;
		}
	}

	private void setAppTheme() {
		// Applied from onCreate before setContentView.
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);

	}

	/**
	 * Set only when BASE_URL is given; while null, shouldOverrideUrlLoading loads every URL
	 * plainly.
	 */
	String cookieString;
	Map<String, String> cookieMap;

	/**
	 * Reads "app_cookie" from "USER_PREF" and drops a leading "Cookie: ", so "Cookie: a=1; b=2"
	 * becomes "a=1; b=2"; a missing value gives "".
	 */
	private String getCookie() {
		String cookie = "";
		SharedPreferences preferences_userSessionInfo = getInstance().getSharedPreferences("USER_PREF", MODE_PRIVATE);
		if (preferences_userSessionInfo != null) {
			cookie = preferences_userSessionInfo.getString("app_cookie", "");
			if (cookie.startsWith("Cookie: ")) {
				cookie = cookie.substring("Cookie: ".length());
			}
		}
		return cookie;
	}

	private boolean isSameHost(String url, String baseURL) {
		if (url == null || baseURL == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(baseURL).getHost());
	}

	/**
	 * Starts a thread that stores url1's content type in the shared type field; lookup errors are
	 * printed.
	 */
	public String getContentType(final String url1) {
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(url1);
					URLConnection urlc = url.openConnection();
					type = null;
					if (type == null) {
						type = urlc.getContentType();
					}
				} catch (Exception e) {
					System.out.println("riley Exception: " + e.toString());
					e.printStackTrace();
				}

			}
		}).start();
		return type;
	}

	/**
	 * Parses each model's JSON into KCOfflineDataModel entries and adds the last brand name of the
	 * first entry to an insertion-ordered set, so a repeated name keeps its first position;
	 * brandlists is then replaced by the set's contents.
	 */
	private void getBrandNames(List<OfflineDataModel> offlineList_model) {
		hlinkedset_brands = new LinkedHashSet<String>();

			Type listType = new TypeToken<ArrayList<KCOfflineDataModel>>() { }.getType();
			for (OfflineDataModel offlineDataModel : offlineList_model) {
				offlineList = new Gson().fromJson(offlineDataModel.getSelItemJSON(), listType);

				final String[] brand_names = offlineList.get(0).getBrandName();
				offlineList.get(0).getIdKey();
				String name = null;
				for (int i = 0; i < brand_names.length; i++) {
					name = brand_names[i];
				}
				hlinkedset_brands.add(name);
			}

			brandlists = null;
			brandlists = new ArrayList<String>(hlinkedset_brands);
	}

	/**
	 * Handles both AutoDownloadService jobs. Parts-catalog results, from the cachePath download,
	 * write a Couchbase document for the record and mark the icon downloaded. Other results, from
	 * startAutoDownload, close the spinner and open the saved file at output_filepath in a
	 * matching app.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		downloadmesg.setText("The file is downloaded, choose an application to open");
		downloadmesg.setVisibility(View.VISIBLE);
		txtLoading.setVisibility(View.GONE);

		if(resultData != null) {
			if(resultData.getBoolean("isFromPartsCatalog")) {
				downloadmesg.setVisibility(View.GONE);
				if(AccessControlManager.getInstance().isFeatureIncluded(this, "USE_COUCHDB")) {
					progressimg.setVisibility(View.VISIBLE);
					downloadimg.setVisibility(View.GONE);
					String kcitemTitle = null;
					if (resultData.get("KC_RECORD_TITLE") != null) {
						kcitemTitle = resultData.get("KC_RECORD_TITLE").toString();
					}
					String kc_Brand = null;
					if (resultData.get("Brand") != null) {
						kc_Brand = resultData.get("Brand").toString();
					}
					String kcsbType = "KO";
					if (resultData.get("KC_SB_TYPE") != null) {
						kcsbType = resultData.get("KC_SB_TYPE").toString();
					}
					String contentType = null;
					if (resultData.get("CONTENT_TYPE") != null) {
						contentType = resultData.get("CONTENT_TYPE").toString();
					}
					String master_id = null;
					if (resultData.get("SELECTED_RECORD_ID") != null) {
						master_id = resultData.get("SELECTED_RECORD_ID").toString();
					}
					String summaryText = "";
					if(resultData.get("SUMMARY_TEXT") != null) {
						summaryText = resultData.get("SUMMARY_TEXT").toString();
					}
					String results_details = null;
					if(resultData.get("RESULTS_DETAILS") != null) {
						results_details = resultData.get("RESULTS_DETAILS").toString();
					}
					String indexProcessType = null;
					if (resultData.getString("indexProcessType") != null) {
						resultData.putString("indexProcessType", resultData.getString("indexProcessType"));
						indexProcessType = resultData.getString("indexProcessType");
					}
					String documentType = null;
					if (resultData.getString("documentTypes") != null) {
						resultData.putString("documentTypes", resultData.getString("documentTypes"));

						documentType = resultData.getString("documentTypes");
					}
					if (resultData.getString("entityTypeName") != null) {
						resultData.putString("entityTypeName", resultData.getString("entityTypeName"));
					}
					if (resultData.getString("categoryCodes") != null) {
						resultData.putString("categoryCodes", resultData.getString("categoryCodes"));
					}
					if (resultData.getString("categoryNames") != null) {
						resultData.putString("categoryNames", resultData.getString("categoryNames"));
					}
					if (resultData.getString("modelCodes") != null) {
						resultData.putString("modelCodes", resultData.getString("modelCodes"));
					}
					if (resultData.getString("models") != null) {
						resultData.putString("models", resultData.getString("models"));
					}
					if (resultData.getString("brandCodes") != null) {
						resultData.putString("brandCodes", resultData.getString("brandCodes"));
					}
					if (resultData.getString("brandNames") != null) {
						resultData.putString("brandNames", resultData.getString("brandNames"));
					}
					if (resultData.getString("overallRating") != null) {
						resultData.putString("overallRating", resultData.getString("overallRating"));
					} else {
						if(vocSummaryItem != null && vocSummaryItem.getOverallRating() != null) {
							resultData.putString("overallRating", String.valueOf(vocSummaryItem.getOverallRating()));
						}
					}



					if (resultData.getString("categoryCodes") != null) {
						resultData.putString("categoryCodes", resultData.getString("categoryCodes"));
					}
					ArrayList<String> brandStrings = new ArrayList<String>();
					brandStrings.add(kc_Brand);
					String kc_record_id = master_id;
					String main_name = kcitemTitle;
					String content_type_render = contentType;
					String content = summaryText;
					String masterid = master_id;
					// Needs a user session to be present.
					String loginid = userSessionInfo.getEmail();
					String full_path = getDestinationDirectory(kc_Brand, master_id, documentType);
					String time = DownloadHTMLHelper.getCurrentDateandTime();
					// Argument order matters: results_details becomes doc_source, the one-folder
					// list becomes "folders", and the brand and product strings are stored as "".
					Map<String, Object> insertMap = getPropertyValues(documentType, kc_record_id, main_name, results_details, weburl_offline, content_type_render, content, brandStrings, "", "", masterid, loginid, full_path, time, true, indexProcessType, resultData);
					if (cachePath != null && !cachePath.isEmpty()) {
						insertMap.put("cachePath", cachePath);
					}
					List<Document> kcOfflinePages = new ArrayList<Document>();
					String sbName = CouchbaseHandler.getInstance().getSBNameFromSBType(documentType) ;
					kcOfflinePages = CouchbaseHandler.getInstance().getSBDocuments(sbName) ;
					if (kcOfflinePages != null) {
						int matchCount = 0 ;
						// Every offline document with this id is updated, with its type forced to
						// "KO" unless it is WSM or OM; a new document is created only when none
						// matches.
						for (int i = 0; i < kcOfflinePages.size(); i++) {
							if (kc_record_id.equalsIgnoreCase(kcOfflinePages.get(i).getProperty("id").toString())) {
								matchCount++;
								if (insertMap != null && insertMap.get("type") != null && !insertMap.get("type").toString().equalsIgnoreCase("WSM") &&
										!insertMap.get("type").toString().equalsIgnoreCase("OM") ) {
									insertMap.put("type", "KO");
								}
								CouchbaseHandler.getInstance().updateDocument(kcOfflinePages.get(i), insertMap);
							}
						}

						if (matchCount == 0) {
							CouchbaseHandler.getInstance().createKCDocument(this, insertMap);
						}
					} else {
						CouchbaseHandler.getInstance().createKCDocument(this, insertMap);
					}


					progressimg.setVisibility(View.GONE);
					downloadimg.setVisibility(View.VISIBLE);
					downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
					downloadimg.setTextColor(getInstance().getResources().getColor(R.color.actionbar_download_done));
					downloadimg.setTag("1");
					selected_status = "1";
				}
			} else {
				closeProgressbar();
				String filePath = resultData.get("output_filepath").toString();
				File file = new File(filePath);
				String extension = FileUtils.getExtension(filePath);
				Utils.getInstance().openFile(this, file.getAbsolutePath(), extension);
			}
		}
	}

	/**
	 * Builds the property map for an offline document: downloadStatus "Success" or "Failure",
	 * contentType "" when null, optional taxonomy and rating fields from bundle, and kb_retrieve
	 * from MZDataController when it holds an entry for id. bundle must be non-null, since
	 * containsKey runs on it before any null check.
	 */
	public Map<String,Object>  getPropertyValues(String documentType,String id, String title, String source, String url,
												 String content_type, String content, ArrayList<String> file_path, String brandStrings, String productStrings,
												 String master_id, String logonId, String full_path, String timeStamp, boolean isDownloadSuccess, String indexProcessType, Bundle bundle) {
		String downloadStatus = "Failure";
		if (isDownloadSuccess) {
			downloadStatus = "Success";
		}
		Map<String,Object> propMap = new HashMap<>();
		propMap.put("id",id);
		propMap.put("title",title);
		propMap.put("doc_source",source);
		propMap.put("accessURL",url);
		if(content_type!=null){
			propMap.put("contentType",content_type);
		}
		else {
			propMap.put("contentType","");
		}
		if(bundle.containsKey("source") && bundle.getString("source") != null) {
			propMap.put("source", bundle.getString("source"));
		}
		if(bundle.containsKey("FacetArray") && bundle.getStringArrayList("FacetArray") != null) {
			propMap.put("FacetArray", bundle.getStringArrayList("FacetArray"));
		}
		propMap.put("content",content);
		propMap.put("brand_strings", brandStrings);
		propMap.put("folders", file_path);
		propMap.put("product_strings", productStrings);
		propMap.put("master_Id",master_id);
		propMap.put("loginId",logonId);
		propMap.put("offlineFileUrl",full_path);
		propMap.put("timeStamp",timeStamp);
		propMap.put("downloadStatus",downloadStatus);
		propMap.put("type", documentType);
		propMap.put("indexProcessType", indexProcessType);
		if(bundle != null && bundle.containsKey("taxonomyDetails")) {
			propMap.put("taxonomyDetails", bundle.getString("taxonomyDetails"));
		}
		if (bundle.containsKey("entityTypeName") && bundle.getString("entityTypeName") != null) {
			propMap.put("entityTypeName", bundle.getString("entityTypeName"));
		}
		if (bundle.getString("categoryCodes") != null) {
			propMap.put("categoryCodes", bundle.getString("categoryCodes"));
		}
		if (bundle.getString("categoryNames") != null) {
			propMap.put("categoryNames", bundle.getString("categoryNames"));
		}
		if (bundle.getString("modelCodes") != null) {
			propMap.put("modelCodes", bundle.getString("modelCodes"));
		}
		if (bundle.getString("models") != null) {
			propMap.put("models", bundle.getString("models"));
		}
		if (bundle.getString("brandCodes") != null) {
			propMap.put("brandCodes", bundle.getString("brandCodes"));
		}
		if (bundle.getString("brandNames") != null) {
			propMap.put("brandNames", bundle.getString("brandNames"));
		}
		if (bundle.containsKey("overallRating") && bundle.getString("overallRating") != null) {
			propMap.put("overallRating",bundle.getString("overallRating"));
		}
		if (bundle.containsKey("categoryCodes") && bundle.getString("categoryCodes") != null) {
			propMap.put("categoryCodes",bundle.getString("categoryCodes"));
		}
        if (bundle.containsKey("documentTypes") && bundle.getString("documentTypes") != null) {
            propMap.put("documentTypes",bundle.getString("documentTypes"));
        }
		if(id != null && MZDataController.getInstance().getKnowledgeRetrieveObjListMap()!= null && MZDataController.getInstance().getKnowledgeRetrieveObjListMap().containsKey(id)) {
			propMap.put("kb_retrieve",MZDataController.getInstance().getKnowledgeRetrieveObjListMap().get(id));
		}
		return propMap;
	}

	/**
	 * Release-note screens ignore back. Otherwise this screen and any open guided list close with
	 * the reverse slide animation.
	 */
	@Override
	public void onBackPressed() {
		isBackButtonClicked = true;
		if (!isItFromReleaseNotes) {
			super.onBackPressed();
			finish();
			if(KCGuidedListActivity.getInstance() != null) {
				KCGuidedListActivity.getInstance().finish();
			}
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
		}
	}

	/**
	 * Joins the short description of every app message, each followed by a newline, into one info
	 * dialog; a null meta or no messages shows nothing.
	 */
	public void handleFailureData(ResponseMeta meta) {
		try {
			if(meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
				String appMsg = "";
				for (int i = 0; i < meta.getAppMessages().size(); i++) {
					AppMessage appMessage = meta.getAppMessages().get(i);
					appMsg = appMsg + appMessage.getShortDesc() + "\n";
				}
				CommonUtilities.getInstance().showDialog(this, null,getString(R.string.info), appMsg,getString(R.string.ok) );
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the same restore keys as performPdfUrlRestore, but writes them on open to
	 * "mize_releaselock_pref" when recover knowledge tabs is "Y".
	 */
	private void saveValuesinDevicePrefForRestore(){
		if(userSessionInfo!=null &&userSessionInfo.getUserPreferences()!=null&&userSessionInfo.getUserPreferences().getRecoverKnowledgeTabs()!=null)
		{
			if(userSessionInfo.getUserPreferences().getRecoverKnowledgeTabs().equals("Y")) {
				SharedPreferences.Editor editor = devicePreference.edit();
				editor.putString("masterId", masterEntityId);
				editor.putString("restore_knowledge_url", weburl_offline);
				editor.commit();
			}
		}
	}
	/**
	 * Posts a Knowledge visit for this record and keeps the first returned VocSummary in
	 * vocSummaryItem; any other result sets it to null. A null masterEntityId is sent as the text
	 * "null" by String.valueOf.
	 */
	private void downloadViewsAndRatings() {
		Bundle bundle = new Bundle();
		bundle.putString("URL", "/vocsummary/visit");
		bundle.putString("REQUEST_TYPE", "POST");

		Map<String, String> taxonomyMap = new HashMap<>();

		taxonomyMap.put("entityId", String.valueOf(masterEntityId));
		taxonomyMap.put("entityCategory", "Manuals");
		taxonomyMap.put("entityCode", documentTitle);
		taxonomyMap.put("entitySubCategory", "KO");
		taxonomyMap.put("entityType", "Knowledge");
		String json = new Gson().toJson(taxonomyMap);
		bundle.putString("postString", json);
		System.out.println("service tag post: " + json);

		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}
			@Override
			public void OnTaskInProgress(int progress) {

			}
			@Override
			public void OnTaskCompleted(MizeResponse response) {
				VocSummary vocSummary = null;
				if (response != null && response.getMeta() != null && response.getItems() != null && !response.getItems().isEmpty() && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					String responseJson = new Gson().toJson(response.getItems());
					vocSummary = new Gson().fromJson(responseJson, VocSummary[].class)[0];
					Log.d("TAG", "OnTaskCompleted: " + vocSummary.toString());
				}
				vocSummaryItem = vocSummary;
			}
		};
		GenericAsyncTask task = new GenericAsyncTask(this, bundle, listener);
		task.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	}

	/**
	 * Non-cancelable spinner with the localized loading text, or the built-in English text when
	 * none is set; closeProgressbar dismisses it when the auto-download result arrives.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		String locale_loadingplswait = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		if(locale_loadingplswait == null) {
			progressDialog.setMessage("Loading Please wait...");
		} else {
			progressDialog.setMessage(locale_loadingplswait);
		}
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		if (!isFinishing() && progressDialog != null) {
			progressDialog.show();
		}
	}
	/**
	 * Dismisses the dialog only when it is showing.
	 */
	private void closeProgressbar() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Downloads a URL and offers it to other apps. The output folder comes from the
	 * SELECTED_KO_CONTENTTYPE and SELECTED_KO_ID preferences, read when the task is built.
	 * doInBackground saves the body as "file." plus an extension from the content type, and
	 * onPostExecute rebuilds the same path and opens a chooser.
	 */
	private class DownloadFileAndShow<T> extends MZAsyncCoroutine<T, Void, String> {
		private ProgressDialog dialog;
		String contentURL = null;
		String selected_KO_id = CommonUtilities.getInstance().getPreference(getInstance(), "SELECTED_KO_ID");
		String selected_url = CommonUtilities.getInstance().getPreference(getInstance(), "SELECTED_KO_CONTENTTYPE");
		String contentAsString;

		public DownloadFileAndShow(AppCompatActivity activity, String contentURL) {
			dialog = new ProgressDialog(activity);
			this.contentURL = contentURL;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(T... params) {
			URL url = null;
			try {
				url = new URL(contentURL);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setReadTimeout(10000 /* milliseconds */);
				urlConnection.setConnectTimeout(15000 /* milliseconds */);
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.connect();

				int response = urlConnection.getResponseCode();
				InputStream inputStream = urlConnection.getInputStream();
				String contentType = urlConnection.getContentType();
				// A missing content type gives "file.pdf"; otherwise FileUtils picks the extension
				// from the content type.
				String filename = "file";
				if (contentType != null) {
					filename = filename + "." + FileUtils.getFileExtension(contentType);
				} else {
					filename = filename + ".pdf";
				}
				File mediaStorageDir = CouchbaseHandler.getInstance()
						.getOutputDirectory(selected_url, selected_KO_id,
								getInstance());

				// mkdirs returns true only when it creates the folder, so isDirectory covers a
				// folder that already exists.
				if (mediaStorageDir.mkdirs() || mediaStorageDir.isDirectory()) {
					InputStream in = null;
					FileOutputStream out = null;
					try {
						in = urlConnection.getInputStream();
						out = new FileOutputStream(mediaStorageDir + "/" + filename);
						int read;
						byte[] bytes = new byte[1024];
						// Copies in 1 KB chunks; on a copy error the partial file is deleted and
						// null is returned.
						while ((read = in.read(bytes)) != -1) {
							out.write(bytes, 0, read);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try { if (out != null) out.close(); } catch (IOException ignored) { }
						out = null;
						new File(mediaStorageDir, filename).delete();
						return null;
					} finally {
						try { if (out != null) out.close(); } catch (IOException ignored) { }
						try { if (in != null) in.close(); } catch (IOException ignored) { }
						urlConnection.disconnect();
					}

				}
				if (inputStream != null)
					inputStream.close();
				return contentType;

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String contentType) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Must match the name doInBackground used; a null content type means "file.pdf" and no
			// MIME type on the intent.
			String filepath = "file.pdf";

			if (contentType != null) {
				filepath = "file." + FileUtils.getFileExtension(contentType);

			}
			File file = new File(CouchbaseHandler.getInstance().getOutputDirectory(selected_url,
					selected_KO_id, getInstance()), filepath);

			try {
				Intent objIntent = new Intent(Intent.ACTION_VIEW);
				objIntent.setDataAndType(Uri.fromFile(file), contentType);
				objIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				Intent newIntent = Intent.createChooser(objIntent, "Choose to open");

				// Both branches start a chooser; only the title differs.
				if (objIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(newIntent);
				} else {
					Intent intent = Intent.createChooser(objIntent, "No App found");
					startActivity(intent);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		}
	}
}
