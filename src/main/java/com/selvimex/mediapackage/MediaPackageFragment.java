/*
 * Shows the media packages installed on the device, the device's free and total storage, and lets
 * the user install a pack from a picked zip file or find packs not yet installed through a lookup
 * search. A background disk scan fills three shared collections: complete packs, deltas grouped by
 * parent id, and deltas keyed by their own id. The adapter and the delta prerequisite checks both
 * read these collections, so they must be loaded before a delta install is judged. An install
 * unpacks nested zips, writes each doc_ JSON into the sb_knowledge_center Couchbase database, then
 * rescans and rebinds the list. Download and install steps are posted to the server as user action
 * logs, and a finished cloud install can start downloads of the pack's delta packages.
 */
package com.selvimex.mediapackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.couchbase.lite.Document;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.GalleryUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHTMLHelper;
import com.selvimex.androidutils.offline.MasterDataDownloadHandler;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.common.UserActionLog;
import com.selvimex.domain.common.UserActionLogAdditionalInfo;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.mediapackage.MediaPackInfo;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.AutoDownloadService;
import com.selvimex.service.ServiceResultReceiver;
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

import org.json.JSONObject;

/**
 * Implements ServiceResultReceiver.Receiver so that startAutoDownload can pass this fragment as
 * the receiver, which gets AutoDownloadService results through onReceiveResult.
 */
public class MediaPackageFragment extends Fragment implements ServiceResultReceiver.Receiver
{
    /**
     * Complete packs found by the last disk scan, one per _docs folder that holds a complete_ JSON
     * file. Each scan replaces this with a new list instead of clearing it, so a holder of the old
     * reference, such as MediaPackageDownloadHandler after onActivityResult, keeps the older
     * contents until it is handed the new list.
     */
    ArrayList<KnowledgeItem> knowledgeItemArrayList = new ArrayList<>();
    /**
     * Installed delta packs grouped by their parent pack id. The adapter gets this map so it can
     * show deltas under their complete pack. Deltas with no parent id never enter it.
     */
    Map<String, ArrayList<KnowledgeItem>> deltaKnowledgeItemsMap = new HashMap<String, ArrayList<KnowledgeItem> >();
    /**
     * Installed delta packs keyed by String.valueOf of their own id. The delta prerequisite check
     * in installMediaPackageFromFileBrowse looks up each required delta id here. When two deltas
     * share an id, the one scanned last wins.
     */
    Map<String, KnowledgeItem> deltaKnowledgeItemsWithIdMap = new HashMap<String, KnowledgeItem >();

    Button btn_media_package_browse;
    EditText et_media_package_search;
    TextView et_media_package_search_icon;

    ProgressBar memory_progress_bar;
    RecyclerView recycler_media_package_installed;
    TextView text_media_package_icon;
    TextView text_media_package_title;
    TextView text_media_package_storage_label;
    TextView text_media_package_install_local;
    TextView text_media_package_install_cloud;
    Typeface typeFace;

    /**
     * Holds the id returned by PRDownloader.download in startPRDownloader.
     */
    int downloadId;

    /**
     * Inflates the layout, binds the views, fills in the storage label and bar, and wires the
     * browse and search actions. It then starts a background scan of the installed packs. The list
     * stays empty until that scan's onPostExecute sets the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.media_package_frag_layout, container, false);
        // Cached for the background install, the OfflineDataHelper calls and the logging helpers,
        // which run after this method. The cast throws if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        memory_progress_bar = (ProgressBar)rootView.findViewById(R.id.memory_progress_bar);
        // The asset font is applied only to the two icon TextViews below, which show glyphs rather
        // than words.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        text_media_package_icon = (TextView)rootView.findViewById(R.id.text_media_package_icon);
        text_media_package_title = (TextView)rootView.findViewById(R.id.text_media_package_title);
        text_media_package_storage_label = (TextView)rootView.findViewById(R.id.text_media_package_storage_label);
        text_media_package_install_local = (TextView)rootView.findViewById(R.id.text_media_package_install_local);
        text_media_package_install_cloud = (TextView)rootView.findViewById(R.id.text_media_package_install_cloud);
        et_media_package_search_icon = (TextView)rootView.findViewById(R.id.et_media_package_search_icon);
        btn_media_package_browse = (Button)rootView.findViewById(R.id.btn_media_package_browse);
        et_media_package_search = (EditText)rootView.findViewById(R.id.et_media_package_search);
        recycler_media_package_installed = (RecyclerView)rootView.findViewById(R.id.recycler_media_package_installed);

        text_media_package_icon.setTypeface(typeFace);
        et_media_package_search_icon.setTypeface(typeFace);

        TextView tv_lablel1 = (TextView)rootView.findViewById(R.id.text_media_pack_id);
        TextView tv_lablel2 = (TextView)rootView.findViewById(R.id.text_media_pack_name);

        tv_lablel1.setText("Package ID");
        tv_lablel2.setText("Package Name");

        TextView tv_storage_size = (TextView)rootView.findViewById(R.id.text_media_package_storage_details);

        // Both values are strings in GB and may be null or empty. The bar is only set when both
        // are present, but the label text below is built and set either way.
        String availableMemory = GalleryUtils.getInstance().getAvailableMemoryInGB();
        String totalMemoryInGB = GalleryUtils.getInstance().getTotalMemoryInGB();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycler_media_package_installed.setLayoutManager(layoutManager);

        String status = availableMemory + "GB Free of " + totalMemoryInGB + "GB";
        tv_storage_size.setText(status);
        if(totalMemoryInGB != null && !totalMemoryInGB.isEmpty() && availableMemory != null && !availableMemory.isEmpty())
        {
            // Scaling by 100 keeps two decimal places in an int bar. For example, 12.34 GB free of
            // 64.00 GB gives max 6400 and progress 6400 - 1234 = 5166, so the filled part shows
            // used space. Both strings must parse as floats.
            int progressStatus = (int)(100 * Float.parseFloat(availableMemory));
            int totalProgress = (int)(100 * Float.parseFloat(totalMemoryInGB));
            memory_progress_bar.setMax(totalProgress);
            memory_progress_bar.setProgress(totalProgress - progressStatus);
            Drawable mDrawable = memory_progress_bar.getProgressDrawable();
            // mutate() gives this bar its own drawable state, so the color filter does not tint
            // other views that share the same drawable resource.
            mDrawable = mDrawable.mutate();
            mDrawable.setColorFilter(getResources().getColor(R.color.bottom_bar_bg_color), PorterDuff.Mode.SRC_IN);
            memory_progress_bar.setProgressDrawable(mDrawable);
        }

        btn_media_package_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_MIME_TYPES narrows the picker to zip files. The wildcard type set below is
                // what lets that extra take effect.
                String[] mimeTypes = {"application/zip"};
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The request code is matched in onActivityResult to start the install.
                startActivityForResult(intent, Constants.MEDIA_PACK_FILE_CHOOSER_CODE);
            }
        });

        // The search icon, not the text field, starts the lookup. The current text of the field is
        // used as the search text.
        et_media_package_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMediaPackLookUpSearch();
            }
        });

        // The true flag selects the scan branch of installMediaPackTask, so the intent, bundle and
        // cloud arguments are not needed here.
        installMediaPackTask((AppCompatActivity) getActivity(), null, true, null, false);

        return rootView;
    }

    /**
     * Builds a MediaPackLookUp search for complete MediaPack records whose text contains the typed
     * value, leaving out already installed pack ids. It serializes the search to JSON and opens
     * LookupSearchResultDisplayActivity for a result. The chosen record comes back in
     * onActivityResult under request code 1001.
     */
    private void launchMediaPackLookUpSearch() {

        SearchRequest searchRequest = new SearchRequest();

      List<SearchRequestAttribute>searchRequestAttributes = new ArrayList<>();

      SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
      searchRequestAttribute1.setName("search_text");
      searchRequestAttribute1.setCondition("CONTAINS");
      // An empty field is still sent as a CONTAINS condition with an empty value.
      searchRequestAttribute1.setValue(et_media_package_search.getText().toString());
      searchRequestAttributes.add(searchRequestAttribute1);

      SearchRequestAttribute statusAttribute = new SearchRequestAttribute();
      statusAttribute.setName("master_Subtype");
      statusAttribute.setCondition("EQ");
      statusAttribute.setValue("Complete");
      searchRequestAttributes.add(statusAttribute);

      SearchRequestAttribute mpackTypeAttribute = new SearchRequestAttribute();
      mpackTypeAttribute.setName("master_Type");
      mpackTypeAttribute.setCondition("EQ");
      mpackTypeAttribute.setValue("MediaPack");
      searchRequestAttributes.add(mpackTypeAttribute);

      // Exclude media packs that are already installed
      if(knowledgeItemArrayList != null && knowledgeItemArrayList.size() > 0) {
          SearchRequestAttribute mPackIdsAttribute = new SearchRequestAttribute();
          mPackIdsAttribute.setName("master_Id");
          // NIN takes a comma-joined id list. For example, installed ids 101 and 205 give
          // "101,205". Items with a null id are skipped, so if every id is null the value is an
          // empty string.
          mPackIdsAttribute.setCondition("NIN");

          ArrayList<String> mPackIdsArrayList = new ArrayList<>();
          for(KnowledgeItem item:knowledgeItemArrayList)
          {
              if(item.getId() != null)
                  mPackIdsArrayList.add(String.valueOf(item.getId()));

          }

          mPackIdsAttribute.setValue(TextUtils.join(",", mPackIdsArrayList));
          searchRequestAttributes.add(mPackIdsAttribute);
      }

      searchRequest.setAttributes(searchRequestAttributes);

      searchRequest.setEntityName("MediaPackLookUp");

      Intent intent = new Intent(getActivity(), LookupSearchResultDisplayActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("type_of_search" ,"lookup_search");
      String postJson = new Gson().toJson(searchRequest);
      bundle.putString("search_request",postJson);
      bundle.putString("dbName", "sb_knowledge_center");
      try {
          // Loads the result card layout from assets and re-serializes it through JSONObject,
          // which fails on invalid JSON. On failure the json_name key is simply missing and the
          // search still opens.
          bundle.putString(
                  "json_name",
                  new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "media_pack_lookup_card.json"))
                          .toString());
      } catch (Exception e) {
          e.printStackTrace();
      }

