/*
 * Downloads media-package zip archives with PRDownloader into the Knowledge directory, records
 * each package in a Gson-serialized list kept by OfflineDataHelper, then installs it on a
 * background thread. The install extracts the archive and its nested zips and writes every
 * non-empty doc_ JSON file as a Couchbase local document. The singleton keeps state shared across
 * these steps: the complete-pack knowledge items and the delta items by id, which the delta
 * dependency checks read and the install loop extends, plus per-package progress counters and
 * listeners keyed by master_Id. Install start and end are posted to the user-action-log endpoint.
 * A successful end log for a complete_ pack triggers a server search for its Created delta packs,
 * each of which is resolved to a download URL and fed back into startMPDownloader, while package
 * Bundles are stored as Base64 text of their Parcel bytes.
 */
package com.selvimex.mediapackage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.GalleryUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHTMLHelper;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.common.UserActionLog;
import com.selvimex.domain.common.UserActionLogAdditionalInfo;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.mediapackage.MediaPackInfo;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.web.MizeAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Holds mutable state on one shared instance, so a later startMPDownloader call replaces the
 * collections that an install still running on the thread pool reads; downloads chained from the
 * delta search pass these same fields back in.
 */
public class MediaPackageDownloadHandler {

    /**
     * Created eagerly when the class loads; setInstance swaps it, and the delta chain in
     * getMediaPackZipDownloadUrl reaches startMPDownloader through getInstance(), so a swapped-in
     * instance receives those follow-up downloads.
     */
    private static MediaPackageDownloadHandler instance = new MediaPackageDownloadHandler();
    /**
     * Knowledge items of the complete packs known so far. startMPDownloader overwrites it with the
     * caller's list, and the delta parent check searches it by id. Each complete_*.json found in
     * an installed docs folder is appended, so a delta installed later in the same session can
     * find a parent installed just before it.
     */
    ArrayList<KnowledgeItem> knowledgeItemArrayList = null;
    /**
     * Delta knowledge items keyed by the string form of their id. A delta pack passes its
     * dependency check only when every delta id listed by its parent is a key here; the install
     * loop adds each delta_*.json item that has a non-empty parent id.
     */
    Map<String, KnowledgeItem> deltaKnowledgeItemsWithIdMap = null;

    /**
     * Progress listeners keyed by master_Id; updateInstallProgress looks up the listener for the
     * package being installed and reports the new counter to it, and a package without an entry
     * gets no progress callbacks.
     */
    public Map<String, MediaPackageDownloadListener> installingMediaPackListenersMap = new HashMap<>();
    /**
     * Install step counter per master_Id. It is set to 1 after the outer archive is extracted and
     * raised by updateInstallProgress at each docs or nested-zip step; a stored value of -1 stops
     * further increments.
     */
    public Map<String, Integer> mediaPackageProgressMap = new HashMap<>();

    public static MediaPackageDownloadHandler getInstance() {
        return instance;
    }

    public static void setInstance(MediaPackageDownloadHandler instance) {
        MediaPackageDownloadHandler.instance = instance;
    }

