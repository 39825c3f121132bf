/*
 * Shows an offline knowledge item. Local HTML and images load into a WebView, while PDFs and other
 * files go to a viewer; the user can also re-download the item or open feedback and taxonomy
 * screens. onCreate takes the content path from the launch extras, or, outside help and offline
 * mode, from the Couchbase document held by CDBOfflineDataHolder. It then dispatches on the path's
 * extension to the WebView, openFile or Utils.openFile. Links tapped in the page go through
 * shouldOverrideUrlLoading, which resolves them to files beside or under the content folder. The
 * download icon drives downloadOrUpdateDocument, whose listener restores the icon when the
 * download ends.
 */
package com.selvimex.androidutils.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.common.PDFViewerActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * The help and offline flags decide where content comes from: with either set the extras supply
 * the path, otherwise the shared Couchbase document does, and it must then be non-null.
 */
public class KCOfflineWebViewActivty extends AppCompatActivity {

	public Button btn_open_child_list;
	TextView txt_back_arrow;
	public Typeface typeFace;
	public WebView webview;
	TextView text_webView_actionbar_title;
	TextView downloadimg,txtLoading;
	ProgressBar progressimg;
	private LinearLayout actionBarlayout;
	/**
	 * Launch extras read by onCreate; null when the activity was started without extras, in which
	 * case every optional field below stays null or false.
	 */
	private Bundle bundle;
	private String title;
	/**
	 * Content location: the 'path' extra in help or offline mode, otherwise replaced by the
	 * document's output directory; shouldOverrideUrlLoading takes the folder of tapped links from
	 * it.
	 */
	String path;
	private String recordId;
	private String kcType;
	private String documentType;
	private String sbType;
	boolean isFromHelp;
	boolean isFromOffline;
	/**
	 * Set only outside help and offline mode, from the shared holder.
	 */
	Document document;
	/**
	 * String form of the document's doc-type property; when non-null, tapped links without a known
	 * extension are searched for in that type's directory.
	 */
	String koSelectedType;
	public RelativeLayout ll_prev_next;
	/**
	 * Non-empty when KC_MEDIA_PACK_DB_PATH was passed; then PDFs open directly without the
	 * getLocalPath directory scan, and non-HTML types go to Utils.openFile.
	 */
	private String mediaPackDBPath;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so the inflated layout and action bar are
		// styled by it.
		setAppTheme();
		setContentView(R.layout.activity_webview_layout);
		// Icon font: the back arrow and download icon are text glyphs from string resources drawn
		// with this typeface.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

		txtLoading=(TextView) findViewById(R.id.txtLoading);
		ll_prev_next = (RelativeLayout)findViewById(R.id.ll_prev_next);
		btn_open_child_list = (Button)findViewById(R.id.btn_open_child_list);

		ActionBar actionBar = getSupportActionBar();
		// The action bar shows a custom layout, so all header views below are looked up inside it
		// rather than in the content view.
		actionBar.setCustomView(R.layout.webview_actionbar_layout);

		txt_back_arrow = (TextView)actionBar.getCustomView().findViewById(R.id.text_backarrow_Image);
		actionBarlayout = (LinearLayout)actionBar.getCustomView().findViewById(R.id.layout);
		text_webView_actionbar_title = (TextView)actionBar.getCustomView().findViewById(R.id.text_webView_actionbar_title);
		downloadimg=(TextView) actionBar.getCustomView().findViewById(R.id.img_Status);
		webview = (WebView) findViewById(R.id.webView1);


		txt_back_arrow.setTypeface(typeFace);
		downloadimg.setTypeface(typeFace);

		downloadimg.setVisibility(View.VISIBLE);

		progressimg = (ProgressBar) actionBar.getCustomView().findViewById(R.id.progress_Status);
		progressimg.setVisibility(View.GONE);

		txt_back_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setUpWebView();
		// Color.parseColor accepts forms such as '#RRGGBB'; a branding value it cannot parse
		// throws here.
		if (CXBranding.getInstance().getBrandingObj() !=null &&
				CXBranding.getInstance().getBrandingObj().getNavBarColor() != null) {
			actionBarlayout.setBackgroundColor(Color.parseColor(CXBranding.getInstance().getBrandingObj().getNavBarColor()));
		}
		CXBranding.getInstance().setActionBarBackArrowColor(this, txt_back_arrow);
		CXBranding.getInstance().setActionBarTitleColor(this, text_webView_actionbar_title);
		CXBranding.getInstance().setActionBarColor(this, actionBarlayout);
		CXBranding.getInstance().setActionBarBackArrowColor(this, downloadimg);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bundle = getIntent().getExtras();

