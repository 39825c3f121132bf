/*
 * Fetches a business entity through BusinessEntityAsyncTaskManager and reports the result to a
 * BusinessEntityListener in two forms: first the raw MizeResponse, then, on success, the first
 * item converted to a BusinessEntity. Both getBusinessEntity overloads create and run a new
 * manager with this object as its callback target. OnTaskCompleted produces both the raw and the
 * typed results.
 */
package com.selvimex.businessentity;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetrieveBusinessEntity implements AsyncTaskListener {

        BusinessEntityListener businessEntityListener;

        public RetrieveBusinessEntity(BusinessEntityListener businessEntityListener) {

                this.businessEntityListener = businessEntityListener;
        }

        public void getBusinessEntity(Activity activity, Bundle bundle) {
                BusinessEntityAsyncTaskManager beAsyncTaskManager = new BusinessEntityAsyncTaskManager(activity, bundle, this);
                beAsyncTaskManager.execute();
        }


        /**
         * Works like the two-argument overload but passes isHeirarchical through to the manager
         * constructor.
         */
        public void getBusinessEntity(Activity activity, Bundle bundle, boolean isHeirarchical) {
                BusinessEntityAsyncTaskManager beAsyncTaskManager = new BusinessEntityAsyncTaskManager(activity, bundle, this, isHeirarchical);
                beAsyncTaskManager.execute();
        }


        @Override
        public void OnTaskStarted() {
                businessEntityListener.onBusinessEntityTaskStarted();
        }

        @Override
        public void OnTaskCompleted(final MizeResponse mizeResponse) {
                // The raw response is forwarded first and without any check, even when it is null
                // or failed, so the listener receives it before any typed callback.
                businessEntityListener.onBusinessEntityTaskCompleted(mizeResponse);
                if (mizeResponse != null && mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getItems() != null) {
                        // The status check ignores case, so "success" or "Success" also passes.
                        // Any other status ends handling after the raw callback.
                        if (mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                try {
                                        // The items are serialized back to JSON and parsed as a
                                        // JSONArray so the first element can be mapped to
                                        // BusinessEntity. If the items do not serialize to an
                                        // array, the JSONArray constructor throws and the catch
                                        // below skips the typed callback.
                                        String gsonString = new Gson().toJson(mizeResponse.getItems());
                                        JSONArray jsonArray = new JSONArray(gsonString);
                                        // An empty array produces no typed callback.
                                        if (jsonArray.length() > 0) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                if (jsonObject != null) {
                                                        BusinessEntity businessEntity = new Gson().fromJson(jsonObject.toString(), BusinessEntity.class);
                                                        businessEntityListener.onBusinessEntityTaskCompleted(businessEntity);
                                                }
                                        }
                                } catch (Exception e) {
                                        // Parse and mapping errors are printed and swallowed,
                                        // which leaves the listener with only the raw response.
                                        e.printStackTrace();
                                }
                        }
                }
        }

        @Override
        public void OnTaskInProgress(int progressPercentage) {

        }
}
