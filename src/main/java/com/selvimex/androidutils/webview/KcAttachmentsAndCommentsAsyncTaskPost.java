package com.selvimex.androidutils.webview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the comments and attachments of a knowledge item: GET /kb/retrieve?id=SELECTED_RECORD_ID.
 * items[0] is the knowledge item, whose comments and attachments the callers read as a
 * KCGlobalAttachmentAndComment (they are saved back through /kb/updateCommentAttachments).
 */
public class KcAttachmentsAndCommentsAsyncTaskPost extends AsyncTaskManager {

    public static final String KB_RETRIEVE_URL = "/kb/retrieve";

    public KcAttachmentsAndCommentsAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String id = bundle != null ? bundle.getString("SELECTED_RECORD_ID") : null;
            if (id == null) {
                return null;
            }
            Map<String, String> query = new HashMap<>();
            query.put("id", id);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(KB_RETRIEVE_URL, "GET", query, "");
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
