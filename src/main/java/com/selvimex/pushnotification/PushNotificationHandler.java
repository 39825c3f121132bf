/*
 * Sets up push delivery: it starts Urban Airship and reads its channel ID, registers the device
 * with GCM on a background coroutine, and reports each stage to a GCMRegistrationListener. The
 * registration ID is kept both in the GCMRegisteredID field and in preferences under
 * "push_notification". getServiceProperties reads endpoint values from the
 * "push_notification_services" properties file, and ServerDeRegistrationManager uses it to find
 * its URL. Static fields hold a notifications count, a deleted count, an alerts flag and IDs
 * queued for deletion, shared through the class rather than the instance.
 */
package com.selvimex.pushnotification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.urbanairship.UAirship;

import java.io.InputStream;
import java.util.Properties;

/**
 * It registers the application with GCM/UrbanAirship and
 * also provides methods to make call backs for success/failures from GCM registrations.
 * Access the single instance of this class using getInstance()
 */
public class PushNotificationHandler implements PushNotificationConstants {

    // static variable holding the single instance
    private static PushNotificationHandler pushNotificationHandler = new PushNotificationHandler();

    public static String notificationsCount = null;

    public static int deletedNotificationsCount = 0;

    public static String enableAlerts = null;

    /**
     * Starts as an empty string rather than null, so getDeleteIds returns "" before any
     * setDeleteIds call.
     */
    public static String deleteIds = "";
    /**
     * Written by saveGCMRegisteredID, by getGCMRegisteredID from preferences, and by the
     * background task only on the InstanceID path; the deprecated register path leaves it
     * untouched.
     */
    public String GCMRegisteredID = null;
    // private constructor restricted to this class itself

    private PushNotificationHandler() {
        // The static initializer already creates the one instance, so this assignment stores that
        // same object and getInstance returns it from class load onwards.
        pushNotificationHandler = this;
    }

    // static method returning the single instance
    public static PushNotificationHandler getInstance() {
        return pushNotificationHandler;
    }

    /**
     * Takes off first so UAirship.shared() is usable, then hands the channel ID straight to the
     * success callback on the calling thread; this path never calls the failure callback.
     */
    public void getChannelID(Application context, GCMRegistrationListener gcmRegistrationListener) {
        UAirship.takeOff(context);
        String channelID = UAirship.shared().getPushManager().getChannelId();
        gcmRegistrationListener.OnGCMRegistrationTaskSuccess(channelID);
    }

    //setting the deleteIds with Notifications ID

    public static String getDeleteIds() {
        return deleteIds;
    }

    public static void setDeleteIds(String deleteIds) {
        PushNotificationHandler.deleteIds = deleteIds;
    }

    public String getSavedUAChannelID() {
        // Reads through UAirship.shared(), so doTakeOff or getChannelID should have run first.
        return UAirship.shared().getPushManager().getChannelId();
    }

    public void doTakeOff(Application context) {
        UAirship.takeOff(context);
    }


    // To store the GCM register ID into shared preferences

    public void saveGCMRegisteredID(Activity mainActivity, String regid) {
        // Updates the in-memory copy and the stored preference together.
        GCMRegisteredID=regid;
        CommonUtilities.getInstance().savePreference(mainActivity, "push_notification", regid);
    }

    // To get the GCM register ID that we stored in the shared preferences
    public String getGCMRegisteredID(Activity mainActivity) {
        // Reloads from preferences on every call and overwrites the field; an empty stored value
        // comes back as null, so callers need only a null check.
        GCMRegisteredID =CommonUtilities.getInstance().getPreference(mainActivity, "push_notification");
        if (GCMRegisteredID != null && !GCMRegisteredID.isEmpty() && GCMRegisteredID.length() >= 1) {
            return GCMRegisteredID;
        } else {
            return null;
        }
    }

    public void RegisterWithGCM(Context context, String SenderID, GCMRegistrationListener gcmRegistrationListener) {
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Only a SUCCESS status starts the task; any other status code is wrapped in a
        // ConnectionResult, and its toString goes to the failure callback without starting any
        // work.
        if (checkGooglePlayServices == ConnectionResult.SUCCESS) {
            new GCMRegistrationTask<Void>(context, SenderID, gcmRegistrationListener).execute();
        } else {
            gcmRegistrationListener.OnGCMRegistrationTaskFailure(new ConnectionResult(checkGooglePlayServices).toString());
        }
    }

    /**
     * Opens and parses the properties file on each call; returns null when the file cannot be
     * opened, cannot be parsed, or lacks the key.
     */
    public String getServiceProperties(Activity mainActivity, String key) {
        Properties push_notification_property = null;
        InputStream inputStream = ServiceManager.getInstance().loadPropertiesFile(mainActivity, "push_notification_services");
        if (inputStream != null) {
            push_notification_property = ServiceManager.getInstance().getServiceProperties(inputStream);
            if (push_notification_property != null) {
                String propertyValue = push_notification_property.getProperty(key);

                if (propertyValue != null)
                    return propertyValue;
                else
                    return propertyValue;
            }
        }
        return null;
    }

    /**
     * register the device in background to the system.
     */


    private class GCMRegistrationTask<T> extends MZAsyncCoroutine<T, Void, String> {
        String sender_ID;
        Context context;
        GCMRegistrationListener listener;
        /**
         * Set when registration throws; onPostExecute checks it so a failed run yields only the
         * failure callback, never a success carrying null.
         */
        boolean failed = false;

        private GCMRegistrationTask(Context context, String sender_ID, GCMRegistrationListener listener) {
            this.listener = listener;
            this.context = context;
            this.sender_ID = sender_ID;
        }

        @Override
        protected String doInBackground(T... params) {
            // Fires inside doInBackground, after the started callback from onPreExecute.
            listener.OnGCMRegistrationTaskRunning();
            String regid = null;
            try {

                // The cast requires the Context given to RegisterWithGCM to be an Activity; any
                // other Context throws ClassCastException here, which the catch turns into a
                // failure callback.
                boolean isDeprecatedGCM = AccessControlManager.getInstance().isFeatureIncluded((Activity) context, "FEATURE_USE_DEPRECATED_GCM_REGISTER");
                if (isDeprecatedGCM)
                    regid = GoogleCloudMessaging.getInstance(context).register(sender_ID);
                else {
                    InstanceID instanceID = InstanceID.getInstance(context);
                    // Stores the token on the outer handler as well as returning it, so later
                    // reads of GCMRegisteredID see the new token.
                    GCMRegisteredID = instanceID.getToken(sender_ID,
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    regid = GCMRegisteredID;
                }


            } catch (Exception ex) {
                // regid stays null, and onPostExecute skips the success callback after a failure.
                failed = true;
                // The exception detail is dropped; listeners only receive this fixed message.
                listener.OnGCMRegistrationTaskFailure("Exception while Device Registering with GCM");
            }
            return regid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.OnGCMRegistrationTaskStarted();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success carries the registration ID returned from doInBackground.
            if (!failed)
                listener.OnGCMRegistrationTaskSuccess(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation also reports failure, with a message distinct from the exception case
            // so listeners can tell the two apart.
            listener.OnGCMRegistrationTaskFailure("Interrupted while Device is connecting to GCM..");
        }


    }


}
