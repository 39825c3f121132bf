/*
 * Posts comment and attachment changes and parses the reply into a MizeResponse. onPreExecute
 * tells the listener the task started. doInBackground then picks the endpoint from the bundle's
 * IS_KO flag, copies the domain's comments into its KO item, normalizes attachments through
 * makeEntityNameNull and POSTs the KO item as UTF-8 JSON through ServiceManager. Any exception
 * ends with a null result instead of propagating.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.List;

import org.apache.http.entity.StringEntity;

public class AttachmentsAndCommentsSaveTaskManager extends AsyncTaskManager {

    GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain;

    public AttachmentsAndCommentsSaveTaskManager(AppCompatActivity appCompatActivity,
                                                 Bundle bundle,
                                                 AsyncTaskListener listener,
                                                 GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain) {
        super(appCompatActivity, bundle, listener);
        this.globalAttachmentAndCommentsDomain = globalAttachmentAndCommentsDomain;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs after the superclass step, so the listener's started callback fires before any
        // request is built.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse responseDomain = null;
        try {

            // The default endpoint is switched to /kb/updateCommentAttachments only when the
            // bundle holds IS_KO = true. A null bundle or a missing key keeps /entity/update.
            String serviceName = "/entity/update";

            if(bundle != null && bundle.getBoolean("IS_KO", false)){
                serviceName = "/kb/updateCommentAttachments";
            }
            String responseString;
            if (globalAttachmentAndCommentsDomain != null) {

                if (globalAttachmentAndCommentsDomain.getComments() != null) {

                    try {
                        Gson gson = new Gson();
                        String jsonStringOfComments = gson.toJson(globalAttachmentAndCommentsDomain.getComments());

                        // Copying happens only when a KO item exists. Without one the block is
                        // skipped and the null KO item is still serialized below, which Gson
                        // writes as the text null.
                        if(globalAttachmentAndCommentsDomain.getKoItem() != null){

                            // Serializing the comments and parsing them back as
                            // List<EntityComment> turns whatever element type getComments holds
                            // into EntityComment objects, matching fields by JSON name.
                            List<EntityComment> comments = new Gson().fromJson(jsonStringOfComments, new TypeToken<List<EntityComment>>(){}.getType());

                            if(comments != null){
                                globalAttachmentAndCommentsDomain.getKoItem().setComments(comments);
                            }

                            // Attachments are copied only inside the comments branch, so when
                            // comments are null the KO item's attachments are not updated.
                            if(globalAttachmentAndCommentsDomain.getAttachments() != null){

                                List<EntityAttachment> attachments = globalAttachmentAndCommentsDomain.getAttachments();

                                attachments = makeEntityNameNull(attachments);

                                globalAttachmentAndCommentsDomain.setAttachments(attachments);
                                // The same list instance goes to both the domain and the KO item,
                                // so a later change to one shows in the other.
                                globalAttachmentAndCommentsDomain.getKoItem().setAttachments(attachments);
                            }
                        }
                    } catch (Exception ex) {
                        // A failure while copying is only logged, and the request below still goes
                        // out with whatever the KO item held.
                        ex.printStackTrace();
                    }
                }
                String jsonString = new Gson().toJson(globalAttachmentAndCommentsDomain.getKoItem());
                StringEntity stringEntity = new StringEntity(jsonString, "UTF-8");
                MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(serviceName, "POST", null, null, stringEntity);
                responseString = mzNetworkResponse.getData();
                JSONParser<Object> jsonParser = new JSONParser<>();
                responseDomain = jsonParser.covertJsonToDomain(responseString);
            }
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is null when the domain was null or any step threw. JsonSyntaxException ends the
        // same way as other exceptions.
        return responseDomain;

    }

    /**
     * Clears entityName and sets isIncludeInReport to Y on each attachment in place, then returns
     * the same list. Null or empty input comes back unchanged.
     */
    private List<EntityAttachment> makeEntityNameNull(List<EntityAttachment> attachments){
        if(attachments != null && attachments.size() > 0){

            for(EntityAttachment attachment : attachments){
                attachment.setEntityName(null);
                attachment.setIsIncludeInReport("Y");
            }
        }

        return attachments;
    }
}
