/*
 * Starts an EntityXrefAsyncTaskManager for an activity and bundle, optionally offline, with itself
 * as the callback, and relays the outcome to an EntityXrefListener. The listener first gets the
 * raw response, null included. Only when items and meta are set and the status is "SUCCESS" in any
 * letter case does the first item become an EntityXRef, whose result list arrives in a second
 * call. Parse errors are printed and swallowed, which leaves just the first call.
 */
package com.selvimex.entityxref;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.xref.EntityXRef;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntityXrefAsynchTask implements AsyncTaskListener {

	EntityXrefListener entityXrefListener;

	public EntityXrefAsynchTask(EntityXrefListener entityXrefListener){
		this.entityXrefListener = entityXrefListener;
	}

	public void processEntityXrefRequest(Activity activity, Bundle bundle){
		new EntityXrefAsyncTaskManager(activity, bundle, this).execute();
	}

	public void processEntityXrefRequest(Activity activity, Bundle bundle, boolean offline){
		new EntityXrefAsyncTaskManager(activity, bundle, this, offline).execute();
	}

	@Override
	public void OnTaskCompleted(MizeResponse response) {
		entityXrefListener.onEntityXrefCompleted(response);
		if(response != null){
			try {
				if(response.getItems() != null && response.getMeta() != null && response.getMeta().getStatus() != null &&
						response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
					Gson gson = new Gson();
					// Items are turned back into JSON text so the first element can be re-read as
					// an EntityXRef, whatever type Gson gave them.
					String items = gson.toJson(response.getItems());
					if(items != null){
						JSONArray jsonArray = new JSONArray(items);
						if(jsonArray.length() > 0){
							JSONObject object = jsonArray.getJSONObject(0);
							if(object != null){
								EntityXRef entityXRef = gson.fromJson(object.toString(), EntityXRef.class);
								if(entityXRef != null && entityXRef.getResultList() != null){
                                    entityXrefListener.onEntityXrefCompleted(entityXRef.getResultList());
								}
							}
						}
					}
				}
			} catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

	@Override public void OnTaskStarted() {

	}

	@Override public void OnTaskInProgress(int taskProgress) {

	}

}
