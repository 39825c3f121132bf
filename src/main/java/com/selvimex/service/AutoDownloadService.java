/*
 * Downloads help and knowledge documents and parts-catalog or media-pack zip bundles in the
 * background, saves them under app-private or SD-card directories, and unpacks the zips.
 * onHandleWork reads three flags from the Intent and routes it to one handler; each handler resets
 * the shared per-request fields, fills them from Intent extras or HomeList attributes, then calls
 * a downloader. The downloaders set outputFolder to the target file before the network call and
 * set it to null on failure. The result senders report to the caller's ResultReceiver only while
 * outputFolder is set, so a download must run before its result is sent. File paths built from
 * titles, ids or zip entries are checked with isInsideDir or newFile to stay under their target
 * directory.
 */
package com.selvimex.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.offline.NotificationHelper;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.home.HomeList;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import models.UserSessionInfo;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Runs as a JobIntentService, so each enqueued Intent reaches onHandleWork on a worker thread, one
 * at a time; the String fields below are per-request scratch state that every handler overwrites.
 */
public class AutoDownloadService extends JobIntentService {


    /**
     * JOB_ID and JOB_KO_ID both hold 3062, so work passed to enqueWork with either constant runs
     * under the same job ID.
     */
    public static final int JOB_ID = 3062;
    private static final String TAG = AutoDownloadService.class.getSimpleName();
    /**
     * Used only by getFileName: every character that is not a letter, a digit or one of the listed
     * symbols is replaced with an underscore.
     */
    private final Pattern fileNameReplacementPattern = Pattern.compile("[^a-zA-Z0-9-_\\.]");
    public static final int JOB_KO_ID = 3062;
    String accessURL = null;
    String master_Id = null;
    String master_Title = null;
    /**
     * In processKCBundleAndDownload this holds the same "URL" extra as accessURL; in
     * downloadHelpDoc it comes from the "cachePath" attribute and decides between a zip and a
     * plain download.
     */
    String cachePath = null;
    String indexProcessType = null;
    String sbType = null;
    String documentType = null;
    /**
     * Target file of the most recent download, or null after a failed one; the two result senders
     * read it.
     */
    private File outputFolder;


    /**
     * Gson target type for the "docs_list" JSON array; the anonymous TypeToken subclass keeps the
     * generic ArrayList<HomeList> type at runtime.
     */
    Type listType = new TypeToken<ArrayList<HomeList>>() {
    }.getType();
    ArrayList<HomeList> homeLists;
    private String helpDocsEntityName;

    /**
     * Gson target type for the single HomeList passed in the "download_from_kc" extra.
     */
    Type homeType = new TypeToken<HomeList>() {
    }.getType();

