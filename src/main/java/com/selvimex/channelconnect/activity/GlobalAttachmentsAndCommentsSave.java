/*
 * Sends a GlobalAttachmentAndCommentsDomain to the server through AttachmentsAndCommentsSaveTask
 * and handles that task's completion. Each save overload builds a new task with this object as its
 * listener. When the task completes, the response either goes to a caller-supplied
 * AsyncTaskListener or is processed here. That processing reads and writes state on the activity
 * returned by GlobalAttachmentsCommentsActivity.getInstance(): on a SUCCESS status it replaces the
 * domain's knowledge item and comments from the first response item; on any other status it drops
 * the last comment and shows the server messages. The static instance must therefore exist before
 * a save completes.
 */
package com.selvimex.channelconnect.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.asynctaskpost.AttachmentsAndCommentsSaveTask;
import com.selvimex.channelconnect.asynctaskpost.AttachmentsAndCommentsSaveTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.attachmentandcomments.GlobalComment;
import com.selvimex.domain.search.KnowledgeItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the task listener itself; only the completion callback has a body, and the start and
 * progress callbacks do nothing.
 */
public class GlobalAttachmentsAndCommentsSave implements AttachmentsAndCommentsSaveTaskListener{
    /**
     * Activity handed to the save task and used to host dialogs; it is separate from the static
     * activity instance whose domain the completion handler updates.
     */
    AppCompatActivity activity;
    /**
     * Optional override: when non-null, completion is forwarded here and none of the built-in
     * dialog or domain handling runs. Only the three-argument overload sets it, and it stays set
     * for later saves on the same object.
     */
    AsyncTaskListener listener;
    public GlobalAttachmentsAndCommentsSave(AppCompatActivity activity){
        this.activity = activity;
    }

    /**
     * Saves without a Bundle; the task receives null in its place.
     */
    public void saveAttachmentsAndComments(GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain){
        AttachmentsAndCommentsSaveTask task = new AttachmentsAndCommentsSaveTask(this);
        task.saveAttachmentsAndComments(activity, null, globalAttachmentAndCommentsDomain);
    }

    /**
     * Saves with a Bundle passed unchanged to the task; the activity uses this overload with a
     * Bundle carrying IS_KO for knowledge-item saves.
     */
    public void saveAttachmentsAndComments(GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain, Bundle bundle){
        AttachmentsAndCommentsSaveTask task = new AttachmentsAndCommentsSaveTask(this);
        task.saveAttachmentsAndComments(activity, bundle, globalAttachmentAndCommentsDomain);
    }

    /**
     * Starts the save first and only then records the listener that the completion callback
     * forwards to. Passing null here clears any earlier listener, so the built-in handling runs.
     */
    public void saveAttachmentsAndComments(GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain, Bundle bundle, AsyncTaskListener listener){
        AttachmentsAndCommentsSaveTask task = new AttachmentsAndCommentsSaveTask(this);
        task.saveAttachmentsAndComments(activity, bundle, globalAttachmentAndCommentsDomain);
        this.listener = listener;
    }

    @Override
    public void onAttachmentsAndCommentsSaveTaskStarted() {

    }

    @Override
    public void onAttachmentsAndCommentsSaveTaskProgress(int progress) {

    }

