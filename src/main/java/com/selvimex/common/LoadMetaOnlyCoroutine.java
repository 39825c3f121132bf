/*
 * Downloads form metadata, branding and inbox definitions from three search-service URLs in the
 * background and caches them in the offline database. Every cache key starts with the storage name
 * derived from the SB name. onPreExecute shows a blocking spinner, and doInBackground runs the
 * three authenticated GET requests in a fixed order. onPostExecute then dismisses the spinner,
 * loads the cached branding and inbox JSON into the inherited bundle and notifies the listener.
 * Each response is read as a search result whose hits.hits[0]._source holds the payload;
 * readStream turns each response body into a string.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaSummary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class LoadMetaOnlyCoroutine<T> extends MZAsyncCoroutine<T, Void, Void> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so both UI-thread callbacks share
     * it.
     */
    ProgressDialog prDialog;
    String elasticMetaURL,elasticBrandingURL,elasticInboxURL;
    /**
     * Passed to Utils.getMetaStorageName, whose result prefixes every cache key read or written
     * here, such as prefix + "_META_JSON".
     */
    private  final String SB_NAME;
    AppCompatActivity mzContext;
    Bundle inBundle;
        /**
         * Filled from the meta-json object when the metadata response contains one; otherwise it
         * stays null.
         */
        private MZMetaSummary inspectionMetaSummaryObj;

    public LoadMetaOnlyCoroutine(AppCompatActivity mzContext, Bundle inBundle, String sbName, AsyncTaskListener callback,
                                 String elasticInboxURL,
                                 String elasticMetaURL,
                                 String elasticBrandingURL ) {
        super(mzContext, inBundle, callback);
        this.mzContext = mzContext;
        this.SB_NAME=sbName;
        this.inBundle = inBundle;
        // listener is inherited from the base class and is the object notified at the end of
        // onPostExecute.
        this.listener = callback;
        this.elasticMetaURL=elasticMetaURL;
        this.elasticBrandingURL=elasticBrandingURL;
        this.elasticInboxURL=elasticInboxURL;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Falls back to a fixed English message when no localised text is available.
        String localised_loadingplswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        prDialog= new ProgressDialog(mzContext);
        if(localised_loadingplswait_text == null)
            prDialog.setMessage("Loading Please wait...");
        else
            prDialog.setMessage(localised_loadingplswait_text);
        prDialog.setIndeterminate(false);
        prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner stays up until onPostExecute dismisses it.
        prDialog.setCancelable(false);

        // Skips showing while the activity is finishing; any exception from show is logged and the
        // task goes on.
        if(prDialog != null && !mzContext.isFinishing()){
            try {
                prDialog.show();
            } catch(Exception e){
                Log.e("ERROR",e.getMessage());
            }
        }

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Dismisses only while the dialog is showing and the activity is not finishing.
        if(prDialog != null && prDialog.isShowing() && !mzContext.isFinishing()){
            prDialog.dismiss();
        }

        // bundle is an inherited field; a new one is created when the base class holds none.
        if(bundle == null) {
            bundle = new Bundle();
        }
        // Both values are read back from the offline store rather than taken from the responses,
        // so the bundle gets whatever the store returns for these keys even when a download
        // failed; branding comes from the _COMP_STYLE key, one of the two keys the branding call
        // writes.
        bundle.putString("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext,  Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE"));
        bundle.putString("INBOX_JSON", new OfflineDataHelper().getEntityFromDB(mzContext,  Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_INBOX_JSON"));

        // Copies the selected entity id only when the input bundle holds a non-null string for it;
        // in both branches the listener receives null, so results reach it only through the bundle
        // and the store.
        if(inBundle!=null && inBundle.containsKey("SELECTED_ENTITY_ID") && inBundle.getString("SELECTED_ENTITY_ID")!=null){
            String entityId=inBundle.getString("SELECTED_ENTITY_ID");
            bundle.putString("SELECTED_ENTITY_ID",entityId);
            listener.OnTaskCompleted(null);
        }
        else{
            listener.OnTaskCompleted(null);
        }
    }

    @Override
    protected Void doInBackground(T... params) {
        // Declared outside the try so the finally block can disconnect whichever connections were
        // opened.
        HttpURLConnection urlConnection = null, b_urlConnection = null, i_urlConnection = null;
        try {
            URL url = new URL(elasticMetaURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Each request sends HTTP Basic authentication, whose encoded value Utils builds from
            // the USERNAME and PASSWORD entries of json_user_auth.properties.
            urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties","USERNAME","PASSWORD"));
            int httpResultCode = urlConnection.getResponseCode();

            // A non-200 status skips parsing but still goes on to the branding and inbox calls.
            if (httpResultCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String response = readStream(inputStream);
                Log.v("From JSON-SERVER", response);
                // Parse and storage errors for the metadata response are caught here, so they do
                // not stop the branding and inbox calls that follow.
                try{

                    JSONObject obj = new JSONObject(response);
                    JSONObject dasAttributes = obj.getJSONObject("hits");
                    // A missing or non-integer total yields -1, which, like 0, skips storage.
                    int total_count =  dasAttributes.optInt("total", -1);

                    if(total_count > 0){
                        // Only the first hit is used: with a total of 3, only hits[0]._source is
                        // cached.
                        JSONObject hits = dasAttributes.getJSONArray("hits").getJSONObject(0);
                        JSONObject hits_resultset = hits.getJSONObject("_source");
                        // Each section present in _source is stored under its own suffix; absent
                        // sections are not written.
                        if(hits_resultset.has("meta-json")){
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON", hits_resultset.getJSONObject("meta-json").toString());
                            Gson gson = new Gson();
                            inspectionMetaSummaryObj = gson.fromJson(hits_resultset.getJSONObject("meta-json").toString(),  MZMetaSummary.class);
                        }

                        if(hits_resultset.has("catalog-defn")){
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_CATALOG_DEFN", hits_resultset.getJSONObject("catalog-defn").toString());
                        }
                        if(hits_resultset.has("lookup-defn")){
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_LOOKUP_DEFN", hits_resultset.getJSONObject("lookup-defn").toString());
                        }
                        if(hits_resultset.has("multilookup-defn")){
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_MULTI_LOOKUP_DEFN", hits_resultset.getJSONObject("multilookup-defn").toString());
                        }
                        if(hits_resultset.has("genericSearch-defn")){
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_GEN_SEARCH_DEFN", hits_resultset.getJSONObject("genericSearch-defn").toString());
                        }
                    }

                } catch(Exception e){
                    e.printStackTrace();
                }

            }
            /*
             * BRANDING CALL
             */
            URL b_url = new URL(elasticBrandingURL);
            b_urlConnection = (HttpURLConnection) b_url.openConnection();
            b_urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties","USERNAME","PASSWORD"));
            int b_httpResultCode = b_urlConnection.getResponseCode();
            // Unlike in the metadata call, JSON errors here reach the outer catch and skip the
            // inbox call.
            if (b_httpResultCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = b_urlConnection.getInputStream();
                String response = readStream(inputStream);
                Log.v("From JSON-SERVER", response);
                JSONObject obj = new JSONObject(response);
                JSONObject dasAttributes = obj.getJSONObject("hits");
                int total_count =  dasAttributes.optInt("total", -1);
                if(total_count > 0){
                    JSONObject hits = dasAttributes.getJSONArray("hits").getJSONObject(0);
                    JSONObject hits_resultset = hits.getJSONObject("_source");

                    // The same _source text is stored under two keys; onPostExecute reads the
                    // _COMP_STYLE one.
                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE", hits_resultset.toString());
                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_BRANDING_JSON", hits_resultset.toString());
                }
            }
            /*
             * INBOX CALL
             */
            URL i_url = new URL(elasticInboxURL);
            i_urlConnection = (HttpURLConnection) i_url.openConnection();
            i_urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties","USERNAME","PASSWORD"));
            int i_httpResultCode = i_urlConnection.getResponseCode();
            if (i_httpResultCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = i_urlConnection.getInputStream();
                String response = readStream(inputStream);
                Log.v("From JSON-SERVER", response);
                JSONObject obj = new JSONObject(response);
                JSONObject dasAttributes = obj.getJSONObject("hits");
                int total_count =  dasAttributes.optInt("total", -1);
                if(total_count > 0){
                    JSONObject hits = dasAttributes.getJSONArray("hits").getJSONObject(0);
                    JSONObject hits_resultset = hits.getJSONObject("_source");
                    // Read back into the bundle as INBOX_JSON in onPostExecute.
                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_INBOX_JSON", hits_resultset.toString());
                }
            }

        } catch (MalformedURLException e) {
            // Each failure is only printed; the task still returns null and onPostExecute runs as
            // usual.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
            if (b_urlConnection != null) b_urlConnection.disconnect();
            if (i_urlConnection != null) i_urlConnection.disconnect();
        }
        // Results travel through the offline store, not through the return value.
        return null;
    }

    /**
     * Reads the whole body line by line with the platform default charset and joins the lines
     * without separators, which keeps JSON parseable; on a read error it returns the text gathered
     * so far.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read;

            while ((read = br.readLine()) != null) {
                sb.append(read);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the wrapped input stream.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
