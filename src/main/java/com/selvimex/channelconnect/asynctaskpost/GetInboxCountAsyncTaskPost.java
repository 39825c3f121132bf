/*
 * Reads the total record count of the search named by mParam while showing a progress dialog.
 * doInBackground asks SearchFactory's search manager for page 0 with size 1. On a SUCCESS status
 * it stores meta.getTotalRecords() in the public mCount. onPostExecute dismisses the dialog.
 * Callers read mCount afterwards, since the result string carries only failure meta.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.channelconnect.R;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetInboxCountAsyncTaskPost<T> extends MZAsyncCoroutine<T, Void, String> {
    private static Logger logger = LoggerFactory.getLogger(GetInboxCountAsyncTaskPost.class);

    private Gson gson;
    private MizeResponse<HomeList> mizeDomain;
    public ProgressDialog progress;
    public long mCount = 0;
    private boolean mSuccess = false;
    private String mParam;

    private Context sListener;

    public GetInboxCountAsyncTaskPost(Context ctx, String param) {
        sListener = ctx;
        mParam = param;
        gson = new Gson();
    }

    @Override
    protected void onPreExecute() {
        // With indeterminate true and cancelable false, the user cannot close the dialog with
        // back. The custom layout then replaces its content.
        progress = ProgressDialog.show(sListener, null, null, true, false);
        progress.setContentView(R.layout.progress);
        TextView loadingText = (TextView)progress.findViewById(R.id.txtLoading);
        progress.show();
    }

    @Override
    protected String doInBackground(T... params) {
        return doGetInboxList();
    }

    @Override
    public void onPostExecute(String results) {
        logger.debug("GetInboxCountAsyncTaskPost ", " onPostExecute ");
        try {
            // Dismissing a dialog whose window is no longer attached, for example after the
            // activity is gone, throws IllegalArgumentException, which is caught and logged here.
            progress.dismiss();
        }catch (IllegalArgumentException e){
            logger.error(e.getMessage());
        }
    }

    /**
     * Requests a one-item page of search results to read the total record count.
     *
     * @return the response meta as JSON on failure, otherwise null
     */
    private String doGetInboxList() {
        try {
            logger.debug("Inbox List", "doGetInboxList method");
            MZSearchManager searchManager = SearchFactory.getMZSearchManager();
            Map<String, String> headerMap = new HashMap<String, String>();
            // The page settings travel in the map passed to getsearchResultsCount, not in mParam.
            headerMap.put("pageIndex", "0");
            headerMap.put("pageSize", "1");
            mizeDomain = searchManager.getsearchResultsCount(mParam, headerMap);
            if (checkForSuccess() == true) {
                mSuccess = true;
                if (mizeDomain != null && mizeDomain.getMeta() != null) {
                    // mCount keeps its earlier value, 0 on a fresh instance, whenever the request
                    // fails. A failure therefore reads the same as a zero total unless the result
                    // string is checked.
                    mCount =  mizeDomain.getMeta().getTotalRecords();
                }

            } else {
                mSuccess = false;
                if (mizeDomain != null) {
                    // Failure with a response returns its meta as JSON. A null response or an
                    // exception returns null, the same as success.
                    return gson.toJson(mizeDomain.getMeta());
                }
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Returns true only when the meta status equals SUCCESS exactly. A null response, meta or
     * status throws inside the try and yields false.
     */
    public boolean checkForSuccess() {
        try {
            if (mizeDomain.getMeta().getStatus().equals("SUCCESS")) {
                return true;
            }
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
        return false;
    }
}
