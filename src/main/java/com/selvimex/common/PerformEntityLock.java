/*
 * Sends entity lock acquire and release requests to the server as JSON POST bodies. Both methods
 * act only when the enableEntityLock app property equals "true" (in any case) and the
 * ENABLE_ENTITY_LOCK feature is included; otherwise they return without calling the listener. Each
 * method builds its body, puts the endpoint path in a Bundle under "URL", and runs an
 * EntityLockAsyncTaskPost on the thread pool executor. The reply arrives later in an
 * AsyncTaskListener, which maps a SUCCESS status to onLockSuccess and other statuses to
 * onLockFailure with the joined message texts.
 */
package com.selvimex.common;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.entitylock.EntityLock;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformEntityLock {
    /**
     * Eagerly created shared instance that getInstance returns; the class keeps no other fields.
     */
    private static PerformEntityLock performEntityLock = new PerformEntityLock();

    public static PerformEntityLock getInstance() {
        return performEntityLock;
    }
    /**
     * Requests a lock on the given entity. On success the listener gets the server's EntityLock
     * with holdLock set to "Y". On failure it gets the joined messages, but only when they mention
     * "locked".
     */
    public void acquireLock(AppCompatActivity context,String entityId,String entityType,String entityCode,String entityStatus, EntityLockListener entityLockListener) {
        if (CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(context,"enableEntityLock") != null && CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(context,"enableEntityLock").equalsIgnoreCase("true") && AccessControlManager.getInstance().isFeatureIncluded(context, "ENABLE_ENTITY_LOCK")) {
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int i) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    try {
                        if (mizeResponse != null && mizeResponse.getMeta() != null) {
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                // The first item goes through Gson into a JSONObject so that its
                                // entityLockInfo member can be read as a string and parsed into
                                // EntityLock. An empty items list throws, the catch below absorbs
                                // it, and the listener is not called.
                                JSONObject itemsJSON = new JSONObject(new Gson().toJson(mizeResponse.getItems().get(0)));
                                EntityLock  entityLock = new Gson().fromJson(itemsJSON.getString("entityLockInfo"), EntityLock.class);
                                // The returned lock is marked as held before the caller sees it.
                                entityLock.setHoldLock("Y");
                                entityLockListener.onLockSuccess(entityLock);
                            } else {
                                // Each short description is followed by a newline, so messages "A"
                                // and "B" give "A\nB\n".
                                String sErrorMsgs = "";
                                for (int i = 0; i < mizeResponse.getMeta().getAppMessages().size(); i++) {
                                    AppMessage appMessage = mizeResponse.getMeta().getAppMessages().get(i);
                                    sErrorMsgs += appMessage.getShortDesc() + "\n";
                                }
                                // Only text containing "locked" reaches the listener. Any other
                                // failure, and any null response or meta, produce no callback.
                                if(sErrorMsgs.contains("locked")){
                                    entityLockListener.onLockFailure(sErrorMsgs);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                Bundle bundle = new Bundle();
                JSONObject dataJson = new JSONObject();
                dataJson.put("entityId", entityId);
                dataJson.put("entityType", entityType);
                dataJson.put("entityCode", entityCode);
                dataJson.put("entityStatus", entityStatus);
                JSONObject entityLockInfoJson = new JSONObject();
                // The acquire request always asks to hold the lock.
                entityLockInfoJson.put("holdLock", "Y");
                dataJson.put("entityLockInfo",entityLockInfoJson);
                bundle.putString("URL", "/entitylock/acquire");
                // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so this request may run in parallel with
                // other background tasks.
                new EntityLockAsyncTaskPost(context, dataJson.toString(),  bundle, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the lock that lockToken names. Success passes null to onLockSuccess. Every
     * non-SUCCESS response that has a meta calls onLockFailure, with no filter on the message
     * text.
     */
    public void releaseLock(AppCompatActivity context,String entityId,String entityType,String entityCode,String lockToken, EntityLockListener entityLockListener) {
        if (CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(context,"enableEntityLock") != null && CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(context,"enableEntityLock").equalsIgnoreCase("true") && AccessControlManager.getInstance().isFeatureIncluded(context, "ENABLE_ENTITY_LOCK")) {
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("entityId", entityId);
                dataJson.put("entityType", entityType);
                dataJson.put("entityCode", entityCode);
                JSONObject entityLockInfoJson = new JSONObject();
                entityLockInfoJson.put("holdLock", "Y");
                // The token goes at the top level of the body, beside entityLockInfo, not inside
                // it.
                dataJson.put("lockToken", lockToken);
                dataJson.put("entityLockInfo",entityLockInfoJson);
                Bundle bundle = new Bundle();
                bundle.putString("URL", "/entitylock/release");
                new EntityLockAsyncTaskPost(context, dataJson.toString(), bundle, new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int i) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                        // This callback has no try/catch, so an exception raised while reading the
                        // response propagates out of OnTaskCompleted.
                        if (mizeResponse != null && mizeResponse.getMeta() != null) {
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                entityLockListener.onLockSuccess(null);
                            } else {
                                String sErrorMsgs = "";
                                for (int i = 0; i < mizeResponse.getMeta().getAppMessages().size(); i++) {
                                    AppMessage appMessage = mizeResponse.getMeta().getAppMessages().get(i);
                                    sErrorMsgs += appMessage.getShortDesc() + "\n";
                                }
                                entityLockListener.onLockFailure(sErrorMsgs);
                            }
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