		//to remove ActionBar default padding with custom layout
		Toolbar parent =(Toolbar) actionBar.getCustomView().getParent();
		parent.setContentInsetsAbsolute(0,0);

		if(bundle !=null) {

			// Each key is read only if present; the record id, types and media pack path are read
			// with get().toString(), so non-string extras such as a long id are accepted.
			if (bundle.containsKey("isFromHelp")) {
				isFromHelp = bundle.getBoolean("isFromHelp");
			}

			if (bundle.containsKey("isFromOffline")) {
				isFromOffline = bundle.getBoolean("isFromOffline");
			}
			if (bundle.containsKey("KC_RECORD_TITLE")) {
				title = bundle.getString("KC_RECORD_TITLE","");
			}
			if (bundle.containsKey("path")) {
				path = bundle.getString("path", "");
			}
			if (bundle.containsKey("SELECTED_RECORD_ID")) {
				recordId = bundle.get("SELECTED_RECORD_ID").toString();
			}
			if (bundle.containsKey("documentTypes")) {
				documentType = bundle.get("documentTypes").toString();
			}
			if (bundle.containsKey("type")) {
				kcType = bundle.get("type").toString();
			}
			if (bundle.containsKey("KC_SB_TYPE")) {
				sbType = bundle.get("KC_SB_TYPE").toString();
			}
			if (bundle.containsKey("KC_MEDIA_PACK_DB_PATH")) {
				mediaPackDBPath = bundle.get("KC_MEDIA_PACK_DB_PATH").toString();
			}
		}

