/*
 * Runs a background GET request whose URL and query values come from a Bundle, parses the reply
 * into a MizeResponse and hands it to a listener. Before the work starts, onPreExecute checks that
 * some network is connected. If none is, it cancels the task and shows a localised toast;
 * otherwise it shows a non-cancelable spinner unless hideProgress is set or the activity is
 * finishing. doInBackground yields null when the bundle lacks serviceUrl or when any step throws,
 * and onPostExecute closes the dialog and passes the result, null included, to the listener.
 */
package com.selvimex.androidutils.print;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class PdfDownloadAsyncTaskPost<T> extends MZAsyncCoroutine<T, Integer, MizeResponse> {
    PdfDownloadAsyncTaskListener soDownloadAsyncTaskListener;
    private ProgressDialog progressDialog;
    Bundle bundle;
    Activity context;
    /**
     * When true, the dialog is neither shown in onPreExecute nor closed in onPostExecute; the
     * constructor leaves it false.
     */
    boolean hideProgress;

    public PdfDownloadAsyncTaskPost(Activity context,Bundle bundle, PdfDownloadAsyncTaskListener soDownloadAsyncTaskListener) {
        this.context = context;
        this.bundle = bundle;
        this.soDownloadAsyncTaskListener = soDownloadAsyncTaskListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.isInternetConnectionAvailable()) {
            if (!this.hideProgress) {
                if(!context.isFinishing()) {
                    this.showProgressDialog(context);
                }
            }
        } else {
            cancel(true);
            Toast toast = Toast.makeText(context.getApplicationContext(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns true at the first network from getAllNetworkInfo whose state is CONNECTED; a null
     * service, a null array or an empty one all give false, and a network that is still connecting
     * counts as unavailable.
     */
    private boolean isInternetConnectionAvailable() {
        boolean isAvailable = false;
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo[] networkInfos = mgr.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        isAvailable = true;
                        break;
                    }
                }
            }
        }
        return isAvailable;
    }

    @Override
    protected MizeResponse doInBackground(T... params) {

        MizeResponse response = null;
        MZNetworkResponse networkResponse;
        // A missing serviceUrl skips the request and returns null; a missing entityId or
        // entityType is still put into the map as a null value.
        String entityId =bundle.getString("entityId");
        String serviceURL = bundle.getString("serviceUrl");
        String entityType = bundle.getString("entityType");
        String templateType = bundle.getString("templateType");
        Map<String, String> paramsMap = new HashMap<>();

        if (serviceURL != null) {
            try {
                paramsMap.put("entityId", entityId);
                paramsMap.put("entityType", entityType);
                // templateType is sent only when it is present and non-empty.
                if (templateType != null && !templateType.isEmpty()) {
                    paramsMap.put("templateType", templateType);
                }
                // Any exception from the request or from parsing is printed and swallowed, leaving
                // response null for onPostExecute.
                networkResponse = ServiceManager.getInstance().getNetworkResponse(serviceURL, "GET", paramsMap, null);
                response = new JSONParser<>().covertJsonToDomain(networkResponse.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(MizeResponse response) {
        super.onPostExecute(response);
        if (!this.hideProgress) {
            closeProgressDialog();
        }

        // The listener is called even when the response is null, so it must handle a failed or
        // skipped request.
        soDownloadAsyncTaskListener.onDownloadCompleted(response);

    }

    public void showProgressDialog(Activity context) {

        progressDialog = new ProgressDialog(context);
        String message=LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        // Falls back to a fixed English message when no localised loading text is available.
        if(message==null){
            progressDialog.setMessage("Loading Please wait...");
        }else
        {
            progressDialog.setMessage(message);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user can't dismiss the spinner with back; only
        // closeProgressDialog removes it.
        progressDialog.setCancelable(false);
        if (!context.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    public void closeProgressDialog() {
        // Dismisses only while the activity is not finishing; if the dialog was never built,
        // progressDialog is null and nothing happens.
        if (progressDialog != null && !context.isFinishing()) {
            progressDialog.dismiss();
        }
    }


}
