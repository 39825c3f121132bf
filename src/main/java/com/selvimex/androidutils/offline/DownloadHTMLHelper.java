/*
 * Downloads a web page and the resources it references into local storage for offline viewing,
 * then records the download as a Couchbase Lite document. initDownloadAndSaveData drives the whole
 * run. It sets the cookie and the destination, then fetches the main page through
 * downloadHtmlAndParseLinks, which rewrites references to local paths and appends found URLs to
 * shared queues (htmlList, filesToGrab, attchmentToGrab, cssToGrab). startDownloadingContents
 * drains those queues, and startInnerLinksDownload repeats both steps for each queued anchor link.
 * The instance holds mutable run state (success, downloadStatus, title, cookie, selectedtype,
 * context), so initDownloadAndSaveData must run before the other methods, which read those fields.
 */
package com.selvimex.androidutils.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.couchbase.lite.Document;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.UserSessionInfo;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.UnsupportedMimeTypeException;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

public class DownloadHTMLHelper {
    /**
     * getFileName replaces each character outside this class with an underscore, giving a flat,
     * file-system-friendly name.
     */
    private final Pattern fileNameReplacementPattern = Pattern.compile("[^a-zA-Z0-9-_\\.]");
    /**
     * Same as the class above but also keeps '%', so percent-encoded sequences survive in names
     * produced by getDLFileName for raw downloads.
     */
    private final Pattern downLoadFileNameReplacementPattern = Pattern.compile("[^a-zA-Z0-9-_\\.%]");
    /**
     * Consulted by parseHtmlForLinks; only the attachment and image switches lead to any work
     * there.
     */
    private Options options = new Options();
    private String resultDetailsText;
    Context context;
    private final String HTTP_REQUEST_TAG = "TAG";
    private String url;
    /**
     * The queues are filled while pages and CSS are parsed and are drained by
     * startDownloadingContents. CopyOnWriteArrayList lets a for-each loop keep going while parsing
     * appends to the same list. The loop walks a snapshot, so entries added during it are only
     * seen on the next pass.
     */
    public List<String> filesToGrab = new CopyOnWriteArrayList<String>();
    public List<String> attchmentToGrab = new CopyOnWriteArrayList<String>();
    public List<String> htmlList = new CopyOnWriteArrayList<String>();
    public List<String> cssToGrab = new CopyOnWriteArrayList<String>();
    private String cookie;
    private String brand;
    private String contentType;
    /**
     * Result of initDownloadAndSaveData: a single entry whose key is the success flag and whose
     * value is the finish timestamp.
     */
    HashMap<Boolean, String> hashmap;
    private String summaryText;
    private String destinationDirectory;
    /**
     * Shared across every fetch in a run. A failed page fetch sets it false, and
     * startInnerLinksDownload then stops starting further inner pages.
     */
    boolean success;
    private String selectedid;
    private String indexname = "index.html";
    /**
     * Frame URLs that startDownloadingContents fetches first, saving them as pages in
     * outputDirPath.
     */
    private List<String> framesToGrab = new CopyOnWriteArrayList<String>();
    boolean first = true;
    boolean firstStage = true;
    private String title = "";
    private String titleFromList;
    private OkHttpClient client = new OkHttpClient();
    String newdate;
    private String selectedtype;
    List<KCOfflineDataModel> listofofflinedatas;
    DownloadListener downloadlistener;
    private boolean cancelDownload;
    DownloadService.DownloadHTMLAndGetLnksTask aTask;
    /**
     * Cleared to false when a page, redirect or file fetch fails; individual failures do not stop
     * the run.
     */
    boolean downloadStatus = true;
    private UserSessionInfo userSessionInfo;
    private boolean downloadOnlyCommonFiles;
    List<KCOfflineDataModel> offlineList;
    String outputDirPath;
    /**
     * Builds a new formatter on each call, giving day-month-year with 24-hour time and seconds;
     * Locale.US keeps the digits ASCII.
     */
    public static String getCurrentDateandTime() {
          SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
          return sdf.format(new Date());
      }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Checked between inner links and before the finishing step. When it is set, the document
     * stored for this run is deleted afterwards.
     */
    public void cancelDownloading(boolean cancel){
        cancelDownload =cancel;
    }
    /**
     * Runs the whole download on the calling thread. Steps: the cookie and the directory are set,
     * the main page is fetched, its resources and then its inner links are fetched, and finally
     * the document is upserted. It returns {false: null} if the output directory cannot be
     * created, {false: timestamp} if recording fails, and otherwise {success: timestamp}.
     */
    public HashMap<Boolean, String> initDownloadAndSaveData(Context context, String titleFromList, String url, String brand, DownloadListener downloadlistener, String contentType,
                                                            String summaryText, boolean downloadOnlyCommonFiles, String resultDetailsText, String selectedid,
                                                            DownloadService.DownloadHTMLAndGetLnksTask aTask, int pos, String selectedtype, String indexProcessType, Bundle databundle) {
        this.context = context;

        // A null id leaves the previous value of this field in place. setDestinationDirectory
        // reads the field, so on a fresh instance the folder is then null.
        if (selectedid != null) {
            this.selectedid = selectedid.trim();
        }

        // Cleared so that a title from an earlier run is not reused; parseHtmlForLinks sets it
        // from the page's <title> element.
        title = "";
        this.downloadlistener = downloadlistener;
        this.brand = brand;
        this.url = url;
        this.titleFromList = title;
        this.contentType = contentType;
        this.summaryText = summaryText;
        this.downloadOnlyCommonFiles = downloadOnlyCommonFiles;
        this.resultDetailsText = resultDetailsText;
        this.aTask = aTask;
        this.selectedtype = selectedtype;

        // Order matters: the cookie must be loaded before any fetch reads getCookie. selectedtype,
        // assigned above, must be set before setDestinationDirectory uses it to build the path.
        setCookie(this.context);
        setDestinationDirectory(brand, url, this.selectedid);
        Log.d("offline ", "Init Download " + url);
        outputDirPath = getDestinationDirectory();
        Log.d("offline ", "destinationDirectory@ " + destinationDirectory);

        File outDir = null;
        if (outputDirPath != null) {
            outDir = new File(outputDirPath);
        }
        // Directory creation is attempted only when the path is missing. A failure aborts before
        // any network access.
        if (outDir != null && !outDir.exists()) {
            if (!outDir.mkdirs()) {
                Log.d("offline ", "File " + outputDirPath + "could not be created");
                hashmap = new HashMap<Boolean, String>();
                hashmap.put(false, null);
                return hashmap;
            }
        }

            // With a null url, success keeps its current value, which is false on a fresh
            // instance, so nothing further is fetched.
            if (url != null) {
                success = downloadHtmlAndParseLinks(url, outputDirPath, true, aTask);
            } else {
                Log.e("offline ", "offline url is null....");
            }

        Log.d("offline ", "success ?   == " + success);
        if (success) {
            // Resources go to the shared type directory, not the per-item folder. isFileExist
            // checks that same directory, so a file already saved by an earlier item is not
            // downloaded again.
            startDownloadingContents(CouchbaseHandler.getInstance().getSBTypeDirectory(selectedtype, this.context));
        }


        // The size is reread on each pass, so anchors found on inner pages are appended and also
        // visited, widening the crawl until the list stops growing. In common-files-only mode just
        // the first link is processed.
        if (downloadOnlyCommonFiles == false) {
            for (int i = 0; i < htmlList.size(); i++) {
                if (htmlList.get(i) != null && htmlList.get(i).toString().startsWith("http")) {
                    if (cancelDownload) {
                        aTask.doProgressTextUpdate("cancelled ");
                        break;
                    }
                    startInnerLinksDownload(htmlList.get(i), i);
                }
            }
        } else if (htmlList != null && !htmlList.isEmpty()) {
            startInnerLinksDownload(htmlList.get(0), 0);
        }
        Log.d("offline ", "Finishing file downloads...");

        listofofflinedatas = new ArrayList<KCOfflineDataModel>();

        // The finish timestamp taken here becomes both the stored timeStamp and the value in the
        // returned map.
        File fileoutput = new File(getDestinationDirectory());
        String destPath = fileoutput.getPath() + File.separator;
        newdate = getCurrentDateandTime();

        if (!cancelDownload) {

            aTask.doProgressTextUpdate("Finishing... ");
        }
        try {
            // The folder list starts as just the brand; checkBrands may swap it for the folders
            // already stored on the document.
            ArrayList<String> Folfers_which_the_doc_added = new ArrayList<String>();
            Folfers_which_the_doc_added.add(brand);
            // Any failure in this block, such as a missing session or a null id in the comparison
            // below, ends up in the catch and returns a false result, even though the files were
            // already saved.
            userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(context);
            String loginid = userSessionInfo.getEmail().toString();
            String timeStamp = newdate;

            boolean status = success;
            // Falls back to the list title when the page gave no <title>.
            if (getTitle().equalsIgnoreCase("") || getTitle() == null) {
                setTitle(titleFromList);
            }

            // The document is only written when the USE_COUCHDB feature is enabled and this is a
            // full download, not a common-files-only run.
            if (AccessControlManager.getInstance().isFeatureIncluded(context, "USE_COUCHDB") && !downloadOnlyCommonFiles) {
                Map<String, Object> documentProperties = getPropertyValues(selectedtype, this.selectedid, titleFromList, resultDetailsText, url, contentType, summaryText, Folfers_which_the_doc_added,
                        "", "", "", loginid, destPath, timeStamp, status, indexProcessType, databundle);

                Document document = null;

                List<Document> sbs = new ArrayList<Document>();
                String sbname = CouchbaseHandler.getInstance().getSBNameFromSBType(selectedtype);
                sbs = CouchbaseHandler.getInstance().getSBDocuments(sbname);
                // Upsert: every stored document whose id matches case-insensitively is updated. If
                // none match, or the set lookup returns null, a new document is created.
                if(sbs!=null) {
                    int statsUpdated = 0;
                    for (int i = 0; i < sbs.size(); i++) {
                        if (this.selectedid.equalsIgnoreCase(sbs.get(i).getProperty("id").toString())) {

                            CouchbaseHandler.getInstance().updateDocument(sbs.get(i), documentProperties);
                            document = sbs.get(i);
                            statsUpdated++;
                        }
                    }
                    if(statsUpdated==0){
                        document = CouchbaseHandler.getInstance().createKCDocument(context, documentProperties);
                    }
                }else {
                    document = CouchbaseHandler.getInstance().createKCDocument(context, documentProperties);
                }
                // A cancelled run removes the document it just wrote, so no record points at a
                // partial download.
                if (cancelDownload) {
                    CouchbaseHandler.getInstance().getCouchDBManager().deleteDocument(document);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hashmap = new HashMap<Boolean, String>();
            hashmap.put(false, newdate);
            return hashmap;
        }

        // On the normal path the key mirrors the last value of success, so a failed inner page
        // also reports false.
        hashmap = new HashMap<Boolean, String>();
        hashmap.put(success, newdate);
        return hashmap;
    }

    /**
     * Downloads one anchor target into its own folder, named by getFileNameFromUrl. mkdirs returns
     * true only when it creates the folder, so a link whose folder already exists is skipped; this
     * stops pages that link to each other from being fetched again. The page is saved as
     * index.html, and its new resources are then fetched. Progress is i*100/size, for example
     * 3*100/12 = 25.
     */
    private void startInnerLinksDownload(String  downloadLink, int i) {
        String grabFileName = getFileNameFromUrl(downloadLink);


        if (grabFileName != null) {
            CouchbaseHandler.getInstance().getOutputDirectory(selectedtype, grabFileName, context).exists();
            File outdir = new File(CouchbaseHandler.getInstance().getOutputDirectoryPath(selectedtype, grabFileName, context));
            if (outdir.mkdirs() && outdir.exists() && success) {
                success = downloadHtmlAndParseLinks(downloadLink, CouchbaseHandler.getInstance().getOutputDirectoryPath(selectedtype, grabFileName, context), false, aTask);
                // In common-files-only mode the page folder is deleted again, leaving only the
                // shared resources that were queued while parsing it.
                if (downloadOnlyCommonFiles == true) {
                    FileUtils.deleteRawFolder(outdir);
                } else {
                    aTask.onProgressUpdate((i * 100 / htmlList.size()));
                }
                startDownloadingContents( CouchbaseHandler.getInstance().getSBTypeDirectory(selectedtype, context));
            }
        }
    }

    private String  getFileNameFromUrl(String  downloadLink) {
        String baseURL = CommonUtilities.getInstance().getBaseURL(context);
        if (downloadLink.contains(baseURL) && selectedtype.contains("_MNL")) {
            int index = downloadLink.lastIndexOf("/");
            if (index > 0) {
                String filename = downloadLink.substring(index, downloadLink.length());
                filename = filename.replaceAll("\\.html$|/", "");
                return filename;

            }
        } else {
            int index = downloadLink.indexOf("/");
            if (index > 0) {
                String contentId = downloadLink.substring(index, downloadLink.length());
                contentId = contentId.substring(contentId.indexOf("=") + 1, contentId.length());
                contentId = contentId.replace("%20", " ");
                int i = contentId.indexOf("&");
                boolean contains = (i >= 0);
                if (contains == true) {
                    contentId = contentId.substring(0, i);
                }
                return contentId;
            }

        }
        return null;
    }

    /**
     * Fetches the queued items in this order: frames, images, attachments, then stylesheets. Each
     * item is skipped when its name already exists in the type directory. Stylesheets parsed here
     * can queue more images after the image loop has finished, and those are fetched on the next
     * call.
     */
    private void startDownloadingContents(File outputDirectoryPath) {
        for (String frame : framesToGrab) {
            Log.d("offline ", "FRAME TO GRAB@  == " + frame);
            try {
                String fName = getFileName(frame);
                boolean isFileExist = isFileExist(context, selectedtype, fName);
                if (!isFileExist) {
                    downloadHtmlAndParseLinks(frame, outputDirPath, true, aTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /***Images****/
        for (String img : filesToGrab) {
            String fName = getFileName(img);
            boolean isFileExist = isFileExist(context, selectedtype, fName);
            if (!isFileExist) {
                DownloadFilesTask(img, outputDirectoryPath, null);
                aTask.doProgressTextUpdate("Saving file: " + fName);
                // Progress is the position of the image in the whole queue, including images
                // skipped earlier because they already exist.
                aTask.doProgress(filesToGrab.indexOf(img), filesToGrab.size());
            }

        }

        /***Attachments****/
        for (String attachmentLink : attchmentToGrab) {
            Log.d("offline ", "attchmentToGrab@ == " + attachmentLink);
            String attachmentName = getAttachmentName(attachmentLink);
            Log.d("offline ", "Saving Att file@: " + attachmentName);

            boolean isFileExist = isFileExist(context, selectedtype, attachmentName);
            if (!isFileExist) {
                // The redirect is resolved first so that the final URL is streamed. If resolution
                // fails, the original link comes back and is tried directly.
                String url_redirect = _getRedirectUrl(attachmentLink);
                Log.d("offline ", "url_redirect == " + url_redirect);
                if (url_redirect != null) {
                    DownloadFilesTask(url_redirect, outputDirectoryPath, attachmentName);
                    Log.e("attachments download ", "url_redirect == " + url_redirect);
                }
            }
        }


        /***CSS****/
        for (String css : cssToGrab) {
            String fuileName = getFileName(css);
            boolean isFileExist = isFileExist(context, selectedtype, fuileName);
            if (!isFileExist) {
                _downloadCssAndParse(css, outputDirectoryPath.getAbsolutePath(), aTask);
            }

        }
        Log.d("offline ", "success after files download = .." + success);
    }

    /**
     * Flattens the download metadata into the property map stored on the document. status becomes
     * "Success" or "Failure". An empty title is replaced by titleFromList. Optional keys are
     * copied from the bundle only when present and non-null. Only the taxonomy lookup guards
     * against a null bundle, so the lookups after it need a non-null bundle.
     */
    public Map<String, Object> getPropertyValues(String type, String category_name, String title, String description, String accessURL, String contentType, String content, ArrayList<String> folders, String brand_strings, String product_strings, String master_Id, String loginId,
                                                 String offlineFileUrl, String timeStamp, boolean status, String indexProcessType, Bundle bundle) {
        ArrayList<String> folders_1 = new ArrayList<String>();
        // Keeps the folders already stored for this id when there is more than one; otherwise the
        // passed list is used.
        folders_1 = checkBrands(type, category_name, folders);
        String downloadStatus = "";
        if (status == true) {
            downloadStatus = "Success";
        } else {
            downloadStatus = "Failure";
        }
        String titleName = "";

        if (title != null && title.isEmpty() || (title != null && title.equals("") && titleFromList != null)) {
            titleName = titleFromList;
        } else {
            titleName = title;
        }

        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("id",  category_name);
        properties.put("title",  titleName);
        properties.put("doc_source",  description);
        properties.put("accessURL",  accessURL);
        if (contentType != null) {
            properties.put("contentType",  contentType);
        } else {
            properties.put("contentType",  "");
        }
        properties.put("content",  content);
        properties.put("brand_strings",  brand_strings);
        properties.put("folders", folders_1);
        properties.put("product_strings",  product_strings);
        properties.put("master_Id",  master_Id);
        properties.put("loginId",  loginId);
        properties.put("offlineFileUrl",  offlineFileUrl);
        properties.put("timeStamp",  timeStamp);
        properties.put("downloadStatus",  downloadStatus);
        properties.put("type",  type);
        properties.put("indexProcessType",  indexProcessType);
        if(bundle!=null && bundle.containsKey("taxonomyDetails")){
            properties.put("taxonomyDetails",  bundle.getString("taxonomyDetails"));
        }
        if(bundle.containsKey("entityTypeName") && bundle.getString("entityTypeName")!=null){
            properties.put("entityTypeName",  bundle.getString("entityTypeName"));
        }
        if(bundle.containsKey("categoryCodes") && bundle.getString("categoryCodes")!=null){
            properties.put("categoryCodes",  bundle.getString("categoryCodes"));
        }
        if(bundle.containsKey("categoryNames") && bundle.getString("categoryNames")!=null){
            properties.put("categoryNames",  bundle.getString("categoryNames"));
        }
        if(bundle.containsKey("modelCodes") && bundle.getString("modelCodes")!=null){
            properties.put("modelCodes",  bundle.getString("modelCodes"));
        }
        if(bundle.containsKey("models") && bundle.getString("models")!=null){
            properties.put("models",  bundle.getString("models"));
        }
        if(bundle.containsKey("brandCodes") && bundle.getString("brandCodes")!=null){
            properties.put("brandCodes",  bundle.getString("brandCodes"));
        }
        if(bundle.containsKey("brandNames") && bundle.getString("brandNames")!=null){
            properties.put("brandNames",  bundle.getString("brandNames"));
        }
        if(bundle.containsKey("overallRating") && bundle.getString("overallRating")!=null){
            properties.put("overallRating",  bundle.getString("overallRating"));
        }
        if(bundle.containsKey("categoryCodes") && bundle.getString("categoryCodes")!=null){
            properties.put("categoryCodes",  bundle.getString("categoryCodes"));
        }
        if(bundle.containsKey("documentTypes") && bundle.getString("documentTypes")!=null){
            properties.put("documentTypes",  bundle.getString("documentTypes"));
        }
        if(bundle.containsKey("cachePath") && bundle.getString("cachePath")!=null){
            properties.put("cachePath",  bundle.getString("cachePath"));
        }
        if(bundle.containsKey("source") && bundle.getString("source")!=null){
            properties.put("source",  bundle.getString("source"));
        }

        if (bundle.containsKey("FacetArray") && bundle.getStringArrayList("FacetArray") != null) {
            properties.put("FacetArray", bundle.getStringArrayList("FacetArray"));
        }
        // Attaches the knowledge-retrieve entry cached under this id, when MZDataController holds
        // one.
        if(category_name!=null && MZDataController.getInstance().getKnowledgeRetrieveObjListMap()!=null) {
            if (MZDataController.getInstance().getKnowledgeRetrieveObjListMap().containsKey(category_name))
                properties.put("kb_retrieve", MZDataController.getInstance().getKnowledgeRetrieveObjListMap().get(category_name));
        }

        return properties;
    }

    /**
     * Looks up the stored document with the same id, ignoring case. If that document has more than
     * one folder, for example ["A","B"], the stored list is returned. A single stored folder, or
     * no match, returns the caller's list, such as [brand].
     */
    private ArrayList<String> checkBrands(String type, String id,
                                          ArrayList<String> Folfers_which_the_doc_added) {
        ArrayList<String> folders = new ArrayList<String>();
        List<Document> sbs = new ArrayList<Document>();
        String sbname = CouchbaseHandler.getInstance().getSBNameFromSBType(type);
        sbs = CouchbaseHandler.getInstance().getSBDocuments(sbname);
        if (sbs != null && sbs.size() > 0) {
            for (int i = 0; i < sbs.size(); i++) {

                if (sbs.get(i).getProperty("id").toString().equalsIgnoreCase(id)) {
                    folders = (ArrayList<String>) sbs.get(i).getProperty("folders");
                    if (folders.size() > 1) {
                        return folders;
                    }


                }
            }

        }

        return Folfers_which_the_doc_added;

    }
    public void _downloadCssAndParse(String url, String outputDirPath, DownloadService.DownloadHTMLAndGetLnksTask asyncTask) {
        if (url != null && !url.isEmpty()) {
            Log.d("offline ", "Each-CSS url == " + url);

            String filename = this.getFileName(url);
            File saveAs = new File(outputDirPath, filename);

            try {
                Log.d("offline ", "Getting CSS file: " + filename);

                String cssFileContent = "";
                String cook = getCookie();
                Log.d("offline ", "cookie CSS file: " + (cook != null && !cook.isEmpty() ? "present" : "absent"));

                try {
                    // The session cookie is sent only to hosts that isCookieHost accepts; other
                    // hosts get an empty Cookie header.
                    org.jsoup.nodes.Document docs = Jsoup.connect(url).header("Cookie", isCookieHost(url) ? cook : "").get();
                    cssFileContent = docs.html();
                    Log.d("offline ", "CSS File HTML=>   " + docs.html());

                    docs.outputSettings().escapeMode(Entities.EscapeMode.extended);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                asyncTask.doProgressTextUpdate("Getting CSS file: " + filename);
                Log.d("offline ", "Processing CSS file: " + filename);

                cssFileContent = this._parseCssForLinks(cssFileContent, url);

                asyncTask.doProgressTextUpdate("Processing CSS file: " + filename);
                Log.d("offline ", "Saving CSS file: " + filename);

                this.saveStringToFile(cssFileContent, saveAs);

                asyncTask.doProgressTextUpdate("Saving CSS file: " + filename);

            } catch (Exception e) {

                Log.d("offline ", "Error while CSS file saving: " + e);
                e.printStackTrace();
            }

        }

    }

    /**
     * Follows redirects and returns the final URL of the response. On a failed request it clears
     * downloadStatus and returns the input URL; for a null or empty input it returns null, and the
     * caller then skips the attachment.
     */
    public String _getRedirectUrl(String url) {
        String cook = getCookie();
        Log.d("offline ", "cookie " + (cook != null && !cook.isEmpty() ? "present" : "absent"));
        String url_redirect = null;
        if (url != null && !url.isEmpty()) {

            Connection.Response response = null;
            try {
                response = Jsoup.connect(url)
                        .header("Cookie", isCookieHost(url) ? cook : "")
                        .followRedirects(true)
                        .ignoreContentType(true)
                        .execute();
            } catch (Exception e) {
                downloadStatus = false;
                Log.d("offline ", "excep  " + e.getMessage());
                e.printStackTrace();
                url_redirect = url;
            }

            if (response != null) {
                url_redirect = String.valueOf(response.url());
                Log.d("offline ", "url_redirect " + url_redirect);
            }

        }
        return url_redirect;
    }

    public String getAttachmentName(String attachmentName) {
        String attachmentName1 = "";
        if (attachmentName != null && !attachmentName.isEmpty()) {

            attachmentName1 = attachmentName.substring(attachmentName.indexOf(attachmentName.contains("?") ? "?" : ""), attachmentName.length());
            attachmentName1 = attachmentName1.substring(attachmentName1.indexOf("=") + 1, attachmentName1.length());
            attachmentName1 = attachmentName1.replace("%20", " ");

            int i = attachmentName1.indexOf("&");
            if (i != -1) {
                attachmentName1 = attachmentName1.substring(0, i);
            }
            if (attachmentName1.contains("http")) {
                attachmentName1 = getDLFileName(attachmentName);
            }
        }

        return attachmentName1;
    }


    /**
     * Streams a URL with OkHttp into a file in the given directory; the file is named by
     * getDLFileName when no name is passed. Errors are caught and only clear downloadStatus;
     * nothing is thrown to the caller.
     */
    public void DownloadFilesTask(String urlL, File outputDirectoryPath, String attachedId) {
        if (attachedId == null) {
            attachedId = this.getDLFileName(urlL);
        }
        //Create file
        File file = new File(outputDirectoryPath, attachedId);
        // The cookie is read only for a logged-in user. Only the text from "PLAY_SESSION" onward
        // is sent, and only to cookie hosts: "a=1; PLAY_SESSION=xyz" sends "PLAY_SESSION=xyz".
        String cokkie = "";
        if (CommonUtilities.getInstance().isLogeedin(context)) {
            SharedPreferences pref = context.getSharedPreferences("USER_PREF", 0); // 0 - for private mode
            if (pref != null) {
                cokkie = pref.getString("app_cookie", "");
            }
        }
        Request request;

        request = new Request.Builder()
                .url(urlL)
                .build();
        if (cokkie != null && !cokkie.isEmpty() && cokkie.contains("PLAY_SESSION") && isCookieHost(urlL)) {
            String authtoken = cokkie.substring(cokkie.indexOf("PLAY_SESSION"));
            request = new Request.Builder()
                    .url(urlL)
                    .addHeader("cookie", authtoken)
                    .build();
        }
        boolean fileStarted = false;
        try {
            // Refuses to write when the resolved file would land outside the output directory, for
            // example a name that resolves through "..".
            if (!isInsideDirectory(outputDirectoryPath, file)) {
                throw new IOException("File path outside output directory: " + file.getPath());
            }
            Response response = client.newCall(request).execute();
            InputStream is = null;
            FileOutputStream output = null;
            try {
                is = response.body().byteStream();

                output = new FileOutputStream(file);
                fileStarted = true;

                // Copies in 32 KiB chunks until read returns -1.
                byte[] data = new byte[1024 * 32];
                int count;
                while ((count = is.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            } finally {
                if (output != null) {
                    output.close();
                }
                if (is != null) {
                    is.close();
                }
                response.body().close();
            }
            Log.d("offline ", "downloaded...");
        } catch (Exception e) {
            downloadStatus = false;
            e.printStackTrace();
            // A partly written file is removed so that isFileExist does not later treat it as
            // complete.
            if (fileStarted) {
                file.delete();
            }
            new IOException("File download failed, URL: " + urlL + ", Output file path: " + file.getPath());
        }
    }
    /**
     * Compares canonical paths with a separator appended to the base, so "/data/out2/x" is not
     * counted as inside "/data/out".
     */
    private boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * True when the link's host matches the host of the configured base URL or of the page being
     * downloaded (the url field). A malformed URL returns false.
     */
    private boolean isCookieHost(String link) {
        try {
            String host = new URL(link).getHost();
            if (host.equalsIgnoreCase(new URL(CommonUtilities.getInstance().getBaseURL(context)).getHost())) {
                return true;
            }
            return url != null && url.startsWith("http") && host.equalsIgnoreCase(new URL(url).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fetches one page, records its absolute anchors in htmlList, rewrites its resource references
     * and saves it. The name comes from the main url when isOtherHtm is true, otherwise it is
     * index.html; a URL ending in '/' gets that name appended. It returns false on a fetch or save
     * error, and true on success or when a listed document type is saved as a raw file.
     */
    private boolean downloadHtmlAndParseLinks(String url, String outputDirPath, boolean isOtherHtm
            , DownloadService.DownloadHTMLAndGetLnksTask asyncTask) {
        String indexorginal;

        if (isOtherHtm == true) {
            indexorginal = getFileName(this.url) != null ? getFileName(this.url) : indexname;
        } else {
            indexorginal = indexname;
        }

        if (url != null && url.endsWith("/")) {
            url += indexorginal;
        }

        try {
            String htmlFileContent = "";
            File saveAs = null;
            String cook = getCookie();
            String baseUrl = "";
            try {
                // Set up an HTTP connection to the HTM or HTML file
                if (url != null && url.startsWith("http")) {
                    baseUrl = url;
                } else {
                    // Relative page paths are resolved by plain concatenation with the configured
                    // base URL.
                    baseUrl = CommonUtilities.getInstance().getBaseURL(context) + url;
                }
                Connection connection = Jsoup.connect(baseUrl);
                if (isCookieHost(baseUrl)) {
                    connection.header("Cookie", cook);
                }
                org.jsoup.nodes.Document doc = connection.get();
                Elements linkElements = doc.select("a[href]"); // a with href
                 for (Element element : linkElements) {
                    // Only absolute http(s) anchors are queued, once each; relative anchors are
                    // not followed as inner pages.
                    if (element.attr("href").startsWith("http") && !htmlList.contains(element.attr("href"))) {
                        htmlList.add(element.attr("href"));
                        element.attr("abs:href");
                    }
                }
                htmlFileContent = doc.html();

                doc.outputSettings().escapeMode(Entities.EscapeMode.extended);
            } catch (UnsupportedMimeTypeException umte) {
                // Jsoup rejects non-HTML bodies. These document types are streamed as files
                // instead and count as success. Any other type falls through with empty content,
                // so a blank page is saved.
                if (umte.getMimeType().equalsIgnoreCase("application/pdf") ||
                        umte.getMimeType().equalsIgnoreCase("application/x-download") ||
                        umte.getMimeType().equalsIgnoreCase("application/msword") ||
                        umte.getMimeType().equalsIgnoreCase("application/vnd.ms-powerpoint") ||
                        umte.getMimeType().equalsIgnoreCase("application/vnd.ms-excel")) {
                    File file = new File(outputDirPath);
                    asyncTask.doProgressTextUpdate(isOtherHtm == true ? "Saving file: " + indexorginal : "Getting file");
                    DownloadFilesTask(baseUrl, file, null);
                    return true;
                } else {
                    umte.printStackTrace();
                }
            } catch (Exception e) {
                downloadStatus = false;
                e.printStackTrace();
                return false;
            }

            asyncTask.doProgressTextUpdate(isOtherHtm == true ? "Getting HTML frame file: " + indexorginal : "Getting main HTML file");

            htmlFileContent = this.parseHtmlForLinks(htmlFileContent, url);

            // The output is parsed again to point every img src at an absolute path in the shared
            // type directory, where startDownloadingContents stores images.
            org.jsoup.nodes.Document docct = Jsoup.parse(htmlFileContent);
            if (docct != null) {
                Elements media = docct.getElementsByTag("img");
                for (Element element : media) {
                    String src2 = element.attr("src");
                    if (src2 != null) {
                        src2 = getFilePath(context, selectedtype, src2);
                        element.attr("src", src2);
                    }
                }
                htmlFileContent = docct.html();
            }

            asyncTask.doProgressTextUpdate(isOtherHtm == true ? "Processing HTML frame file: " + indexorginal : "Processing main HTML file");

            File saveAs1 = new File(outputDirPath, indexorginal);
            saveAs = saveAs1;

            asyncTask.doProgressTextUpdate(isOtherHtm == true ? "Saving HTML frame file: " + indexorginal : "Saving main HTML file");

            // An existing file with this name is left untouched, so the first saved version of a
            // page is kept.
            this.saveStringToFile(htmlFileContent, saveAs);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes the text with the platform default charset. An existing file is never overwritten. It
     * is synchronized so that two writers do not both create the same file.
     */
    private synchronized void saveStringToFile(String fileContent, File saveAs) throws IOException {
        if (saveAs.exists()) {
            return;
        }
        saveAs.createNewFile();
        FileOutputStream fstream = new FileOutputStream(saveAs);
        fstream.write(fileContent.getBytes());
        fstream.flush();
        fstream.close();
    }

    /**
     * Parses a page against baseUrl so that "abs:" attributes resolve. It copies a non-empty
     * <title> into title, queues stylesheets, attachments, images and inline-CSS references, and
     * rewrites those references. It returns the changed HTML.
     */
    private String parseHtmlForLinks(String htmlFileContent, String baseUrl) {
        org.jsoup.nodes.Document doc = Jsoup.parse(htmlFileContent, baseUrl);
        doc.outputSettings().escapeMode(Entities.EscapeMode.extended);
        if (doc != null && !doc.title().isEmpty() && doc.title() != null) {
            setTitle(doc.title());

        }
        Log.d("offline ", "Processing HTML...");

        Options options = this.getOptions();
        if (options.saveFrames()) {

        }
        // Link tags are collected only while fewer than two stylesheets are queued. The check sits
        // outside the loop, so the first page can add several, but once two are queued later pages
        // leave their link tags unchanged.
        if (cssToGrab != null && cssToGrab.size() < 2) {
            Elements cssElements = doc.select("link[href]");
            Log.d("offline ", "Got " + cssElements.size() + " link elements with a href attribute");
            for (Element element : cssElements) {
                String linkHref = element.attr("abs:href");
                // Only rel exactly equal to "stylesheet" counts; each href is pointed at the local
                // copy in the type directory.
                if (element.attr("rel").equals("stylesheet")) {
                    if (!cssToGrab.contains(linkHref)) {
                        Log.d("offline ", "cssToParse111!! " + element.attr("abs:href"));
                        cssToGrab.add(element.attr("abs:href"));
                        String cssFileName = getFileName(linkHref);
                        element.attr("href", getFilePath(context, selectedtype, cssFileName));
                    }
                }
            }
        }


        options = this.getOptions();
        if (options.saveOther()) {
        }
        if (options.saveScripts()) {
        }

        // Every anchor is made absolute with spaces encoded as %20. Those whose URL contains
        // "attachment", in any case, are queued for download.
        if (options.saveAttachments()) {
            Elements attachmentElements = doc.select("a[href]");
            Log.d("offline ", "Got " + attachmentElements.size() + " Attachments Links");
            for (Element element : attachmentElements) {

                String hre = element.attr("abs:href");
                hre = hre.replaceAll(" ", "%20");
                element.attr("href", hre);
                if (hre.toLowerCase().indexOf("attachment".toLowerCase()) != -1) {
                    if (!attchmentToGrab.contains(hre)) {
                        this.addLinkToList(hre, attchmentToGrab);
                    }
                }
            }
        }


        if (options.saveImages()) {
            Elements ImageElements = doc.select("img");
            ImageElements = doc.select("img[src]");
            Log.d("offline ", "Got " + ImageElements.size() + " " + "image elements");
            for (Element element : ImageElements) {
                String imageSrc = element.attr("src");
                if (!imageSrc.startsWith("http")) {
                    String baseImageURL = baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1);
                    imageSrc = (baseImageURL.startsWith("http") ? "" : CommonUtilities.getInstance().getBaseURL(context)) + baseImageURL + imageSrc;

                }

                // The src is rewritten to the bare file name only for images not already queued.
                if (!filesToGrab.contains(imageSrc)) {
                    this.addLinkToList(imageSrc, filesToGrab);
                    element.attr("src", getFileName(imageSrc));
                }
            }
        }
        options = this.getOptions();
        if (options.saveVideo()) {
        }


        options = this.getOptions();
        if (options.makeLinksAbsolute()) {
        }

        // Inline style blocks get the same url()/@import rewriting as external stylesheets; the
        // result replaces their first data node.
        Elements styleElements = doc.select("style[type=text/css]");
        Log.d("offline ", "Got " + styleElements.size() + " " + "embedded stylesheets, parsing CSS");
        for (Element element : styleElements) {
            String cssContent = element.data();
            Log.d("offline ", "cssToParse2222!! " + element.attr("abs:href"));
            String changedCssContent = _parseCssForLinks(cssContent, baseUrl);

            if (element.dataNodes().size() != 0) {
                element.dataNodes().get(0).setWholeData(changedCssContent);
            }

        }
        return doc.outerHtml();
    }

    private String _parseCssForLinks(String cssFileContent, String baseUrl) {

        Pattern urlPattern = Pattern.compile("url(\\s*\\(\\s*['\"]*\\s*)(.*?)\\s*['\"]*\\s*\\)");
        Matcher urlMatcher = urlPattern.matcher(cssFileContent);
        Log.d("offline ", "Parsing CSS ");


        // The matcher scans the original text while replacements change the copy. Replace swaps
        // every occurrence of the reference, not only the matched one.
        while (urlMatcher.find()) {
            if (urlMatcher.group().replaceAll("url(\\s*\\(\\s*['\"]*\\s*)(.*?)\\s*['\"]*\\s*\\)", "$2").contains("/")) {
                cssFileContent = cssFileContent.replace((urlMatcher.group().replaceAll("url(\\s*\\(\\s*['\"]*\\s*)(.*?)\\s*['\"]*\\s*\\)", "$2")), getFileName(urlMatcher.group().replaceAll("url(\\s*\\(\\s*['\"]*\\s*)(.*?)\\s*['\"]*\\s*\\)", "$2")));
            }
            this.addLinkToList(urlMatcher.group().replaceAll("url(\\s*\\(\\s*['\"]*\\s*)(.*?)\\s*['\"]*\\s*\\)", "$2").trim(), baseUrl, this.filesToGrab);

        }
        // Group 3 holds the quoted @import target up to the next space or quote; the matcher runs
        // on the text already rewritten above.
        Pattern cssUrlsPattern = Pattern.compile("@(import\\s*['\"])()([^ '\"]*)");
        Matcher cssUrlsMatcher = cssUrlsPattern.matcher(cssFileContent);
        cssUrlsMatcher.reset();
        while (cssUrlsMatcher.find()) {
            if (cssUrlsMatcher.group(3).contains("/")) {
                cssFileContent = cssFileContent.replace(cssUrlsMatcher.group(3), getFileName(cssUrlsMatcher.group(3)));
            }

            this.addLinkToList(cssUrlsMatcher.group(3).trim(), baseUrl, this.cssToGrab);
        }

        return cssFileContent;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * Resolves a possibly relative reference against baseURL. Inline data:image URIs and
     * unparsable URLs are dropped, and only http(s) results not already listed are added.
     */
    private void addLinkToList(String linkRef, String baseURL, List<String> linksList) {
        if (linkRef.startsWith("data:image")) {
            return;
        }

        URL absURL;
        try {
            URL baseURLobj = new URL(baseURL);
            absURL = new URL(baseURLobj, linkRef);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        baseURL = absURL.toString();
        if (this.isLinkValid(baseURL)) {
            if (!linksList.contains(baseURL)) {
                linksList.add(baseURL);
            }
        }
    }

    /**
     * Adds the link as given, with no resolution, so relative links fail isLinkValid and are
     * dropped.
     */
    private void addLinkToList(String baseURL, List<String> linksList) {
        if (this.isLinkValid(baseURL)) {
            if (!linksList.contains(baseURL)) {
                linksList.add(baseURL);
            }
        }
    }

    /**
     * True only for non-empty strings starting with "http", which covers https too.
     */
    private boolean isLinkValid(String link) {
        if (link != null && link.length() != 0) {
            if (!link.startsWith("http")) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public String getDestinationDirectory() {
        return destinationDirectory;
    }

    /**
     * Slashes in the id become underscores, so the id forms one folder name. The path comes from
     * CouchbaseHandler for the current selectedtype whatever the brand.
     */
    public void setDestinationDirectory(String brand, String url, String contentId) {
        String folder = null;


        if (contentId != null && !contentId.trim().isEmpty()) {
            folder = contentId.replace("/", "_");
        }
        if (brand != null) {

            destinationDirectory = CouchbaseHandler.getInstance().getOutputDirectoryPath(selectedtype, folder, context);
        } else {
            destinationDirectory = CouchbaseHandler.getInstance().getOutputDirectoryPath(selectedtype, folder, context);
        }
    }

    public String getFileName(String url1) {
        if (url1 != null) {
            String fhtml = url1.substring(url1.lastIndexOf('/') + 1);
            if (fhtml.trim().length() == 0) {
                fhtml = String.valueOf(url1.hashCode());
            }
            if (fhtml.contains("?")) {
                String name = fhtml.substring(0, fhtml.indexOf("?"));
                if (name.equals("") && fhtml.contains("?")) {
                    name = fhtml.substring(fhtml.lastIndexOf('=') + 1);
                }
                fhtml = name;
            }
            Matcher matcher = this.fileNameReplacementPattern.matcher(fhtml);
            return matcher.replaceAll("_");
        }
        return null;
    }

    /**
     * Same steps as getFileName, but '%' is kept, so "a%20b.pdf" stays as it is.
     */
    public String getDLFileName(String url1) {
        if (url1 != null) {
            String fhtml = url1.substring(url1.lastIndexOf('/') + 1);
            if (fhtml.trim().length() == 0) {
                fhtml = String.valueOf(url1.hashCode());
            }
            if (fhtml.contains("?")) {
                String name = fhtml.substring(0, fhtml.indexOf("?"));
                if (name.equals("") && fhtml.contains("?")) {
                    name = fhtml.substring(fhtml.lastIndexOf('=') + 1);
                }
                fhtml = name;
            }
            Matcher matcher = this.downLoadFileNameReplacementPattern.matcher(fhtml);
            return matcher.replaceAll("_");
        }
        return null;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Loads the stored app cookie and drops a leading "Cookie: " prefix of 8 characters. A missing
     * preference leaves an empty string.
     */
    public void setCookie(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER_PREF", 0); // 0 - for private mode
        String cookie = "";
        if (pref != null) {
            cookie = pref.getString("app_cookie", "");
            if (cookie.startsWith("Cookie: ")) {
                cookie = cookie.substring(8);
            }
        }
        this.cookie = cookie;
    }
    /**
     * Checks the type directory only, so the same name saved for another item counts as present.
     */
    private boolean isFileExist(Context context, String type, String name) {
        File fileDir = CouchbaseHandler.getInstance().getSBTypeDirectory(type, context);
        File file = new File(fileDir + "/" + name);
        return file.exists();
    }

    /**
     * Builds the absolute path in the type directory without checking that the file exists; it is
     * used to point HTML at where the file will be saved.
     */
    private String getFilePath(Context context, String type, String name) {
        File fileDir = CouchbaseHandler.getInstance().getSBTypeDirectory(type, context);
        File file = new File(fileDir + "/" + name);
        return file.getAbsolutePath();
    }
}
