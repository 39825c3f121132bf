/*
 * Fetches a help URL from PdiFactory's MZPDI manager in doInBackground and keeps the outcome in
 * public fields; onPreExecute and onPostExecute do nothing. When the meta status is SUCCESS, the
 * first item is serialized to JSON into mReturnString. Otherwise the meta is serialized there if a
 * response exists. That string is also the task result.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.pdi.web.PdiConstants;
import com.selvimex.pdimanager.PdiFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetHelpUrlAysncTask<T> extends MZAsyncCoroutine<T, Void, String> implements PdiConstants {
    private static Logger logger = LoggerFactory.getLogger(GetInboxCountAsyncTaskPost.class);

    ProgressBar progBar;
    private Gson gson = new Gson();
    private MizeResponse<HomeList> mizeDomain;
    public ProgressDialog progress;
    private boolean mSuccess = false;
    private String mParam;
    public String mReturnString;

    private Context sListener;

    public GetHelpUrlAysncTask(Context ctx) {
        sListener = ctx;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(T... params) {
        return doGetHelpUrl();
    }

    @Override
    public void onPostExecute(String results) {

    }

    private String doGetHelpUrl() {
        try {
            mizeDomain = PdiFactory.getMZPDIManager().getHelpUrl();
            // Success needs at least one item: with an empty item list, get(0) throws and the
            // catch returns null.
            if (checkForSuccess() == true) {
                mSuccess = true;
                mReturnString = gson.toJson(mizeDomain.getItems().get(0));

            } else {
                mSuccess = false;
                if (mizeDomain != null) {
                    // When the response itself is null, mReturnString keeps its earlier value,
                    // which is null on a fresh instance.
                    mReturnString = gson.toJson(mizeDomain.getMeta());
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
        return mReturnString;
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
