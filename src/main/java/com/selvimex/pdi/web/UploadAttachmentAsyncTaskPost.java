/*
 * Runs one attachment upload. The constructor captures the file data, bitmap and listener.
 * doInBackground builds the JSON body, posts it, and parses the reply into mizeDomain and the
 * success flag. onPostExecute then builds the completion intent and hands the bytes, the reply
 * items and the flag to the listener. mReturnString is filled only when the reply reports success.
 */
package com.selvimex.pdi.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.selvimex.common.AttachmentUploadListener;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

import org.json.JSONObject;

/**
 * Uploads one form attachment: POST /attachment/upload with {fileName, fileExtension, entityId,
 * content (base64)}. The reply's items (MZUploadFile: fileName, generatedFileName) go to the
 * listener as JSON, and the upload-return broadcast tells the form whether it succeeded.
 */
public class UploadAttachmentAsyncTaskPost extends MizeAsyncTask {

    public static final String UPLOAD_RETURN_ACTION = "com.selvimex.pdi.upload_attachment_return_intent";

    private final Activity activity;
    private final String fileName;
    private final String entityId;
    private final byte[] bytes;
    private final String fileExtension;
    private final AttachmentUploadListener listener;

    public UploadAttachmentAsyncTaskPost(Activity activity, Bitmap bitmap, String fileName, String entityId, byte[] bytes,
                                         String fileExtension, AttachmentUploadListener listener) {
        this.activity = activity;
        this.mParamBitmap = bitmap;
        this.fileName = fileName;
        this.entityId = entityId;
        this.bytes = bytes;
        this.fileExtension = fileExtension;
        this.listener = listener;
        sListener = activity;
    }

    @Override
    protected Void doInBackground() {
        try {
            JSONObject body = new JSONObject();
            body.put("fileName", fileName);
            body.put("fileExtension", fileExtension);
            body.put("entityId", entityId);
            // Null bytes send an empty content string instead of failing the upload. NO_WRAP keeps
            // the base64 text on one line inside the JSON value.
            body.put("content", bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP));
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/attachment/upload", "POST", null, body.toString());
            mizeDomain = new JSONParser<>().covertJsonToDomain(response.getData());
            // checkForSuccess works on the mizeDomain parsed just above, so it must run after the
            // parse.
            mSuccess = checkForSuccess();
            if (mSuccess) {
                mReturnString = gson.toJson(mizeDomain.getItems());
            }
        } catch (Exception e) {
            // Every failure lands here: building the JSON, the network call or parsing. mSuccess
            // stays false, so onPostExecute still reports the attempt as failed.
            Log.e("UploadAttachment", String.valueOf(e.getMessage()));
            mSuccess = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute() {
        sCompletedIntent = new Intent(UPLOAD_RETURN_ACTION);
        sCompletedIntent.putExtra("com.selvimex.pdi.upload_attachment_success_value", mSuccess);
        // The listener is optional; without it, only the completion intent records the outcome.
        if (listener != null) {
            listener.onUploadCompleted(bytes, mReturnString, mSuccess);
        }
    }
}
