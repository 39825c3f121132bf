/*
 * Downloads a generated PDF in two chained tasks. The outer task checks connectivity and shows a
 * progress dialog, then sends a GET to the bundle's serviceUrl with the entity id, entity type and
 * optional template type as headers, and parses the reply. On success it reads generatedPdfName
 * and pdfName from the first item and starts DownloadAttachment, which fetches the file bytes
 * through BitmapManager into the shared mMapImages map. When that finishes, saveAttachments writes
 * each entry to a file and opens it with ViewProjector.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PdfDownloadAsyncTask<T> extends MZAsyncCoroutine<T, Integer, MizeResponse> {

    /**
     * Activity used for dialogs, the connectivity service, file writes and opening the file.
     */
    AppCompatActivity context;
    Bundle bundle;

    private ProgressDialog progressDialog;
    /**
     * When true, the progress dialog is neither shown nor closed.
     */
    boolean hideProgress;
    /**
     * Set when the request or parsing throws, so onPostExecute can tell a failure from a null
     * result without an error.
     */
    private boolean requestFailed;
    /**
     * Maps each file name, with "%20" turned into spaces, to its downloaded bytes; shared by the
     * inner task and saveAttachments.
     */
    public Map<String, byte []> mMapImages;
    private BitmapManager bitmapManager;


    public PdfDownloadAsyncTask(AppCompatActivity context, Bundle bundle){
        this.context = context;
        this.bundle = bundle;
        mMapImages = new HashMap<>();
        bitmapManager = new BitmapManager(context);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without a connected network the task is cancelled with interruption and an info dialog
        // asks the user to check the connection.
        if (isInternetConnectionAvailable()) {
            if(!hideProgress){
                if(!context.isFinishing()){
                    showProgressDialog(context);
                }
            }
        } else {
            cancel(true);
            CommonUtilities.getInstance().showDialog(context, null,
                    LocalizationCommonMessages.getInstance().getLocalised_info_text(),
                    LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(),
                    LocalizationCommonMessages.getInstance().getLocalised_ok());
        }
    }

    /**
     * Returns true if any network reports CONNECTED, so a disconnected wifi alongside a connected
     * mobile network still counts as online.
     */
    private boolean isInternetConnectionAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    protected MizeResponse doInBackground(T... ts) {
        // Every request parameter comes from the bundle; without serviceUrl no request is made and
        // null is returned with requestFailed still false.
        String entityId = bundle.getString("entityId");
        String SERVER_URL = bundle.getString("serviceUrl");
        String entityType= bundle.getString("entityType");
        String templateType = bundle.getString("templateType");
        Map<String, String> httpHeaders = new HashMap<>();

        MizeResponse domain = null;
        if (SERVER_URL != null) {
            try {
                // The ids travel as request headers; templateType is added only when it is
                // non-empty.
                httpHeaders.put("entityId", entityId);
                httpHeaders.put("entityType", entityType);
                if(templateType!= null && !templateType.isEmpty())
                    httpHeaders.put("templateType", templateType);

                MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(SERVER_URL, "GET", httpHeaders, null);
                JSONParser<FileAttachment> jsonParser = new JSONParser<>();

                // Any exception from the call or the parse lands in the catch, which marks the
                // request as failed.
                domain = jsonParser.covertJsonToDomain(networkResponse.getData());

            } catch (Exception e) {
                e.printStackTrace();
                requestFailed = true;
            }
        }
        return domain;
    }

    @Override
    protected void onPostExecute(MizeResponse domain) {
        super.onPostExecute(domain);
        if (!hideProgress)
            closeProgressDialog();
        try {
            // The save-failure dialog shows only for an exception; a null result without an error
            // shows nothing.
            if (domain == null && requestFailed) {
                CommonUtilities.getInstance().showDialog(context, "", "Failed to Save", "", "OK");
            }
            if (domain != null && domain.getMeta() != null) {
                Gson gson = new Gson();
                // The status check ignores case, so "success" also counts.
                if (domain.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (domain.getItems() != null ) {
                       // Only the first item is used, and it is turned back into JSON to read
                       // fields by name; an empty list or a missing key (org.json getString
                       // throws) ends in the catch below, so no download starts.
                       String jsonStr = gson.toJson(domain.getItems().get(0));
                        JSONObject itemListObject = new JSONObject(jsonStr);
                        if(itemListObject.getString("generatedPdfName")!=null && itemListObject.getString("pdfName")!=null){
                            String generatedPdfName = itemListObject.getString("generatedPdfName");
                            String pdfName = itemListObject.getString("pdfName");
                            DownloadAttachment<String> downloadAttachment = new DownloadAttachment<>(generatedPdfName, pdfName);
                            downloadAttachment.execute();
                        }
                    }
                }else{
                    // Each app message's short description is added on its own line, so two
                    // messages give "A\nB\n" as the dialog body.
                    String msg = "";
                    for (int i=0; i<domain.getMeta().getAppMessages().size(); i++){
                        AppMessage msgItems = domain.getMeta().getAppMessages().get(i);
                        msg += msgItems.getShortDesc()+"\n";
                    }
                    CommonUtilities.getInstance().showDialog(context, "", "Failed to Save", msg, "OK");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Second stage: fetches the file named by the server response, then saves and opens it.
     */
    private class DownloadAttachment<T> extends MZAsyncCoroutine<T, Void, Void> {

        String generatedFileName;
        String fileName;
        ProgressDialog progress;


        public DownloadAttachment(String generatedFileName, String fileName){
            this.generatedFileName = generatedFileName;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            // The map is replaced so files from an earlier download are not saved and opened
            // again.
            mMapImages = new HashMap<String, byte[]>();
            progress = new ProgressDialog(context);
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
        }
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // The dialog is dismissed only while the activity is alive, and saving runs after that
            // either way.
            if (!context.isFinishing())
                progress.dismiss();
            saveAttachments();
        }
        @Override
        protected Void doInBackground(T... ts) {
            try {
                // Exceptions are swallowed, so saveAttachments still runs with whatever the map
                // holds, possibly nothing.
                downloadAttachment(generatedFileName, fileName);
            } catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Uses the localized loading text, falling back to the fixed English message when it is null.
     */
    private void showProgressDialog(AppCompatActivity context) {
        progressDialog = new ProgressDialog(context);
        String progressDialogMsg = LocalizationCommonMessages.getInstance()
                .getLocalised_loadingplswait_text();

        if (progressDialogMsg == null)
            progressDialog.setMessage("Loading Please wait...");
        else
            progressDialog.setMessage(progressDialogMsg);

        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        if (!context.isFinishing() && progressDialog != null)
            progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            if(!context.isFinishing()){
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Stores the fetched bytes under the decoded file name, so "My%20Report.pdf" is saved as "My
     * Report.pdf"; a null result adds nothing.
     */
    public void downloadAttachment(String generatedFileName, String fileName ) {
        try {
                FileAttachment triponUserResp = bitmapManager.downloadBitmap(generatedFileName, fileName);
                if (triponUserResp != null) {
                    mMapImages.put(triponUserResp.getFileName().replaceAll("%20", " "), triponUserResp.getInputStream());


                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each entry is written to a file named by its key and then opened; the first exception stops
     * the remaining entries.
     */
    public void saveAttachments() {
        String key = "";

        try {
                Iterator it = mMapImages.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry) it.next();
                    key = (String) pairs.getKey();

                    byte[] entryValue = (byte[]) pairs.getValue();
                    bitmapManager.copyInputStreamToFile(context, entryValue, key);
                    System.out.println("##entryValue:" + entryValue + "," + key);
                    ViewProjector.getInstance().openFile(key, context);

                }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
