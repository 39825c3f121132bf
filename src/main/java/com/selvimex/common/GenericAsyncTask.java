/*
 * Runs one network request or search count in the background and turns the reply into a
 * MizeResponse, with the kind of work chosen by REQUEST_TYPE in the bundle. The constructors hand
 * the context, bundle, listener and dialog flag to AsyncTaskManager and keep the bundle, which
 * doInBackground later reads for URL, postString and REQUEST_TYPE. POST, GET and DELETE go through
 * the ServiceManager singleton, and JSONParser converts the reply body. GENERIC_SEARCH asks the
 * search manager for a result count instead. An unknown type or any exception yields null.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class GenericAsyncTask extends AsyncTaskManager {
    Bundle bundle;
    /**
     * Set only by the five-argument constructor; when non-null it replaces the whole GET or DELETE
     * parameter map, including any stream entries built from the bundle.
     */
    private Map<String, String> mQueryParameters;


    public GenericAsyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle,asyncTaskListener);
        this.bundle = bundle;
    }

    public GenericAsyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener, boolean hideDialog) {
        super(context, bundle, asyncTaskListener, hideDialog);
        this.bundle = bundle;

    }

    public GenericAsyncTask(AppCompatActivity context, Bundle bundle, Map<String, String> queryParameters, AsyncTaskListener asyncTaskListener, boolean hideDialog) {
        super(context, bundle, asyncTaskListener, hideDialog);
        this.bundle = bundle;
        this.mQueryParameters = queryParameters;
    }

    protected MizeResponse doInBackground(Void... voids)
    {
        String serviceURL=bundle.getString("URL");
        String content=bundle.getString("postString");
        String reqType = bundle.getString("REQUEST_TYPE");

        try{
            if(reqType!=null && reqType.equalsIgnoreCase("POST"))
            {
                MZNetworkResponse response;
                // URLs containing "/mfa" send the raw postString through the four-argument
                // overload; every other POST wraps it in a UTF-8 StringEntity.
                if(serviceURL.contains("/mfa"))
                {
                     response = ServiceManager.getInstance().
                                getNetworkResponse(serviceURL,  "POST", null,content);
                }
                else
                     response = ServiceManager.getInstance().
                        getNetworkResponse(serviceURL,  "POST", null,null,new StringEntity(content,"UTF-8"));
                JSONParser jsonConverter=new JSONParser<>();

                return jsonConverter.covertJsonToDomain(response.getData());
            }
            else  if(reqType!=null && reqType.equalsIgnoreCase("GET"))
            {
                Map<String,String> params=new HashMap<>();

                if(bundle != null && bundle.containsKey("VIDEO_STREAM_NAME"))
                   params.put("streamName",bundle.getString("VIDEO_STREAM_NAME"));
                // For example, a URL containing "recordstream" with VIDEO_STREAM_NAME "cam1" ends
                // up with streamName=cam1, saveAs=cam1 and append=N.
                if(serviceURL != null && serviceURL.contains("recordstream"))
                {
                    params.put("saveAs",bundle.getString("VIDEO_STREAM_NAME"));
                    params.put("append","N");
                }

                if(mQueryParameters != null)
                    params = mQueryParameters;
                MZNetworkResponse response = ServiceManager.getInstance().
                        getNetworkResponse(serviceURL,  "GET",params,"");
                JSONParser jsonConverter=new JSONParser<>();
                // A 200 reply whose body starts with "http" is a bare link rather than JSON. It is
                // wrapped in a SUCCESS envelope holding one item whose data field carries the
                // link, so the same parser can still produce a MizeResponse.
                if(response != null && response.getStatusCode() != null && response.getStatusCode().equalsIgnoreCase("200") && response.getData() != null && response.getData().startsWith("http"))
                {
                    String data = "{\"meta\":{\"status\":\"SUCCESS\",\"statusCode\":200,\"appMessages\":[]},\"items\":[[{\"data\":\" "+ response.getData() + "\"}]]}";
                    return jsonConverter.covertJsonToDomain(data);
                }else
                    return jsonConverter.covertJsonToDomain(response.getData());
            }
            else if(reqType!=null && reqType.equalsIgnoreCase("DELETE")){
                Map<String,String> params=new HashMap<>();
                if(mQueryParameters != null)
                    params = mQueryParameters;
                MZNetworkResponse response = ServiceManager.getInstance().
                        getNetworkResponse(serviceURL,  "DELETE",params,"");
                JSONParser jsonConverter=new JSONParser<>();

                return jsonConverter.covertJsonToDomain(response.getData());
            }
            else  if(reqType!=null && reqType.equalsIgnoreCase("GENERIC_SEARCH"))
            {

                MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();
                Map<String,String> queryparams=new HashMap<>();
                queryparams.put("pageIndex","0");//first page
                queryparams.put("pageSize","1");//fetching only 1 record as the cardinality is to be found out.
                // The postString value is passed to the search manager as the search content,
                // together with the one-record paging set above.
                return mzSearchManager.getsearchResultsCount(content,queryparams);
            }
            else
                return null;
        }catch (Exception e) {
            // Any failure, including a parse error, is logged and reported as a null result, the
            // same as an unknown request type.
            e.printStackTrace();
            return null;
        }
    }

}