    /**
     * Stores the two knowledge collections into the shared fields, starts the download, and
     * records the package before the download finishes. On completion the zip is handed to
     * installMediaPackTask, and the caller's listener is passed along so that it hears about the
     * finished install, not the finished download.
     */
    public void startMPDownloader(AppCompatActivity activity, String downloadUrl, final Bundle bundleMediaPack,
                                  ArrayList<KnowledgeItem> aKnowledgeItemsA, Map<String, KnowledgeItem> aKnowledgeItemsBDeltaMap, MediaPackageDownloadListener mediaPackageDownloadListener) {
        knowledgeItemArrayList = aKnowledgeItemsA;
        deltaKnowledgeItemsWithIdMap = aKnowledgeItemsBDeltaMap;

        // The Knowledge directory is both the download target and the base that extracted folders
        // are resolved against during the install.
        File KCFolder = CouchbaseHandler.getInstance().getSBTypeDirectory("Knowledge", activity);

        // Prints byte counts to standard output and does nothing else; neither the progress map
        // nor the listeners are fed from download progress.
        OnProgressListener progressListener = new OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progress) {
                System.out.println("Progress current bytes: " + progress.currentBytes);
                System.out.println("Progress totalBytes : " + progress.totalBytes);
            }
        };


        // KC_RECORD_TITLE must be present, since toString() is called on the value Bundle.get
        // returns. It becomes the zip name, e.g. "complete_5_a" downloads to
        // Knowledge/complete_5_a.zip, and its prefix later decides whether the pack counts as
        // complete.
        String fileName = bundleMediaPack.get("KC_RECORD_TITLE").toString();
        // Built from the same directory and name given to PRDownloader, so the completion callback
        // can pass the downloaded file's path on to the installer.
        File outPutFile = new File(KCFolder + "/" + fileName + ".zip");
        int downloadId = PRDownloader.download(downloadUrl, KCFolder.getAbsolutePath(), fileName + ".zip")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(progressListener)
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The zip's absolute path goes in as the Intent data, the same shape a
                        // file picked in a file browser has, so one install routine serves both
                        // cases; installMediaPackageFromFileBrowse URL-decodes it and takes the
                        // text after the last slash as the archive name.
                        Intent data = new Intent();
                        data.setData(Uri.parse(outPutFile.getAbsolutePath()));
                        // Asks the install's finally block to delete the source zip afterwards;
                        // that deletion also requires an outputFileOriginalPath extra on the same
                        // Intent, and it happens only when at least one document was installed.
                        data.putExtra("REMOVE_ZIP_FILE", true);
                        boolean isCompleteFile = false;
                        // A name starting with "complete_" marks a full pack, e.g. "complete_5_a"
                        // gives true and "delta_5_8_x" gives false; the flag reaches the INSTL_END
                        // log, which starts the search for delta packs only for complete ones.
                        if (fileName != null && fileName.startsWith("complete_")) {
                            isCompleteFile = true;
                        }
                        // Logged with a null listener, because getUserActionLogObj uses its
                        // listener only after a successful INSTL_END post.
                        getUserActionLogObj(activity, "INSTL_START", bundleMediaPack, false, isCompleteFile, null);
                        //Call Install with File Browser
                        installMediaPackTask(activity, data, false, bundleMediaPack, isCompleteFile, mediaPackageDownloadListener);
                    }

                    // An error does nothing, so the install never runs and the record written
                    // below keeps installCompleted false.
                    @Override
                    public void onError(com.downloader.Error error) {

                    }
                });
        // The record is written as soon as a download id other than -1 comes back, not when the
        // download ends, so a not-yet-installed entry exists for the package while its bytes are
        // still arriving.
        if (downloadId != -1) {
            MediaPackageDownloadModel mediaPackageDownloadModel = new MediaPackageDownloadModel();
            mediaPackageDownloadModel.setPrDownloadId(downloadId);
            String mediaPackId = bundleMediaPack.getString("master_Id");
            mediaPackageDownloadModel.setMediaPackageName(fileName);
            mediaPackageDownloadModel.setMediaPackageId(mediaPackId);
            mediaPackageDownloadModel.setInstallCompleted(false);
            // The whole Bundle is kept as Base64 Parcel text so it can be rebuilt later with
            // stringToBundle; the install's finally block sets it to null once the package is
            // marked installed.
            mediaPackageDownloadModel.setBundleString(bundleToString(bundleMediaPack));
            mediaPackageDownloadModel.setMediaPackagePath(outPutFile.getAbsolutePath());

            // The key is the meta storage name for "MediaPackage" plus "_DOMAIN_OBJECT"; the
            // installer and saveInstallingMediaPackData read and write the same list under this
            // key.
            String jsonString = new OfflineDataHelper().getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT");
            ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModels = new ArrayList<>();
            if (jsonString != null && !jsonString.isEmpty()) {
                mediaPackageDownloadModels = Utils.getInstance().getGson().fromJson(jsonString, new TypeToken<ArrayList<MediaPackageDownloadModel>>() {
                }.getType());
                // Upsert by master_Id, compared ignoring case: with stored ids ["7", "9"], a new
                // model with id "9" replaces index 1, while id "12" is appended as a third entry.
                // Null entries and entries without an id are passed over by the match.
                int indexForUpdate = -1;
                for (int iCount = 0; iCount < mediaPackageDownloadModels.size(); iCount++) {
                    if (mediaPackageDownloadModels.get(iCount) != null && mediaPackageDownloadModels.get(iCount).getMediaPackageId() != null && mediaPackageDownloadModels.get(iCount).getMediaPackageId().equalsIgnoreCase(mediaPackageDownloadModel.getMediaPackageId())) {
                        indexForUpdate = iCount;
                        break;
                    }

                }

                if (indexForUpdate == -1) {
                    mediaPackageDownloadModels.add(mediaPackageDownloadModel);
                } else {
                    mediaPackageDownloadModels.set(indexForUpdate, mediaPackageDownloadModel);
                }
                // Save this to DB again
                new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));
            } else {
                // A missing or empty stored string starts a fresh one-element list, which then
                // replaces whatever text was under the key.
                mediaPackageDownloadModels.add(mediaPackageDownloadModel);
                new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));
            }


        }


    }

    /**
     * Runs the install on MizeAsyncTask.THREAD_POOL and swallows any exception it throws.
     * onPostExecute reports completion to the listener with a null Intent whenever
     * isLoadInstalledMediaPackData is false, whether the install succeeded, was refused as already
     * installed, or failed.
     */
    public void installMediaPackTask(AppCompatActivity activity, final Intent data, boolean isLoadInstalledMediaPackData, Bundle mediaPackBundle, boolean isCompleteFile, MediaPackageDownloadListener mediaPackageDownloadListener) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    installMediaPackageFromFileBrowse(activity, data, mediaPackBundle, isCompleteFile, mediaPackageDownloadListener);
                } catch (Exception aException) {
                    aException.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (!isLoadInstalledMediaPackData) {
                    if (mediaPackageDownloadListener != null) {
                        // The Bundle passed here is the same object the install wrote
                        // TOTAL_INSTALL_COUNT into, so after a successful install the listener can
                        // read that count from it.
                        mediaPackageDownloadListener.OnTaskCompleted(null, mediaPackBundle);
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);


    }

    /**
     * Installs the archive named by the Intent data. In order, it resolves the archive name,
     * refuses a package already marked installed, checks that a delta's parent is known, and
     * extracts the outer archive. It then walks the extracted files: a _docs zip is checked for
     * missing deltas and its files are saved to Couchbase or registered in the shared collections,
     * and any other zip is extracted recursively. The finally block records the result only when
     * at least one document was saved.
     */
    private void installMediaPackageFromFileBrowse(final AppCompatActivity activity, final Intent data, Bundle mediaPackBundle, boolean isCompletePackInstall, MediaPackageDownloadListener mediaPackageDownloadListener) {
        // Counts the doc_ files saved to Couchbase across all docs archives of this pack; reported
        // as TOTAL_INSTALL_COUNT in the INSTL_END log.
        int totalInstallCount = 0;
        // Gates the finally block. It turns true at the first saved document and is reset to false
        // by the catch below, so an early return, a refused pack or an exception leaves the
        // package records untouched.
        boolean isItemsInstalled = false;
        // Holds one model per saved document; the list is stored with the package under the
        // _DOMAIN_OBJECT_info key.
        List<MediaPackageDocumentsModel> mediaPackageDocumentsModels = new ArrayList<>();
        try {
            if (data != null) {
                try {

                    if (data.getData() != null) {
                        String path1 = data.getData().toString();
                        // URL-decoding turns escapes such as %20 back into characters. For
                        // ".../Knowledge/complete_5_a.zip", the folder part is ".../Knowledge" and
                        // subStr is "complete_5_a.zip".
                        final String knowledgeFolder = URLDecoder.decode(path1, "UTF-8");
                        final String deltaFolderPath = knowledgeFolder.substring(0, knowledgeFolder.lastIndexOf("/"));
                        String subStr = knowledgeFolder.substring(knowledgeFolder.lastIndexOf("/") + 1, knowledgeFolder.length());

                        // A Uri without ".zip", such as a content Uri, carries no usable file
                        // name, so the name is taken from the path FileUtils.getRemotePath
                        // resolves; if that gives null, the decoded text after the last slash
                        // stays in use.
                        if (path1 != null && !path1.contains(".zip")) {
                            String zipFilePath = FileUtils.getRemotePath(activity, data.getData(), null, null);
                            if (zipFilePath != null) {
                                subStr = zipFilePath.substring(zipFilePath.lastIndexOf("/") + 1, zipFilePath.length());
                            }
                        }

                        // Compares each stored package name with subStr minus ".zip", e.g.
                        // "complete_5_a" for "complete_5_a.zip", ignoring case. A match counts as
                        // already installed only when that entry has installCompleted set, and
                        // only entries with a non-null id are considered.
                        String jsonString = new OfflineDataHelper().getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT");
                        ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModels = new ArrayList<>();
                        boolean isAlreadyInstalled = false;
                        if (jsonString != null) {
                            mediaPackageDownloadModels = Utils.getInstance().getGson().fromJson(jsonString, new TypeToken<ArrayList<MediaPackageDownloadModel>>() {
                            }.getType());
                            for (int iCount = 0; iCount < mediaPackageDownloadModels.size(); iCount++) {
                                if (subStr != null && subStr.contains(".zip") && mediaPackageDownloadModels.get(iCount) != null && mediaPackageDownloadModels.get(iCount).getMediaPackageId() != null && mediaPackageDownloadModels.get(iCount).getMediaPackageName().equalsIgnoreCase(subStr.substring(0, subStr.indexOf(".zip")))) {
                                    if (mediaPackageDownloadModels.get(iCount).isInstallCompleted()) {
                                        isAlreadyInstalled = true;
                                        break;
                                    }


                                }

                            }


                        }
                        // The dialog is posted to the UI thread because this method runs on a
                        // background thread. Returning still passes through the finally block,
                        // which does nothing here because no item was installed.
                        if (isAlreadyInstalled) {
                            // Show Dialog Mediapack already installed
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtilities.getInstance().showDialog(activity, null, "Info", "Media Package is already installed", "Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                }
                            });


                            return;
                        }
                        String missingDeltaParentMediaPackId = null;
                        boolean isAllRequiredDataAvailable = true;

                        // A delta archive name must split on "_" into more than three parts, and
                        // its second part is the parent pack id. For example, "delta_5_8_x.zip"
                        // gives parent "5", which must equal the id of an item in
                        // knowledgeItemArrayList. A shorter delta name leaves the flag false with
                        // no parent id and goes to the failure dialog below.
                        if (subStr != null && subStr.startsWith("delta_")) {
                            String[] splitString = subStr.split("_");
                            isAllRequiredDataAvailable = false;
                            if (splitString.length > 3) {
                                // Its delta check if p_id is there or not
                                String parantIdS = splitString[1];
                                missingDeltaParentMediaPackId = parantIdS;
                                if (knowledgeItemArrayList != null && knowledgeItemArrayList.size() > 0) {
                                    for (KnowledgeItem eachKItem : knowledgeItemArrayList) {
                                        if (parantIdS != null && eachKItem.getId() != null && parantIdS.equalsIgnoreCase(String.valueOf(eachKItem.getId()))) {
                                            isAllRequiredDataAvailable = true;
                                            break;
                                        }
                                    }
                                }

                            }
                        }

                        // This overload extracts the outer archive and returns the destination
                        // path, or null, in which case nothing more is done. The folder name is
                        // the text after the first ":" up to the last ".", or, without ":", the
                        // text before the last "."; e.g. "x:complete_5_a.zip" and
                        // "complete_5_a.zip" both give "complete_5_a".
                        if (isAllRequiredDataAvailable) {
                            String destinationPath = Utils.getInstance().unPackZipFileCDM(activity, subStr, "Knowledge", deltaFolderPath, data, mediaPackBundle);
                            if (destinationPath != null) {
                                String folderPath = destinationPath;

                                if (destinationPath != null && destinationPath.contains(":")) {
                                    folderPath = destinationPath.substring(destinationPath.indexOf(":") + 1, destinationPath.lastIndexOf("."));
                                } else if (destinationPath.contains(".")) {
                                    folderPath = destinationPath.substring(0, destinationPath.lastIndexOf("."));
                                }
                                // Starts the step counter at 1 for this package;
                                // updateInstallProgress unboxes the entry for master_Id and needs
                                // it to exist before its first call.
                                mediaPackageProgressMap.put(mediaPackBundle.getString("master_Id"), 1);
                                File KCFolder = CouchbaseHandler.getInstance().getSBTypeDirectory("Knowledge", activity);
                                // folderPath is relative, so the extracted pack is resolved under
                                // the Knowledge directory.
                                File finalFolder = new File(KCFolder.getAbsolutePath() + "/" + folderPath);

                                // Traverse through zips inside this
                                if (finalFolder != null && finalFolder.exists()) {
                                    // File.listFiles gives no ordering guarantee, so the order in
                                    // which inner archives are processed depends on the file
                                    // system.
                                    File[] files = finalFolder.listFiles();
                                    if (files != null && files.length > 0) {
                                        int fileCount = files.length;
                                        for (int ik = 0; ik < fileCount; ik++) {
                                            File file1 = files[ik];
                                            // The four-argument overload extracts one inner file
                                            // into finalFolder and returns whether it did; a file
                                            // for which it returns false is skipped entirely,
                                            // including its progress steps.
                                            if (Utils.getInstance().unPackZipFileCDM(activity, file1.getName(), "Knowledge", finalFolder)) {

                                                // A "_docs.zip" archive holds the per-document JSON
                                                // files; progress is raised once before its contents
                                                // are read and once after they are processed.
                                                if (file1.getName().contains("_docs.zip")) {
                                                    updateInstallProgress(mediaPackBundle);
                                                    // Read all the files inside it and upload it to couchDB
                                                    String folderNameDoc = file1.getName().substring(0, file1.getName().lastIndexOf("."));
                                                    final File subFolderDoc = new File(finalFolder.getAbsolutePath() + "/" + folderNameDoc);
                                                    if (subFolderDoc != null && subFolderDoc.exists()) {
                                                        File[] files1 = subFolderDoc.listFiles();
                                                        if (files1 != null && files1.length > 0) {
                                                            // A delta pack needs every delta listed by its parent to be installed already
                                                            boolean isAllDeltasAvailable = true;
                                                            ArrayList<String> missingDeltaIds = null;
                                                            // Applies to delta packs only. The first delta_ file
                                                            // in the docs folder is parsed, and its parent's
                                                            // kcInfo deltaIds are looked up in
                                                            // deltaKnowledgeItemsWithIdMap. With deltaIds [11,
                                                            // 12] and only "11" in the map, missingDeltaIds
                                                            // becomes ["12"] and the flag ends false.
                                                            if (destinationPath != null && folderPath.startsWith("delta_")) {
                                                                for (File eachFileInSubFolder : files1) {
                                                                    if (eachFileInSubFolder.getName().startsWith("delta_")) {
                                                                        StringBuilder deltaResponse = new StringBuilder();
                                                                        try {
                                                                            BufferedReader deltaReader = new BufferedReader(new FileReader(eachFileInSubFolder));
                                                                            String sCurrentLine;
                                                                            while ((sCurrentLine = deltaReader.readLine()) != null) {
                                                                                deltaResponse.append(sCurrentLine).append('\n');
                                                                            }
                                                                            deltaReader.close();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        if (deltaResponse.length() > 0) {
                                                                            KnowledgeItem deltaItem = Utils.getInstance().getGson().fromJson(deltaResponse.toString(), KnowledgeItem.class);
                                                                            if (deltaItem != null && deltaItem.getParentItem() != null && deltaItem.getParentItem().getKcInfo() != null && deltaItem.getParentItem().getKcInfo().getDeltaIds() != null && deltaItem.getParentItem().getKcInfo().getDeltaIds().size() > 0) {
                                                                                missingDeltaIds = new ArrayList<>();
                                                                                isAllDeltasAvailable = false;
                                                                                boolean isAnyDeltaMissing = false;
                                                                                for (Long deltaId : deltaItem.getParentItem().getKcInfo().getDeltaIds()) {
                                                                                    if (deltaId != null) {
                                                                                        String deltaIdS = String.valueOf(deltaId);
                                                                                        if (deltaKnowledgeItemsWithIdMap != null && deltaKnowledgeItemsWithIdMap.size() > 0 && deltaKnowledgeItemsWithIdMap.get(deltaIdS) != null) {
                                                                                            // isAnyDeltaMissing stops a later id that is found
                                                                                            // from setting the flag back to true after an
                                                                                            // earlier id was missing; with [12, 11] and only
                                                                                            // "11" known, the result is still false.
                                                                                            if (!isAnyDeltaMissing) {
                                                                                                isAllDeltasAvailable = true;
                                                                                            }
                                                                                        } else {
                                                                                            missingDeltaIds.add(deltaIdS);
                                                                                            isAllDeltasAvailable = false;
                                                                                            isAnyDeltaMissing = true;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        // Stops after the first delta_ file, whether or not
                                                                        // it could be read or listed any delta ids.
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            // A missing delta shows the ids joined by ", ",
                                                            // deletes the whole extracted pack folder, and moves
                                                            // to the next inner file without saving any document
                                                            // of this archive.
                                                            if (!isAllDeltasAvailable) {
                                                                if (missingDeltaIds != null) {
                                                                    String listString = TextUtils.join(", ", missingDeltaIds);
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            CommonUtilities.getInstance().showDialog(activity, null, "Info", "Unable to Install Media Package, \n" +
                                                                                    "Missing Media Package(s) " + listString, "Ok", new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {

                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                    FileUtils.deleteRawFolder(finalFolder);
                                                                }
                                                                continue;
                                                            }


                                                            // Each file in the docs folder is handled by its
                                                            // prefix. doc_ files are saved to Couchbase,
                                                            // complete_*.json items are appended to the shared
                                                            // complete list, and delta_*.json items with a
                                                            // parent id are registered in the delta map, which
                                                            // lets later delta packs in the same session pass
                                                            // their checks.
                                                            for (File file2 : files1) {
                                                                if (file2.getName().startsWith("doc_")) {
                                                                    // Lines are read and re-joined with '\n'; a read
                                                                    // failure is printed, and any text read before it is
                                                                    // still used.
                                                                    StringBuilder sResponse = new StringBuilder();
                                                                    try {
                                                                        BufferedReader aBufferedReader = new BufferedReader(new FileReader(file2));
                                                                        String sCurrentLine;
                                                                        while ((sCurrentLine = aBufferedReader.readLine()) != null) {
                                                                            sResponse.append(sCurrentLine).append('\n');
                                                                        }
                                                                        aBufferedReader.close();


                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // Only a file with some content is saved and
                                                                    // counted; an empty doc_ file is skipped without
                                                                    // error.
                                                                    if (sResponse.length() > 0) {
                                                                        MediaPackageDocumentsModel mediaPackageDocumentsModel = saveDataToCouch(sResponse.toString(), file2, activity, file1);
                                                                        mediaPackageDocumentsModels.add(mediaPackageDocumentsModel);
                                                                        totalInstallCount++;
                                                                        isItemsInstalled = true;
                                                                    }
                                                                } else if (file2.getName().startsWith("complete_") && file2.getName().contains(".json")) {
                                                                    // Parsed in streaming mode straight from the file;
                                                                    // closing the JsonReader in the finally also closes
                                                                    // the stream beneath it.
                                                                    FileInputStream ios = new FileInputStream(file2);
                                                                    JsonReader reader = new JsonReader(new InputStreamReader(ios));
                                                                    KnowledgeItem kItem;
                                                                    try {
                                                                        kItem = Utils.getInstance().getGson().fromJson(reader, KnowledgeItem.class);
                                                                    } finally {
                                                                        reader.close();
                                                                    }
                                                                    // Created lazily, so a complete item can be recorded
                                                                    // even when no list was supplied to
                                                                    // startMPDownloader.
                                                                    if (knowledgeItemArrayList == null) {
                                                                        knowledgeItemArrayList = new ArrayList<>();

                                                                    }
                                                                    knowledgeItemArrayList.add(kItem);


                                                                } else if (file2.getName().startsWith("delta_") && file2.getName().contains(".json")) {
                                                                    FileInputStream ios = new FileInputStream(file2);
                                                                    JsonReader reader = new JsonReader(new InputStreamReader(ios));
                                                                    KnowledgeItem kItem;
                                                                    try {
                                                                        kItem = Utils.getInstance().getGson().fromJson(reader, KnowledgeItem.class);
                                                                    } finally {
                                                                        reader.close();
                                                                    }
                                                                    // Only items with a non-empty parent id count as
                                                                    // deltas. They are keyed by the string form of their
                                                                    // id, the same form the dependency check looks up.
                                                                    if (kItem != null && kItem.getParentId() != null && !kItem.getParentId().isEmpty()) {
                                                                        // This is a delta item
                                                                        if (kItem.getId() != null) {
                                                                            deltaKnowledgeItemsWithIdMap.put(String.valueOf(kItem.getId()), kItem);
                                                                        }

                                                                    }
                                                                }


                                                            }
                                                            // Second progress step for this docs archive.
                                                            updateInstallProgress(mediaPackBundle);
                                                        }
                                                    }
                                                } else if (file1.getName().contains(".zip")) {
                                                    String folderName = file1.getName().substring(0, file1.getName().lastIndexOf("."));
                                                    File subFolder = new File(finalFolder.getAbsolutePath() + "/" + folderName);

                                                    if (subFolder != null && subFolder.exists()) {
                                                        File[] files1 = subFolder.listFiles();
                                                        for (File eachFileZip : files1) {
                                                            if (eachFileZip.getName().contains(".zip") && Utils.getInstance().unPackZipFileCDM(activity, eachFileZip.getName(), "Knowledge", subFolder)) {
                                                                unzipSubFolders(activity, eachFileZip, subFolder);
                                                            }
                                                        }
                                                    }


                                                    updateInstallProgress(mediaPackBundle);
                                                }


                                            }
                                        }

                                    }
                                }
                            }
                        } else {
                            // Delta Doesnt contain parent show as failed to install
                            final String finalMissingDeltaParentMediaPackId = missingDeltaParentMediaPackId;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtilities.getInstance().showDialog(activity, null, "Info", "Unable to Install Media Package, \n" +
                                            "Missing Media Package " + finalMissingDeltaParentMediaPackId, "Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                }
                            });

                        }


                    }
                } catch (Exception aE) {
                    aE.printStackTrace();
                    isItemsInstalled = false;
                }
            }
        } finally {
            // Runs after success, early return and exceptions alike, but acts only when a Bundle
            // is present and at least one document was saved.
            if (mediaPackBundle != null && isItemsInstalled) {
                // Marks the _DOMAIN_OBJECT entry whose id equals master_Id as installed and drops
                // its stored Bundle text; when no entry matches, nothing is written to this list.
                final String jsonString1 = new OfflineDataHelper().getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT");
                ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModels1 = new ArrayList<>();
                if (jsonString1 != null) {
                    mediaPackageDownloadModels1 = Utils.getInstance().getGson().fromJson(jsonString1, new TypeToken<ArrayList<MediaPackageDownloadModel>>() {
                    }.getType());
                    for (int iCount = 0; iCount < mediaPackageDownloadModels1.size(); iCount++) {
                        if (mediaPackageDownloadModels1.get(iCount) != null && mediaPackageDownloadModels1.get(iCount).getMediaPackageId() != null && mediaPackageDownloadModels1.get(iCount).getMediaPackageId().equalsIgnoreCase(mediaPackBundle.getString("master_Id"))) {
                            MediaPackageDownloadModel mediaPackageDownloadModel = mediaPackageDownloadModels1.get(iCount);
                            mediaPackageDownloadModel.setInstallCompleted(true);
                            mediaPackageDownloadModel.setBundleString(null);
                            mediaPackageDownloadModels1.set(iCount, mediaPackageDownloadModel);
                            new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels1));
                            break;
                        }

                    }

                }
                boolean isEntryAvailable = false;
                // A second list, under the _DOMAIN_OBJECT_info key, keeps the saved document
                // models per package. A matching entry is marked installed and given the
                // documents; otherwise a new entry with only id, name and documents is appended.
                String jsonString2 = new OfflineDataHelper().getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT_info");
                ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModels2 = new ArrayList<>();
                if (jsonString2 != null) {
                    mediaPackageDownloadModels2 = Utils.getInstance().getGson().fromJson(jsonString2, new TypeToken<ArrayList<MediaPackageDownloadModel>>() {
                    }.getType());
                    for (int iCount = 0; iCount < mediaPackageDownloadModels2.size(); iCount++) {
                        if (mediaPackageDownloadModels2.get(iCount) != null && mediaPackageDownloadModels2.get(iCount).getMediaPackageId() != null && mediaPackageDownloadModels2.get(iCount).getMediaPackageId().equalsIgnoreCase(mediaPackBundle.getString("master_Id"))) {
                            MediaPackageDownloadModel mediaPackageDownloadModel = mediaPackageDownloadModels2.get(iCount);
                            isEntryAvailable = true;
                            mediaPackageDownloadModel.setInstallCompleted(true);
                            mediaPackageDownloadModel.setBundleString(null);
                            mediaPackageDownloadModel.setMediaPackageDocumentsModel(mediaPackageDocumentsModels);
                            mediaPackageDownloadModels2.set(iCount, mediaPackageDownloadModel);
                            new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT_info", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels2));
                            break;
                        }

                    }


                }
                if (!isEntryAvailable) {
                    MediaPackageDownloadModel mediaPackageDownloadModel = new MediaPackageDownloadModel();
                    mediaPackageDownloadModel.setMediaPackageId(mediaPackBundle.getString("master_Id"));
                    mediaPackageDownloadModel.setMediaPackageName(mediaPackBundle.getString("KC_RECORD_TITLE"));
                    mediaPackageDownloadModel.setMediaPackageDocumentsModel(mediaPackageDocumentsModels);
                    mediaPackageDownloadModels2.add(mediaPackageDownloadModel);
                    new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT_info", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels2));

                }
                // The source zip is deleted only when the Intent asked for it with REMOVE_ZIP_FILE
                // and also names its original path.
                if (data != null && data.getBooleanExtra("REMOVE_ZIP_FILE", false) && data.getStringExtra("outputFileOriginalPath") != null) {
                    FileUtils.deleteFile(new File(data.getStringExtra("outputFileOriginalPath")));
                }

                // Not a copy: the count is written into the caller's Bundle, which onPostExecute
                // then hands to the listener.
                Bundle mediaPackBundleCopy = mediaPackBundle;


                // For example, 12 saved documents give "12", which getUserActionLogObj parses back
                // into the totalItems of the INSTL_END log.
                String totalInstallCountS = totalInstallCount + "";
                mediaPackBundleCopy.putString("TOTAL_INSTALL_COUNT", totalInstallCountS);


                // Passes the listener on because a successful INSTL_END post for a complete pack
                // starts the delta search, and the downloads it triggers report to this listener.
                getUserActionLogObj(activity, "INSTL_END", mediaPackBundleCopy, false, isCompletePackInstall, mediaPackageDownloadListener);
            }

        }
    }

    /**
     * Raises the step counter for the package's master_Id and reports it to that package's
     * listener. The map must already hold an entry for the id, since the stored Integer is
     * unboxed; the installer sets it to 1 before the first call. For example, the counter is 1
     * after the outer extraction, one docs archive brings it to 3, and one nested zip then brings
     * it to 4.
     */
    private void updateInstallProgress(Bundle mediaPackBundle) {
        if (mediaPackBundle != null && mediaPackBundle.getString("master_Id") != null) {
            if (mediaPackageProgressMap == null) {
                mediaPackageProgressMap = new HashMap<>();
            }
            String mediaPackId = mediaPackBundle.getString("master_Id");
            int currentProgress = mediaPackageProgressMap.get(mediaPackId);
            // A stored -1 is left unchanged, yet the listener is still called with -1.
            if (currentProgress != -1) {
                currentProgress++;
                mediaPackageProgressMap.put(mediaPackBundle.getString("master_Id"), currentProgress);
            }
            if (installingMediaPackListenersMap != null && installingMediaPackListenersMap.size() > 0) {
                if (installingMediaPackListenersMap.get(mediaPackId) != null) {
                    installingMediaPackListenersMap.get(mediaPackId).OnProgress(currentProgress);
                }
            }

        }
    }

    /**
     * Extracts recursively: for archive X.zip inside folder F, it looks at the extracted folder
     * F/X, extracts every zip found there into F/X, and repeats for each. Recursion ends when a
     * folder holds no zip that extracts, and a missing folder ends it at once.
     */
    private void unzipSubFolders(AppCompatActivity activity, File file12, File finalFolder) {
        String folderName = file12.getName().substring(0, file12.getName().lastIndexOf("."));
        File subFolder = new File(finalFolder.getAbsolutePath() + "/" + folderName);

        if (subFolder != null && subFolder.exists()) {
            File[] files1 = subFolder.listFiles();
            for (File eachFileZip : files1) {
                if (eachFileZip.getName().contains(".zip") && Utils.getInstance().unPackZipFileCDM(activity, eachFileZip.getName(), "Knowledge", subFolder)) {
                    // Its a zip folder check for other zips inside it
                    unzipSubFolders(activity, eachFileZip, subFolder);
                }
            }
        }
    }


    /**
     * Turns one doc_ JSON text into a search document and, for parts catalogs, a second part
     * document, then writes both as Couchbase local documents. It returns a model carrying the
     * item's type, category, id, external id and parent pack id. Failures in the writes are
     * printed and the model is still returned, so the caller counts the document as installed.
     */
    private MediaPackageDocumentsModel saveDataToCouch(String sResponse, File file2, final Activity activity, File file1) {
        MediaPackageDocumentsModel mediaPackageDocumentsModel = new MediaPackageDocumentsModel();
        KnowledgeItem aKnowledgeItem = Utils.getInstance().getGson().fromJson(sResponse, KnowledgeItem.class);
        String title = aKnowledgeItem.getTitle();
        String url = aKnowledgeItem.getAccessUrl();
        String docSource = Utils.getInstance().getSummaryText(aKnowledgeItem, null);
        Map<String, Object> docSearch = new HashMap<String, Object>();
        Map<String, Object> partMap = new HashMap<>();
        // This id is replaced below by "<packId>_<itemId>" when the item has an entity group with
        // an id.
        docSearch.put("id", aKnowledgeItem.getId() + "");
        docSearch.put("title", title);
        docSearch.put("accessURL", url);
        docSearch.put("doc_source", docSource);
        if (aKnowledgeItem.getContent() != null) {
            // The content is hex text of UTF-8 HTML. It is decoded and reduced by Jsoup to its
            // visible text for searching; if decoding fails, the raw content is stored instead.
            try {
                byte[] bytes = Hex.decodeHex(aKnowledgeItem.getContent().toCharArray());
                String htmlContent = new String(bytes, "UTF-8");
                org.jsoup.nodes.Document doc = Jsoup.parse(htmlContent);
                String cleanHTMLContent = doc.text();
                docSearch.put("content", cleanHTMLContent);
            } catch (Exception aE) {
                aE.printStackTrace();
                docSearch.put("content", aKnowledgeItem.getContent());
            }

        }
        // Every item is filed under the single folder "MediaPack".
        ArrayList<String> folders1 = new ArrayList<>();
        folders1.add("MediaPack");
        docSearch.put("folders", folders1);
        docSearch.put("product_strings", "");
        docSearch.put("master_Id", aKnowledgeItem.getId() + "");
        if (aKnowledgeItem.getKcInfo() != null) {
            docSearch.put("indexProcessType", aKnowledgeItem.getKcInfo().getIndexProcessType());
        }
        mediaPackageDocumentsModel.setType(aKnowledgeItem.getType());
        mediaPackageDocumentsModel.setCategory(aKnowledgeItem.getCategory());
        mediaPackageDocumentsModel.setId(aKnowledgeItem.getId() + "");
        if (aKnowledgeItem.getExternalId() != null) {
            mediaPackageDocumentsModel.setExternalId(aKnowledgeItem.getExternalId() + "");
        }
        docSearch.put("documentTypes", aKnowledgeItem.getType());
        docSearch.put("loginId", "");
        docSearch.put("offlineFileUrl", aKnowledgeItem.getPath());
        docSearch.put("timeStamp", DownloadHTMLHelper.getCurrentDateandTime());
        docSearch.put("downloadStatus", "Success");
        docSearch.put("taxonomyDetails", Utils.getInstance().getTaxonomyFromKCItem(activity, aKnowledgeItem));

        String modelCodes = Utils.getInstance().getSearchAttributeValue(aKnowledgeItem, "modelCodes");
        String categoryCodes = Utils.getInstance().getSearchAttributeValue(aKnowledgeItem, "categoryCodes");

        String modelNames = Utils.getInstance().getSearchAttributeValue(aKnowledgeItem, "models");
        String categoryNames = Utils.getInstance().getSearchAttributeValue(aKnowledgeItem, "categoryNames");
        String brandNames = Utils.getInstance().getSearchAttributeValue(aKnowledgeItem, "brandNames");
        String brandCodes = Utils.getInstance().getSearchAttributeValue(aKnowledgeItem, "brandCodes");

        docSearch.put("categoryCodes", categoryCodes);
        docSearch.put("modelCodes", modelCodes);
        docSearch.put("models", modelNames);
        docSearch.put("categoryNames", categoryNames);
        docSearch.put("brandNames", brandNames);
        docSearch.put("brandCodes", brandCodes);

        docSearch.put("documentTypes", aKnowledgeItem.getType());
        docSearch.put("type", "KO");
        // The database name and path come from the docs folder minus "_docs". For
        // ".../complete_5_a/complete_5_a_docs/doc_1.json", the name is "complete_5_a" and the path
        // ".../complete_5_a/complete_5_a"; replace strips every "_docs" in the path, not just the
        // last.
        String KC_MEDIA_PACK_DB_ID = file2.getParentFile().getName();
        String KC_MEDIA_PACK_DB_FULL_PATH = file2.getParentFile().getAbsolutePath();

        KC_MEDIA_PACK_DB_ID = KC_MEDIA_PACK_DB_ID.replace("_docs", "");
        KC_MEDIA_PACK_DB_FULL_PATH = KC_MEDIA_PACK_DB_FULL_PATH.replace("_docs", "");


        docSearch.put("KC_MEDIA_PACK_DB_NAME", KC_MEDIA_PACK_DB_ID);
        docSearch.put("KC_MEDIA_PACK_DB_PATH", KC_MEDIA_PACK_DB_FULL_PATH);
        docSearch.put("entityTypeName", Utils.getInstance().getEntityNameByDocType(aKnowledgeItem.getType()));


        // For parts-catalog items, entityData points at "<db path>/<externalId>/<externalId>.json"
        // inside the extracted pack.
        if (aKnowledgeItem.getKcInfo() != null
                && aKnowledgeItem.getKcInfo().getIndexProcessType() != null
                && aKnowledgeItem.getKcInfo().getIndexProcessType().equalsIgnoreCase("partscatalog")) {
            if (KC_MEDIA_PACK_DB_FULL_PATH != null && aKnowledgeItem.getExternalId() != null) {
                docSearch.put("entityData", KC_MEDIA_PACK_DB_FULL_PATH + "/" + aKnowledgeItem.getExternalId() + "/" + aKnowledgeItem.getExternalId() + ".json");
            }
        }

        partMap.put("KC_MEDIA_PACK_DB_NAME", KC_MEDIA_PACK_DB_ID);
        partMap.put("KC_MEDIA_PACK_DB_PATH", KC_MEDIA_PACK_DB_FULL_PATH);
        try {
            String mediaPackId = "";
            // The pack id depends on the folder prefix: a complete_ pack uses the entity group id,
            // and a delta_ pack uses the group's parent id, so a delta's documents get the same
            // keys as the parent's. With group id 5 and item id 40 the key is "5_40"; without an
            // entity group it is "_40".
            if (aKnowledgeItem.getEntityGroup() != null && aKnowledgeItem.getEntityGroup().getId() != null) {
                docSearch.put("addlTitle_string", aKnowledgeItem.getEntityGroup().getId() + " - " + aKnowledgeItem.getEntityGroup().getTitle());
                if (KC_MEDIA_PACK_DB_ID.startsWith("complete_")) {
                    mediaPackId = aKnowledgeItem.getEntityGroup().getId() + "";

                } else if (KC_MEDIA_PACK_DB_ID.startsWith("delta_")) {
                    mediaPackId = aKnowledgeItem.getEntityGroup().getParentId() + "";
                }
                docSearch.put("id", mediaPackId + "_" + aKnowledgeItem.getId());
                docSearch.put("KC_MEDIA_PACK_ID", mediaPackId);
                mediaPackageDocumentsModel.setParentMediaPackId(mediaPackId);
            }
            String newUUID = mediaPackId + "_" + aKnowledgeItem.getId();
            // Cleared before every write, so the flag reads false after any document is installed.
            CouchbaseHandler.getInstance().getCouchDBManager().isLocalCouchDataPrepared = false;
            CouchbaseHandler.getInstance().getCouchDatabase().putLocalDocument(newUUID, docSearch);
            if (aKnowledgeItem.getKcInfo() != null
                    && aKnowledgeItem.getKcInfo().getIndexProcessType() != null
                    && aKnowledgeItem.getKcInfo().getIndexProcessType().equalsIgnoreCase("partscatalog")) {
                // The part document repeats the search attributes, uses the title as its code, and
                // is keyed "<packId>_<externalId>". It is written only when the external id is
                // present, with entityMeta holding {"status":"SUCCESS"} and isNewForm and
                // syncReady both false.
                String code = aKnowledgeItem.getTitle();
                partMap.put("modelCodes", modelCodes);
                partMap.put("categoryCodes", categoryCodes);
                partMap.put("code", code);
                partMap.put("categoryNames", categoryNames);
                partMap.put("models", modelNames);
                partMap.put("brandNames", brandNames);
                partMap.put("brandCodes", brandCodes);
                org.json.JSONObject entityMetaJson = new JSONObject();
                entityMetaJson.put("status", "SUCCESS");
                if (KC_MEDIA_PACK_DB_FULL_PATH != null && aKnowledgeItem.getExternalId() != null) {
                    String entityData = KC_MEDIA_PACK_DB_FULL_PATH + "/" + aKnowledgeItem.getExternalId() + "/" + aKnowledgeItem.getExternalId() + ".json";
                    partMap.put("id", mediaPackId + "_" + aKnowledgeItem.getExternalId());
                    partMap.put("entityData", entityData);
                    partMap.put("entityMeta", entityMetaJson.toString());
                    partMap.put("isNewForm", false);
                    partMap.put("syncReady", false);
                    partMap.put("KC_MEDIA_PACK_ID", mediaPackId);
                    CouchbaseHandler.getInstance().getCouchDatabase().putLocalDocument(mediaPackId + "_" + aKnowledgeItem.getExternalId(), partMap);

                }


            }
        } catch (Exception aE) {
            aE.printStackTrace();
        }
        return mediaPackageDocumentsModel;
    }


    /**
     * Builds a UserActionLog with a MediaPackInfo payload for one of DWNLD_START, DWNLD_END,
     * INSTL_START or INSTL_END and posts it to "/useractionlog/save". It returns without logging
     * when the Bundle is null, no internet connection is available, or master_Id is missing.
     * master_Id, the session user id and any totalSize must parse as longs. After a successful
     * INSTL_END post for a complete pack, it starts the delta search.
     */
    private void getUserActionLogObj(AppCompatActivity activity1, String actionTpe, Bundle mediaPackBundle, boolean isLoadInstalledMediaPackData, boolean isCompletePackInstall, MediaPackageDownloadListener mediaPackageDownloadListener) {

        if (mediaPackBundle == null) {
            return;
        }
        if (!ConnectionManager.getInstance().isInternetAvailable(activity1)) {
            return;
        }
        if (mediaPackBundle.getString("master_Id") == null) {
            return;
        }
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(activity1);
        UserActionLog userActionLog = new UserActionLog();
        userActionLog.setActionCategory(mediaPackBundle.getString("master_Type"));
        userActionLog.setEntityCategory(mediaPackBundle.getString("master_Type"));
        userActionLog.setEntityType(mediaPackBundle.getString("master_Type"));
        userActionLog.setEntityId(Long.parseLong(mediaPackBundle.getString("master_Id")));
        userActionLog.setEntityStatus(mediaPackBundle.getString("master_IndexStatus"));
        userActionLog.setEntitySubType(mediaPackBundle.getString("master_Subtype"));
        userActionLog.setEntityName(mediaPackBundle.getString("master_Title"));
        userActionLog.setEntityReference(mediaPackBundle.getString("KC_RECORD_TITLE"));
        userActionLog.setUserId(Long.parseLong(userSessionInfo.getId()));
        userActionLog.setLoginId(userSessionInfo.getLoginId());
        userActionLog.setUserName(userSessionInfo.getUserProfile().getProfileName());
        // Device memory figures from GalleryUtils fill both totalRAMBytes and the discSpace map.
        Long totalMemory = GalleryUtils.getInstance().getTotalMemoryInBytes();
        Long freeMemory = GalleryUtils.getInstance().getAvailableMemoryInBytes();
        MediaPackInfo mediaPackInfo = new MediaPackInfo();
        Long totalSize = 0L;
        // Without totalSize, totalBytes is left unset, while the download byte counts below use 0.
        if (mediaPackBundle.getString("totalSize") != null) {
            totalSize = Long.parseLong(mediaPackBundle.getString("totalSize"));
            mediaPackInfo.setTotalBytes(totalSize);
        }
        mediaPackInfo.setOsVersion("Android " + String.valueOf(Build.VERSION.SDK_INT));

        mediaPackInfo.setTotalRAMBytes(totalMemory);
        mediaPackInfo.setStoragePath(CouchbaseHandler.getInstance().getSBTypeDirectory("Knowledge", activity1).getAbsolutePath());

        Map<String, Long> storageMap = new HashMap<>();
        storageMap.put("freeBytes",freeMemory);
        storageMap.put("totalBytes",totalMemory);
        mediaPackInfo.setDiscSpace(storageMap);

        // Each case fills the action type and subtype and the download and install fields; an
        // unknown action type leaves them unset but still posts the log. For INSTL_END with
        // TOTAL_INSTALL_COUNT "12" and totalSize "2048", the log carries totalItems 12,
        // installPercent 100, downloadedBytes 2048 and downloadPercent 100.
        switch (actionTpe) {
            case "DWNLD_START":
                userActionLog.setActionType("DWNLD");
                userActionLog.setActionSubType("Download Start");

                mediaPackInfo.setInstallationType("DWNLD");
                mediaPackInfo.setDownloadedBytes(0L);
                mediaPackInfo.setDownloadPercent(0);
                mediaPackInfo.setDownloadStatus("active");


                mediaPackInfo.setTotalItems(0L);
                mediaPackInfo.setInstalledItems(0L);
                mediaPackInfo.setInstallPercent(0);
                mediaPackInfo.setInstallStatus("inactive");
                break;
            case "DWNLD_END":
                userActionLog.setActionType("DWNLD");
                userActionLog.setActionSubType("Download End");
                mediaPackInfo.setInstallationType("DWNLD");

                mediaPackInfo.setDownloadedBytes(totalSize);
                mediaPackInfo.setDownloadPercent(100);
                mediaPackInfo.setDownloadStatus("inactive");


                mediaPackInfo.setTotalItems(0L);
                mediaPackInfo.setInstalledItems(0L);
                mediaPackInfo.setInstallPercent(0);
                mediaPackInfo.setInstallStatus("inactive");
                break;

            case "INSTL_START":
                userActionLog.setActionType("INSTL");
                userActionLog.setActionSubType("Install Start");
                mediaPackInfo.setInstallationType("INSTL");

                // Every call in this class passes false, so install logs report the full totalSize
                // as downloaded.
                if (isLoadInstalledMediaPackData) {
                    mediaPackInfo.setDownloadedBytes(0L);
                    mediaPackInfo.setDownloadPercent(0);
                } else {
                    mediaPackInfo.setDownloadedBytes(totalSize);
                    mediaPackInfo.setDownloadPercent(100);
                }
                mediaPackInfo.setDownloadStatus("inactive");


                mediaPackInfo.setTotalItems(0L);
                mediaPackInfo.setInstalledItems(0L);
                mediaPackInfo.setInstallPercent(0);
                mediaPackInfo.setInstallStatus("active");
                break;
            case "INSTL_END":
                userActionLog.setActionType("INSTL");
                userActionLog.setActionSubType("Install End");
                mediaPackInfo.setInstallationType("INSTL");

                if (isLoadInstalledMediaPackData) {
                    mediaPackInfo.setDownloadedBytes(0L);
                    mediaPackInfo.setDownloadPercent(0);
                } else {
                    mediaPackInfo.setDownloadedBytes(totalSize);
                    mediaPackInfo.setDownloadPercent(100);
                }
                mediaPackInfo.setDownloadStatus("inactive");


                // TOTAL_INSTALL_COUNT must be in the Bundle, since Long.parseLong rejects null;
                // the installer's finally block writes it just before the INSTL_END call.
                mediaPackInfo.setTotalItems(Long.parseLong(mediaPackBundle.getString("TOTAL_INSTALL_COUNT")));
                mediaPackInfo.setInstalledItems(0L);
                mediaPackInfo.setInstallPercent(100);
                mediaPackInfo.setInstallStatus("active");
            default:
                break;


        }
        UserActionLogAdditionalInfo additionalInfo = new UserActionLogAdditionalInfo();
        additionalInfo.setMediaPackInfo(mediaPackInfo);
        userActionLog.setActionInfo(additionalInfo);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/useractionlog/save");
        String jsonString = Utils.getInstance().getGson().toJson(userActionLog);
        bundle.putString("postString", jsonString);
        bundle.putString("REQUEST_TYPE", "POST");
        // The delta search starts only when an INSTL_END post for a complete pack gets a SUCCESS
        // status; a failed post, or no network, means that pack's deltas are not fetched.
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null) {
                    if (mizeResponse.getMeta() != null) {
                        if (mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (actionTpe != null && actionTpe.equalsIgnoreCase("INSTL_END") && isCompletePackInstall) {
                                checkForDeltaMediaPackages(activity1, mediaPackBundle.getString("master_Id"), mediaPackageDownloadListener);
                            }
                        }
                    }
                }
            }
        };

        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(activity1, bundle, asyncTaskListener);
        // The task is started from the main thread because this method can be reached from the
        // install's background thread.
        activity1.runOnUiThread(() -> genericAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL));


    }

    /**
     * The String parameter holds the complete pack's master_Id. It searches MediaPackLookUp for
     * records whose parent id equals it, whose subtype is Delta and whose index status is Created.
     * The request is sent only when result columns for MediaPackLookUp are saved in the
     * sb_knowledge_center lookup database; otherwise nothing happens.
     */
    private void checkForDeltaMediaPackages(AppCompatActivity activity1, String mediaPackBundle, MediaPackageDownloadListener mediaPackageDownloadListener) {
        if (mediaPackBundle != null) {
            SearchRequest actionRequest = new SearchRequest();
            List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
            SearchRequestAttribute requestAttribute = new SearchRequestAttribute();
            requestAttribute.setName("master_ParentId");
            requestAttribute.setValue(mediaPackBundle);
            requestAttribute.setCondition("EQ");
            attributes.add(requestAttribute);

            SearchRequestAttribute requestAttribute1 = new SearchRequestAttribute();
            requestAttribute1.setName("master_Subtype");
            requestAttribute1.setValue("Delta");
            requestAttribute1.setCondition("EQ");
            attributes.add(requestAttribute1);


            SearchRequestAttribute requestAttribute2 = new SearchRequestAttribute();
            requestAttribute2.setName("master_IndexStatus");
            requestAttribute2.setValue("Created");
            requestAttribute2.setCondition("EQ");
            attributes.add(requestAttribute2);


            actionRequest.setEntityName("MediaPackLookUp");
            actionRequest.setAttributes(attributes);

            SearchMeta resultDefn = new SearchMeta();
            List<SearchResponseAttribute> responseAttributes = new ArrayList<>();
            LookupDataBaseHelper lookupDataBaseHelper = new LookupDataBaseHelper(activity1, "sb_knowledge_center");
            // Result columns are copied attribute by attribute from the saved lookup definition.
            if (lookupDataBaseHelper.isEntityDefAttributesSaved("MediaPackLookUp")) {
                ResultAttribute[] entityDefAttributes = lookupDataBaseHelper.getResultDefAttributes("MediaPackLookUp");
                for (ResultAttribute entityDefAttribute : entityDefAttributes) {
                    SearchResponseAttribute searchResponseAttribute = new SearchResponseAttribute();
                    searchResponseAttribute.setName(entityDefAttribute.getName());
                    searchResponseAttribute.setType(entityDefAttribute.getType());
                    searchResponseAttribute.setLabel(entityDefAttribute.getLabel());
                    searchResponseAttribute.setHidden(entityDefAttribute.getHidden());
                    searchResponseAttribute.setAlignment(entityDefAttribute.getAlignment());
                    responseAttributes.add(searchResponseAttribute);
                }

                resultDefn.setAttributes(responseAttributes);
                actionRequest.setResultDefn(resultDefn);

                Bundle actionBundle = new Bundle();
                actionBundle.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=undefined");
                actionBundle.putString("REQUEST_TYPE", "POST");
                String jsonString = new Gson().toJson(actionRequest);
                actionBundle.putString("postString", jsonString);
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int percentage) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                        try {
                            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (mizeResponse.getItems() != null) {
                                    String jsonStr = Utils.getInstance().getGson().toJson(mizeResponse.getItems());
                                    // The items are serialized back to JSON and re-read as
                                    // HomeList records. They are visited from last to first, and
                                    // each one starts its own URL lookup and download without
                                    // waiting for the previous one.
                                    HomeList[] homeList = new Gson().fromJson(jsonStr, HomeList[].class);
                                    if (homeList != null && homeList.length > 0) {
                                        for (int iCount = homeList.length - 1; iCount >= 0; iCount--) {
                                            getMediaPackZipDownloadUrl(activity1, homeList[iCount], mediaPackageDownloadListener);
                                        }
                                    }
                                }
                            }
                        } catch (Exception aE) {
                            aE.printStackTrace();
                        }

                    }
                };
                GenericAsyncTask actionAsyncTask = new GenericAsyncTask(activity1, actionBundle, asyncTaskListener, false);
                actionAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        }

    }

    /**
     * Copies the known attributes of one search result into a Bundle and derives KC_RECORD_TITLE
     * from master_Path. It then asks "/knowledge/buildURL" for a download URL and passes that URL
     * to startMPDownloader with the shared collections. Attribute names other than those listed
     * are ignored.
     */
    public void getMediaPackZipDownloadUrl(AppCompatActivity activity, HomeList homeList, MediaPackageDownloadListener mediaPackageDownloadListener) {
        try {
            String mediaPackZipPath = "";
            Bundle mediaPackSourceBundle = new Bundle();
            if (homeList != null) {
                if (homeList.getAttributes() != null) {
                    for (int iCount = 0; iCount < homeList.getAttributes().length; iCount++) {
                        String attributeName = homeList.getAttributes()[iCount].getName();
                        String value = homeList.getAttributes()[iCount].getValue();
                        switch (attributeName) {
                            case "master_IndexStatusName":
                                mediaPackSourceBundle.putString("master_IndexStatusName", value);
                                break;
                            case "master_Title":
                                mediaPackSourceBundle.putString("master_Title", value);
                                break;
                            case "master_CreatedByName":
                                mediaPackSourceBundle.putString("master_CreatedByName", value);
                                break;
                            case "master_Subtype":
                                mediaPackSourceBundle.putString("master_Subtype", value);
                                break;
                            case "totalSize":
                                mediaPackSourceBundle.putString("totalSize", value);
                                break;
                            case "master_Type":
                                mediaPackSourceBundle.putString("master_Type", value);
                                break;
                            case "master_IndexStatus":
                                mediaPackSourceBundle.putString("master_IndexStatus", value);
                                break;
                            case "master_Path":
                                // KC_RECORD_TITLE is the last path segment without ".zip", e.g.
                                // "packs/delta_5_8_x.zip" gives "delta_5_8_x". A path without
                                // ".zip" throws, the exception is caught below, and nothing is
                                // downloaded.
                                if (value.contains("/")) {
                                    mediaPackSourceBundle.putString("KC_RECORD_TITLE", value.substring(value.lastIndexOf("/") + 1, value.lastIndexOf(".zip")));
                                } else {
                                    mediaPackSourceBundle.putString("KC_RECORD_TITLE", value.substring(0, value.lastIndexOf(".zip")));
                                }
                                mediaPackZipPath = value;
                                break;
                            case "master_Id":
                                mediaPackSourceBundle.putString("master_Id", value);
                                break;
                        }
                    }
                }


            }
            // Without a master_Path, no URL is requested.
            if (mediaPackZipPath != null && !mediaPackZipPath.isEmpty()) {
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int percentage) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                        if (mizeResponse != null) {
                            if (mizeResponse.getMeta() != null) {
                                if (mizeResponse.getMeta().getStatus() != null && mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0 && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    // The URL is read from the response as the "data" entry of the
                                    // first map in the first item list.
                                    LinkedHashMap mapUrl = (LinkedHashMap) ((ArrayList) mizeResponse.getItems().get(0)).get(0);
                                    String url = mapUrl.get("data").toString();

                                    // The wrapper listener always reports the source Bundle built
                                    // here, which is the same object the install writes
                                    // TOTAL_INSTALL_COUNT into.
                                    MediaPackageDownloadHandler.getInstance().startMPDownloader(activity, url, mediaPackSourceBundle, knowledgeItemArrayList, deltaKnowledgeItemsWithIdMap, new MediaPackageDownloadListener() {
                                        @Override
                                        public void OnTaskCompleted(android.content.Intent intent, Bundle mediaPackBundle) {
                                            if (mediaPackageDownloadListener != null) {
                                                mediaPackageDownloadListener.OnTaskCompleted(null, mediaPackSourceBundle);
                                            }
                                        }

                                        @Override
                                        public void OnProgress(int progress) {

                                        }
                                    });


                                }
                            }
                        }

                    }
                };
                Bundle downloadUrlBundle = new Bundle();
                downloadUrlBundle.putString("URL", "/knowledge/buildURL");
                downloadUrlBundle.putString("REQUEST_TYPE", "GET");
                Map<String, String> paramsMap = new HashMap<>();
                // The query parameters name the archive path and pass s3=y; the request is started
                // with execute() rather than on a thread pool.
                paramsMap.put("path", mediaPackZipPath);
                paramsMap.put("s3", "y");
                GenericAsyncTask downloadUrlAsyncTask = new GenericAsyncTask(activity, downloadUrlBundle, paramsMap, asyncTaskListener, false);
                downloadUrlAsyncTask.execute();
            }

        } catch (Exception aE) {
            aE.printStackTrace();
        }


    }


    /**
     * Rebuilds a Bundle from bytes made by bundleToBytes. unmarshall leaves the read position at
     * the end of the data, so it is reset to 0 before readBundle; the activity's class loader lets
     * custom Parcelable values load.
     */
    @NonNull
    public Bundle bytesToBundle(AppCompatActivity activity, byte[] bytes) {
        final Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0); // this is extremely important!
        final Bundle bundle = parcel.readBundle(activity.getClassLoader());
        parcel.recycle();

        return bundle;
    }

    /**
     * Writes the Bundle into a fresh Parcel and returns its raw bytes; the Parcel is recycled
     * after marshall has copied the data out.
     */
    public byte[] bundleToBytes(@NonNull Bundle bundle) {
        final Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();

        return bytes;
    }


    /**
     * Encodes as Base64 with DEFAULT flags, which insert line breaks; stringToBundle decodes with
     * the same flags. A null Bundle gives null.
     */
    public String bundleToString(Bundle bundle) {
        if (bundle != null) {
            return Base64.encodeToString(bundleToBytes(bundle), Base64.DEFAULT);
        } else {
            return null;
        }

    }


    /**
     * A null string gives an empty Bundle rather than null, so callers can read keys without a
     * null check.
     */
    public Bundle stringToBundle(AppCompatActivity activity, String bundleString) {
        if (bundleString != null) {
            return bytesToBundle(activity, Base64.decode(bundleString, Base64.DEFAULT));
        } else {
            return new Bundle();
        }

    }

    /**
     * Derives a package id from an archive folder name and records it in the _DOMAIN_OBJECT list
     * as not yet installed, also writing master_Id and KC_RECORD_TITLE into the caller's Bundle. A
     * complete name needs more than two parts and uses the second, e.g. "complete_5_a" gives "5".
     * A delta name needs more than three parts and uses the third, e.g. "delta_5_8_x" gives "8".
     */
    private void saveInstallingMediaPackData(AppCompatActivity activity, String knowledgeFolder, String path1, Bundle mediaPackBundle) {
        if (knowledgeFolder != null && knowledgeFolder.contains("_")) {
            String[] split = knowledgeFolder.split("_");
            String mediaPackId = null;
            if (knowledgeFolder.startsWith("complete_") && split.length > 2) {
                // This is an complete media pack
                mediaPackId = split[1];
            } else if (knowledgeFolder.startsWith("delta_") && split.length > 3) {
                // This is an delta Media Pack
                mediaPackId = split[2];
            } else {
                // Any other name produces no id, and nothing is recorded.
                knowledgeFolder = null;
            }
            if (mediaPackId != null && knowledgeFolder != null) {
                MediaPackageDownloadModel mediaPackageDownloadModel = new MediaPackageDownloadModel();
                // The stored Bundle holds only these two keys, not the rest of the caller's
                // Bundle.
                Bundle bundleMediaPack = new Bundle();
                bundleMediaPack.putString("master_Id", mediaPackId);
                bundleMediaPack.putString("KC_RECORD_TITLE", knowledgeFolder);
                mediaPackBundle.putString("master_Id", mediaPackId);
                mediaPackBundle.putString("KC_RECORD_TITLE", knowledgeFolder);
                mediaPackageDownloadModel.setMediaPackageName(knowledgeFolder);
                mediaPackageDownloadModel.setMediaPackageId(mediaPackId);
                mediaPackageDownloadModel.setInstallCompleted(false);
                mediaPackageDownloadModel.setBundleString(getInstance().bundleToString(bundleMediaPack));
                mediaPackageDownloadModel.setMediaPackagePath(path1);

                String jsonString = new OfflineDataHelper().getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT");
                ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModels = new ArrayList<>();
                if (jsonString != null && !jsonString.isEmpty()) {
                    mediaPackageDownloadModels = Utils.getInstance().getGson().fromJson(jsonString, new TypeToken<ArrayList<MediaPackageDownloadModel>>() {
                    }.getType());
                    // Same upsert by id as in startMPDownloader: a matching entry is replaced and
                    // an unknown id is appended.
                    int indexForUpdate = -1;
                    for (int iCount = 0; iCount < mediaPackageDownloadModels.size(); iCount++) {
                        if (mediaPackageDownloadModels.get(iCount) != null && mediaPackageDownloadModels.get(iCount).getMediaPackageId() != null && mediaPackageDownloadModels.get(iCount).getMediaPackageId().equalsIgnoreCase(mediaPackageDownloadModel.getMediaPackageId())) {
                            indexForUpdate = iCount;
                            break;
                        }

                    }

                    if (indexForUpdate == -1) {
                        mediaPackageDownloadModels.add(mediaPackageDownloadModel);
                    } else {
                        mediaPackageDownloadModels.set(indexForUpdate, mediaPackageDownloadModel);
                    }
                    // Save this to DB again
                    new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));
                } else {
                    mediaPackageDownloadModels.add(mediaPackageDownloadModel);
                    new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));
                }

            }
        }
    }

}