      bundle.putString("sb_img_font", getActivity().getResources().getString(R.string.media_package_icon));
      bundle.putString("sb_name", "Media Package");

      intent.putExtras(bundle);
      // 1001 is the request code onActivityResult matches to read item_selected from the returned
      // intent.
      startActivityForResult(intent, 1001);
    }

    /**
     * Rebuilds the installed-pack lists from disk. Layout scanned: <Knowledge dir the packs install into>/<content
     * dir>/<name>_docs/{complete_*.json | delta_*.json}.
     */
    private void loadInstalledMediaPackInfo() {

        try {
            // New instances instead of clear(), so the adapter bound to the old collections keeps
            // its data while this scan runs. This method runs on a pool thread from
            // installMediaPackTask and on the calling thread from loadAndSetAdapterForMediaPack.
            knowledgeItemArrayList = new ArrayList<>();
            deltaKnowledgeItemsMap = new HashMap<String, ArrayList<KnowledgeItem> >();
            deltaKnowledgeItemsWithIdMap = new HashMap<String, KnowledgeItem >();

            // If the Knowledge directory is missing, the three collections stay empty and the list
            // shows no packs.
            File couchBaseParentDirectory = CouchbaseHandler.getInstance().getSBTypeDirectorySDCard("Knowledge", getActivity());
            if(couchBaseParentDirectory != null && couchBaseParentDirectory.exists())
            {
                File[] contentDirectories = couchBaseParentDirectory.listFiles();
                if(contentDirectories != null && contentDirectories.length > 0)
                {
                    for(File contentDirectory:contentDirectories)
                    {
                        if(contentDirectory.isDirectory())
                        {
                            File[] mPackDocsDirectories = contentDirectory.listFiles();
                            if(mPackDocsDirectories != null && mPackDocsDirectories.length > 0)
                            {
                                for(File directory:mPackDocsDirectories)
                                {
                                    if(directory.isDirectory()) {
                                        if (directory.getName().endsWith("_docs")) {
                                            File[] mediaPackDataFiles = directory.listFiles();
                                            if (mediaPackDataFiles != null && mediaPackDataFiles.length > 0) {
                                                for (File mediaPackDataFile : mediaPackDataFiles) {
                                                    // The name only has to contain ".json", not end with
                                                    // it. The break stops reading this _docs folder at
                                                    // the first complete_ file, so any delta_ file that
                                                    // listFiles returns after it in the same folder is
                                                    // not read. The order of listFiles is not specified.
                                                    if (mediaPackDataFile.getName().startsWith("complete_") && mediaPackDataFile.getName().contains(".json")) {
                                                        FileInputStream mediaPackDataJSONFileInputStream = new FileInputStream(mediaPackDataFile);
                                                        JsonReader reader = new JsonReader(new InputStreamReader(mediaPackDataJSONFileInputStream));
                                                        // A malformed file throws, and the catch at the end
                                                        // of the method ends the whole scan. Packs read
                                                        // before the failure stay in the collections and
                                                        // later ones are missing.
                                                        KnowledgeItem knowledgeItem = Utils.getInstance().getGson().fromJson(reader, KnowledgeItem.class);
                                                        reader.close();
                                                        knowledgeItemArrayList.add(knowledgeItem);
                                                        break;
                                                    } else if (mediaPackDataFile.getName().startsWith("delta_") && mediaPackDataFile.getName().contains(".json")) {
                                                        FileInputStream mediaPackDataJSONFileInputStream = new FileInputStream(mediaPackDataFile);
                                                        JsonReader reader = new JsonReader(new InputStreamReader(mediaPackDataJSONFileInputStream));
                                                        KnowledgeItem knowledgeItem = Utils.getInstance().getGson().fromJson(reader, KnowledgeItem.class);
                                                        reader.close();
                                                        // A delta without a parent id is skipped completely
                                                        // and does not enter the id map either, so it cannot
                                                        // satisfy another delta's prerequisite.
                                                        if (knowledgeItem != null && knowledgeItem.getParentId() != null && !knowledgeItem.getParentId().isEmpty()) {
                                                            // The existing list is changed in place. Putting it
                                                            // again keeps the same mapping, and a new list is
                                                            // created only on the first delta for a parent.
                                                            if (deltaKnowledgeItemsMap.get(knowledgeItem.getParentId()) != null) {
                                                                ArrayList<KnowledgeItem> newDeltaKnowledgeItems = deltaKnowledgeItemsMap.get(knowledgeItem.getParentId());
                                                                newDeltaKnowledgeItems.add(knowledgeItem);
                                                                deltaKnowledgeItemsMap.put(knowledgeItem.getParentId(), newDeltaKnowledgeItems);
                                                            } else {
                                                                ArrayList<KnowledgeItem> newDeltaKnowledgeItems = new ArrayList<>();
                                                                newDeltaKnowledgeItems.add(knowledgeItem);
                                                                deltaKnowledgeItemsMap.put(knowledgeItem.getParentId(), newDeltaKnowledgeItems);
                                                            }
                                                            if(knowledgeItem.getId() != null)
                                                                deltaKnowledgeItemsWithIdMap.put(String.valueOf(knowledgeItem.getId()), knowledgeItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }catch (Exception e)
        {
            // Any I/O or parse error ends the scan here without rethrowing, so the caller binds
            // whatever was collected.
            e.printStackTrace();
        }

    }

    /**
     * Runs either a disk scan or an install of the picked zip on MizeAsyncTask.THREAD_POOL, then
     * finishes on the main thread. After a scan it binds the adapter. After an install it marks
     * the matching stored download model complete and rescans. The install branch uses the
     * fragment's activity field. It also expects mediaPackBundle, when non-null, to carry
     * master_Id for the model lookup.
     */
    public void installMediaPackTask(AppCompatActivity activity, final Intent data, final boolean loadInstalledMediaPackData, final Bundle mediaPackBundle, final boolean isFromCloud) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (loadInstalledMediaPackData)
                        loadInstalledMediaPackInfo();
                    else
                        installMediaPackageFromFileBrowse(MediaPackageFragment.this.activity, data, mediaPackBundle, isFromCloud);

                } catch (Exception e) {
                    e.printStackTrace();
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
                // The same flag chooses the work in doInBackground and the follow-up here, so the
                // two branches always pair up.
                if (loadInstalledMediaPackData)
                {
                    setAdapterForInstalledMediaPacks();
                }
                else
                {

                    // Stored download models live as one JSON array under the MediaPackage meta
                    // storage name plus "_DOMAIN_OBJECT". saveInstallingMediaPackData writes the
                    // same key.
                    String mediaPackMasterDataFromDB = new OfflineDataHelper().getEntityFromDB(MediaPackageFragment.this.activity, Utils.getInstance().getMetaStorageName(MediaPackageFragment.this.activity, "MediaPackage") + "_DOMAIN_OBJECT");
                    ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModels = new ArrayList<>();
                    if(mediaPackMasterDataFromDB != null)
                    {
                        mediaPackageDownloadModels = Utils.getInstance().getGson().fromJson(mediaPackMasterDataFromDB,new TypeToken<ArrayList<MediaPackageDownloadModel>>(){}.getType());
                        for(int i=0;i<mediaPackageDownloadModels.size();i++)
                        {
                            // Only the first model whose id matches master_Id, ignoring case, is
                            // updated. When the bundle is null or no model matches, nothing is
                            // written.
                            if(mediaPackBundle != null && mediaPackageDownloadModels.get(i)!= null && mediaPackageDownloadModels.get(i).getMediaPackageId() != null && mediaPackageDownloadModels.get(i).getMediaPackageId().equalsIgnoreCase(mediaPackBundle.getString("master_Id")))
                            {
                                MediaPackageDownloadModel mpackDownloadModel = mediaPackageDownloadModels.get(i);
                                // A finished install keeps the model but clears its saved bundle
                                // string and marks installCompleted true.
                                mpackDownloadModel.setInstallCompleted(true);
                                mpackDownloadModel.setBundleString(null);
                                mediaPackageDownloadModels.set(i, mpackDownloadModel);
                                // The whole list is rewritten under the same key.
                                new OfflineDataHelper().saveOrUpdateEntityToDB(MediaPackageFragment.this.activity, Utils.getInstance().getMetaStorageName(MediaPackageFragment.this.activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));
                                break;
                            }
                        }
                    }

                    // In this branch the scan runs on the main thread, inside onPostExecute.
                    loadAndSetAdapterForMediaPack();
                }
            }
        }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

    }

    /**
     * Rescans disk on the calling thread, then replaces the adapter. The download listener
     * callbacks in this class call it after MediaPackageDownloadHandler finishes an install.
     */
    public void loadAndSetAdapterForMediaPack()
    {
        loadInstalledMediaPackInfo();
        if(recycler_media_package_installed != null)
        recycler_media_package_installed.setAdapter(null);
        setAdapterForInstalledMediaPacks();
    }

    private void setAdapterForInstalledMediaPacks() {
        // The adapter gets the scanned list and the delta-by-parent map by reference, plus this
        // fragment. The deltas-by-id map is not passed to it.
        InstalledMediaPackageListAdapter installedMediaPackageListAdapter = new InstalledMediaPackageListAdapter((AppCompatActivity) getActivity(), knowledgeItemArrayList, deltaKnowledgeItemsMap, false, this);
        recycler_media_package_installed.setAdapter(installedMediaPackageListAdapter);
    }

    /**
     * Derives a pack id from an extracted pack name and stores a not-yet-complete download model
     * for it. It also writes master_Id and KC_RECORD_TITLE into the caller's bundle, which the
     * later INSTL_END log needs. For example, "complete_42_packA" splits into three parts and
     * gives id 42, while "delta_42_77_x" splits into four parts and gives 77. Part 1 of a delta
     * name is the parent id that the prerequisite check uses.
     */
    private void saveInstallingMediaPackData(String kcRecordTitle, String offlineFileUrl, Bundle bundle) {

        if(kcRecordTitle != null && kcRecordTitle.contains("_"))
        {
            String parts[] = kcRecordTitle.split("_");
            String mediaPackageId = null;
            if(kcRecordTitle.startsWith("complete_") && parts.length > 2)
            {
                mediaPackageId = parts[1];
            }
            else if(kcRecordTitle.startsWith("delta_") && parts.length > 3)
            {
                mediaPackageId = parts[2];
            }else
            {
                // Any other name, or one with too few parts, clears the title, so nothing is saved
                // and the bundle is left untouched.
                kcRecordTitle = null;
            }

            if(mediaPackageId != null && kcRecordTitle != null)
            {
                MediaPackageDownloadModel mediaPackageDownloadModel = new MediaPackageDownloadModel();
                Bundle mediaPackBundle = new Bundle();
                mediaPackBundle.putString("master_Id", mediaPackageId);
                mediaPackBundle.putString("KC_RECORD_TITLE", kcRecordTitle);

                // The caller's bundle gets the same two values, so later steps of the same install
                // can log against this id.
                bundle.putString("master_Id", mediaPackageId);
                bundle.putString("KC_RECORD_TITLE", kcRecordTitle);

                mediaPackageDownloadModel.setMediaPackageName(kcRecordTitle);
                mediaPackageDownloadModel.setMediaPackageId(mediaPackageId);
                mediaPackageDownloadModel.setInstallCompleted(false);
                // The small bundle is stored as a string through
                // MediaPackageDownloadHandler.bundleToString. installMediaPackTask clears this
                // string once the install completes.
                mediaPackageDownloadModel.setBundleString(MediaPackageDownloadHandler.getInstance().bundleToString(mediaPackBundle));
                mediaPackageDownloadModel.setMediaPackagePath(offlineFileUrl);

                String mediaPackMasterDataFromDB = new OfflineDataHelper().getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT");
                ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModels = new ArrayList<>();
                // A null or empty store starts a new one-item list. Otherwise the stored list is
                // parsed and merged.
                if(mediaPackMasterDataFromDB != null && !mediaPackMasterDataFromDB.isEmpty())
                {

                    mediaPackageDownloadModels = Utils.getInstance().getGson().fromJson(mediaPackMasterDataFromDB,new TypeToken<ArrayList<MediaPackageDownloadModel>>(){}.getType());
                    int existingModelIndex = -1;
                    for(int i=0;i<mediaPackageDownloadModels.size();i++)
                    {
                        // A model with the same id, ignoring case, is replaced. Otherwise the new
                        // one is appended. Only the first match is replaced.
                        if(mediaPackageDownloadModels.get(i)!= null && mediaPackageDownloadModels.get(i).getMediaPackageId() != null && mediaPackageDownloadModels.get(i).getMediaPackageId().equalsIgnoreCase(mediaPackageDownloadModel.getMediaPackageId()))
                        {
                            existingModelIndex = i;
                            break;
                        }
                    }

                    if(existingModelIndex == -1)
                        mediaPackageDownloadModels.add(mediaPackageDownloadModel);
                    else
                        mediaPackageDownloadModels.set(existingModelIndex, mediaPackageDownloadModel);

                    new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));

                }else
                {
                    mediaPackageDownloadModels.add(mediaPackageDownloadModel);
                    new OfflineDataHelper().saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(mediaPackageDownloadModels));
                }


            }
        }

    }

    /**
     * Set in onCreateView and null before it. The background install and storage helpers read it.
     */
    AppCompatActivity activity;


    /**
     * Installs one picked or downloaded zip. It decodes the URI to get the zip name, checks a
     * delta's parent pack against the scanned complete packs, and unpacks the outer zip into the
     * Knowledge directory. It then unpacks each inner zip. A *_docs.zip gets a delta prerequisite
     * check, then its doc_ JSON files are saved to Couchbase. Other zips are unpacked recursively.
     * INSTL_START is logged first, and INSTL_END only when at least one document was saved.
     */
    private void installMediaPackageFromFileBrowse(AppCompatActivity activity,Intent data,final Bundle bundle, boolean isFromCloud) {
        boolean isInstalled = false;
        int totalItemCount = 0;
        // A null intent, or one with no data URI, does nothing and logs nothing.
        if (data != null) {
            try {
                if (data.getData() != null) {
                    // Logged before any work. getUserActionLogObj sends nothing when the bundle
                    // lacks master_Id, as a freshly picked local file's bundle does.
                    getUserActionLogObj("INSTL_START", bundle, false, false);
                    String filePath = data.getData().toString();

                    // Decoding turns %2F into "/", so the split below finds the last path segment.
                    // For example, ".../document/dir%2Fcomplete_42_a.zip" gives rootUrl
                    // ".../document/dir" and zipFileName "complete_42_a.zip".
                    String selectedFile = URLDecoder.decode(filePath,"UTF-8");

                    String rootUrl = selectedFile.substring(0, selectedFile.lastIndexOf("/"));
                    String zipFileName = selectedFile.substring(selectedFile.lastIndexOf("/") + 1, selectedFile.length());

                    // A URI without ".zip" in it is resolved to a real path through
                    // FileUtils.getRemotePath. If that returns null, the decoded last segment is
                    // kept as the name.
                    if (filePath != null && !filePath.contains(".zip")) {
                        String filePathFromUri = FileUtils.getRemotePath(this.activity, data.getData(), null, null);
                        if (filePathFromUri != null)
                            zipFileName = filePathFromUri.substring(filePathFromUri.lastIndexOf("/")+1, filePathFromUri.length());
                    }

                    boolean isDeltaMediaPackageSatisfied = true;
                    String missingMediaPackId = null;
                    // For example, "delta_42_77_x.zip" needs an installed complete pack with id
                    // 42. A delta name with three or fewer parts fails the check without naming a
                    // missing id.
                    if(zipFileName != null && zipFileName.startsWith("delta_")) {
                        String parts[] = zipFileName.split("_");
                        // A delta package can only be installed on top of its installed complete package
                        isDeltaMediaPackageSatisfied = false;
                        if (parts.length > 3)
                        {
                            String mediaPackId = parts[1];
                            missingMediaPackId = parts[1];
                            if (knowledgeItemArrayList != null && knowledgeItemArrayList.size() > 0) {
                                for (KnowledgeItem item : knowledgeItemArrayList) {
                                    if(mediaPackId != null && item.getId() != null && mediaPackId.equalsIgnoreCase(String.valueOf(item.getId())))
                                    {
                                        isDeltaMediaPackageSatisfied = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }else
                    {
                        isDeltaMediaPackageSatisfied = true;
                    }

                    String extractCompletePackOrAddOnFileName = null;
                    if(isDeltaMediaPackageSatisfied) {
                        // This overload returns the name of the extracted entry, or null when
                        // unpacking fails. On null nothing else happens and no dialog is shown.
                        extractCompletePackOrAddOnFileName = Utils.getInstance().unPackZipFileCDM(activity, zipFileName, "Knowledge", rootUrl, data, bundle);
                        if (extractCompletePackOrAddOnFileName != null) {
                            String lastFileName = extractCompletePackOrAddOnFileName;
                            // The name after an optional colon prefix, without its extension. For
                            // example, "p:complete_42_a.zip" and "complete_42_a.zip" both give
                            // "complete_42_a", which is also the folder name the pack was unpacked
                            // into.
                            if (extractCompletePackOrAddOnFileName != null && extractCompletePackOrAddOnFileName.contains(":"))
                                lastFileName = extractCompletePackOrAddOnFileName.substring(extractCompletePackOrAddOnFileName.indexOf(":") + 1, extractCompletePackOrAddOnFileName.lastIndexOf("."));
                            else if (extractCompletePackOrAddOnFileName != null && extractCompletePackOrAddOnFileName.contains("."))
                                lastFileName = extractCompletePackOrAddOnFileName.substring(0, extractCompletePackOrAddOnFileName.lastIndexOf("."));

                            // Only a bundle without master_Id gets a pending download model built
                            // from the file name. Downloads started from the lookup already carry
                            // master_Id, filled in by getMediaPackZipDownloadUrl.
                            if (bundle != null && bundle.getString("master_Id") == null) {
                                saveInstallingMediaPackData(lastFileName, data.getData().toString(), bundle);
                            }
                            // The extracted pack folder is the Knowledge directory plus the pack
                            // name, and it holds the inner zips handled below.
                            File KnowledgeParentDirectory = CouchbaseHandler.getInstance().getSBTypeDirectory("Knowledge", this.activity);
                            String parentDirectoryUrl = KnowledgeParentDirectory.getAbsolutePath() + "/" + lastFileName;

                            File file = new File(parentDirectoryUrl);
                            if (file.exists()) {
                                File[] childFilesAndFolders = file.listFiles();
                                if (childFilesAndFolders != null && childFilesAndFolders.length > 0) {
                                    for (File childFileOrFolder : childFilesAndFolders) {
                                        // Each child is unpacked in place. Only those the call
                                        // reports as unpacked are examined further.
                                        if (Utils.getInstance().unPackZipFileCDM(activity, childFileOrFolder.getName(), "Knowledge", file)) {
                                            // This test comes before the plain ".zip" branch
                                            // because a docs zip name also contains ".zip".
                                            if (childFileOrFolder.getName().contains("_docs.zip")) {
                                                String folderPath = childFileOrFolder.getName().substring(0, childFileOrFolder.getName().lastIndexOf("."));
                                                String docsFolderPath = file.getAbsolutePath() + "/" + folderPath;

                                                File docsFile = new File(docsFolderPath);
                                                if (docsFile.exists()) {
                                                    File[] docsFilesAndFolders = docsFile.listFiles();
                                                    if (docsFilesAndFolders != null && docsFilesAndFolders.length > 0) {
                                                        StringBuilder deltaTextSB = null;
                                                        boolean isAllDeltasSatisfied = true;
                                                        ArrayList<String> missingDeltas = null;
                                                        // Only a delta pack checks that its sibling deltas
                                                        // are installed. A complete pack goes straight to
                                                        // saving its doc_ files.
                                                        if (extractCompletePackOrAddOnFileName != null && lastFileName.startsWith("delta_")) {
                                                            File deltaFile = null;
                                                            for (File fileObj : docsFilesAndFolders) {
                                                                // The first delta_ file in the docs folder describes
                                                                // this delta and its parent's list of delta ids.
                                                                // deltaTextSB stays null when there is none.
                                                                if (fileObj.getName().startsWith("delta_")) {
                                                                    deltaFile = fileObj;
                                                                    deltaTextSB = new StringBuilder();
                                                                    break;
                                                                }
                                                            }
                                                            if (deltaFile != null) {
                                                                try {
                                                                    FileReader fileReader = new FileReader(deltaFile);
                                                                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                                                                    String line = null;
                                                                    while ((line = bufferedReader.readLine()) != null) {
                                                                        deltaTextSB.append(line);
                                                                        deltaTextSB.append('\n');
                                                                    }
                                                                    bufferedReader.close();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            if (deltaTextSB != null && deltaTextSB.length() > 0) {
                                                                KnowledgeItem knowledgeItem = Utils.getInstance().getGson().fromJson(deltaTextSB.toString(), KnowledgeItem.class);
                                                                // Without a parent item, kcInfo or a non-empty delta
                                                                // id list, isAllDeltasSatisfied stays true and the
                                                                // install goes ahead.
                                                                if(knowledgeItem != null && knowledgeItem.getParentItem() != null && knowledgeItem.getParentItem() != null && (knowledgeItem.getParentItem().getKcInfo() != null && knowledgeItem.getParentItem().getKcInfo().getDeltaIds() != null && knowledgeItem.getParentItem().getKcInfo().getDeltaIds().size() > 0))
                                                                {
                                                                    missingDeltas = new ArrayList<>();
                                                                    // Satisfied only when at least one listed delta is present and none is missing
                                                                    isAllDeltasSatisfied = false;
                                                                    boolean hasMissingDelta = false;
                                                                    // The order of ids matters. For example, with ids
                                                                    // [5, 6] and only 5 installed, 5 sets true, then 6
                                                                    // sets false and records "6". With [6, 5], 6 sets
                                                                    // false and hasMissingDelta keeps 5 from setting it
                                                                    // back. Null ids are skipped, so a list of only
                                                                    // nulls leaves the flag false and the missing list
                                                                    // empty.
                                                                    for(Long id:knowledgeItem.getParentItem().getKcInfo().getDeltaIds())
                                                                    {
                                                                        if(id != null)
                                                                        {
                                                                            String idString = String.valueOf(id);
                                                                            // When no deltas are installed at all, every listed
                                                                            // id is recorded as missing.
                                                                            if(deltaKnowledgeItemsWithIdMap == null || deltaKnowledgeItemsWithIdMap.size() <= 0)
                                                                            {
                                                                                missingDeltas.add(idString);
                                                                                isAllDeltasSatisfied = false;
                                                                            }
                                                                            else
                                                                            {
                                                                                if(idString != null && deltaKnowledgeItemsWithIdMap.get(idString) != null)
                                                                                {
                                                                                    if(!hasMissingDelta)
                                                                                        isAllDeltasSatisfied = true;
                                                                                }
                                                                                else
                                                                                {
                                                                                    missingDeltas.add(idString);
                                                                                    isAllDeltasSatisfied = false;
                                                                                    hasMissingDelta = true;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        if(isAllDeltasSatisfied) {
                                                            // Only files whose names start with doc_ are read.
                                                            // Each one is read whole, with a newline after every
                                                            // line.
                                                            for (File docsChildFileOrFolder : docsFilesAndFolders) {
                                                                if (docsChildFileOrFolder.getName().startsWith("doc_")) {
                                                                    StringBuilder stringBuilder = new StringBuilder();
                                                                    try {
                                                                        FileReader fileReader = new FileReader(docsChildFileOrFolder);
                                                                        BufferedReader bufferedReader = new BufferedReader(fileReader);
                                                                        String line = null;
                                                                        while ((line = bufferedReader.readLine()) != null) {
                                                                            stringBuilder.append(line);
                                                                            stringBuilder.append('\n');
                                                                        }
                                                                        bufferedReader.close();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    if (stringBuilder.length() > 0) {
                                                                        String masterDataContent = stringBuilder.toString();
                                                                        // Each non-empty doc_ file is saved as one document
                                                                        // and counted. One save is enough to make
                                                                        // isInstalled true and allow INSTL_END.
                                                                        saveDataToCouch(masterDataContent, docsChildFileOrFolder, activity, childFileOrFolder);
                                                                        totalItemCount++;
                                                                        isInstalled = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        else
                                                        {
                                                            if(missingDeltas != null)
                                                            {
                                                                final String missingDeltasStr = TextUtils.join(", ", missingDeltas);
                                                                // The dialog is posted to the main thread because
                                                                // this code runs on a pool thread.
                                                                getActivity().runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Unable to Install Media Package, \nMissing Media Package(s) " + missingDeltasStr, "Ok", new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                                // The rejected pack's extracted folder is removed,
                                                                // so the next scan does not list it as installed.
                                                                FileUtils.deleteRawFolder(file);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (childFileOrFolder.getName().contains(".zip")) {
                                                // Any other inner zip was unpacked into a folder of
                                                // the same name. The zips inside that folder are
                                                // unpacked recursively.
                                                String folderPath = childFileOrFolder.getName().substring(0, childFileOrFolder.getName().lastIndexOf("."));
                                                String docsFolderPath = file.getAbsolutePath() + "/" + folderPath;

                                                File docsFile = new File(docsFolderPath);
                                                if (docsFile.exists()) {
                                                    for (File docsChildFileOrFolder : docsFile.listFiles()) {
                                                        if (docsChildFileOrFolder.getName().contains(".zip")) {
                                                            if (Utils.getInstance().unPackZipFileCDM(activity, docsChildFileOrFolder.getName(), "Knowledge", docsFile)) {
                                                                unzipSubFolders(activity, docsChildFileOrFolder, docsFile);

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }else
                    {
                        final String finalMissingMediaPackId = missingMediaPackId;
                        // Nothing was extracted. The user only sees which parent pack id is
                        // missing, posted to the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Unable to Install Media Package, \nMissing Media Package " + finalMissingMediaPackId, "Ok", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        });
                    }

                }
            } catch (Exception e) {
                // An error stops the install, but documents saved before it stay, and INSTL_END
                // below is still sent with the count reached so far.
                e.printStackTrace();
            }
        }

        // The count is stored as a string because getUserActionLogObj reads it back with
        // Long.parseLong.
        if(bundle != null && isInstalled)
        {
            bundle.putString("TOTAL_INSTALL_COUNT", "" + totalItemCount);
            getUserActionLogObj("INSTL_END",bundle, false, isFromCloud);
        }

    }


    /**
     * Recursion goes one level per nested zip. X.zip is unpacked into parentDir/X, and that folder
     * is then scanned for more zips, until none are left or unpacking fails.
     */
    private void unzipSubFolders(AppCompatActivity activity, File folderOrFile, File parentDir)
    {
        String folderPath = folderOrFile.getName().substring(0, folderOrFile.getName().lastIndexOf("."));
        String docsFolderPath = parentDir.getAbsolutePath() + "/" + folderPath;

        File docsFile = new File(docsFolderPath);

        if (docsFile.exists())
        {
            File[] docsFilesAndFolders = docsFile.listFiles();
            for(File fileObj:docsFilesAndFolders)
            {
                if (fileObj.getName().contains(".zip")) {
                    if (Utils.getInstance().unPackZipFileCDM(activity, fileObj.getName(), "Knowledge", docsFile)) {
                        unzipSubFolders(activity, fileObj, docsFile);
                    }
                }
            }
        }



    }

    /**
     * Turns one doc JSON into a flat property map and writes it to sb_knowledge_center under the
     * item's id, updating an existing document or creating a new one. For partscatalog items it
     * also records the installed version JSON through MasterDataDownloadHandler under
     * SB_PARTS_CATALOG, with the code and catalog attributes as extra properties.
     */
    private void saveDataToCouch(String docJSONContent, File docsChildFileOrFolder, Activity activity, File childFileOrFolder)
    {
        KnowledgeItem knowledgeItem = Utils.getInstance().getGson().fromJson(docJSONContent, KnowledgeItem.class);

        Map<String, Object> properties = new HashMap<>();
        Map<String, Object> extraProperties = new HashMap<>();
        // The item id is both the id property and master_Id, and it is the key getDocumentIfExist
        // looks up below. Installing the same doc again therefore updates it instead of
        // duplicating it.
        properties.put("id", String.valueOf(knowledgeItem.getId()));
        properties.put("title", knowledgeItem.getTitle());
        properties.put("doc_source", knowledgeItem.getSource());
        properties.put("accessURL", knowledgeItem.getAccessUrl());
        properties.put("content", knowledgeItem.getContent());
        ArrayList<String> folders = new ArrayList<>();
        folders.add("MediaPack");
        properties.put("folders", folders);
        properties.put("product_strings", "");

        properties.put("master_Id", String.valueOf(knowledgeItem.getId()));
        if(knowledgeItem.getKcInfo() != null)
            properties.put("indexProcessType", knowledgeItem.getKcInfo().getIndexProcessType());
        properties.put("documentTypes", knowledgeItem.getType());
        properties.put("loginId", "");
        properties.put("offlineFileUrl", knowledgeItem.getPath());
        properties.put("timeStamp", DownloadHTMLHelper.getCurrentDateandTime());
        properties.put("downloadStatus", "Success");

        Object taxonamyObj = Utils.getInstance().getTaxonomyFromKCItem(activity, knowledgeItem);
        properties.put("taxonomyDetails", taxonamyObj);
        // These six values are read once and used both in the document properties and, for
        // partscatalog items, in the extra properties.
        String modelCodes = Utils.getInstance().getSearchAttributeValue(knowledgeItem, "modelCodes");
        String categoryCodes = Utils.getInstance().getSearchAttributeValue(knowledgeItem, "categoryCodes");
        String models = Utils.getInstance().getSearchAttributeValue(knowledgeItem, "models");
        String categoryNames = Utils.getInstance().getSearchAttributeValue(knowledgeItem, "categoryNames");
        String brandNames = Utils.getInstance().getSearchAttributeValue(knowledgeItem, "brandNames");
        String brandCodes = Utils.getInstance().getSearchAttributeValue(knowledgeItem, "brandCodes");

        properties.put("categoryCodes", categoryCodes);
        properties.put("modelCodes", modelCodes);
        properties.put("models", models);
        properties.put("categoryNames", categoryNames);
        properties.put("brandNames", brandNames);
        properties.put("brandCodes", brandCodes);
        properties.put("documentTypes", knowledgeItem.getType());
        properties.put("type", "KO");

        // The pack folder is found from the doc's parent folder by dropping "_docs". For example,
        // ".../Knowledge/complete_42_a/complete_42_a_docs/doc_1.json" gives name "complete_42_a"
        // and path ".../Knowledge/complete_42_a/complete_42_a". replace() removes every "_docs" in
        // the path, not only the last.
        String medPackFolderName = docsChildFileOrFolder.getParentFile().getName();
        String medPackFolderPath = docsChildFileOrFolder.getParentFile().getAbsolutePath();
        medPackFolderName = medPackFolderName.replace("_docs", "");
        medPackFolderPath = medPackFolderPath.replace("_docs", "");

        properties.put("KC_MEDIA_PACK_DB_NAME", medPackFolderName);
        properties.put("KC_MEDIA_PACK_DB_PATH", medPackFolderPath);
        properties.put("entityTypeName", Utils.getInstance().getEntityNameByDocType(knowledgeItem.getType()));
        // For partscatalog items, entityData points at the version JSON. For example, external id
        // 900 gives "<pack path>/900/900.json".
        if(knowledgeItem.getKcInfo() != null && (knowledgeItem.getKcInfo() != null && knowledgeItem.getKcInfo().getIndexProcessType() != null && knowledgeItem.getKcInfo().getIndexProcessType().equalsIgnoreCase("partscatalog")) && medPackFolderPath != null && knowledgeItem.getExternalId() != null)
        {
            String jsonFileName = String.valueOf(knowledgeItem.getExternalId());
            String installedVersionJsonFilePath = medPackFolderPath + "/" + jsonFileName + "/" + jsonFileName + ".json";
            properties.put("entityData", installedVersionJsonFilePath);
        }

        extraProperties.put("KC_MEDIA_PACK_DB_NAME", medPackFolderName);
        extraProperties.put("KC_MEDIA_PACK_DB_PATH", medPackFolderPath);
        // The update and create calls get the same property map. The choice depends only on
        // whether a document with this id already exists.
        Document document = CouchbaseHandler.getInstance().getDocumentIfExist(String.valueOf(knowledgeItem.getId()), "sb_knowledge_center");
        if (document != null)
            CouchbaseHandler.getInstance().updateDocument(document, properties);
        else
            CouchbaseHandler.getInstance().createKCDocument(activity, properties);

        try {

            // Errors while building or saving the parts catalog entry are caught here, so the
            // knowledge document written above is kept.
            if ((knowledgeItem.getKcInfo() != null && knowledgeItem.getKcInfo().getIndexProcessType() != null && knowledgeItem.getKcInfo().getIndexProcessType().equalsIgnoreCase("partscatalog"))) {
                String code = knowledgeItem.getTitle();

                extraProperties.put("modelCodes", modelCodes);
                extraProperties.put("categoryCodes", categoryCodes);
                extraProperties.put("code", code);
                extraProperties.put("categoryNames", categoryNames);
                extraProperties.put("models", models);
                extraProperties.put("brandNames", brandNames);
                extraProperties.put("brandCodes", brandCodes);

                JSONObject stepInfoJsonObj = new JSONObject();
                // The step info always reports SUCCESS.
                stepInfoJsonObj.put("status", "SUCCESS");

                if (medPackFolderPath != null && knowledgeItem.getExternalId() != null) {
                    String jsonFileName = String.valueOf(knowledgeItem.getExternalId());
                    String installedVersionJsonFilePath = medPackFolderPath + "/" + jsonFileName + "/" + jsonFileName + ".json";

                    MasterDataDownloadHandler.getInstance().saveOrUpdateToCouch(this.activity, String.valueOf(knowledgeItem.getExternalId()), installedVersionJsonFilePath, stepInfoJsonObj.toString(), "SB_PARTS_CATALOG", extraProperties);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the zip picker and the lookup search result. For a picked file, the current
     * collections are handed to the MediaPackageDownloadHandler singleton first, so its delta
     * checks see the latest scan. The empty bundle means no master_Id is known yet, so the install
     * derives one from the file name. Completion rescans and rebinds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == Constants.MEDIA_PACK_FILE_CHOOSER_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            MediaPackageDownloadHandler.getInstance().knowledgeItemArrayList = knowledgeItemArrayList;
            MediaPackageDownloadHandler.getInstance().deltaKnowledgeItemsWithIdMap = deltaKnowledgeItemsWithIdMap;
            MediaPackageDownloadHandler.getInstance().installMediaPackTask(activity, data, false, new Bundle(), false, new MediaPackageDownloadListener() {
                @Override
                public void OnTaskCompleted(Intent data, Bundle bundle) {
                    loadAndSetAdapterForMediaPack();
                }

                @Override
                public void OnProgress(int progressPercent) {

                }
            });
        }
        else if(requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            if(data.getStringExtra("item_selected") != null)
            {
                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                getMediaPackZipDownloadUrl(homeList);
            }
        }
    }

    /**
     * Copies the known record attributes into a bundle, checks free storage against totalSize, and
     * asks /knowledge/buildURL for a download URL for master_Path. The first item of the first
     * result list must be a map whose "data" entry is the URL. That URL, the bundle and the
     * collections go to MediaPackageDownloadHandler.startMPDownloader, which calls back for a
     * rescan. A failed or empty response starts nothing.
     */
    public void getMediaPackZipDownloadUrl(HomeList sbObj)
    {
        try {
            String mediaPackageName = "";
            final Bundle mediaPackBundle = new Bundle();
            String totalSize = null;

            if(sbObj != null && sbObj.getAttributes() != null)
            {
                Attributes[] attributes = sbObj.getAttributes();

                for (int i = 0; i < attributes.length; i++) {
                    String name = attributes[i].getName();
                    String value = attributes[i].getValue();

                    // Attribute names not listed here are ignored.
                    switch (name) {
                        case "master_Id":
                            mediaPackBundle.putString("master_Id", value);
                            break;
                        case "master_Title":
                            mediaPackBundle.putString("master_Title", value);
                            break;
                        case "master_Path":
                            // For example, "packs/complete_42_a.zip" gives KC_RECORD_TITLE
                            // "complete_42_a". The full value is then kept as the path sent to the
                            // server. A value without ".zip" throws, the catch below takes it, and
                            // nothing is downloaded.
                            if (value.contains("/")) {
                                mediaPackageName = value.substring(value.lastIndexOf("/") + 1, value.lastIndexOf(".zip"));
                                mediaPackBundle.putString("KC_RECORD_TITLE", mediaPackageName);
                            } else {
                                mediaPackageName = value.substring(0, value.lastIndexOf(".zip"));
                                mediaPackBundle.putString("KC_RECORD_TITLE", mediaPackageName);
                            }
                            mediaPackageName = value;
                            break;
                        case "master_CreatedByName":
                            mediaPackBundle.putString("master_CreatedByName", value);
                            break;
                        case "master_Type":
                            mediaPackBundle.putString("master_Type", value);
                            break;
                        case "master_Subtype":
                            mediaPackBundle.putString("master_Subtype", value);
                            break;
                        case "master_IndexStatus":
                            mediaPackBundle.putString("master_IndexStatus", value);
                            break;
                        case "master_IndexStatusName":
                            mediaPackBundle.putString("master_IndexStatusName", value);
                            break;
                        case "totalSize":
                            mediaPackBundle.putString("totalSize", value);
                            totalSize = value;
                            break;
                    }
                }
            }


            // A missing totalSize also takes the else branch and shows the storage dialog. A
            // non-numeric one throws and is caught with no dialog.
            if(totalSize != null && GalleryUtils.getInstance().isStorageAvailable(Long.parseLong(totalSize),true)) {

                        // An empty path skips the request silently.
                        if ((mediaPackageName != null && !mediaPackageName.isEmpty())) {
                            AsyncTaskListener asyncListener = new AsyncTaskListener() {
                                @Override
                                public void OnTaskStarted() {
                                }

                                @Override
                                public void OnTaskCompleted(MizeResponse responseObject) {
                                    String downloadUrl;
                                    if (responseObject != null && responseObject.getMeta() != null && responseObject.getMeta().getStatus() != null && responseObject.getItems() != null && responseObject.getItems().size() > 0
                                            && responseObject.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                        // The items are expected as a nested list whose first
                                        // element is a list of maps. Any other shape throws inside
                                        // this callback.
                                        LinkedHashMap linkedHashMap = (LinkedHashMap) (((ArrayList) responseObject.getItems().get(0)).get(0));
                                        downloadUrl = linkedHashMap.get("data").toString();
                                        MediaPackageDownloadHandler.getInstance().startMPDownloader((AppCompatActivity) getActivity(), downloadUrl, mediaPackBundle, knowledgeItemArrayList, deltaKnowledgeItemsWithIdMap, new MediaPackageDownloadListener() {
                                            @Override
                                            public void OnTaskCompleted(Intent data, Bundle bundle) {
                                                loadAndSetAdapterForMediaPack();
                                            }

                                            @Override
                                            public void OnProgress(int progressPercent) {

                                            }
                                        });
                                    }
                                }

                                @Override
                                public void OnTaskInProgress(int progress) {

                                }
                            };

                            Bundle bundle = new Bundle();
                            bundle.putString("URL", "/knowledge/buildURL");
                            bundle.putString("REQUEST_TYPE", "GET");
                            Map<String, String> params = new HashMap<>();
                            params.put("path", mediaPackageName);
                            params.put("s3", "y");

                            // The path and s3 flag go as request parameters to a GET.
                            new GenericAsyncTask(activity, bundle, params, asyncListener, false).execute();
                    }
            }else
            {
                CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Insufficient storage space", "Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Logs DWNLD_START, then enqueues the URL and pack bundle to AutoDownloadService. This
     * fragment is the result receiver. A null bundle is replaced only after the log call, which
     * skips a null bundle anyway.
     */
    private void startAutoDownload(String downloadUrl, Bundle bundle) {

        try{
            getUserActionLogObj("DWNLD_START",bundle, false, false);
            Intent intent;
            intent = new Intent(activity, AutoDownloadService.class);
            if(bundle == null)
                bundle = new Bundle();

            bundle.putString("KC_RECORD_TITLE", bundle.getString("KC_RECORD_TITLE"));
            bundle.putString("master_Id", bundle.getString("master_Id"));
            bundle.putString("URL", downloadUrl);
            bundle.putString("KC_SB_TYPE", "Knowledge");
            intent.putExtra("isFromMediaPack", true);
            // The Handler is created on the calling thread, so service results are delivered on
            // that thread's looper.
            ServiceResultReceiver serviceResultReceiver = new ServiceResultReceiver(new Handler());
            serviceResultReceiver.setReceiver(this);
            intent.putExtra("receiver", serviceResultReceiver);
            intent.putExtras(bundle);
            // enqueWork schedules the work under the service's JOB_KO_ID job id.
            AutoDownloadService.enqueWork(activity, intent, AutoDownloadService.JOB_KO_ID);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Receives AutoDownloadService results. It reads the record title and output file path, wraps
     * the path in an intent flagged REMOVE_ZIP_FILE, and logs a DWNLD_START action with the result
     * bundle. A missing key throws and is caught, so nothing is logged for that result.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        if(resultData != null) {
            try {
                String kcRecordTitle = resultData.get("KC_RECORD_TITLE").toString();
                String autoDownloadResult = resultData.get("output_filepath").toString();
                Intent data = new Intent();
                data.setData(Uri.parse(autoDownloadResult));
                data.putExtra("REMOVE_ZIP_FILE", true);

                getUserActionLogObj("DWNLD_START", resultData, false, false);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts one user action log for a pack, only when the bundle is non-null, the device is online
     * and master_Id is set. master_Id, totalSize and the session user id must parse as longs, and
     * INSTL_END also needs TOTAL_INSTALL_COUNT. Parse errors are not caught here and reach the
     * caller. After a successful INSTL_END post with isFromCloud set, it looks for the pack's
     * delta packages.
     */
    private void getUserActionLogObj(String actionType, final Bundle mediaPackBundle, boolean isModified, final boolean isFromCloud) {
        if(mediaPackBundle != null && ConnectionManager.getInstance().isInternetAvailable(getActivity()))
        {
            if( mediaPackBundle.getString("master_Id") == null)
                return;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        UserActionLog userActionLog = new UserActionLog();
        userActionLog.setActionCategory(mediaPackBundle.getString("master_Type"));
        userActionLog.setEntityCategory(mediaPackBundle.getString("master_Type"));
        userActionLog.setEntityType(mediaPackBundle.getString("master_Type"));
        userActionLog.setEntityId((Long.parseLong(mediaPackBundle.getString("master_Id"))));
        userActionLog.setEntityStatus(mediaPackBundle.getString("master_IndexStatus"));
        userActionLog.setEntitySubType(mediaPackBundle.getString("master_Subtype"));
        userActionLog.setEntityName(mediaPackBundle.getString("master_Title"));
        userActionLog.setEntityReference(mediaPackBundle.getString("KC_RECORD_TITLE"));
        userActionLog.setUserId((Long.parseLong(userSessionInfo.getId())));
        userActionLog.setLoginId(userSessionInfo.getLoginId());
        userActionLog.setUserName(userSessionInfo.getUserProfile().getProfileName());

        // The same two GalleryUtils readings fill both the RAM total and the discSpace map.
        Long totalRAMBytes = GalleryUtils.getInstance().getTotalMemoryInBytes();
        Long freeRamBytes = GalleryUtils.getInstance().getAvailableMemoryInBytes();
        // The pack size in bytes is reported as total bytes, and as downloaded bytes for a
        // finished download or an install.
        Long hddSize = Long.parseLong(mediaPackBundle.getString("totalSize"));

        MediaPackInfo mediaPackInfo = new MediaPackInfo();
        mediaPackInfo.setTotalBytes(hddSize);
        mediaPackInfo.setOsVersion("Android " + String.valueOf(Build.VERSION.SDK_INT));
        mediaPackInfo.setTotalRAMBytes(totalRAMBytes);
        mediaPackInfo.setStoragePath(CouchbaseHandler.getInstance().getSBTypeDirectory("Knowledge", activity).getAbsolutePath());
        Map<String, Long> discSpaceMap = new HashMap<>();
        discSpaceMap.put("freeBytes", freeRamBytes);
        discSpaceMap.put("totalBytes", totalRAMBytes);
        mediaPackInfo.setDiscSpace(discSpaceMap);

        // Each action sets a fixed set of progress fields. An action name not listed here still
        // posts the log, with the type and status fields left unset.
        switch (actionType)
        {
            case "DWNLD_START":
                userActionLog.setActionType("DWNLD");
                userActionLog.setActionSubType("Download Start");
                mediaPackInfo.setInstallationType("DWNLD");
                mediaPackInfo.setDownloadedBytes((long) 0);
                mediaPackInfo.setDownloadPercent(0);
                mediaPackInfo.setDownloadStatus("active");
                mediaPackInfo.setTotalItems((long) 0);
                mediaPackInfo.setInstalledItems((long) 0);
                mediaPackInfo.setInstallPercent(0);
                mediaPackInfo.setInstallStatus("inactive");
                break;
            case "DWNLD_END":
                userActionLog.setActionType("DWNLD");
                userActionLog.setActionSubType("Download End");
                mediaPackInfo.setInstallationType("DWNLD");
                mediaPackInfo.setDownloadedBytes(hddSize);
                mediaPackInfo.setDownloadPercent(100);
                mediaPackInfo.setDownloadStatus("inactive");
                mediaPackInfo.setTotalItems((long) 0);
                mediaPackInfo.setInstalledItems((long) 0);
                mediaPackInfo.setInstallPercent(0);
                mediaPackInfo.setInstallStatus("inactive");
                break;
            case "INSTL_START":
                userActionLog.setActionType("INSTL");
                userActionLog.setActionSubType("Install Start");
                mediaPackInfo.setInstallationType("INSTL");
                // When isModified is true, a download of zero bytes is reported. Every call in
                // this class passes false.
                if(isModified) {
                    mediaPackInfo.setDownloadedBytes((long) 0);
                    mediaPackInfo.setDownloadPercent(0);
                }
                else {
                    mediaPackInfo.setDownloadedBytes(hddSize);
                    mediaPackInfo.setDownloadPercent(100);
                }
                mediaPackInfo.setDownloadStatus("inactive");
                mediaPackInfo.setTotalItems((long) 0);
                mediaPackInfo.setInstalledItems((long) 0);
                mediaPackInfo.setInstallPercent(0);
                mediaPackInfo.setInstallStatus("active");
                break;
            case "INSTL_END":
                userActionLog.setActionType("INSTL");
                userActionLog.setActionSubType("Install End");
                mediaPackInfo.setInstallationType("INSTL");
                if(isModified) {
                    mediaPackInfo.setDownloadedBytes((long) 0);
                    mediaPackInfo.setDownloadPercent(0);
                }
                else {
                    mediaPackInfo.setDownloadedBytes(hddSize);
                    mediaPackInfo.setDownloadPercent(100);
                }
                mediaPackInfo.setDownloadStatus("inactive");
                mediaPackInfo.setTotalItems(Long.parseLong(mediaPackBundle.getString("TOTAL_INSTALL_COUNT")));
                mediaPackInfo.setInstalledItems((long) 0);
                mediaPackInfo.setInstallPercent(100);
                mediaPackInfo.setInstallStatus("active");
                break;
        }

        UserActionLogAdditionalInfo additionalInfo = new UserActionLogAdditionalInfo();
        additionalInfo.setMediaPackInfo(mediaPackInfo);
        userActionLog.setActionInfo(additionalInfo);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/useractionlog/save");
        bundle.putString("postString",Utils.getInstance().getGson().toJson(userActionLog));

        bundle.putString("REQUEST_TYPE","POST");

        // Copied into a final local for use in the callback below.
        final String action = actionType;
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse responseObject) {
                if(responseObject != null && responseObject.getMeta() != null && responseObject.getMeta().getStatus() != null && responseObject.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
                {
                    // Only a successful INSTL_END from a cloud install goes on to look for deltas.
                    // Local installs stop here.
                    if(action != null && action.equalsIgnoreCase("INSTL_END") && isFromCloud)
                    {
                        checkForDeltaMediaPackages(mediaPackBundle.getString("master_Id"));
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, asyncTaskListener);
        genericAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
      }
    }

    /**
     * Searches MediaPackLookUp for Delta packs whose parent is the given id and whose index status
     * is Created. It sends the search only when a result definition for MediaPackLookUp is already
     * saved locally. Otherwise it does nothing. Each record found goes through
     * getMediaPackZipDownloadUrl, which checks storage and starts its own download.
     */
    private void checkForDeltaMediaPackages(String mediaPackId) {

        if(mediaPackId != null) {

            SearchRequest request = new SearchRequest();
            List<SearchRequestAttribute> requestAttributeList = new ArrayList <>();
            SearchRequestAttribute attribute = new SearchRequestAttribute();
            attribute.setName("master_ParentId");
            attribute.setValue(mediaPackId);
            attribute.setCondition("EQ");
            requestAttributeList.add(attribute);
            attribute = new SearchRequestAttribute();
            attribute.setName("master_Subtype");
            attribute.setValue("Delta");
            attribute.setCondition("EQ");
            requestAttributeList.add(attribute);
            attribute = new SearchRequestAttribute();
            attribute.setName("master_IndexStatus");
            attribute.setValue("Created");
            attribute.setCondition("EQ");
            requestAttributeList.add(attribute);
            request.setEntityName("MediaPackLookUp");
            request.setAttributes(requestAttributeList);
            Gson gson = new Gson();
            SearchMeta meta = new SearchMeta();
            List <SearchResponseAttribute> searchResponseAttributes = new ArrayList <>();
            LookupDataBaseHelper lookupDataBaseHelper = new LookupDataBaseHelper((AppCompatActivity) getActivity(), "sb_knowledge_center");
            if (lookupDataBaseHelper.isEntityDefAttributesSaved("MediaPackLookUp")) {
                // The locally saved result columns become the search's result definition, so the
                // server returns the same attributes that getMediaPackZipDownloadUrl reads.
                for (ResultAttribute resultAttribute : lookupDataBaseHelper.getResultDefAttributes("MediaPackLookUp")) {
                    SearchResponseAttribute searchResponseAttribute = new SearchResponseAttribute();
                    searchResponseAttribute.setName(resultAttribute.getName());
                    searchResponseAttribute.setType(resultAttribute.getType());
                    searchResponseAttribute.setLabel(resultAttribute.getLabel());
                    searchResponseAttribute.setHidden(resultAttribute.getHidden());
                    searchResponseAttribute.setAlignment(resultAttribute.getAlignment());
                    searchResponseAttributes.add(searchResponseAttribute);
                }

                meta.setAttributes(searchResponseAttributes);
                request.setResultDefn(meta);
                Bundle b = new Bundle();
                b.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=undefined");
                b.putString("REQUEST_TYPE", "POST");
                b.putString("postString", gson.toJson(request));
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse responseObject) {
                        try {
                            if (responseObject != null && responseObject.getMeta() != null && responseObject.getMeta().getStatus() != null && responseObject.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && responseObject.getItems() != null) {
                                String itemStr = Utils.getInstance().getGson().toJson(responseObject.getItems());
                                // Items are converted back to JSON and then parsed as HomeList, so
                                // each record's attributes can be read by name.
                                HomeList[] sbInfoArray = new Gson().fromJson(itemStr, HomeList[].class);
                                if (sbInfoArray != null && sbInfoArray.length > 0) {
                                    // Downloads are requested from the last result to the first.
                                    // Each call checks storage on its own.
                                    for (int i = sbInfoArray.length - 1; i >= 0; i--) {
                                        getMediaPackZipDownloadUrl(sbInfoArray[i]);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }
                };

                GenericAsyncTask gat = new GenericAsyncTask((AppCompatActivity) getActivity(), b, asyncTaskListener, false);
                gat.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Downloads the URL into the Knowledge directory with KC_RECORD_TITLE as the file name and
     * stores the returned id in downloadId. A missing title throws. With the PRDownloader database
     * enabled, the library keeps download state between runs. The start, pause, cancel, complete
     * and error callbacks do nothing, and progress is only printed.
     */
    private void startPRDownloader(String downloadUrl, Bundle bundle) {
        // This overrides the default settings.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();

        PRDownloader.initialize(getActivity(), config);
        File KnowledgeParentDirectory = CouchbaseHandler.getInstance().getSBTypeDirectory("Knowledge", activity);
        PRDownloader.initialize(getActivity(), config);
        OnProgressListener onProgressListener = new OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progress) {
                // Prints the bytes received so far and the expected total on each progress
                // callback.
                System.out.println("Progress : " + progress.currentBytes);
                System.out.println("Progress : " + progress.totalBytes);

            }
        };
        downloadId =
                PRDownloader.download(downloadUrl, KnowledgeParentDirectory.getAbsolutePath(), bundle.get("KC_RECORD_TITLE").toString())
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
                        .setOnProgressListener(onProgressListener)
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                            }

                            @Override
                            public void onError(com.downloader.Error error) {

                            }
                        });
    }

}
