/*
 * Fetches one notification and renders it. onCreateView creates a WebView and starts the request;
 * the reply handler decodes the first definition's body into HTML and loads it into that view. The
 * view stays blank when anything along the way is missing.
 */
package com.selvimex.pdi.form;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.notification.Notification;

import org.apache.commons.codec.binary.Hex;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one announcement (argument id): GET /notification/retrieve?id=<id>, whose first
 * definition body is hex-encoded HTML.
 */
public class FormAnnouncementDialog extends DialogFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Without arguments or an id, no request is made and the dialog shows an empty page.
        String id = getArguments() != null ? getArguments().getString("id") : null;
        if (id != null) {
            load(id);
        }
        return webView;
    }

    private void load(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/notification/retrieve");
        bundle.putString("REQUEST_TYPE", "GET");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, params, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // isAdded keeps a late reply from touching a dialog that has already been
                // dismissed.
                if (response == null || response.getItems() == null || response.getItems().isEmpty() || !isAdded()) {
                    return;
                }
                // The items are serialized and read back as an array so that they bind to
                // Notification.
                Notification[] notifications = new Gson().fromJson(new Gson().toJson(response.getItems()), Notification[].class);
                if (notifications[0] == null || notifications[0].getDefns() == null || notifications[0].getDefns().isEmpty()
                        || notifications[0].getDefns().get(0).getBody() == null) {
                    return;
                }
                try {
                    // The hex text becomes bytes that are read as UTF-8; malformed hex throws, is
                    // only printed, and leaves the page blank.
                    String html = new String(Hex.decodeHex(notifications[0].getDefns().get(0).getBody().toCharArray()), "UTF-8");
                    // With a null base URL, the page loads with about:blank as its base.
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
