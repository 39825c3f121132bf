/*
 * Refreshes the signed-in user's data and then moves on to ChannelConnectActivity, closing the
 * calling activity. updateUserInfo reads the stored user ID, loads service properties and posts a
 * user-details request. Its callback turns the first returned item into a UserSessionInfo and
 * stores the user's role names in CommonUtilities and in the ROLESET preference. The date-format,
 * locale-list and app-properties handlers save their results in the same way and end through
 * onUserDataRefreshed or onUserDataRefreshFailed. Those two exits both start
 * ChannelConnectActivity, forward any push payload and finish the activity.
 */
package com.selvimex.channelconnect.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.appproperties.AppPropertiesTask;
import com.selvimex.appproperties.AppPropertiesTaskListener;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.GetUserDetailsAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.GetLocaleListAsyncTaskPost;
import com.selvimex.dateformat.RetreiveDateFormatListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.domain.user.Role;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.web.MizeAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshUserData implements RetreiveDateFormatListener, PushNotificationConstants {
    /**
     * Set only by updateUserInfo; every callback and both exit methods start activities or read
     * preferences through it, so updateUserInfo has to run before any of them.
     */
    private AppCompatActivity context;
    private String userId = null;

    public void updateUserInfo(final AppCompatActivity activity) {

    	this.context = activity;
    	 // getString falls back to "" when no ID is stored, so a missing ID lands in the
    	 // else-branch below rather than the request branch.
    	 SharedPreferences preferences = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
         userId = preferences.getString("ID", "");

        if (userId != null && userId.trim().length() > 0) {
            try {
                // Service properties are loaded before the request is built; an IOException is
                // only printed, and the request is still sent.
                CommonUtilities.getInstance().loadServiceProperties(activity.getAssets().open("registration_services.properties"), activity);
            } catch (final IOException e) {
                e.printStackTrace();
            }

            final Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            // A null response reaches neither exit, so in that case the calling activity is
            // neither replaced nor finished.
            final AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(final MizeResponse response) {
                    if (response != null) {
                        final Gson gson = new Gson();
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            handleGetUserDetailsSuccess(gson.toJson(response.getItems()));
                        } else {
                            handleGetUserDetailsFailure(gson.toJson(response.getMeta()));
                        }
                    }
                }

                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(final int progress) {
                }
            };
            // Runs on the shared MizeAsyncTask pool, so the listener above fires later and the
            // method returns at once.
            new GetUserDetailsAsyncTaskPost(activity, bundle, listener, true).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
        else if (!CommonUtilities.getInstance().isLogeedin(activity))
		{
			onUserDataRefreshed();
			// onUserDataRefreshed has already called finish on the same activity, so this call
			// repeats it.
			activity.finish();
		}
    }

    private void handleGetUserDetailsFailure(final String response) {
        onUserDataRefreshFailed();
    }

    /**
     * Only the first element of the items array is read. Any exception, such as an empty array or
     * a payload that cannot be mapped, is logged, and the method still goes on to
     * onUserDataRefreshed, so roles saved earlier stay in place.
     */
    private void handleGetUserDetailsSuccess(final String response) {
        UserSessionInfo userSessionInfo = null;
        String  userDetails;
        try {
            final JSONArray itemsArray = new JSONArray(response);
            
             userDetails = itemsArray.getJSONObject(0).toString();
            
            Gson gson = new Gson(); 
            userSessionInfo = gson.fromJson(userDetails, UserSessionInfo.class);
           setUserRoles(userSessionInfo );
        } catch (final Exception e) {
            Log.e(" @@Roleset - relogin ", "FAILED");
        }
        onUserDataRefreshed();

    }
    /**
     * Copies each role name in order into a list stored as accessablePrivilegesList, then saves a
     * HashSet of it under ROLESET, which drops duplicates: roles [A, B, A] give the list [A, B, A]
     * and the set {A, B}. A null role list throws here and is caught in
     * handleGetUserDetailsSuccess.
     */
    private void setUserRoles(UserSessionInfo userSessionInfo) {

  		
    	if(userSessionInfo != null) {
    		
    		Gson gson = new Gson(); String json = gson.toJson(userSessionInfo);
    		List <Role> userRolesList = userSessionInfo.getRoles();
    		List < String > rolesList = new LinkedList < String > ();
    		
    		for ( int i = 0; i < userRolesList.size(); i++) {
    			rolesList.add(userRolesList.get(i).getName());
    			if(userRolesList.get(i).getName().equals("InspectionForm_User_Save")){}
    			if(userRolesList.get(i).getName().equals("InspectionForm_Save")){}
    		
    	}
    		
    		CommonUtilities.getInstance().accessablePrivilegesList = rolesList;
    		HashSet < String > userRolesSet = new HashSet < String > (CommonUtilities.getInstance().accessablePrivilegesList); AccessControlManager.getInstance().saveRolePreference(context, "ROLESET", userRolesSet);
    		Log.e("@@balaji_Roleset", userRolesSet.toString());
    	}
    	}
    @Override
    public void OnDateFormatTaskCompleted(final MizeResponse response) {
        if (response != null) {
            final Gson gson = new Gson();
            final String jsonResponse = gson.toJson(response.getItems());
            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                handleDateFormatSuccess(jsonResponse);
            } else {
                handleDateFormatFailure(jsonResponse);
            }
        }
    }

    private void handleDateFormatFailure(final String response) {
        onUserDataRefreshFailed();
    }

    /**
     * A JSON_PUSH_EXTRA on the current intent is copied onto the new intent so the next screen
     * still receives the push payload; finish then removes the current activity from the back
     * stack.
     */
    public void onUserDataRefreshFailed() {
        final Intent channelConnectIntent = new Intent(context, ChannelConnectActivity.class);
        if (context.getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
            channelConnectIntent.putExtra("JSON_PUSH_EXTRA", context.getIntent().getStringExtra("JSON_PUSH_EXTRA"));
            context.startActivity(channelConnectIntent);
        } else {
            context.startActivity(channelConnectIntent);
        }
        context.finish();
    }

    public void onUserDataRefreshed() {
        final Intent channelConnectIntent = new Intent(context, ChannelConnectActivity.class);
        if (context.getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
            channelConnectIntent.putExtra("JSON_PUSH_EXTRA", context.getIntent().getStringExtra("JSON_PUSH_EXTRA"));
            context.startActivity(channelConnectIntent);
        } else {
            context.startActivity(channelConnectIntent);
        }
        context.finish();
    }

    /**
     * Parses the items as a DateFormat array and saves it as a list under DATE_FORMATS. When
     * FEATURE_PUSH_NOTIFICATION is included, this method does not navigate; otherwise it ends
     * through onUserDataRefreshed.
     */
    private void handleDateFormatSuccess(String response) {
        DateFormat[] dateFormats = null;
        ArrayList<DateFormat> allDateFormats = null;
        if (response != null) {
            Gson gsonObject = new Gson();
            dateFormats = gsonObject.fromJson(response, DateFormat[].class);
        }
        if (dateFormats != null) {
            allDateFormats = new ArrayList<DateFormat>();
            for (int i = 0; i < dateFormats.length; i++) {
                allDateFormats.add(dateFormats[i]);
            }
            CommonUtilities.getInstance().saveDatePreference(context, "DATE_FORMATS", allDateFormats);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_PUSH_NOTIFICATION")) {
            // do nothing
        } else {
            onUserDataRefreshed();
        }
    }

    @Override
    public void onDateFormatTaskStarted() {

    }

    /**
     * The request is sent with a null bundle; UserId is used only as the key when the returned
     * locales are saved. A SUCCESS status with null items counts as failure, while a null response
     * or a non-SUCCESS status has no effect.
     */
    protected void getLocaleList(final String UserId) {
        final AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {

                if (response != null) {
                    final Gson gson = new Gson();
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            final String resp = gson.toJson(response.getItems());
                            saveUserLocales(UserId, resp);
                        } else {
                            final String resp = gson.toJson(response.getMeta());
                            handleLocaleListFailure(resp);
                        }
                    }
                }
            }

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        new GetLocaleListAsyncTaskPost(context, null, asyncTaskListener, true).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    private void handleLocaleListFailure(final String response) {
        onUserDataRefreshFailed();
    }

    private void saveUserLocales(final String userId, final String response) {
        // Stores the raw JSON string of the items, keyed by user ID, in the localization data
        // source.
        LocalizationHelper.getInstance().datasource.setUserLocales(userId, response);
    }

    /**
     * A SUCCESS status saves the properties and then navigates, and any other status goes through
     * the failure handler. A null response, meta or status is ignored, and no navigation follows.
     */
    private void retrieveAppProperties() {
        final AppPropertiesTaskListener listener = new AppPropertiesTaskListener() {
            @Override
            public void onRetrieveAppProperties(final MizeResponse response) {
                if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        saveAppProperties(response);
                        onUserDataRefreshed();
                    } else {
                        handleAppPropertiesFailure(response.getMeta());
                    }
                }
            }
        };
        new AppPropertiesTask(listener).getAppProperties(context, null, true);
    }

    /**
     * Only the first item of the items array is used. alertsEnabled changes only when
     * clientProperties.enableAlerts can be read, and the whole object is saved as the
     * app_properties preference.
     */
    private void saveAppProperties(final MizeResponse response) {
        if (response != null && response.getItems() != null) {
            final Gson gson = new Gson();
            final String itemsJSON = gson.toJson(response.getItems());
            if (itemsJSON != null) {
                try {
                    final JSONArray jsonArray = new JSONArray(itemsJSON);
                    if (jsonArray.length() > 0) {
                        final JSONObject obj = jsonArray.getJSONObject(0);
                        if (obj != null) {
                            if (getEnableAlerts(obj) != null)
                                CommonUtilities.getInstance().alertsEnabled = getEnableAlerts(obj);
                        }
                        if (obj != null) {
                            CommonUtilities.getInstance().savePreference(context, "app_properties", obj.toString());
                        }
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                } catch (final Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * getJSONObject and getString throw JSONException when a key is missing; that is caught here,
     * so a missing clientProperties or enableAlerts yields null.
     */
    private String getEnableAlerts(JSONObject jsonObject) {
        try {
            if (jsonObject.getJSONObject("clientProperties") != null && (jsonObject).getJSONObject("clientProperties").getString("enableAlerts") != null) {
                return jsonObject.getJSONObject("clientProperties").getString("enableAlerts");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins each message's short description, each followed by a newline, so the messages "X" and
     * "Y" give "X\nY\n". The dialog appears only when there is at least one message, and
     * onUserDataRefreshFailed runs in every case.
     */
    private void handleAppPropertiesFailure(final ResponseMeta responseMeta) {
        if (responseMeta != null) {
            final ResponseMeta mResponseMeta = responseMeta;
            if (mResponseMeta != null && mResponseMeta.getAppMessages() != null && mResponseMeta.getAppMessages().size() > 0) {
                String errMsg = "";
                for (int i = 0; i < mResponseMeta.getAppMessages().size(); i++) {
                    errMsg = errMsg + mResponseMeta.getAppMessages().get(i).getShortDesc() + "\n";
                }
                CommonUtilities.getInstance().showDialog(context, null, context.getString(R.string.info), errMsg, context.getString(R.string.ok));
            }
        }
        onUserDataRefreshFailed();
    }

}
