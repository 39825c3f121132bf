/*
 * Fetches a knowledge index from a server and hands the response text to a listener. onPreExecute
 * creates and shows a non-cancelable spinner and keeps it in progressDialog. doInBackground reads
 * base.url from the "baseurl" properties, adds serviceUrl and the Bundle's filters, sends the app
 * cookie and returns the body. onPostExecute dismisses that dialog and passes the body on. Any
 * failure or non-200 status yields an empty string rather than an exception, so the listener must
 * treat "" as no data.
 */
package com.selvimex.knowledgecenter.asynctaskpost;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.util.Log;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.knowledgecenter.common.KCHtmlListener;
import com.selvimex.servicemanager.ServiceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Every request input comes from the constructor's Bundle, not from the arguments given to
 * doInBackground.
 */
public class KCGetIndexFileAsyncTaskPost<T> extends MZAsyncCoroutine<T, Void, String> {

    ProgressDialog progressDialog;
    AppCompatActivity mContext;
    KCHtmlListener listener;
    /**
     * Filters are read under the keys brandCode, subcategoryNames, publicationID, documentTypes
     * and languageCode; a missing key or null value leaves that parameter out.
     */
    Bundle bundle;
    public final String serviceUrl = "/knowledge/indexURL";

    public KCGetIndexFileAsyncTaskPost(AppCompatActivity activity, KCHtmlListener htmlListener, Bundle b) {
        mContext = activity;
        listener = htmlListener;
        bundle = b;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(mContext);
        String loadingStr = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (loadingStr == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(loadingStr);

        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The dialog is shown only while the activity is not finishing.
        if (!mContext.isFinishing() && null != progressDialog) {
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(T... contextArray) {
        String htmlResponse = "";
        HttpURLConnection urlConnection = null;
        try {
            String serviceUrlNew;
            Properties prop = new Properties();
            InputStream propertiesFileStream = ServiceManager.getInstance().loadPropertiesFile(mContext, "baseurl");
            prop = ServiceManager.getInstance().getServiceProperties(propertiesFileStream);
            String baseUrl = prop.getProperty("base.url");
            // With base.url "B" this gives "B/knowledge/indexURL?"; if base.url is absent the
            // string starts with "null", new URL throws, and the result is empty.
            serviceUrlNew = baseUrl + serviceUrl + "?";


            String accessUrl = serviceUrlNew;
            if (bundle.get("brandCode") != null) {
                // Each value is wrapped in literal double quotes. Only brandCode is added without
                // a leading "&", so when it is missing the query begins "?&".
                accessUrl += "brandCodes=\"" + encodeValue(bundle.get("brandCode")) + "\"";
            }

            if (bundle.get("subcategoryNames") != null) {
                accessUrl += "&" + "subcategoryCodes=\"" + encodeValue(bundle.get("subcategoryNames")) + "\"";
            }

            if (bundle.get("publicationID") != null) {
                accessUrl += "&" + "publicationIds=\"" + encodeValue(bundle.get("publicationID")) + "\"";
            }

            if (bundle.get("documentTypes") != null) {
                accessUrl += "&" + "documentTypes=\"" + encodeValue(bundle.get("documentTypes")) + "\"";
            }

            if (bundle.get("languageCode") != null) {
                accessUrl += "&" + "languageCodes=\"" + encodeValue(bundle.get("languageCode")) + "\"";
            }

            // Filter values are percent-encoded above; any remaining space is percent-encoded here.
            accessUrl = accessUrl.replaceAll(" ", "%20");

            URL url = new URL(accessUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            String cookie = CommonUtilities.getInstance().getAppCookie(mContext);
            urlConnection.setRequestProperty("Cookie", cookie);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // This sets a custom header only; the HTTP method stays HttpURLConnection's default of
            // GET.
            urlConnection.setRequestProperty("requestType", "GET");

            // Any other status leaves htmlResponse empty, and the body is not read.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                htmlResponse = readStream(inputStream);
                Log.v("html_response", htmlResponse);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return htmlResponse;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            // Only the dismiss is skipped for a finishing activity; the listener is still called.
            if (!mContext.isFinishing()) {
                progressDialog.dismiss();
            }
        }
        listener.onTaskCompleted(result);
        super.onPostExecute(result);
    }

    /**
     * readLine drops line endings, so lines are joined with no separator: "a\nb" becomes "ab". An
     * IOException mid-read returns the text read so far.
     */
    private String readStream(InputStream stream) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();

        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line = "";

            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response.toString();
    }

    /**
     * URLEncoder does form encoding, which turns spaces into "+". Replacing "+" afterwards is safe
     * because a literal plus is already %2B: "A B+C" encodes to "A+B%2BC" and ends as "A%20B%2BC".
     */
    private String encodeValue(Object value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
    }


}