    /**
     * Set from the Intent at the start of each onHandleWork call and read later by the downloaders
     * to choose output directories and file names.
     */
    boolean isFromKC = false, isFromPartsCatalog = false, isFromMediaPack = false;
    /**
     * Current notification id; processPartCatalogBundleAndDownload picks it from 1–50 and
     * increments it after each use.
     */
    int notifi_ID=0;
    public static final String RECEIVER = "receiver";
    public static final int SHOW_RESULT = 123;
    /**
     * Assigned only in the KC, parts-catalog and media-pack branches; the result senders do
     * nothing while it is null.
     */
    private ResultReceiver mResultReceiver;
    private String downloadStatus;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {


        // Parts-catalog and media-pack requests take the first branch even if isFromKC is also
        // true, because that flag is tested only in the else.
        isFromKC = intent.getBooleanExtra("isFromKC", false);
        isFromPartsCatalog = intent.getBooleanExtra("isFromPartsCatalog", false);
        isFromMediaPack = intent.getBooleanExtra("isFromMediaPack", false);


        if (isFromPartsCatalog || isFromMediaPack) {
            mResultReceiver = intent.getParcelableExtra(RECEIVER);
            processPartCatalogBundleAndDownload(intent.getExtras());

        } else {
            if (isFromKC) {
                mResultReceiver = intent.getParcelableExtra(RECEIVER);
                // A "download_from_kc" extra carries one serialized HomeList; without it the KC
                // request is read from plain Bundle keys instead.
                if (intent.hasExtra("download_from_kc"))
                    downloadHelpDoc(Utils.getInstance().getGson().fromJson(
                            intent.getStringExtra("download_from_kc"), homeType));
                else
                    processKCBundleAndDownload(intent.getExtras());
            } else {
                // Plain help path: the "docs_list" JSON array is parsed and each entry is
                // downloaded in order; no ResultReceiver is read here, so nothing is reported back
                // from this loop.
                homeLists = new Gson().fromJson(
                        intent.getStringExtra("docs_list"), listType);
                Log.d(TAG, "homeLists >>>> " + (homeLists != null ? homeLists.size() : 0));
                helpDocsEntityName = intent
                        .getStringExtra("helpDocsEntityName");

                if (homeLists != null && homeLists.size() > 0) {
                    for (int i = 0; i < homeLists.size(); i++) {
                        HomeList obj = homeLists.get(i);
                        downloadHelpDoc(obj);

                    }
                }
            }
        }
    }

