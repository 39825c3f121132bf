/*
 * Offers a single entry point for Elasticsearch calls. Each method builds a new GET or POST async
 * task and executes it at once, and results reach the caller through ElasticRespListener.
 */
package com.selvimex.elasticsearch;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class ElasticSearchHandler {
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking and
     * always returns the same object.
     */
    private static ElasticSearchHandler ourInstance = new ElasticSearchHandler();

    public static ElasticSearchHandler getInstance() {
        return ourInstance;
    }

    private ElasticSearchHandler() {
    }

    public void getData(Activity context, String elasticGETURL, String aggType, boolean aggSizeReq, int aggsize,
                        String userName, String pwd, Map<String,String> queryParams, ElasticRespListener respListener) {
        new GetElasticResponseAsyncTask<>(context, elasticGETURL, aggType, aggSizeReq,aggsize, userName, pwd,queryParams, respListener).execute();
    }

    /**
     * The trailing flag is passed through as the task's hideProgress. When it is true, no progress
     * dialog is shown.
     */
    public void getData(Activity context, String elasticGETURL, String aggType, boolean aggSizeReq, int aggsize,
                        String userName, String pwd, Map<String,String> queryParams, ElasticRespListener respListener,boolean flag) {
        new GetElasticResponseAsyncTask<>(context, elasticGETURL, aggType, aggSizeReq,aggsize, userName,
                pwd,queryParams, respListener,flag).execute();
    }

    /**
     * POST takes a plain Context rather than an Activity, since its task shows no dialog or toast.
     */
    public void postData(Context context, String elasticPOSTURL, String userName, String pwd, String jsonData, ElasticRespListener respListener) {
        new PostElasticDataAsyncTask<>(context, elasticPOSTURL, userName, pwd, jsonData, respListener).execute();
    }
}