    @Override
    public void onAttachmentsAndCommentsSaveTaskCompleted(MizeResponse mizeResponse) {
        // A null response is forwarded as is to the caller's listener.
        if(listener != null){
            listener.OnTaskCompleted(mizeResponse);
        }
        else if(mizeResponse != null) {
                // Success is a case-insensitive match of the meta status against SUCCESS. A null
                // meta or null status goes to the failure branch, which then shows no dialog
                // because handleServiceFailure needs app messages.
                if(mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    // The success dialog is shown before the items are parsed. Its message comes
                    // from LocalizationHelper, which receives both the locale key and the default
                    // string resource.
                    CommonUtilities.getInstance().showDialog(activity, "Saved Successfully", "Info",
                            LocalizationHelper.getInstance().getLocaleMessageString(GlobalAttachmentsCommentsActivity.getInstance().getString(R.string.LOCALE_MSG_SAVED_SUCCESS), GlobalAttachmentsCommentsActivity.getInstance().getString(R.string.MSG_SAVED_SUCCESS)), "Ok");
                    // Only the first item is used; a null or empty list, or a null first item,
                    // leaves the domain unchanged after the dialog.
                    if(mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0 && mizeResponse.getItems().get(0) != null) {
                        try {
                            // fails with JSONException when the first item is not a JSON object
                            new JSONArray(new Gson().toJson(mizeResponse.getItems())).getJSONObject(0);
                            // isFromKO is read from the static activity, not from the Bundle given
                            // to the task.
                            if (GlobalAttachmentsCommentsActivity.getInstance().isFromKO) {
                                // Converts the untyped first item into a KnowledgeItem by
                                // serializing it with Gson and parsing it back.
                                KnowledgeItem knowledgeItem = new Gson().fromJson(new Gson().toJson(mizeResponse.getItems().get(0)), KnowledgeItem.class);
                                if (knowledgeItem != null) {
                                    // Replaces the knowledge item held by the activity's shared
                                    // domain object.
                                    GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().setKoItem(knowledgeItem);
                                    try {
                                        if (knowledgeItem.getComments() != null) {
                                            // The comments are converted to List<GlobalComment> in
                                            // the same way. A failure here is only logged, which
                                            // keeps the previous comment list while the knowledge
                                            // item set above stays.
                                            List<GlobalComment> commentList = new Gson().fromJson(new Gson().toJson(knowledgeItem.getComments()), new TypeToken<List<GlobalComment>>() {}.getType());
                                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().setComments(commentList);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Clears the comment input after the save; this is skipped when no
                                // input has been registered on the activity.
                                if (GlobalAttachmentsCommentsActivity.getInstance().getCommentsEdiText() != null) {
                                    GlobalAttachmentsCommentsActivity.getInstance().getCommentsEdiText().setText("");
                                }
                                if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalCommentsFragment() != null){
                                    // Rebuilds the comments fragment so it shows the list just
                                    // set; only this KO branch clears the input and refreshes.
                                    NavigationHandler.getInstance().refreshFragment(GlobalAttachmentsCommentsActivity.getInstance().getSupportFragmentManager(), GlobalAttachmentsCommentsActivity.getInstance().getSupportFragmentManager().beginTransaction(), GlobalAttachmentsCommentsActivity.getInstance().getGlobalCommentsFragment());
                                }
                            } else {
                                // Non-KO saves update the domain the same way but neither clear
                                // the input nor refresh a fragment.
                                KnowledgeItem knowledgeItem = new Gson().fromJson(new Gson().toJson(mizeResponse.getItems().get(0)), KnowledgeItem.class);
                                if (knowledgeItem != null) {
                                    GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().setKoItem(knowledgeItem);
                                    try {
                                        if (knowledgeItem.getComments() != null) {
                                            List<GlobalComment> commentList = new Gson().fromJson(new Gson().toJson(knowledgeItem.getComments()), new TypeToken<List<GlobalComment>>() {
                                            }.getType());
                                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().setComments(commentList);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // On failure, the last entry of the shared comment list is dropped, but only
                    // when the list exists, is non-empty and that entry is non-null. For example,
                    // a list of three comments becomes two.
                    if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain() != null &&
                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments() != null &&
                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments().size() > 0 &&
                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments().get(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments().size() - 1) != null) {
                        GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments().remove(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments().size() - 1);
                    }
                    // Server messages are shown only when the meta carries at least one app
                    // message.
                    handleServiceFailure(mizeResponse.getMeta());
                    // The comments fragment is redrawn so it matches the shortened list.
                    if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalCommentsFragment() != null){
                        NavigationHandler.getInstance().refreshFragment(GlobalAttachmentsCommentsActivity.getInstance().getSupportFragmentManager(), GlobalAttachmentsCommentsActivity.getInstance().getSupportFragmentManager().beginTransaction(), GlobalAttachmentsCommentsActivity.getInstance().getGlobalCommentsFragment());
                    }
                }
        }
    }
    /**
     * Joins the short description of each app message, one per line, and shows them in a single
     * Info dialog; a null meta or an empty message list shows nothing. For example, two messages A
     * and B give the text "A\nB\n".
     */
    private void handleServiceFailure(ResponseMeta meta){
        String msgStr = "";
        if(meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0){
            for(int i = 0; i < meta.getAppMessages().size(); i++){
                msgStr += meta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            CommonUtilities.getInstance().showDialog(activity, null, "Info", msgStr, "Ok");
        }
    }
}