    /**
     * Requires both "master_Id" and "URL" extras; otherwise nothing is downloaded and no
     * notification is shown. Any exception, including a missing extra's null value reaching
     * toString(), is caught and printed, so the caller then receives no result.
     */
    private void processPartCatalogBundleAndDownload(Bundle extras) {
        String msg = null;
        if (extras != null) {
            try {
                // The fields are shared with the other handlers, so they are cleared first to keep
                // a previous request's values from leaking into this one.
                accessURL = null;
                master_Id = null;
                master_Title = null;
                cachePath = null;
                indexProcessType = null;
                documentType = null;
                sbType = null;
                if (extras.containsKey("master_Id")) {
                    // msg keeps the master_Id string separately so onZipSuccessDownload can write
                    // it back into the returned extras under "master_Id".
                    msg = extras.get("master_Id").toString();
                    master_Id = extras.get("master_Id").toString();
                }
                if (extras.containsKey("KC_RECORD_TITLE")) {
                    master_Title = extras.get("KC_RECORD_TITLE").toString();
                }

                if (extras.containsKey("KC_SB_TYPE")) {
                    sbType = extras.get("KC_SB_TYPE").toString();
                }

                if (extras.containsKey("URL")) {
                    cachePath = extras.get("URL").toString();
                }

                if (master_Id != null && cachePath != null) {

                    // Picks an id in 1–50 and redraws once if it equals the current id. Example:
                    // notifi_ID is 8 and the draw is 8, so a second draw, say 31, is used; the
                    // helper gets 31 and notifi_ID becomes 32.
                    int random = getRandomUniqueNumber();
                    if (notifi_ID == random)
                        notifi_ID = getRandomUniqueNumber();
                    else
                        notifi_ID = random;
                    NotificationHelper notificationObj = new NotificationHelper(this, cachePath,
                            notifi_ID);
                    notifi_ID++;
                    addNotificationObj(notificationObj);
                     notificationObj.notifySaveStarted();

                    // With "isFromCompoundDoc" true, the URL is replaced by the final address
                    // after following redirects; if that request fails, _getRedirectUrl hands back
                    // the original URL.
                    if (extras.containsKey("isFromCompoundDoc") && extras.getBoolean("isFromCompoundDoc")) {
                        //before downlod file , check url redirection . if yes , then set and get redirected url to download
                        cachePath = _getRedirectUrl(this, cachePath);
                    }

                    downloadAndSaveZip(cachePath, master_Id, master_Title, sbType,notificationObj);

                    // A media pack is kept as the downloaded zip and counts as finished when
                    // downloadAndSaveZip left outputFolder set; other bundles count as finished
                    // only if unZipDownloadedFile returns true.
                    if (isFromMediaPack) {
                        if (outputFolder != null) {
                            notificationObj.notifyFinished("Download Finished");
                            onZipSuccessDownload(msg, extras);
                        }
                    } else {
                        boolean val = unZipDownloadedFile(this, master_Id, master_Title, sbType);

                        if (val) {
                            notificationObj.notifyFinished("Download Finished");
                            onZipSuccessDownload(msg, extras);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Returns one value from 1 to 50 with equal chance by shuffling the full range and taking the
     * first element, so two calls can return the same number.
     */
    private int getRandomUniqueNumber() {
        // Min and Max integer value
        int min = 1, max = 50;
        List<Integer> idsList = new ArrayList<Integer>();

        // Fill idsList elements with int numbers from min to max value
        for (int i = min; i <= max; i++) {
            idsList.add(i);
        }
        // Shuffle the list
        Collections.shuffle(idsList);
        return idsList.get(0);
    }

    List<Object> notificationObjectHolder=new ArrayList<>();
    /**
     * Adds the helper, removes duplicates by passing the list through a HashSet, then reverses the
     * list; because HashSet has no defined iteration order, the resulting order is not insertion
     * order.
     */
    private void addNotificationObj(NotificationHelper notificationObj) {
        if(notificationObj!=null) {
            notificationObjectHolder.add(notificationObj);
            Set<Object> hs = new HashSet<>();
            hs.addAll(notificationObjectHolder);
            notificationObjectHolder.clear();
            notificationObjectHolder.addAll(hs);
            Collections.reverse(notificationObjectHolder);
        }
    }


    //-- to get redirect url --//


    public String _getRedirectUrl(Context context, String accessURL) {

        // Returns null when accessURL is null or empty, the original URL when the request throws,
        // and otherwise the final URL Jsoup reached after following redirects with the app cookie
        // attached.
        String url_redirect = null;
        Connection.Response response = null;
        if (accessURL != null && !accessURL.isEmpty()) {
            try {
                // ignoreContentType lets execute() succeed for non-HTML responses such as zip or
                // PDF files, which Jsoup would otherwise reject.
                response = Jsoup.connect(accessURL)
                        .header("Cookie", CommonUtilities.getInstance().getAppCookie(context))
                        .followRedirects(true).ignoreContentType(true).execute();
            } catch (Exception e) {
                Log.d("offline ", "excep  " + e.getMessage());
                e.printStackTrace();
                url_redirect = accessURL;

            }

            if (response != null) {
                url_redirect = String.valueOf(response.url());
                Log.d("offline ", "url_redirect " + url_redirect);
            }
        }
        return url_redirect;
    }

    /**
     * Thin wrapper over JobIntentService.enqueueWork; all work for one service class has to use
     * the same job ID, which JOB_ID and JOB_KO_ID both give.
     */
    public static void enqueWork(Context ctx, Intent i, int jobIdKnowledge) {
       enqueueWork(ctx, AutoDownloadService.class, jobIdKnowledge, i);
    }

    /**
     * Reads "URL" into both accessURL and cachePath, so the ".zip" test is made on the request URL
     * itself. The result is sent after the download returns; a failed download leaves outputFolder
     * null, so no result is sent.
     */
    private void processKCBundleAndDownload(Bundle extras) {

        if (extras != null) {
            try {
                accessURL = null;
                master_Id = null;
                master_Title = null;
                cachePath = null;
                indexProcessType = null;
                documentType = null;
                if (extras.containsKey("URL")) {
                    accessURL = extras.get("URL").toString();

                }
                if (extras.containsKey("master_Id")) {
                    master_Id = extras.get("master_Id").toString();
                }
                if (extras.containsKey("KC_RECORD_TITLE")) {
                    master_Title = extras.get("KC_RECORD_TITLE").toString();
                }

                if (extras.containsKey("URL")) {
                    cachePath = extras.get("URL").toString();
                }

                if (master_Id != null && accessURL != null) {

                    if (cachePath.contains(".zip"))
                        downloadZip(accessURL, master_Id, master_Title,
                                cachePath, "KnowledgeCenter");
                    else
                        downloadFile(cachePath, master_Id, master_Title,
                                "KnowledgeCenter");

                    onSuccessDownload();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends SHOW_RESULT with a new Bundle holding only "output_filepath", unlike
     * onZipSuccessDownload, which echoes the request extras.
     */
    private void onSuccessDownload() {

        // outputFolder is set before the network call. downloadFile and downloadZip clear it when
        // their transfer fails, so no result is sent in that case.
        if (mResultReceiver != null && outputFolder != null) {
            Bundle bundle = new Bundle();
            bundle.putString("output_filepath", outputFolder.getAbsolutePath());

            mResultReceiver.send(SHOW_RESULT, bundle);

        }
    }

    /**
     * Reuses the request's own extras, so the receiver gets every input key back plus
     * "output_filepath" and "master_Id", the latter overwritten with the value read at request
     * start.
     */
    private void onZipSuccessDownload(String msg, Bundle extras) {

        if (mResultReceiver != null && outputFolder != null) {
            extras.putString("output_filepath", outputFolder.getAbsolutePath());
            extras.putString("master_Id", msg);
                mResultReceiver.send(SHOW_RESULT, extras);

        }
    }

    /**
     * Collects fields from the HomeList attributes by name; unknown attribute names are ignored,
     * and a later attribute with the same name overwrites an earlier one.
     */
    private void downloadHelpDoc(HomeList homeList) {

        if (homeList != null && homeList.getAttributes() != null
                && homeList.getAttributes().length > 0) {
            accessURL = null;
            master_Id = null;
            master_Title = null;
            cachePath = null;
            indexProcessType = null;
            documentType = null;
            for (int j = 0; j < homeList.getAttributes().length; j++) {

                switch (homeList.getAttributes()[j].getName()) {
                    case "accessURL":
                        accessURL = homeList.getAttributes()[j].getValue();
                        break;
                    case "master_Id":
                        master_Id = homeList.getAttributes()[j].getValue();
                        break;

                    case "master_Title":
                        master_Title = homeList.getAttributes()[j].getValue();
                        break;
                    case "cachePath":
                        cachePath = homeList.getAttributes()[j].getValue();
                        break;
                    case "indexProcessType":
                        indexProcessType = homeList.getAttributes()[j].getValue();
                        break;
                    case "documentTypes":
                        documentType = homeList.getAttributes()[j].getValue();
                        break;
                }

            }

        }

        // KC entries choose zip or file by accessURL and report the result; plain help entries
        // choose by cachePath, report nothing, and a zip is unpacked right after downloadZip
        // writes it under .Help/<loginId>/.
        if (master_Id != null && accessURL != null) {
            if (isFromKC) {
                Log.d(TAG, "accessURL " + accessURL);
                if (accessURL.contains(".zip"))
                    downloadZip(accessURL, master_Id, master_Title,
                            cachePath, "KnowledgeCenter");
                else
                    downloadFile(accessURL, master_Id, master_Title,
                            "KnowledgeCenter");
                onSuccessDownload();
            } else {
                if (cachePath == null || cachePath.isEmpty() || !cachePath.contains(".zip")) {
                    downloadFile(accessURL, master_Id, master_Title, "HELP");
                } else {
                    downloadZip(accessURL, master_Id, master_Title,
                            cachePath, "Help");

                    // unZipFile looks for <title>.zip in .Help/<loginId>/, which matches the
                    // master_Title + ".zip" name downloadZip just used for non-KC requests.
                    boolean val = unZipFile(this, master_Title, master_Title,
                            "Help");
                    if (val)
                        System.out.println("Alex: UNZIP SUCCESSFUL");
                }
            }

        }
    }

    /**
     * Writes a "Help" record keyed by master_Id into Couchbase, updating the existing document or
     * creating a new one. The folder list holds only the first user brand's code, so the session
     * must have at least one brand or get(0) throws.
     */
    private void saveToCouch() {
        UserSessionInfo session = CommonUtilities.getInstance()
                .getUserSessionInfo(this);
        String languageCode = session.getLocale().getLanguageCode2();
        String countryCode = session.getLocale().getCountryCode2();
        String kc_id = master_Id;
        ArrayList<String> folderNames = new ArrayList<String>();
        folderNames.add(session.getUserBrands().get(0).getCode());

        Map<String, Object> hmp = new HashMap<String, Object>();
        hmp.put("id", kc_id);
        hmp.put("title", master_Title);
        hmp.put("accessURL", accessURL);
        hmp.put("master_Id", master_Id);
        hmp.put("indexProcessType", indexProcessType);
        hmp.put("documentTypes", documentType);
        hmp.put("loginId", "");
        hmp.put("offlineFileUrl", accessURL);
        hmp.put("timeStamp", "");
        hmp.put("downloadStatus", "Success");
        hmp.put("type", "Help");
        hmp.put("folders", folderNames);

        Document document = CouchbaseHandler.getInstance()
                .getDocumentIfExist(kc_id, "Help");
        if (document != null)
            CouchbaseHandler.getInstance().updateDocument(document, hmp);
        else
            CouchbaseHandler.getInstance().createKCDocument(this, hmp);

    }

    /**
     * KC files go straight into getFilesDir(); help files go into .Help/<loginId>/. The extension
     * comes from the last dot in the URL, lowercased, and is appended to the title: for
     * ".../retrieve?path=docs/Guide.PDF" and title "Manual", the file is "Manual.pdf".
     */
    private void downloadFile(String url, String master_Id,
                              String master_Title, String sbType) {
        String loginId = CommonUtilities.getInstance().getPreference(this,
                "LOGIN_ID");
        File outputDir;
        if (isFromKC)
            outputDir = getFilesDir();
        else
            outputDir = new File(getFilesDir() + "/.Help/" + loginId + "/");
        String extension = url.substring(url.lastIndexOf("."));
        Log.i(TAG, "extension: " + extension);
        String outputFileName = master_Title + extension.toLowerCase();
        outputFolder = new File(outputDir + "/" + outputFileName);

        // Without a "path=" parameter no request is made and outputFolder is set to null so no
        // success result is sent.
        if (url.lastIndexOf("path=") == -1) {
            Log.e(TAG, "No path parameter in url");
            outputFolder = null;
            return;
        }
        // Everything from the last "path=" onward is forwarded to the retrieve endpoint: for the
        // example above finalUrl becomes <base>/knowledge/s3/retrieve?path=docs/Guide.PDF.
        String path = url.substring(url.lastIndexOf("path="));

        String finalUrl = CommonUtilities.getInstance().getBaseURL(this) + "/knowledge/s3/retrieve?" + path;

        InputStream input = null;
        FileOutputStream output = null;
        Response response = null;

        OkHttpClient client = new OkHttpClient();


        Headers.Builder builder = new Headers.Builder();
        SharedPreferences settings = getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        String tempCookie = "";
        if (settings != null)
            tempCookie = settings.getString("app_cookie", "");
        // Only the part of the stored cookie from "PLAY_SESSION" onward is sent: "a=1;
        // PLAY_SESSION=xyz" becomes the header value "PLAY_SESSION=xyz".
        if (tempCookie != null && !tempCookie.isEmpty() && tempCookie.indexOf("PLAY_SESSION") != -1)
            builder.add("cookie", tempCookie.substring(tempCookie.indexOf("PLAY_SESSION")));

        Request request = new Request.Builder().headers(builder.build())
                .url(finalUrl).build();
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        try {

            // Stops a title containing path segments such as "../" from writing outside outputDir;
            // the IOException goes to the catch, which clears outputFolder.
            if (!isInsideDir(outputDir, new File(outputDir, outputFileName)))
                throw new IOException("File is outside of the target dir: " + outputFileName);

            response = client.newCall(request).execute();
            // A non-2xx response is turned into an exception here so an error page is never saved
            // as the document.
            if (!response.isSuccessful())
                throw new IOException("Unexpected response code: " + response.code());
            response.body().contentLength();

            input = response.body().byteStream();
            File file = new File(outputDir, outputFileName);
            Log.i(TAG, "fileName: " + outputFileName);
            Log.i(TAG, "outputFile path: " + file.getAbsolutePath());
            output = new FileOutputStream(file);

            byte data[] = new byte[32768];
            int count;

            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            response.body().close();
            output.flush();
            output.close();
            input.close();

            Log.d("###offline ", "File downloaded..."
                    + file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            outputFolder = null;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            if (response != null)
                closeQuietly(response.body());

            // Runs in finally, so the master_Id-to-title preference is stored whether the download
            // succeeded or failed.
            CommonUtilities.getInstance().savePreference(this, master_Id, master_Title);
            Log.d("morgan->>", master_Id + "------> Added");

        }


    }

    /**
     * Writes <title>.zip into the Couchbase directory for sbType (KC) or into .Help/<loginId>/
     * (help) and deletes any earlier copy first, so a failed transfer leaves no older zip under
     * that name. The URL is built from cachePath, not from url.
     */
    private void downloadZip(String url, String master_Id,
                             String master_Title, String cachePath, String sbType) {
        File outputDir;
        if (isFromKC)
            outputDir = CouchbaseHandler.getInstance().getSBTypeDirectory(
                    sbType, this);
        else {
            String loginId = CommonUtilities.getInstance().getPreference(this,
                    "LOGIN_ID");

            outputDir = new File(getFilesDir() + "/.Help/" + loginId + "/");
        }
        String outputFileName = master_Title + ".zip";
        outputFolder = new File(outputDir + "/" + outputFileName);
        if (outputFolder != null && outputFolder.exists() && isInsideDir(outputDir, outputFolder))
            outputFolder.delete();

        String finalUrl = CommonUtilities.getInstance().getBaseURL(this) + "/knowledge/s3/retrieve?cachePath=" + cachePath;

        InputStream input = null;
        FileOutputStream output = null;
        Response response = null;

        OkHttpClient client = new OkHttpClient();


        Headers.Builder builder = new Headers.Builder();
        SharedPreferences settings = getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        String tempCookie = "";
        if (settings != null)
            tempCookie = settings.getString("app_cookie", "");
        if (tempCookie != null && !tempCookie.isEmpty() && tempCookie.indexOf("PLAY_SESSION") != -1)
            builder.add("cookie", tempCookie.substring(tempCookie.indexOf("PLAY_SESSION")));

        Request request = new Request.Builder().headers(builder.build())
                .url(finalUrl).build();
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        try {

            if (!isInsideDir(outputDir, new File(outputDir, outputFileName)))
                throw new IOException("File is outside of the target dir: " + outputFileName);

            response = client.newCall(request).execute();
            // contentLength() is -1 when the server sends no length, so the percentage is computed
            // only for a positive length.
            int lengthOfFile = (int) response.body().contentLength();

            input = response.body().byteStream();
            File file = new File(outputDir, outputFileName);

            output = new FileOutputStream(file);

            byte data[] = new byte[32768];
            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {
                total += count;
                if (lengthOfFile > 0) {
                    long progress = total * 100 / lengthOfFile;
                }
                output.write(data, 0, count);
            }

            response.body().close();
            output.flush();
            output.close();
            input.close();

            Log.d("###offline ", "zip downloaded..."
                    + file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            outputFolder = null;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            if (response != null)
                closeQuietly(response.body());

            // As in downloadFile, the preference is saved in finally on both success and failure.
            CommonUtilities.getInstance().savePreference(this, master_Id,
                    master_Title);
            Log.d("morgan->>", master_Id
                    + "------> Added");

        }

    }
    //region //=================== media download code
    private void downloadAndSaveZip(String url, String master_Id,
                                    String master_Title, String sbType, NotificationHelper notificationObj) {
        File outputDir;
        //SD CArd path
        outputDir = CouchbaseHandler.getInstance().getSBTypeDirectorySDCard(
                sbType, this);
        String outputFileName = "";
        if (isFromMediaPack)
            outputFileName = master_Title + ".zip";
        else
            outputFileName = master_Id + ".zip";
        outputFolder = new File(outputDir + "/" + outputFileName);
        if (outputFolder != null && outputFolder.exists() && isInsideDir(outputDir, outputFolder))
            outputFolder.delete();

        String finalUrl = url;

        InputStream input = null;
        FileOutputStream output = null;
        com.squareup.okhttp.Response response = null;

        com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder().url(finalUrl).build();
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        try {

            if (!isInsideDir(outputDir, new File(outputDir, outputFileName)))
                throw new IOException("File is outside of the target dir: " + outputFileName);

            response = client.newCall(request).execute();
            long lengthOfFile = (int) response.body().contentLength();

            input = response.body().byteStream();
            File file = new File(outputDir, outputFileName);

            output = new FileOutputStream(file);

            byte data[] = new byte[32768];
            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {
                total += count;
                // Progress is reported per 32 KB chunk when the length is known: 512000 bytes of
                // 2048000 gives (512000*100)/2048000 = 25 percent.
                if (lengthOfFile > 0 && notificationObj != null) {
                    int progress = (int) (total * 100 / lengthOfFile);
                    notificationObj.updateProgress(progress, (int) lengthOfFile, false);
                }
                output.write(data, 0, count);
            }

            response.body().close();
            output.flush();
            output.close();
            input.close();

            Log.d("###offline ", "zip downloaded...");

        } catch (Exception e) {
            e.printStackTrace();
            outputFolder = null;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            if (response != null)
                closeQuietly(response.body());
        }

    }

    /**
     * Unpacks .Help/<loginId>/<title>.zip into the folder .Help/<loginId>/<title>/, keeping the
     * entry paths; kcid and sbtype are not read.
     */
    private boolean unZipFile(Context context, String kcid, String title, String sbtype) {
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            String loginId = CommonUtilities.getInstance().getPreference(context,
                    "LOGIN_ID");

            File outputDir = new File(getFilesDir() + "/.Help/" + loginId + "/");
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            File sourceFile = new File(outputDir + "/" + title + ".zip");
            File outputFile = new File(outputDir + "/" + title);
            if (!isInsideDir(outputDir, outputFile) || !isInsideDir(outputDir, sourceFile)) {
                throw new IOException("File is outside of the target dir: " + title);
            }
            byte[] buffer = new byte[1024];

            zis = new ZipInputStream(new FileInputStream(sourceFile));
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                //for sub folder
                File newFile = newFile(outputFile, ze);
                if (ze.isDirectory()) {
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + newFile);
                    }
                } else {
                    // File entries can appear without a preceding directory entry, so their parent
                    // folders are created here before writing.
                    File parent = newFile.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Failed to create directory " + parent);
                    }

                    // write file content
                    fos = new FileOutputStream(newFile);
                    int len;
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                zis.closeEntry();
                ze = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(zis);
            // The zip is deleted in finally whatever the outcome. Because a return in finally
            // replaces the earlier result, the method returns true whenever that deletion
            // succeeds, even after a failed extraction.
            File helpDir = new File(getFilesDir() + "/.Help/" + CommonUtilities.getInstance().getPreference(context,
                    "LOGIN_ID") + "/");
            File zipFile = new File(helpDir + "/" + title + ".zip");
            if (isInsideDir(helpDir, zipFile) && FileUtils.deleteFile(zipFile))
                return true;

        }

    }

    /**
     * Extracts <kcid>.zip from the SD-card directory for sbtype into a sibling folder <kcid>/; for
     * media packs the title is used instead, matching the name downloadAndSaveZip wrote.
     */
    private boolean unZipDownloadedFile(Context context, String kcid, String title, String sbtype) {
        ZipInputStream zipInputStream = null;
        FileOutputStream fos = null;
        try {
            File outputDir = CouchbaseHandler.getInstance().getSBTypeDirectorySDCard(sbtype, context);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            if (isFromMediaPack)
                kcid = title;
            if (!isInsideDir(outputDir, new File(outputDir + "/" + kcid))
                    || !isInsideDir(outputDir, new File(outputDir + "/" + kcid + ".zip"))) {
                throw new IOException("File is outside of the target dir: " + kcid);
            }
            FileInputStream fileInputStream = new FileInputStream(outputDir + "/" + kcid + ".zip");
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            byte[] buffer = new byte[1024];
            File outputFile = new File(outputDir + "/" + kcid);

            ZipEntry ze;
            while ((ze = zipInputStream.getNextEntry()) != null) {

                File newFile = newFile(outputFile, ze);

                if (ze.isDirectory()) {
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + newFile);
                    }
                } else {
                    File parent = newFile.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Failed to create directory " + parent);
                    }

                    // write file content
                    fos = new FileOutputStream(newFile);
                    int len;
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                zipInputStream.closeEntry();
            }

            zipInputStream.closeEntry();
            zipInputStream.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(zipInputStream);

            // The zip is removed in finally on both success and failure, so a failed extraction
            // cannot be retried without downloading again.
            File outputDir = CouchbaseHandler.getInstance().getSBTypeDirectorySDCard(sbtype, context);

            File zipFile = new File(outputDir + "/" + kcid + ".zip");
            if (isInsideDir(outputDir, zipFile))
                FileUtils.deleteFile(zipFile);

        }

    }
//endregion

    private static void closeQuietly(Closeable closeable) {
        // Null is ignored and a close failure is only printed, so cleanup in finally blocks never
        // throws over the original result.
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for paths strictly below dir after resolving "..", "." and symbolic links; dir
     * itself is not inside. Example: with dir /f/.Help/u1, the path /f/.Help/u1/../x.zip resolves
     * to /f/.Help/x.zip and gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Resolves a zip entry against destinationDir and throws if its canonical path does not start
     * with the directory's canonical path plus a separator; the separator keeps a sibling such as
     * /out2 from passing as inside /out.
     */
    public static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destinationDir, zipEntry.getName());

        String destDirPath = destinationDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();

        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }

        return destFile;
    }

    /**
     * Takes the text after the last '/', drops any query string and sanitizes the rest. Example:
     * ".../docs/report.pdf?x=1" gives "report.pdf". When the name is only a query, as in
     * ".../?id=42", the value after the last '=' is used, giving "42".
     */
    public String getFileName(String url) {
        if (url == null) {
            return null;
        }
        int lastSlashIndex = url.lastIndexOf('/');
        String filename = url.substring(lastSlashIndex + 1);
        if (filename.trim().length() == 0) {

            // A URL ending in '/' yields an empty name, so the URL's hash code is used as the file
            // name instead.
            filename = String.valueOf(url.hashCode());
        }
        if (filename.contains("?")) {
            String temp_filename = filename.substring(0, filename.indexOf("?"));
            if (temp_filename.equals("") && filename.contains("?")) {
                temp_filename = filename.substring(filename.lastIndexOf("=")
                        + 1);
            }
            filename = temp_filename;
        }
        filename = fileNameReplacementPattern.matcher(filename)
                .replaceAll("_");
        return filename;
    }
}
