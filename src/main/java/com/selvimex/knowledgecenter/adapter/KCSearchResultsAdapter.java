/*
 * Binds knowledge search results to list rows and drives saving them for offline use. getView
 * fills each card from a KCResultsListModel and shows a copy-link icon and a download icon. The
 * download icon's look follows the model's download status: 0 shows the download glyph, 3 a
 * progress bar and 1 the done glyph. A download click goes to BookDownloadHandler, to a
 * /kb/retrieve request, or to a folder-chooser dialog that ends in startDownloadOrUpdateDocument
 * and DownloadHtmlManager. For items already saved, the dialog offers a re-download or the
 * Couchbase folder delete dialog. Completion callbacks write the new status back into the model,
 * pass the record id to the constructor's UpdateListener and call notifyDataSetChanged so getView
 * redraws the rows.
 */
package com.selvimex.knowledgecenter.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.BookDownloadHandler;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KCSearchResultsAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final int rowLayout;
    /**
     * Backs getCount, getItem and getView by position. The adapter writes download status and
     * widget references into these models but never adds or removes entries.
     */
    private final List<KCResultsListModel> kcResultList;
    private final LayoutInflater inflater;
    /**
     * Applied to the three icon TextViews (title icon, download and copy), which display their
     * glyphs from string resources.
     */
    private Typeface typeFace;
    private String selectedSB;
    /**
     * Starts true and is cleared in the constructor for manuals sources under KC_SUMMERY_START_UP
     * and for users who are not logged in.
     */
    private boolean isDownloadIconReq = true;
    /**
     * Set from ENABLE_KC_OFFLINE. getView shows download states only when this and isDownloadable
     * both hold; otherwise the icon is made invisible.
     */
    private boolean isEnableKcOffline = false;
    /**
     * Set from USE_COUCHDB. In getView it only controls the status frame for YouTube links; the
     * dialog paths check the feature again themselves.
     */
    private boolean isEnableCouchDB = false;
    private boolean isAgcoClient;
    /**
     * Chooses between the two title branches in getView: "title - additionalTitle" when set, the
     * bare title otherwise.
     */
    private boolean isAdditionalTitle;
    /**
     * Shared by every row rather than kept per row. It is read from preferences, set true during
     * getView when a bound model has isShowSummary, and replaced by updateShowSummary.
     */
    boolean hideSummary = false;
    boolean hideMetaData = false;
    private boolean isCopyIconReq = false;

    /**
     * Sizes are kept as strings and parsed with Float.parseFloat in applyBranding on every bind,
     * so a non-numeric value would throw there.
     */
    String titleIconColor = "#15537C", titleIconSize = "17.0";
    String titleColor = "#15537C", titleSize = "17.0";
    String summaryTxtColor = "#5C5E60", summaryTxtSize = "15.0";
    String detailsTxtColor = "#5C5E60", detailsTxtSize = "13.0";
    /**
     * Written by prepareCopyText and overwritten again later when the pre-signed URL request
     * completes.
     */
    String copyUrl = "";

    private ProgressDialog progressDialog;
    /**
     * A single field reused by the chooser and the update dialogs; each click handler dismisses
     * whichever dialog the field holds when it is clicked.
     */
    Dialog dialog = null;

    /**
     * Reassigned each time one of the dialogs is built, so they always point into the most
     * recently created dialog.
     */
    TextView createfolder = null, ok = null, cancel, no;
    EditText et_brandname = null;
    // Empty until the Couchbase folders fill it: without USE_COUCHDB the folder chooser sorts it as it is.
    ArrayList<String> brandlists = new ArrayList<>();

    /**
     * Receives the record id after a successful save. After a failed DownloadHtmlManager download
     * it receives null.
     */
    UpdateListener mClickListener;

    /**
     * Reads feature flags, login state and the USER_PREF preferences once. Later changes reach the
     * adapter only through updateShowSummary and updateShowMetadata.
     */
    public KCSearchResultsAdapter(@NonNull AppCompatActivity activity, Typeface typeFace,
                                  List<KCResultsListModel> kcResultList, String selectedSB, UpdateListener updateListener) {
        this.activity = activity;
        this.rowLayout = R.layout.kc_global_search_card_layout;
        this.kcResultList = kcResultList;
        this.typeFace = typeFace;
        this.inflater = this.activity.getLayoutInflater();
        this.selectedSB = selectedSB;
        // Replaces the shared retrieve cache with an empty map, so kbRetrieveAndSave entries from
        // an earlier adapter are dropped.
        MZDataController.getInstance().setKnowledgeRetrieveObjListMap(new HashMap<String, String>());
        isAgcoClient = AccessControlManager.getInstance().isFeatureIncluded(this.activity,
                "FEATURE_AGCO_CLIENT");
        isAdditionalTitle = AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                "FEATURE_ADDITIONAL_TITLE");
        // Both defaults are false, so summary and metadata show unless the user has stored a
        // preference.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("USER_PREF", activity.MODE_PRIVATE);
        hideSummary = sharedPreferences.getBoolean("IS_HIDE_SUMMARY", false);
        hideMetaData = sharedPreferences.getBoolean("IS_HIDE_META_DATA", false);
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                "FEATURE_AGCO_CLIENT")) {
            // Re-reading with the same key and default leaves hideSummary unchanged for this
            // client.
            hideSummary = sharedPreferences.getBoolean("IS_HIDE_SUMMARY", false);
        }
        this.mClickListener = updateListener;
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                "FEATURE_ELECTROLUX_CLIENT")) {
            // The default here is true, so an Electrolux user with no stored preference gets
            // summaries hidden.
            hideSummary = sharedPreferences.getBoolean("IS_HIDE_SUMMARY", true);
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                "KC_SUMMERY_START_UP")) {
            // Compared case-insensitively, so "sb_operatormanuals" and "SB_OPERATORMANUALS" both
            // clear the download flag.
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                isDownloadIconReq = false;
            }
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(this.activity,
                "ENABLE_KC_OFFLINE")) {
            isEnableKcOffline = true;
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(this.activity,
                "USE_COUCHDB")) {
            isEnableCouchDB = true;
        }
        // AGCO clients get the copy icon only when the current source is SB_KNOWLEDGE_CENTER;
        // other clients need only the feature.
        if (isAgcoClient) {
            if (AccessControlManager.getInstance().isFeatureIncluded(this.activity,
                    "SHOW_COPY_TO_CLIP_BOARD_ICON") && KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
                isCopyIconReq = true;
            }
        } else {
            if (AccessControlManager.getInstance().isFeatureIncluded(this.activity,
                    "SHOW_COPY_TO_CLIP_BOARD_ICON")) {
                isCopyIconReq = true;
            }
        }

        if (!CommonUtilities.getInstance().isLogeedin(activity)) {
            isDownloadIconReq = false;
        }
        // Set after all the checks above, so in getView the copy icon's visibility comes down to
        // the per-row URL test alone.
        isCopyIconReq = true;
    }

    @Override
    public int getCount() {
        return this.kcResultList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.kcResultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reports one view type per row, with a floor of 1 so an empty list still returns a legal
     * count. getItemViewType is not overridden, so every row is type 0.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }


    @Override
    @NonNull
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup viewGroup) {
        final KCViewHolder viewHolder;
        final KCResultsListModel kcResultsListModel = this.kcResultList.get(position);

        // A new row inflates the card, caches its children in a holder and sets the icon typeface
        // once; recycled rows reuse all of this through the tag.
        if (view == null) {
            view = this.inflater.inflate(this.rowLayout, viewGroup, false);
            viewHolder = new KCViewHolder();
            viewHolder.resultsTitleIcon = (TextView) view.findViewById(R.id.kcResultTitleIcon);
            viewHolder.resultsTitleIcon.setTypeface(this.typeFace);
            viewHolder.resultsTitleTxt = (TextView) view.findViewById(R.id.kcResultTitle);
            viewHolder.resultsSummaryTxt = (TextView) view.findViewById(R.id.kcResultSummary);
            viewHolder.ratingBar = (AppCompatRatingBar) view.findViewById(R.id.rt_rating_kc);
            viewHolder.resultsDetailsTxt = (TextView) view.findViewById(R.id.kcResultDetails);
            viewHolder.downloadimg = (TextView) view.findViewById(R.id.img_Status);
            viewHolder.fl_status = (FrameLayout) view.findViewById(R.id.fl_status);
            viewHolder.downloadimg.setTypeface(this.typeFace);
            viewHolder.copyClipBoard = (TextView) view.findViewById(R.id.copyClipBoard);
            viewHolder.copyClipBoard.setTypeface(this.typeFace);
            viewHolder.progressimg = (ProgressBar) view.findViewById(R.id.progress_Status);
            viewHolder.kcModel = kcResultsListModel;
            view.setTag(viewHolder);
        } else {
            // Clears the widget references held by the model that last owned this recycled row, so
            // only the model now shown keeps pointers to these views.
            viewHolder = (KCViewHolder) view.getTag();
            viewHolder.kcModel.setProgressBar(null);
            viewHolder.kcModel.setDownloadImg(null);
            viewHolder.kcModel = kcResultsListModel;
            viewHolder.kcModel.setProgressBar(viewHolder.progressimg);
            viewHolder.kcModel.setDownloadImg(viewHolder.downloadimg);

        }
        if (isEnableCouchDB) {
            if (kcResultList.get(position).getAccessUrl() != null && kcResultList.get(position).getAccessUrl().contains("youtube.com")) {
                viewHolder.fl_status.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.fl_status.setVisibility(View.VISIBLE);
            }
        }
        if (isAdditionalTitle) {
            viewHolder.resultsTitleTxt.setText(kcResultsListModel.getTitle() + " - " + kcResultsListModel.getAdditionalTitle());
        }
        if (isCopyIconReq) {
            // A null parent id counts as 0. A parent id that is not numeric makes Long.parseLong
            // throw while the row is bound.
            long parentItemId = Long.parseLong(kcResultsListModel.getParentItemId() != null ? kcResultsListModel.getParentItemId() : new String("0"));
            String accessUrl = kcResultsListModel.getAccessUrl() != null ? kcResultsListModel.getAccessUrl() : "";
            String[] accessUrls = accessUrl.split("=");
            if ((accessUrls != null && accessUrls.length < 2) || ((kcResultsListModel.getIndexProcessType() != null && kcResultsListModel.getIndexProcessType().equalsIgnoreCase("CompoundManifest")) && parentItemId != 0l)) {
                viewHolder.copyClipBoard.setVisibility(View.GONE);
            } else {
                viewHolder.copyClipBoard.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.copyClipBoard.setVisibility(View.GONE);
        }
        viewHolder.copyClipBoard.setTag(kcResultsListModel);
        // The listener is rebuilt on each bind, so the captured kcResultsListModel is always the
        // model at this position; the tag only serves as the type check.
        viewHolder.copyClipBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof KCResultsListModel) {
                    String text = prepareCopyText(kcResultsListModel);
                    Utils.getInstance().copyToClipBoard(activity, text);
                }
            }
        });
        // The details visibility is set again below from hideMetaData, so only the hidden title
        // icon outlasts this step.
        if (isAgcoClient) {
            viewHolder.resultsTitleIcon.setVisibility(View.GONE);
            viewHolder.resultsDetailsTxt.setVisibility(View.GONE);
        }
        if (viewHolder.kcModel.isShowSummary()) {
            hideSummary = true;
        }
        // The field holds the IS_HIDE_SUMMARY preference, so true means the summary is hidden.
        // hideMetaData works the same way.
        if (hideSummary) {
            viewHolder.resultsSummaryTxt.setVisibility(View.GONE);
        } else {
            viewHolder.resultsSummaryTxt.setVisibility(View.VISIBLE);
        }
        if (hideMetaData) {
            viewHolder.resultsDetailsTxt.setVisibility(View.GONE);
        } else {
            viewHolder.resultsDetailsTxt.setVisibility(View.VISIBLE);
        }
        // Text is rendered as HTML. Null or blank text becomes empty, so a recycled row never
        // keeps the previous item's text.
        viewHolder.resultsDetailsTxt.setText(kcResultsListModel.getResultDetails() != null && !kcResultsListModel.getResultDetails().trim().isEmpty() ? Html.fromHtml(kcResultsListModel.getResultDetails()) : "");
        viewHolder.resultsSummaryTxt.setText(kcResultsListModel.getResultSummary() != null && !kcResultsListModel.getResultSummary().trim().isEmpty() ? Html.fromHtml(kcResultsListModel.getResultSummary()) : "");
        // The rating string is parsed as a float, and a non-numeric value throws. A null rating
        // resets the bar to 0 for recycled rows.
        if (kcResultsListModel.getOverallRating() != null) {
            viewHolder.ratingBar.setRating(Float.parseFloat(kcResultsListModel.getOverallRating()));
        } else {
            viewHolder.ratingBar.setRating(0);
        }

        if (!isAdditionalTitle) {
            viewHolder.resultsTitleTxt.setText(kcResultsListModel.getTitle());
        }
        kcResultsListModel.setProgressBar(viewHolder.progressimg);
        kcResultsListModel.setDownloadImg(viewHolder.downloadimg);

        // Download states are shown only when offline saving is enabled and the item passes
        // isDownloadable. Statuses other than 0, 3 and 1 leave the icon and progress bar as they
        // were.
        boolean isAllowedToSave = isDownloadable(kcResultsListModel);
        if (isEnableKcOffline && isAllowedToSave) {
            if (viewHolder.kcModel.getDownloadStatus() == 0) {
                viewHolder.kcModel.getDownloadImg().setText(R.string.ICON_DOWNLOAD);
                viewHolder.kcModel.getDownloadImg().setTextColor(this.activity.getResources().getColor(R.color.icon_download_color));
                viewHolder.kcModel.getDownloadImg().setVisibility(View.VISIBLE);
                viewHolder.kcModel.getProgressBar().setVisibility(View.GONE);
            } else if (viewHolder.kcModel.getDownloadStatus() == 3) {
                viewHolder.kcModel.getDownloadImg().setVisibility(View.GONE);
                viewHolder.kcModel.getProgressBar().setVisibility(View.VISIBLE);
            } else if (viewHolder.kcModel.getDownloadStatus() == 1) {
                viewHolder.kcModel.getDownloadImg().setText(R.string.ICON_DOWNLOAD_DONE);
                viewHolder.kcModel.getDownloadImg().setTextColor(this.activity.getResources().getColor(R.color.expListGroupHdrColor));
                viewHolder.kcModel.getDownloadImg().setVisibility(View.VISIBLE);
                viewHolder.kcModel.getProgressBar().setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they can be saved.
            viewHolder.kcModel.getProgressBar().setVisibility(View.GONE);
            viewHolder.downloadimg.setVisibility(View.INVISIBLE);
        }
        // The tag is the holder, not the model, so a click reads holder.kcModel at click time and
        // acts on the item the recycled row shows now.
        viewHolder.downloadimg.setTag(viewHolder);
        viewHolder.downloadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof KCViewHolder) {

                    // With FEATURE_UPGRADE_SB_KNOWLEDGE the click is routed by index process type
                    // and cache path; without it, the click always goes to the folder dialog flow.
                    if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_UPGRADE_SB_KNOWLEDGE")) {
                        KCResultsListModel kcResultsListModel = ((KCViewHolder) view.getTag()).kcModel;
                        KCViewHolder holder = (KCViewHolder) view.getTag();
                        // Book, CompoundManifest and any item with a non-empty cache path go to
                        // downloadBook with the same completion handling. Everything else goes
                        // through kbRetrieveAndSave first.
                        if (kcResultsListModel != null && kcResultsListModel.getIndexProcessType() != null && kcResultsListModel.getIndexProcessType().equalsIgnoreCase("Book")) {
                            UpdateListener updateListener = new UpdateListener() {
                                @Override
                                public void updateFinished(Object response) {
                                    // Marks the model saved and swaps in the done glyph on the
                                    // holder captured at click time, then redraws so getView shows
                                    // status 1.
                                    kcResultsListModel.setDownloadStatus(1);
                                    holder.downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
                                    holder.downloadimg.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
                                    System.out.println("jordan download started finished record id : " + kcResultsListModel.getId());
                                    if (mClickListener != null) {
                                        mClickListener.updateFinished(kcResultsListModel.getId());
                                    }
                                    KCSearchResultsAdapter.this.notifyDataSetChanged();
                                }
                            };

                            // The entity name is derived from the document type before the
                            // hand-off, so downloadBook gets it on the model.
                            kcResultsListModel.setEntityName(KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(kcResultsListModel.getDocumentType()));
                            BookDownloadHandler.getInstance().downloadBook(activity, kcResultsListModel, updateListener);

                        } else if (kcResultsListModel != null && kcResultsListModel.getIndexProcessType() != null && kcResultsListModel.getIndexProcessType().equalsIgnoreCase("CompoundManifest")) {
                            UpdateListener updateListener = new UpdateListener() {
                                @Override
                                public void updateFinished(Object response) {
                                    kcResultsListModel.setDownloadStatus(1);
                                    holder.downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
                                    holder.downloadimg.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
                                    if (mClickListener != null) {
                                        mClickListener.updateFinished(kcResultsListModel.getId());
                                    }
                                    KCSearchResultsAdapter.this.notifyDataSetChanged();
                                }
                            };

                            kcResultsListModel.setEntityName(KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(kcResultsListModel.getDocumentType()));
                            BookDownloadHandler.getInstance().downloadBook(activity, kcResultsListModel, updateListener);

                        } else if (kcResultsListModel != null && kcResultsListModel.getCachePath() != null && ! kcResultsListModel.getCachePath().isEmpty()) {
                            UpdateListener updateListener = new UpdateListener() {
                                @Override
                                public void updateFinished(Object response) {
                                    kcResultsListModel.setDownloadStatus(1);
                                    holder.downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
                                    holder.downloadimg.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
                                    if (mClickListener != null) {
                                        mClickListener.updateFinished(kcResultsListModel.getId());
                                    }
                                    KCSearchResultsAdapter.this.notifyDataSetChanged();
                                }
                            };
                            kcResultsListModel.setEntityName(KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(kcResultsListModel.getDocumentType()));
                            BookDownloadHandler.getInstance().downloadBook(activity, kcResultsListModel, updateListener);

                        } else {
                            // No listener is passed; the retrieve callback builds its own
                            // completion handling.
                            kbRetrieveAndSave(activity, kcResultsListModel, null, (KCViewHolder) view.getTag());
                        }
                    } else {
                        downloadOrUpdateRecordDocuments((KCViewHolder) view.getTag());
                    }
                }
            }
        });

        // Branding runs on every bind, so recycled rows keep the same fonts, sizes and colours.
        applyBranding(viewHolder);

        // The title icon comes from the file extension of the access URL. When there is no URL or
        // no extension, the icon keeps its previous text.
        if (kcResultsListModel.getAccessUrl() != null) {
            String fileExtension = FileUtils.getFileExtension(activity, kcResultsListModel.getAccessUrl());
            if (fileExtension != null) {
                String icon = Utils.getInstance().getFileTypeIcon(activity, fileExtension, kcResultsListModel.getDocumentType(), kcResultsListModel.getIndexProcessType());
                viewHolder.resultsTitleIcon.setText(icon);
            }
        }
        return view;
    }

    /**
     * Fetches the full record with a GET to /kb/retrieve for the model's id. If the first returned
     * item carries a cache path and is not a Book, it downloads that zip through
     * BookDownloadHandler. Otherwise, including when the request fails, it falls back to
     * downloadOrUpdateRecordDocuments. A null id sends no request, and nothing happens.
     */
    public void kbRetrieveAndSave(AppCompatActivity activity, KCResultsListModel kcResultsListModel, UpdateListener updateListener, KCViewHolder viewHolder) {

        AsyncTaskListener kbRetrieveTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                // NO IMPL
            }

            @Override
            public void OnTaskInProgress(int value) {
                // NO IMPL
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {

                KnowledgeItem response = null;
                // The request counts as successful only when the meta status is "SUCCESS" in any
                // case and items are present.
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                        && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                    String sItems = Utils.getInstance().getGson().toJson(mizeResponse.getItems());
                    // The items are converted to JSON and back through Gson to turn the generic
                    // list into KnowledgeItem[]. The raw JSON is also cached under the master id
                    // in the shared map.
                    KnowledgeItem[] searchResultItemArray = Utils.getInstance().getGson().fromJson(sItems, KnowledgeItem[].class);
                    MZDataController.getInstance().getKnowledgeRetrieveObjListMap().put(kcResultsListModel.getMaster_Id() + "", sItems);
                    if (searchResultItemArray != null && searchResultItemArray.length > 0) {
                        response = searchResultItemArray[0];
                    }
                }
                // Requires a KcInfo with both a cache path and an index process type. A null
                // process type or "Book" in any case takes the fallback dialog path.
                if (response != null && response.getKcInfo() != null && response.getKcInfo().getCachePath() != null && response.getKcInfo().getIndexProcessType() != null
                        && !response.getKcInfo().getIndexProcessType().equalsIgnoreCase("Book")) {
                    UpdateListener updateListener = new UpdateListener() {
                        @Override
                        public void updateFinished(Object response) {
                            kcResultsListModel.setDownloadStatus(1);
                            viewHolder.downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
                            viewHolder.downloadimg.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
                            if (mClickListener != null) {
                                mClickListener.updateFinished(kcResultsListModel.getId());
                            }
                            KCSearchResultsAdapter.this.notifyDataSetChanged();
                        }
                    };
                    kcResultsListModel.setCachePath(response.getKcInfo().getCachePath());
                    kcResultsListModel.setEntityName(KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(kcResultsListModel.getDocumentType()));
                    // The zip path is taken from the retrieved record rather than the search
                    // result, and it is also copied onto the model first.
                    BookDownloadHandler.getInstance().downloadZip(activity, response.getKcInfo().getCachePath(), kcResultsListModel, updateListener);
                } else {
                    downloadOrUpdateRecordDocuments(viewHolder);
                }
            }
        };
        if (kcResultsListModel.getId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", "/kb/retrieve");
            bundle.putString("REQUEST_TYPE", "GET");
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", kcResultsListModel.getId());
            // Runs on the thread pool executor, so the retrieval runs alongside other AsyncTasks
            // instead of queueing behind them.
            new GenericAsyncTask(activity, bundle, params, kbRetrieveTaskListener, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the text copied to the clipboard. GM documents get an encrypted
     * knowledgeDocument.html link; web, YouTube and WebLink items get their raw access URL;
     * everything else gets either a server-built pre-signed URL or an encrypted id link, depending
     * on the expire-link client property. Null fields become empty strings first, so the string
     * tests below never see null.
     */
    private String prepareCopyText(KCResultsListModel kcResultsListModel) {
        String id = "";
        String url = "";
        String documentType = "";
        String source = "";
        String indexProcessType = "";
        if (kcResultsListModel != null) {
            if (kcResultsListModel.getId() != null) {
                id = kcResultsListModel.getId();
            }
            if (kcResultsListModel.getAccessUrl() != null) {
                url = kcResultsListModel.getAccessUrl();
            }
            if (kcResultsListModel.getDocumentType() != null) {
                documentType = kcResultsListModel.getDocumentType();
            }

            if (kcResultsListModel.getSource() != null) {
                source = kcResultsListModel.getSource();
            }

            if (kcResultsListModel.getIndexProcessType() != null) {
                indexProcessType = kcResultsListModel.getIndexProcessType();
            }
        }
        String baseUrl = CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());

        // matches tests the whole string, so only a document type equal to "gm" in any case takes
        // this branch; for example "GM" does, but "GMX" does not.
        if (documentType.toLowerCase().matches("gm")) {
            // The query string is encrypted through Utils and appended after the page name, so the
            // copied link carries no readable id.
            copyUrl = "id=" + id + "&documentType=" + documentType + "&searchEntityName=KnowledgeGM";
            copyUrl = baseUrl + "/knowledgeDocument.html?" + Utils.getInstance().encrypt(KnowledgeCenterSpecs.getInstance().getActivityInstance(), copyUrl);
        } else if (source.toLowerCase().matches("web|youtube") || indexProcessType.toLowerCase().matches("weblink")) {
            copyUrl = url;
        } else {

            if( AppPropertiesHolder.getInstance().getAppProperties().
                    getClientProperties().getExpireKnowledgeLink().equalsIgnoreCase("yes")) {
                String[] accessUrls = url.split("=");
                if (accessUrls != null && accessUrls.length == 2) {
                    String s3document = accessUrls[1];
                    // The bare path is returned straight away and copied by the click handler. The
                    // callback below then copies the pre-signed link over it when the response
                    // arrives.
                    copyUrl = s3document;
                    String buildUrl = "/knowledge/buildURL?path=" + copyUrl;
                    Bundle mBundle = new Bundle();
                    mBundle.putString("URL", buildUrl);
                    mBundle.putString("REQUEST_TYPE", "GET");
                    // The pre-signed URL arrives asynchronously and replaces copyUrl once available
                    GenericAsyncTask genericAsyncTask = new GenericAsyncTask(KnowledgeCenterSpecs.getInstance().getActivityInstance(), mBundle, new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskInProgress(int value) {

                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse response) {
                            try {
                                if (response != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") &&
                                        response.getItems() != null && response.getItems().size() > 0 && response.getItems().get(0) != null) {
                                    JSONObject jsonObject = new JSONObject(response.getItems().get(0).toString());
                                    // optString returns an empty string when the key is absent, so
                                    // a response without preSignedUrl copies an empty string.
                                    copyUrl = jsonObject.optString("preSignedUrl");
                                    Utils.getInstance().copyToClipBoard(activity, copyUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Uses plain execute, so this request queues on AsyncTask's default executor,
                    // unlike the retrieve request.
                    genericAsyncTask.execute();

                }
            } else {
                // Without expiring links, only the id is encrypted into the document page link.
                copyUrl = baseUrl + "/knowledgeDocument.html?" + Utils.getInstance().encrypt(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "id=" + id);

            }


        }
        return copyUrl;
    }

    /**
     * True only when the user holds the KnowledgeOffline_Save role and the item clears every
     * exclusion. The index process type and document type regexes are whole-string and
     * case-sensitive: "WebLink" is excluded but "weblink" is not. The source is lowercased first,
     * so "YouTube" is excluded. A CompoundManifest item qualifies only when its parent id is null.
     */
    private boolean isDownloadable(KCResultsListModel kcResultsListModel) {
        return (AccessControlManager.getInstance().isUserRoleExist(activity, "KnowledgeOffline_Save") &&
                (kcResultsListModel.getIndexProcessType() == null || !kcResultsListModel.getIndexProcessType().matches("3DView|Crawl|Description|WebLink|PartsCatalog")) &&
                (kcResultsListModel.getDownloadable() == null || !kcResultsListModel.getDownloadable().equalsIgnoreCase("N")) &&
                (kcResultsListModel.getDocumentType() == null || !kcResultsListModel.getDocumentType().matches("SVG|GM")) &&
                (kcResultsListModel.getSource() == null || !kcResultsListModel.getSource().toLowerCase().matches("youtube|web")) &&
                (!(kcResultsListModel.getIndexProcessType() != null && kcResultsListModel.getIndexProcessType().equalsIgnoreCase("CompoundManifest")) || kcResultsListModel.getParentItemId() == null));
    }

    /**
     * Caches one row's widgets and the model currently shown there. The same holder is the row
     * tag, the download icon tag and the data handed to DownloadHtmlManager, so completion
     * callbacks reach the row's widgets.
     */
    class KCViewHolder {

        private TextView downloadimg;
        private TextView copyClipBoard;
        private FrameLayout fl_status;
        private TextView resultsTitleIcon;
        private TextView resultsTitleTxt;
        private AppCompatRatingBar ratingBar;
        private TextView resultsSummaryTxt;
        private TextView resultsDetailsTxt;
        private ProgressBar progressimg;
        private String selectedID;
        private String selectedAccessUrl;
        private String selectedContentType;
        private KCResultsListModel kcModel;
        private String[] savedselectedBrand = null;
        private int downloadedStatus = 0;
        private String selectedBrand;
    }

    /**
     * Passing true hides summaries and false shows them. All rows are redrawn, and getView may set
     * the field back to true for a model with isShowSummary.
     */
    public void updateShowSummary(boolean check) {
        hideSummary = check;
        notifyDataSetChanged();
    }

    /**
     * Passing true hides the metadata line on every row after the redraw.
     */
    public void updateShowMetadata(boolean check) {
        hideMetaData = check;
        notifyDataSetChanged();
    }

    /**
     * Chooses an action from the record's download status. Status 0 either saves OM/WSM manuals
     * straight into a fixed folder or opens the folder chooser. Status 1 opens a dialog to
     * re-download or delete. Status 2 re-downloads into "others". A null model does nothing.
     */
    private void downloadOrUpdateRecordDocuments(final KCViewHolder viewHolder) {
        DialogAdapter dilogadapter = null;
        KCResultsListModel kcRecord = viewHolder.kcModel;
        if (kcRecord != null) {
            if (kcRecord.getDownloadStatus() == 0) {
                // Non-Book OM and WSM records skip the dialog; the folder name comes from the
                // operator or workshop manuals string resource.
                if (kcRecord.getIndexProcessType() != null && !kcRecord.getIndexProcessType().equalsIgnoreCase("Book")
                        && kcRecord.getDocumentType() != null && (kcRecord.getDocumentType().equalsIgnoreCase("OM") || kcRecord.getDocumentType().equalsIgnoreCase("WSM"))) {
                    if (kcRecord.getDocumentType().equalsIgnoreCase("OM")) {
                        startDownloadOrUpdateDocument(viewHolder, activity.getString(R.string.operator_manuals));
                    } else if (kcRecord.getDocumentType().equalsIgnoreCase("WSM")) {
                        startDownloadOrUpdateDocument(viewHolder, activity.getString(R.string.workshop_manuals));
                    }
                } else {
                    dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_brandchooser);
                    et_brandname = (EditText) dialog.findViewById(R.id.et_brandname);
                    ListView lstView = (ListView) dialog.findViewById(R.id.dialog_listview);
                    lstView.setVisibility(View.VISIBLE);
                    // Gathers offline documents across sources. With no selected source, all three
                    // lists are added to the query result. A manuals source adds the knowledge
                    // center list. Any other source adds both manuals lists.
                    if (AccessControlManager.getInstance().isFeatureIncluded(activity, "USE_COUCHDB")) {
                        List<Document> documents = CouchbaseHandler.getInstance().getSBDocuments(this.selectedSB);
                        List<Document> offlineDocumentsList = null;
                        if (this.selectedSB == null) {
                            offlineDocumentsList = addAllDocs(documents);
                        } else if (this.selectedSB != null && (this.selectedSB.equalsIgnoreCase("sb_operatormanuals") || this.selectedSB.equalsIgnoreCase("sb_workshopmanuals"))) {
                            offlineDocumentsList = addDocs("sb_knowledge_center", documents);
                        } else {
                            offlineDocumentsList = addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", documents));
                        }

                        // brandlists is replaced with a case-insensitive sorted copy, and the
                        // dialog adapter shares that same list, so a tap's position indexes the
                        // order shown.
                        if (offlineDocumentsList != null && CouchbaseHandler.getInstance().getFolders(offlineDocumentsList) != null) {
                            brandlists = new ArrayList<>(CouchbaseHandler.getInstance().getFolders(offlineDocumentsList));
                            java.util.Collections.sort(brandlists, String.CASE_INSENSITIVE_ORDER);
                            dilogadapter = new DialogAdapter(activity, brandlists);
                        }
                    } else {
                        // Without Couchbase, the existing brandlists is sorted in place and shown.
                        Collections.sort(brandlists, String.CASE_INSENSITIVE_ORDER);
                        dilogadapter = new DialogAdapter(activity, brandlists);
                    }
                    lstView.setAdapter(dilogadapter);
                    et_brandname.setHint("");
                    createfolder = (TextView) dialog.findViewById(R.id.createfolder);
                    createfolder.setText(activity.getResources().getString(R.string.create_folder));
                    no = (TextView) dialog.findViewById(R.id.cancel);
                    no.setText("Cancel");
                    no.setVisibility(View.VISIBLE);
                    no.setBackgroundColor(activity.getResources().getColor(R.color.button_background_color_submit));
                    no.setTextColor(activity.getResources().getColor(R.color.white));
                    no.setPadding(10, 0, 0, 0);

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // The button label becomes Save when the typed name equals an existing folder
                    // exactly, and goes back to the create label otherwise; the comparison is
                    // case-sensitive, so "Manuals" does not match "manuals". Empty text or an
                    // empty folder list leaves the label as it is.
                    new EditTextWatcher(this.activity, et_brandname, new EditTextChangeListener() {
                        @Override
                        public void OnEditTextChanged(String name) {


                            if (name != null && !name.isEmpty() && (brandlists != null && brandlists.size() > 0)) {
                                boolean folderNameFound = false;
                                for(int i =0; i < brandlists.size(); i++){
                                    if(name.equals(brandlists.get(i))){
                                        folderNameFound = true;
                                        break;
                                    }
                                }
                                if(folderNameFound){
                                    createfolder.setText(activity.getResources().getString(R.string.STRING_SAVE));
                                }else {
                                    createfolder.setText(activity.getResources().getString(R.string.create_folder));
                                }
                            }


                        }
                    }, 1000, false);

                    lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The folder used is the one tapped in the list.
                            startDownloadOrUpdateDocument(viewHolder, brandlists.get(position));
                            dialog.dismiss();

                        }
                    });
                    createfolder.setText(activity.getResources().getString(R.string.create_folder));
                    createfolder.setTag(viewHolder);
                    createfolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A blank folder name only shows a toast and keeps the dialog open.
                            if (!et_brandname.getText().toString().isEmpty()) {
                                if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_UPGRADE_SB_KNOWLEDGE")) {
                                    // Book records under the upgrade feature store the typed name
                                    // as selectedBrand and go to downloadBook. That completion
                                    // only redraws the rows; the status and icon changes come from
                                    // the handler.
                                    if (kcRecord != null && kcRecord.getIndexProcessType() != null && kcRecord.getIndexProcessType().equalsIgnoreCase("Book")) {
                                        String brandName = (et_brandname.getText().toString() != null && !et_brandname.getText().toString().isEmpty()) ? et_brandname.getText().toString() : "others";
                                        kcRecord.setSelectedBrand(brandName);
                                        UpdateListener updateListener = new UpdateListener() {
                                            @Override
                                            public void updateFinished(Object response) {
                                                KCSearchResultsAdapter.this.notifyDataSetChanged();
                                            }
                                        };
                                        kcRecord.setEntityName(KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(kcRecord.getDocumentType()));
                                        BookDownloadHandler.getInstance().downloadBook(activity, kcRecord, updateListener);
                                    } else {
                                        // The name is trimmed before use, so " Engines " saves
                                        // into "Engines".
                                        startDownloadOrUpdateDocument((KCViewHolder) view.getTag(), et_brandname.getText().toString().trim());
                                    }
                                } else {
                                    startDownloadOrUpdateDocument((KCViewHolder) view.getTag(), et_brandname.getText().toString().trim());
                                }
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, "please enter folder name", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

                    dialog.show();
                }
            } else if (kcRecord.getDownloadStatus() == 1) {
                // For a record already saved, the name field is disabled and shows a fixed
                // message. The record's first stored folder is kept in the field's tag for the
                // Update button.
                List<Document> offlineDocumentsList = null;
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_brandchooser);
                et_brandname = (EditText) dialog.findViewById(R.id.et_brandname);
                et_brandname.setText("Already Downloaded");
                et_brandname.setEnabled(false);
                if (AccessControlManager.getInstance().isFeatureIncluded(activity, "USE_COUCHDB")) {
                    List<Document> documents = CouchbaseHandler.getInstance().getSBDocuments(this.selectedSB);
                    if (this.selectedSB == null) {
                        offlineDocumentsList = addAllDocs(documents);
                    } else if (this.selectedSB != null && (this.selectedSB.equalsIgnoreCase("sb_operatormanuals") || this.selectedSB.equalsIgnoreCase("sb_workshopmanuals"))) {
                        offlineDocumentsList = addDocs("sb_knowledge_center", documents);
                    } else {
                        offlineDocumentsList = addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", documents));
                    }

                    if (offlineDocumentsList != null) {
                        for (int i = 0; i < offlineDocumentsList.size(); i++) {
                            // The record is matched by id, ignoring case, and the search stops at
                            // the first match; the first entry of its folders list is the one
                            // kept.
                            if (kcRecord.getId().equalsIgnoreCase(offlineDocumentsList.get(i).getProperty("id").toString())) {
                                ArrayList<String> folderArryLst = (ArrayList) offlineDocumentsList.get(i).getProperty("folders");
                                if (folderArryLst != null) {
                                    String folderName = folderArryLst.get(0);
                                    et_brandname.setTag(folderName);
                                    System.out.println("jordan brand check-------" + folderName + " to the id " + kcRecord.getId());
                                }
                                break;
                            }
                        }
                    }
                }
                et_brandname.setTextColor(KnowledgeCenterSpecs.getInstance().activityInstance.getResources().getColor(R.color.black));
                et_brandname.setBackground(null);

                // Here the button labelled Cancel is R.id.no, and it opens the folder delete
                // dialog; Update re-downloads into the stored folder.
                no = (TextView) dialog.findViewById(R.id.no);
                cancel = (TextView) dialog.findViewById(R.id.cancel);

                cancel.setVisibility(View.GONE);
                no.setText("Cancel");
                no.setVisibility(View.VISIBLE);
                createfolder = (TextView) dialog.findViewById(R.id.createfolder);
                createfolder.setVisibility(View.GONE);
                ok = (TextView) dialog.findViewById(R.id.ok);
                ok.setVisibility(View.VISIBLE);
                ok.setText("Update");
                ok.setTag(viewHolder);
                no.setTag(viewHolder);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When no stored folder was found, the re-download goes into "others".
                        if (et_brandname.getTag() != null) {
                            startDownloadOrUpdateDocument((KCViewHolder) view.getTag(), (String) et_brandname.getTag());
                        } else {
                            et_brandname.setTag("others");
                            startDownloadOrUpdateDocument((KCViewHolder) view.getTag(), (String) et_brandname.getTag());
                        }
                        dialog.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog((KCViewHolder) view.getTag());
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else if (kcRecord.getDownloadStatus() == 2) {
                // Status 2 re-downloads without a dialog; the null label becomes "others" in
                // startDownloadOrUpdateDocument.
                startDownloadOrUpdateDocument(viewHolder, null);
            }
        }
    }

    /**
     * Starts an offline HTML save of the holder's current model into the named folder. It first
     * switches the row to the progress bar, sets status 3 and bundles the model's index metadata.
     * The DownloadListener then sets status 1 or 0 and restores the icon.
     */
    private void startDownloadOrUpdateDocument(final KCViewHolder viewHolder, String folderLabel) {
        try {
            // A one-element array lets the anonymous listener read the model.
            final KCResultsListModel[] kcModel = {null};
            // A null folder label saves into "others".
            final String brandName = folderLabel == null ? "others" : folderLabel;
            kcModel[0] = viewHolder.kcModel;
            viewHolder.progressimg.setVisibility(View.VISIBLE);
            viewHolder.downloadimg.setVisibility(View.GONE);
            System.out.println("jordan download started id : " + kcModel[0].getId());
            // Status 3 makes any redraw during the download show the progress bar instead of the
            // download icon.
            kcModel[0].setDownloadStatus(3);
            // The source type comes from the current entity name in KnowledgeCenterSpecs, not from
            // the item's own document type.
            String sbType = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
            Bundle indexMetadata = new Bundle();
            indexMetadata.putString("indexProcessType", kcModel[0].getIndexProcessType());
            // The taxonomy map is stored as a JSON string because a Bundle holds only flat values
            // here.
            indexMetadata.putString("taxonomyDetails", new Gson().toJson(kcModel[0].getTaxonomyMap()));
            indexMetadata.putString("entityTypeName", KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(kcModel[0].getDocumentType()));
            indexMetadata.putString("categoryCodes", kcModel[0].getCategoryCodes());
            indexMetadata.putString("categoryNames", kcModel[0].getCategoryNames());
            indexMetadata.putString("modelCodes", kcModel[0].getModelCodes());
            indexMetadata.putString("models", kcModel[0].getModels());
            indexMetadata.putString("brandCodes", kcModel[0].getBrandCodes());
            indexMetadata.putString("brandNames", kcModel[0].getBrandNames());
            indexMetadata.putString("overallRating", kcModel[0].getOverallRating());
            indexMetadata.putString("documentTypes", kcModel[0].getDocumentType());
            indexMetadata.putStringArrayList("FacetArray", kcModel[0].getFacets());
            indexMetadata.putString("source",kcModel[0].getSource());
            DownloadHtmlManager.getInstance().download(activity, kcModel[0].getTitle(), sbType, kcModel[0].getId(), kcModel[0].getAccessUrl(), brandName, kcModel[0].getContentType(), kcModel[0].getResultSummary(), kcModel[0].getResultDetails(), viewHolder, indexMetadata, new DownloadListener() {
                @Override
                public void onDownloadStarted() {

                }

                @Override
                public boolean onDownloadCompleted(boolean isSuccess, Object data) {
                    try {
                        // The holder passed to download() comes back as data. The model stays the
                        // one captured when the download started, even if the row was recycled.
                        KCViewHolder holder = (KCViewHolder) data;
                        if (isSuccess) {
                            // On success, the captured model becomes saved and the done glyph is
                            // set; the listener receives the record id.
                            kcModel[0].setDownloadStatus(1);
                            holder.downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
                            holder.downloadimg.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
                            System.out.println("jordan download started finished record id : " + kcModel[0].getId());
                            if (mClickListener != null) {
                                mClickListener.updateFinished(kcModel[0].getId());
                            }
                        } else {
                            // On failure, the status goes back to 0 so the download icon returns,
                            // greyed, with a toast; the listener receives null.
                            kcModel[0].setDownloadStatus(0);
                            holder.downloadimg.setTextColor(activity.getResources().getColor(R.color.gray));
                            Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
                            System.out.println("jordan download started finished record id : " + kcModel[0].getId());
                            if (mClickListener != null) {
                                mClickListener.updateFinished(null);
                            }
                        }
                        // Both outcomes hide the progress bar and show the icon on the returned
                        // holder before redrawing.
                        holder.downloadimg.setVisibility(View.VISIBLE);
                        holder.progressimg.setVisibility(View.GONE);
                        KCSearchResultsAdapter.this.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return isSuccess;
                }

                @Override
                public void onDownloadProgress(Integer nProgress) {

                }
            });
        } catch (Exception e) {
            // An exception while starting the download only redraws the rows from the models'
            // current status.
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * Lists the folders of the offline copy whose id matches the holder's model as checkboxes. On
     * Delete, it removes that copy from each checked folder and resets the model's status to 0. It
     * reads Couchbase directly, without checking USE_COUCHDB.
     */
    private void showDeleteDialog(final KCViewHolder selected_viewHolder) {
        final KCResultsListModel kc = selected_viewHolder.kcModel;
        final Dialog checkBoxDialog = new Dialog(activity);
        checkBoxDialog.setContentView(R.layout.checkbox_dialog);
        final LinearLayout ll_checkBox = checkBoxDialog.findViewById(R.id.ll_checkbox);
        TextView title = checkBoxDialog.findViewById(R.id.dialogTittle);
        final TextView okButton = checkBoxDialog.findViewById(R.id.btn_ok);
        TextView cancelButton = checkBoxDialog.findViewById(R.id.btn_cancel);
        final TextView error_msg = checkBoxDialog.findViewById(R.id.error_message);
        title.setText("Choose folders to delete");
        okButton.setText("Delete");
        cancelButton.setText("Cancel");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxDialog.dismiss();
            }
        });

        // The same source selection as the other dialogs decides which stored lists are searched.
        List<Document> documents = CouchbaseHandler.getInstance().getSBDocuments(this.selectedSB);
        List<Document> offlineDocumentList = null;
        if (this.selectedSB == null) {
            offlineDocumentList = addAllDocs(documents);
        } else if (this.selectedSB != null && (this.selectedSB.equalsIgnoreCase("sb_operatormanuals") || this.selectedSB.equalsIgnoreCase("sb_workshopmanuals"))) {
            offlineDocumentList = addDocs("sb_knowledge_center", documents);
        } else {
            offlineDocumentList = addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", documents));
        }

        if (offlineDocumentList != null) {
            for (int i = 0; i < offlineDocumentList.size(); i++) {
                if (kc.getId().equalsIgnoreCase(offlineDocumentList.get(i).getProperty("id").toString())) {
                    Document doc = offlineDocumentList.get(i);
                    ArrayList<String> folderArryLst = (ArrayList<String>) doc.getProperty("folders");
                    // The matching Couchbase document rides on the Delete button's tag. With no
                    // match, the tag stays null and no checkboxes are added.
                    okButton.setTag(doc);
                    if (folderArryLst != null) {
                        for (int j = 0; j < folderArryLst.size(); j++) {
                            CheckBox checkBox = new CheckBox(activity);
                            checkBox.setButtonTintList(ContextCompat.getColorStateList(activity, R.color.checkbox_un_selected_color));
                            checkBox.setText(folderArryLst.get(j).toString());
                            ll_checkBox.addView(checkBox);
                        }
                    }
                }

            }
        }

        final List<Document> offlineDocumentsList = offlineDocumentList;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks every checkbox in order. Each checked one deletes that folder through
                // CouchbaseHandler with the whole gathered list, closes the dialog and sets status
                // 0 so the row shows the download icon again. Each unchecked one sets the error
                // message.
                for (int i = 0; i < ll_checkBox.getChildCount(); i++) {

                    if (((CheckBox) ll_checkBox.getChildAt(i)).isChecked()) {

                        System.out.println("jordan deleting folder" + ((CheckBox) ll_checkBox.getChildAt(i)).getText().toString());
                        System.out.println("jordan deleing record id : " + kc.getId());
                        String folderName = ((CheckBox) ll_checkBox.getChildAt(i)).getText().toString();
                        CouchbaseHandler.getInstance().deleteDocument(activity, (Document) view.getTag(), folderName, offlineDocumentsList);
                        checkBoxDialog.dismiss();
                        selected_viewHolder.kcModel.setDownloadStatus(0);
                        notifyDataSetChanged();
                    } else {
                        error_msg.setVisibility(View.VISIBLE);
                        error_msg.setText("Please select a folder");
                    }
                }
            }
        });
        checkBoxDialog.show();
    }

    /**
     * A null list is replaced by an empty one. The operator manuals, workshop manuals and
     * knowledge center lists are then appended in that order.
     */
    public List<Document> addAllDocs(List<Document> documents) {
        List<Document> offlineDocumentList;
        if (documents == null) {
            documents = new ArrayList<Document>();
        }
        offlineDocumentList = addDocs("sb_knowledge_center", addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", documents)));
        return offlineDocumentList;
    }

    /**
     * Appends the documents stored for sbType to the given list and returns that same list; it
     * builds no copy, so the caller's list grows. A null list is replaced by a new ArrayList
     * first.
     */
    public List<Document> addDocs(String sbType, List<Document> documents) {
        List<Document> offlineDocumentList;
        if (documents == null) {
            documents = new ArrayList<Document>();
        }
        List<Document> updateList = CouchbaseHandler.getInstance().getSBDocuments(sbType);
        if (updateList != null)
            documents.addAll(updateList);
        offlineDocumentList = documents;
        return offlineDocumentList;
    }

    /**
     * Shows folder names in the chooser dialog. getItem returns the position, so click handlers
     * index brandlists themselves.
     */
    private class DialogAdapter extends BaseAdapter {

        private int rowLayout;
        private LayoutInflater inflater;
        private AppCompatActivity activity;
        List<String> brands;

        public DialogAdapter(AppCompatActivity activity, List<String> brands) {
            this.activity = activity;
            this.brands = brands;
            this.rowLayout = R.layout.dialogbrandlistview;
            this.inflater = activity.getLayoutInflater();
        }


        public int getCount() {
            // A null list gives zero rows instead of failing.
            return brands != null ? brands.size() : 0;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(this.rowLayout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.dilog_lv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The name is trimmed only for display; a tapped row passes the untrimmed brandlists
            // entry to the download.
            viewHolder.tv.setText(this.brands.get(position).toString().trim());
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }

    /**
     * Applies fixed styling to a row. Title and icon colours come from a colour resource, summary
     * and details colours from hex strings such as "#5C5E60" via Color.parseColor, and sizes such
     * as "17.0" become 17 scaled pixels via setTextSize.
     */
    public void applyBranding(KCViewHolder viewHolder) {
        viewHolder.resultsTitleIcon.setTextColor(activity.getResources().getColor(R.color.kc_recents_title_color));
        viewHolder.resultsTitleIcon.setTextSize(Float.parseFloat(titleIconSize));
        viewHolder.resultsTitleTxt.setTextColor(activity.getResources().getColor(R.color.kc_recents_title_color));
        viewHolder.resultsTitleTxt.setTextSize(Float.parseFloat(titleSize));
        viewHolder.resultsSummaryTxt.setTextColor(Color.parseColor(summaryTxtColor));
        viewHolder.resultsSummaryTxt.setTextSize(Float.parseFloat(summaryTxtSize));
        viewHolder.resultsDetailsTxt.setTextColor(Color.parseColor(detailsTxtColor));
        viewHolder.resultsDetailsTxt.setTextSize(Float.parseFloat(detailsTxtSize));
    }
}