		// Help and offline content has no Couchbase document, so navigation, the child list and
		// the download icon are hidden and the path from the extras is kept.
		if (isFromHelp || isFromOffline){
			ll_prev_next.setVisibility(View.GONE);
			btn_open_child_list.setVisibility(View.GONE);
			downloadimg.setVisibility(View.GONE);
		} else {
			// The holder must already hold a document with the doc-type property set, as both are
			// dereferenced without null checks.
			document = CDBOfflineDataHolder.getInstance().getDocumentObj();
			koSelectedType = document.getProperty(CouchbaseHandler.getInstance().getCouchDBDocTypeKey()).toString();
			if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "downloadStatus")!=null){
				String downloadStatus= CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "downloadStatus").toString();
				// A status of 'success' or an empty string counts as downloaded; any other value
				// shows the warning glyph in the failure color. With no status at all only the
				// done glyph is set and the text color is left as it was.
				if (downloadStatus.equalsIgnoreCase("success") || downloadStatus.equalsIgnoreCase("")){
					downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
					downloadimg.setTextColor(getResources().getColor(R.color.actionbar_download));
				}else{
					downloadimg.setText(R.string.ICON_WARNING);
					downloadimg.setTextColor(getResources().getColor(R.color.download_failed));
				}
			} else {
				downloadimg.setText(getResources().getString(R.string.ICON_DOWNLOAD_DONE));
			}
			// Previous/next navigation and the child list stay visible only for items whose
			// indexProcessType is 'book' (any case) or which lack that property.
			if (document.getProperties().containsKey("indexProcessType") && document.getProperties().get("indexProcessType") != null &&
					!document.getProperties().get("indexProcessType").toString().equalsIgnoreCase("book")){
				ll_prev_next.setVisibility(View.GONE);
				btn_open_child_list.setVisibility(View.GONE);
			}
			// The path is rebuilt from the document's type and id, overriding any 'path' extra.
			path = CouchbaseHandler.getInstance().getOutputDirectoryPath(CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString(), CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString(), this);
		}

		if (path != null && (path.contains("jpg") || path.contains("png") || path.contains("gif"))) {
			String str = path;
			webview.loadUrl("file://" +str );

		} else if (path != null) {
			// Compound-document launches skip the extension routing below and always go through
			// openFile with the path's own extension.
			if (getIntent().getBooleanExtra("is_from_compound_doc", false)) {
				openFile(path, FileUtils.getExtension(path));

			} else {
				String fileExtension = FileUtils.getExtension(path);
				// Unsupported types are opened outside the WebView
				if (fileExtension != null && FileUtils.isContainsUnSupported(fileExtension)) {
					// Unsupported types never reach the WebView: with a media pack they go to
					// Utils.openFile, otherwise to this class's openFile.
					if ( mediaPackDBPath != null && !mediaPackDBPath.isEmpty()){
						Utils.getInstance().openFile(this, path,fileExtension, true);
					}else{
						openFile(path, FileUtils.getExtension(path));
					}
				} else {
					// With a media pack, a PDF opens in the viewer and this activity finishes,
					// HTML is resolved through getLocalPath, and any other type goes to
					// Utils.openFile; a null extension loads nothing.
					if (mediaPackDBPath != null && !mediaPackDBPath.isEmpty() && fileExtension != null){

						if (fileExtension.contains("pdf")) {
							openFile(path, fileExtension);
							finish();
						} else if (fileExtension.contains("html") || fileExtension.contains("htm") || fileExtension.contains("HTML") || fileExtension.contains("HTM")){
							String localPath = getLocalPath(path);
							if (localPath != null) {
								webview.loadUrl(localPath);
							}
						}else{
							Utils.getInstance().openFile(this, path,fileExtension, true);
						}

					}else{
						// Without a media pack getLocalPath runs first, so for a directory it may
						// already have opened a PDF found inside before the extension is checked;
						// a path with no extension is treated as HTML.
						String localPath = getLocalPath(path);
						if (localPath != null) {
							if (fileExtension != null && fileExtension.contains("pdf")) {
								openFile(path, fileExtension);
								// Finishing right after starting the PDF viewer keeps this
								// activity off the back stack.
								finish();
							} else if (fileExtension == null || fileExtension.contains("html") || fileExtension.contains("htm") || fileExtension.contains("HTML") || fileExtension.contains("HTM")) {
								webview.loadUrl(localPath);
							} else{
								Utils.getInstance().openFile(this, path,fileExtension, true);
							}
						}
					}
				}
			}
		}
		setActionBarTitle();

		// The download icon retries the download only when a connection is reported; otherwise a
		// localized no-connection dialog is shown.
		downloadimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ConnectionManager.getInstance().isInternetAvailable(KCOfflineWebViewActivty.this)) {
					downloadOrUpdateDocument();
				} else {
					CommonUtilities.getInstance().showDialog(KCOfflineWebViewActivty.this, null, getResources().getString(R.string.info), LocalizationHelper.getInstance().getLocaleString(KCOfflineWebViewActivty.this, R.string.Msg_NoInternetConn, R.string.internetconnection_info), "OK");
				}
			}
		});
	}

	/**
	 * The title is the KC_RECORD_TITLE extra in help mode or whenever it is non-empty. Otherwise
	 * it is the held document's title with HTML tags stripped by Jsoup, plus ' - ' and
	 * addlTitle_string when that is non-empty; for example '<b>Brakes</b>' and 'Rev 2' give
	 * 'Brakes - Rev 2'.
	 */
	private void setActionBarTitle() {
		// Long titles wrap to two lines and then end in an ellipsis.
		text_webView_actionbar_title.setMaxLines(2);
		text_webView_actionbar_title.setEllipsize(TextUtils.TruncateAt.END);
		if (isFromHelp) {
			text_webView_actionbar_title.setText(title);
		} else if (title != null && !title.isEmpty()) {
			text_webView_actionbar_title.setText(title);
		} else {
			CDBOfflineDataHolder.getInstance().getOfflinSBList();
			// The fallback needs a held document; if it has no 'title' property the header text is
			// left unchanged.
			Document doc = CDBOfflineDataHolder.getInstance().getDocumentObj();
			if (doc.getProperty("title") != null) {
				String addlTag = "";
				if (doc.getProperty("addlTitle_string") != null && !doc.getProperty("addlTitle_string").toString().isEmpty()) {
					addlTag = " - " + doc.getProperty("addlTitle_string").toString();
				}
				String strHTMLParsedSectionsName = Jsoup.parse(doc.getProperty("title").toString()).text();
				text_webView_actionbar_title.setText(strHTMLParsedSectionsName + addlTag);
			}
		}
	}

	/**
	 * Collects the held document's id, URLs, type and title, copies the catalogue and taxonomy
	 * properties that are present into a bundle, and starts the download; nothing happens when no
	 * document is held. The spinner replaces the download icon until the listener's completion
	 * callback swaps them back.
	 */
	public void downloadOrUpdateDocument(){
		Document sectionDocument = CDBOfflineDataHolder.getInstance().getDocumentObj();
		if (sectionDocument != null){
			progressimg.setVisibility(View.VISIBLE);
			downloadimg.setVisibility(View.GONE);
			String docID = null, docSource = null, contentURL = null, accessURL = null, contentType = null, docTitle = null, docType = null;
			if (sectionDocument.getProperty("id") != null){
				docID = sectionDocument.getProperty("id").toString();
			}
			if (sectionDocument.getProperty("content") != null){
				contentURL = sectionDocument.getProperty("content").toString();
			}
			if (sectionDocument.getProperty("doc_source") != null){
				docSource = sectionDocument.getProperty("doc_source").toString();
			}
			if (sectionDocument.getProperty("contentType") != null){
				contentType = sectionDocument.getProperty("contentType").toString();
			}
			if (sectionDocument.getProperty("title") != null){
				docTitle = sectionDocument.getProperty("title").toString();
			}
			// The doc-type property and the offline object's brand are read without null checks,
			// so both must be set before a download starts.
			docType = sectionDocument.getProperty(CouchbaseHandler.getInstance().getCouchDBDocTypeKey()).toString();
			if (sectionDocument.getProperty("accessURL") != null) {
				accessURL = sectionDocument.getProperty("accessURL").toString();
			}

			String brandName = CDBOfflineDataHolder.getInstance().getCDBOfflineObject().getBrand().toString();
			Bundle bundle = new Bundle();

			// Only non-null properties are copied, each as its string form, so list or map values
			// arrive as their toString text.
			if (sectionDocument.getProperty("indexProcessType") != null) {
				bundle.putString("indexProcessType", sectionDocument.getProperty("indexProcessType").toString());
			}
			if (sectionDocument.getProperty("taxonomyDetails") != null) {
				bundle.putString("taxonomyDetails", sectionDocument.getProperty("taxonomyDetails").toString());
			}
			if (sectionDocument.getProperties().containsKey("entityTypeName") && sectionDocument.getProperty("entityTypeName") != null) {
				bundle.putString("entityTypeName", String.valueOf(sectionDocument.getProperty("entityTypeName")));
			}
			if (sectionDocument.getProperties().containsKey("categoryCodes") && sectionDocument.getProperty("categoryCodes") != null) {
				bundle.putString("categoryCodes", String.valueOf(sectionDocument.getProperty("categoryCodes")));
			}
			if (sectionDocument.getProperties().containsKey("categoryNames") && sectionDocument.getProperty("categoryNames") != null) {
				bundle.putString("categoryNames", String.valueOf(sectionDocument.getProperty("categoryNames")));
			}
			if (sectionDocument.getProperties().containsKey("modelCodes") && sectionDocument.getProperty("modelCodes") != null) {
				bundle.putString("modelCodes", String.valueOf(sectionDocument.getProperty("modelCodes")));
			}
			if (sectionDocument.getProperties().containsKey("models") && sectionDocument.getProperty("models") != null) {
				bundle.putString("models", String.valueOf(sectionDocument.getProperty("models")));
			}
			if (sectionDocument.getProperties().containsKey("brandCodes") && sectionDocument.getProperty("brandCodes") != null) {
				bundle.putString("brandCodes", String.valueOf(sectionDocument.getProperty("brandCodes")));
			}
			if (sectionDocument.getProperties().containsKey("brandNames") && sectionDocument.getProperty("brandNames") != null) {
				bundle.putString("brandNames", String.valueOf(sectionDocument.getProperty("brandNames")));
			}
			if (sectionDocument.getProperties().containsKey("overallRating") && sectionDocument.getProperty("overallRating") != null) {
				bundle.putString("overallRating", String.valueOf(sectionDocument.getProperty("overallRating")));
			}
			if (sectionDocument.getProperties().containsKey("categoryCodes") && sectionDocument.getProperty("categoryCodes") != null) {
				bundle.putString("categoryCodes", String.valueOf(sectionDocument.getProperty("categoryCodes")));
			}

			startDownloadingHTMLPage(docTitle, docType, docID, brandName, accessURL, contentType, contentURL, docSource, bundle);
		}
	}

	private void startDownloadingHTMLPage(String docTitle, String docType, String docID, String brandName, String accessURL,String contentType, String contentURL, String docSource, Bundle bundle){

		DownloadHtmlManager.getInstance().download(this, docTitle, docType, docID, accessURL, brandName, contentType, contentURL, docSource, null, bundle, new DownloadListener() {
			@Override
			public void onDownloadStarted() {
				Log.d("offline ", "onDownloadStarted ===== ");
			}

			@Override
			public void onDownloadProgress(Integer progress) {
				Log.d("offline ", "onDownloadProgress ===== ");
			}

			@Override
			public boolean onDownloadCompleted(boolean isSuccess, Object o) {
				Log.d("offline ", "WebView onDownloadCompleted = status = "+isSuccess);
				progressimg.setVisibility(View.GONE);
				downloadimg.setVisibility(View.VISIBLE);
				if (isSuccess) {
					downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
					downloadimg.setTextColor(getResources().getColor(R.color.white));
				} else {
					downloadimg.setText(R.string.ICON_WARNING);
					downloadimg.setTextColor(getResources().getColor(R.color.download_failed));
				}

				return isSuccess;
			}


		});
	}

	private String getLocalPath(String path) {
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().equalsIgnoreCase("index.html") || files[i].getName().equalsIgnoreCase("index.htm")) {
						if (isFromHelp || isFromOffline) {
							return	"file://" + path + "/" + files[i].getName();
						}else{
							return	"file://" + path + files[i].getName();
						}
					} else if (files[i].getName().contains(".pdf")) {
						openFile(new File(path, files[i].getName()).getPath(), ".pdf");
						break;
					}
				}
				return "file://" + path;
			}

		}
		return "file://" + path;
	}

	/**
	 * JavaScript and DOM storage are on for the packaged pages, pinch zoom works without on-screen
	 * buttons, and file URLs may load. Scripts in file pages are denied access to other file URLs
	 * and to other origins.
	 */
	private void setUpWebView() {
		// Re-read here so the client below is attached to the same view onCreate found.
		webview = (WebView) findViewById(R.id.webView1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, final String url) {
				// The loading text is hidden once any page finishes, including pages reached
				// through links.
				txtLoading.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				try {
					String fileName = getAttachmentName(url);

					if (fileName == null) {
						if (url != null)
							fileName = url.substring(url.lastIndexOf("/") + 1, url.length()).replaceAll("%20", " ");
					}

					if (fileName != null) {
						// Attachments are looked for beside the current content: for path
						// '/kc/doc/index.html' and name 'a.pdf' the candidate is '/kc/doc/a.pdf'.
						String parentDir = KCOfflineWebViewActivty.this.path.substring(0, KCOfflineWebViewActivty.this.path.lastIndexOf('/'));
						String attachmentPath = parentDir + "/" + fileName;
						String lowerUrl = url.toLowerCase();
						File file = new File(attachmentPath);
						Uri fileUri = Uri.fromFile(file);
						System.out.println(fileUri);
						// Extensions are matched anywhere in the lowercased URL in this order.
						// '.pptm' is tested before '.ppt' because '.ppt' also matches it. All
						// listed video extensions pass '3gp', so openFile gives them a video MIME
						// type.
						if (lowerUrl.contains(".pdf"))
							openFile(attachmentPath, "pdf");
						else if (lowerUrl.contains(".doc"))
							openFile(attachmentPath, "doc");
						else if (lowerUrl.contains(".docx"))
							openFile(attachmentPath, "docx");
						else if (lowerUrl.contains(".xls"))
							openFile(attachmentPath, "xls");
						else if (lowerUrl.contains(".txt"))
							openFile(attachmentPath, "txt");
						else if (lowerUrl.contains(".css"))
							openFile(attachmentPath, "css");
						else if (lowerUrl.contains(".gif"))
							openFile(attachmentPath, "gif");
						else if (lowerUrl.contains(".png"))
							openFile(attachmentPath, "png");
						else if (lowerUrl.contains(".pptm"))
							openFile(attachmentPath, "pptm");
						else if (lowerUrl.contains(".ppt"))
							openFile(attachmentPath, "ppt");
						else if (lowerUrl.contains(".pptx"))
							openFile(attachmentPath, "pptx");
						else if (lowerUrl.contains(".log"))
							openFile(attachmentPath, "log");
						else if (lowerUrl.contains(".3gp") || lowerUrl.contains(".3g2") || lowerUrl.contains(".mp4") || lowerUrl.contains(".vob") || lowerUrl.contains(".avi") || lowerUrl.contains(".mov") || lowerUrl.contains(".mkv") || lowerUrl.contains(".flv"))
							openFile(attachmentPath, "3gp");
						else {
							// Links with no known extension are treated as other offline items. In
							// help mode, the entry of this.path whose name contains the file name
							// picks a Help output directory; with a selected doc type, that type's
							// directory is searched the same way. Otherwise the record's folder,
							// by documentType and then by kcType if that folder is absent, is
							// searched recursively for a file.
							File dir = null;
							String info = null;
							if (isFromHelp) {
								String folderName = listFilesForFolder(new File(KCOfflineWebViewActivty.this.path), fileName);
								dir = CouchbaseHandler.getInstance().getOutputDirectory("Help", folderName, KCOfflineWebViewActivty.this);
							} else {
								if (koSelectedType != null) {
									String folderName = listFilesForFolder(CouchbaseHandler.getInstance().getSBTypeDirectory(koSelectedType, KCOfflineWebViewActivty.this), fileName);
									dir = CouchbaseHandler.getInstance().getOutputDirectory(koSelectedType, folderName, KCOfflineWebViewActivty.this);
								} else {
									String attachmentPathfull = CouchbaseHandler.getInstance().getOutputDirectoryPath(documentType, recordId, KCOfflineWebViewActivty.this);
									File fHtml = new File(attachmentPathfull);
									if (!fHtml.exists()) {
										attachmentPathfull = CouchbaseHandler.getInstance().getOutputDirectoryPath(kcType, recordId, KCOfflineWebViewActivty.this);
										fHtml = new File(attachmentPathfull);
									}
									info = getFilePathRecursive(fHtml, fileName);
								}
							}
							// A found directory opens through getLocalPath with a trailing '/', so
							// its index page joins onto the path. A found file opens in a new
							// instance of this activity in offline mode. Otherwise the link loads
							// online when connected, or a toast asks for a download.
							if (dir != null && dir.exists()) {
								System.out.println("alex ===file Exists");
								webView.loadUrl(getLocalPath(dir + "/"));
							} else if (info != null && !info.isEmpty()) {
								Intent intent = new Intent(KCOfflineWebViewActivty.this, KCOfflineWebViewActivty.class);
								intent.putExtra("isFromOffline", true);
								// The current launch extras are copied forward so keys such as the
								// record id and document types reach the new instance.
								Bundle dataBundle = getIntent().getExtras();
								if (dataBundle == null) {
									dataBundle = new Bundle();
								}
								dataBundle.putString("path", info);
								// The new title is the file name without its last extension, e.g.
								// 'guide.v2.html' gives 'guide.v2'; a name with no dot is used as
								// is.
								dataBundle.putString("KC_RECORD_TITLE", fileName.lastIndexOf(".") != -1 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName);

								intent.putExtra("path", info);
								intent.putExtras(dataBundle);
								startActivity(intent);
							} else if (ConnectionManager.getInstance().isInternetAvailable(KCOfflineWebViewActivty.this)) {
								webView.loadUrl(url);
							} else {
								Toast.makeText(KCOfflineWebViewActivty.this, "Please download the File to view", Toast.LENGTH_SHORT).show();
							}
						}
						return true;
					}
					return false;
				} catch (Exception e) {
					webView.loadUrl(url);
					e.printStackTrace();
					return true;
				}
			}

			// Returns the name of the first direct entry of folder whose name contains fileName,
			// or null; subfolders are not searched.
			public String listFilesForFolder(final File folder,String fileName) {
				String info = null;
				for (final File fileEntry : folder.listFiles()) {

					System.out.println("alex total file names===" + fileEntry.getName());
					if (fileEntry.getName().contains(fileName)) {
						return fileEntry.getName();
					}
				}
				return info;
			}

			// Depth-first search: each subdirectory is searched fully when met in the listing, and
			// the first file whose name contains fileName wins as an absolute path. A folder that
			// cannot be listed yields null.
			public String getFilePathRecursive(File folder, String fileName) {
				File[] files = folder.listFiles();
				if (files == null) {
					return null;
				}
				for (File file : files) {
					if (file.isDirectory()) {
						String found = getFilePathRecursive(file, fileName);
						if (found != null) {
							return found;
						}
					}else{
						if (file.getName().contains(fileName)) {
							return file.getAbsolutePath();
						}
					}
				}
				return null;
			}


			private String getAttachmentName(String url) {
				System.out.println("alex attachment url===" + url);
				String attachment;

				String attachmentNameLimit = "&";
				int attachmentIndex = url.indexOf("/");
				if (attachmentIndex > 0) {
					attachment = url.substring(attachmentIndex, url.length());
					int attachmentNameIndex = attachment.indexOf("=");
					if (attachmentNameIndex > 0) {
						attachment = attachment.substring(attachmentNameIndex + 1, attachment.length());
						String attachmentName = attachment.replace("%20", " ");
						int limitIndex = attachmentName.indexOf(attachmentNameLimit);
						if (limitIndex != -1) {
							attachmentName = attachmentName.substring(0, limitIndex);
						}
						System.out.println("alex attachment unamernamel===" + attachmentName);
						return attachmentName;
					} else return null;
				} else {
					attachment = url.substring(url.indexOf("?id"), url.length());
					attachment = attachment.substring(attachment.indexOf("=") + 1, attachment.length());
					String attachmentName = attachment.replace("%20", " ");
					int limitIndex = attachmentName.indexOf(attachmentNameLimit);
					if (limitIndex != -1) {
						attachmentName = attachmentName.substring(0, limitIndex);
					}
					System.out.println("alex attachment name===" + attachmentName);
					return attachmentName;
				}
			}

			private String _getRedirectUrl(String urltodown) {
				final String cookie = getCookie();
				final Connection.Response[] response = {null};

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							System.out.println("blah");

							response[0] = Jsoup.connect(urltodown).header("Cookie", cookie).followRedirects(true).ignoreContentType(true).execute();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();

				return String.valueOf(response[0].url());
			}
		});
	}

	/**
	 * Builds a content URI through the app's FileProvider, whose authority is the package name
	 * plus '.provider', so the file must lie under a root that provider exposes. PDFs go to
	 * PDFViewerActivity with the record id, title and taxonomy extras forwarded when present.
	 * Other types get a MIME type from the type argument and are offered through a chooser with
	 * read access granted.
	 */
	public void openFile(String filepath, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filepath);
		Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

		if (type.contains("pdf")) {
			Intent i = new Intent(this,PDFViewerActivity.class);
			i.putExtra("URL", uri);
			i.putExtra("fileName", file.getName());
			if ((getIntent().getStringExtra("master_EntityId") != null)) {
				i.putExtra("SELECTED_RECORD_ID", getIntent().getStringExtra("master_EntityId"));
			}
			if ((getIntent().getStringExtra("docTitle") != null)) {
				i.putExtra("KC_RECORD_TITLE", getIntent().getStringExtra("docTitle"));
			}
			if ((getIntent().getStringExtra("taxonomyDetails") != null)) {
				i.putExtra("taxonomyDetails", getIntent().getStringExtra("taxonomyDetails"));
			}
			startActivity(i);
		} else if (type.contains("doc")) {
			intent.setDataAndType(uri, "application/msword");
		} else if (type.contains("pdf")) {
			intent.setDataAndType(uri, "application/pdf");
		} else if (type.contains("ppt")) {
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if (type.contains("xls")) {
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if (type.contains("jpg") || type.contains("png") || type.contains("gif")) {
			intent.setDataAndType(uri, "image/" + type);
		} else if (type.contains("txt") || type.contains("log")) {
			intent.setDataAndType(uri, "text/plain");
		} else if (type.contains("3gp")) {
			intent.setDataAndType(uri, "video/*");
		} else {
			intent.setDataAndType(uri, "*/*");
		}
		// setFlags replaces any earlier flags, so it must come first, with the URI read grant
		// added after it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent openFile = Intent.createChooser(intent, "Open File");
		try {
			// The PDF branch already started its own activity, so the chooser launches only for
			// other types; a device with no handler gets a toast instead of a crash.
			if(!type.contains("pdf")){
			startActivity(openFile);
			}
		} catch (ActivityNotFoundException e) {

			Toast.makeText(this, "No application found to read", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the stored cookie from the private USER_PREF preferences and strips a leading 'Cookie:
	 * ' of eight characters, so 'Cookie: sid=1' becomes 'sid=1'; an absent value gives an empty
	 * string.
	 */
	private String getCookie() {
		SharedPreferences basePrefs = getSharedPreferences("USER_PREF", MODE_PRIVATE);
		String cookieString = "";
		if (basePrefs != null) {
			cookieString = basePrefs.getString("app_cookie", "");
			if (cookieString.startsWith("Cookie: ")) {
				cookieString = cookieString.substring(8);
			}
		}
		return cookieString;
	}

	private void setAppTheme() {
		CXBranding.getInstance().setAppTheme(this,R.style.BlueActionBarTheme2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_kcwebview_activity,menu);

		MenuItem comment = menu.findItem(R.id.menu_attachment_comments);
		MenuItem sbfeedback = menu.findItem(R.id.menu_feedback);
		MenuItem feedbackList = menu.findItem(R.id.menu_feedback_list);
		MenuItem favouriteItem = menu.findItem(R.id.menu_favourite);
		MenuItem unfavouriteItem = menu.findItem(R.id.menu_unfavourite);
		MenuItem taxonomy_list = menu.findItem(R.id.menu_taxonomy_list);
		MenuItem print_item = menu.findItem(R.id.menu_print);

		print_item.setVisible(false);
		sbfeedback.setVisible(false);
		feedbackList.setVisible(false);
		comment.setVisible(false);
		favouriteItem.setVisible(false);
		unfavouriteItem.setVisible(false);

		if (!isFromHelp) {
			if (sbType!=null && sbType.equalsIgnoreCase("HELP")) {
				taxonomy_list.setVisible(false);
			}else{
				taxonomy_list.setVisible(true);
			}
		}else{
			taxonomy_list.setVisible(false);
		}

		if (CommonUtilities.getInstance().isLogeedin(this) && AccessControlManager.getInstance().isFeatureIncluded(this,"FEATURE_OFFLINE_FEEDBACK")) {
			sbfeedback.setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; only the feedback and taxonomy items are handled, and
		// any other item reports false.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.menu_feedback) {
			launchFeedBackForm();
			return true;
		} else if (item.getItemId() == R.id.menu_taxonomy_list){
			launchTaxonomy();
			return true;
		}
		return false;
	}

	/**
	 * Loads the feedback form template stored offline under the SB_FEEDBACK meta storage name plus
	 * '_DOMAIN_OBJECT', fills in the record id and title, and opens it in VOCFormActivity with
	 * MODE 4. Nothing opens when the activity had no extras or no template is stored.
	 */
	private void launchFeedBackForm() {
		Bundle bundle = getIntent().getExtras();
		String objectName=Utils.getInstance().getMetaStorageName(this,"SB_FEEDBACK")+"_DOMAIN_OBJECT";
		String json = new OfflineDataHelper().getEntityFromDB(this,objectName);

		if (bundle != null && json != null){
			Gson gson = new Gson();
			VocForm form = gson.fromJson(json, VocForm.class);

			if (recordId != null && !recordId.isEmpty()) {
				// recordId must be a decimal number here, as Long.parseLong throws on anything
				// else.
				form.setEntityId(Long.parseLong(recordId));
			}
			if (getIntent().getExtras().containsKey("KC_RECORD_TITLE") && getIntent().getExtras().get("KC_RECORD_TITLE") != null) {
				form.setEntityCode(getIntent().getExtras().get("KC_RECORD_TITLE").toString());
			}

			Intent intent = new Intent(this, VOCFormActivity.class);
			String resp1 = gson.toJson(form);
			intent.putExtra("VOC_FORM_RESP", resp1);
			// Action type and title both get the same localized feedback label.
			intent.putExtra("ACTION_TYPE", LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.VOC_FB), getResources().getString(R.string.feedback_label)));
			intent.putExtra("ACTION_TITLE", LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.VOC_FB), getResources().getString(R.string.feedback_label)));
			intent.putExtra("MODE",4);
			startActivity(intent);
		}
	}

	/**
	 * Launch extras are read without a null check, so they must exist. Taxonomy details are
	 * forwarded when present, and the record id, possibly null, is passed as masterId.
	 */
	private void launchTaxonomy(){
		Intent intent = new Intent(this, KCTaxonomyScreen.class);
		if (getIntent().getExtras().containsKey("taxonomyDetails")) {
			intent.putExtra("taxonomyDetails", getIntent().getExtras().getString("taxonomyDetails"));
		}
		intent.putExtra("masterId", recordId);
		startActivity(intent);
	}
}
