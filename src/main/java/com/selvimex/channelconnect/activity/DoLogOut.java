/*
 * Runs the sign-out sequence through a single shared instance. doLogout first tries to deregister
 * the push token with the server when notifications are enabled, then starts the logout request on
 * the thread pool. The request's completion routes into onDoLogoutService, which clears session
 * state and navigates to login on a SUCCESS status, and shows the server's messages in a dialog on
 * any other status. Every step reaches the UI through ChannelConnectActivity.getInstance(), so all
 * of it depends on that activity being available. Callers set isTryAgainPressed, which adds an
 * extra clearing of user data on success and is then reset.
 */
package com.selvimex.channelconnect.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.GalleryUtils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerService;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.calendar.ServiceCalendarDataSource;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.logouttask.LogoutAsyncTaskManager;
import com.selvimex.logouttask.LogoutTaskListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.ServerDeRegistration;
import com.selvimex.pushnotification.ServerDeRegistrationListener;

public class DoLogOut implements LogoutTaskListener, ServerDeRegistrationListener {
    /**
     * Created eagerly when the class loads, so all callers share this one instance and its
     * isTryAgainPressed flag.
     */
    private static DoLogOut ourInstance = new DoLogOut();

    public static DoLogOut getInstance() {
        return ourInstance;
    }

    /**
     * Public and mutable. Only handleLogoutSuccess reads it, and it resets it after use.
     */
    public boolean isTryAgainPressed = false;

    private DoLogOut() {
    }

    public void doLogout() {
        try {
            // Deregistration sits in its own try, so a failure there still lets the logout request
            // run below.
            try {
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
                    "FEATURE_PUSH_NOTIFICATION")
                    && AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "NOTIFICATIONS_RETRIEVE", null,
                    null)
                    && CommonUtilities.getInstance().isAlertsEnabled(ChannelConnectActivity.getInstance())) {

                // The stored token is refreshed before it is sent for deregistration.
                PushNotificationHandler.getInstance().GCMRegisteredID = PushNotificationHandler.getInstance().getGCMRegisteredID(ChannelConnectActivity.getInstance());

                // The outcome comes back through this object's ServerDeRegistrationListener
                // methods. The logout request below is started without waiting for it.
                new ServerDeRegistration(this).deRegisterTokenWithServer(ChannelConnectActivity.getInstance(),
                        PushNotificationHandler.getInstance().GCMRegisteredID,
                        CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()),
                        "android", false);
                // reset the local notification count
                PushNotificationHandler.getInstance();
                PushNotificationHandler.notificationsCount = "0";
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle params = new Bundle();
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // A null response is dropped here. onDoLogoutService also handles null by only
                    // logging.
                    if (mizeResponse != null) {
                        onDoLogoutService(mizeResponse);
                    }
                }

                @Override
                public void OnTaskInProgress(int percent) {
                }
            };
            // Runs on the thread pool rather than the default serial executor, so it does not
            // queue behind other AsyncTasks.
            new LogoutAsyncTaskManager(ChannelConnectActivity.getInstance(), params, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached properties and login flags are cleared before any navigation. If any step throws, the
     * outer catch still tries to leave the user on a login or home screen.
     */
    private void handleLogoutSuccess() {

        try {
            AppPropertiesHolder.getInstance().setAppProperties(null);

            if (isTryAgainPressed) {
                CommonUtilities.getInstance().clearUserData(ChannelConnectActivity.getInstance());
                isTryAgainPressed = false;
            }

            ChannelConnectActivity.getInstance().invalidateOptionsMenu();
            CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "LOGGEDIN", false);
            AccessControlManager.rolePreferences = null;
            CommonUtilities.userSessionInfo = null;
            CommonUtilities.hasLoggedInValue = false;
            // Runs whether or not the flag is set, so with isTryAgainPressed set user data is
            // cleared twice.
            CommonUtilities.getInstance().clearUserData(ChannelConnectActivity.getInstance());

            CommonUtilities.getInstance().setSessionTimedOutAutomatically(false);

            // deleting the cached gallery images
            GalleryUtils.getInstance().deleteAllGalleryFiles(ChannelConnectActivity.getInstance());

            //stop GPSTracker
            try {
                // Stopping GPS and clearing the calendar share one try. A GPS failure skips the
                // calendar clear but not the rest of logout.
                if (CommonUtilities.getInstance().isMyServiceRunning(ChannelConnectActivity.getInstance(), GPSTrackerService.class)) {
                    GPSHandler.getInstance().stopGPSTracker(ChannelConnectActivity.getInstance());
                }

                //clearing the local service calendar for the user on logout
                ServiceCalendarDataSource serviceCalendarDataSource = new ServiceCalendarDataSource(ChannelConnectActivity.getInstance());
                // open must come before clearTable, and close follows it.
                serviceCalendarDataSource.open();
                serviceCalendarDataSource.clearTable();
                serviceCalendarDataSource.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

            // With this feature on, the home fragment is shown and refreshed, paging is disabled,
            // and then the login fragment is moved to. Otherwise only the login fragment is shown.
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {

                try {

                    NavigationHandler navigationHandler = NavigationHandler.getInstance();
                    Fragment homeFragment = null;

                    // The shared HomeFragment instance is used only when it exists and the
                    // activity does not use a custom home. In every other case the activity
                    // supplies its own home fragment.
                    if (HomeFragment.getInstance() != null) {
                        if (!ChannelConnectActivity.getInstance().isCustomHome) {
                            homeFragment = HomeFragment.getInstance();
                        } else {
                            homeFragment = ChannelConnectActivity.getInstance().getHomeFragment();
                        }
                    } else {
                        homeFragment = ChannelConnectActivity.getInstance().getHomeFragment();
                    }

                    // navigateToFragment and refreshFragment each receive their own new
                    // transaction.
                    FragmentTransaction fragmentTransaction = ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction();

                    navigationHandler.navigateToFragment(R.id.content_frame,
                            ChannelConnectActivity.getInstance().getSupportFragmentManager(),
                            fragmentTransaction, homeFragment);

                    NavigationHandler.getInstance().refreshFragment(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction(), homeFragment);

                    ChannelConnectActivity.getInstance().disablePageViewer();

                    ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            }

        } catch (Exception e) {
            // This fallback runs when any step above throws, including those after some cleanup
            // has already happened.
            Log.e("" + ChannelConnectActivity.class, "" + e.toString());

            // With this feature, the home fragment is shown and refreshed using the extra true
            // argument instead of moving to login.
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                try {

                    NavigationHandler navigationHandler = NavigationHandler.getInstance();
                    FragmentTransaction fragmentTransaction = ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction();

                    navigationHandler.navigateToFragment(R.id.content_frame,
                            ChannelConnectActivity.getInstance().getSupportFragmentManager(),
                            fragmentTransaction, ChannelConnectActivity.getInstance().getHomeFragment(), true);

                    NavigationHandler.getInstance().refreshFragment(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction(),
                            ChannelConnectActivity.getInstance().getHomeFragment(), true);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            }
        }
    }

    @Override
    public void onDoLogoutService(MizeResponse mizeResponse) {

        boolean isLogout = false;

        if (mizeResponse != null) {
            ResponseMeta meta = mizeResponse.getMeta();

            if (meta != null) {

                // The status is compared case-insensitively, so "success" also counts as a
                // successful logout.
                if (meta.getStatus().equalsIgnoreCase("SUCCESS")) {

                    isLogout = true;

                    // handleLogoutSuccess catches its own exceptions, so these preference resets
                    // run even when it took its fallback path.
                    handleLogoutSuccess();
                    CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISPRODUCTFILTERDATASAVED", false);
                    CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISKNOWLEDGECENTERHINTSHOWN", false);

                    GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
                    // Both the in-memory global filter and its saved copy are reset.
                    CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "GLOBAL_FILTER_MODEL", "");
                } else {
                    // Any other status keeps the session and only shows the server's messages.
                    isLogout = false;
                    handleFailureData(meta);
                }
            }

            // When meta is null, nothing is handled and this logs false.
            Log.d("" + DoLogOut.class, " isLogout:" + isLogout);
        } else {
            Log.d("" + DoLogOut.class, "mizeResponse is null on the process of logout please check net connecction");
        }
    }

    /**
     * Joins each message's short description, each followed by a newline. Two messages A and B
     * give "A\nB\n". No dialog is shown when the list is null or empty.
     */
    public void handleFailureData(ResponseMeta meta) {

        try {
            if (meta != null) {
                if (meta.getAppMessages() != null) {
                    if (meta.getAppMessages().size() > 0) {

                        String dialogMessage = "";

                        for (int i = 0; i < meta.getAppMessages().size(); i++) {
                            dialogMessage += meta.getAppMessages().get(i).getShortDesc() + "\n";
                        }

                        CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), null, ChannelConnectActivity.getInstance().getString(R.string.SUPPORT_INFO), dialogMessage, ChannelConnectActivity.getInstance().getString(R.string.SUPPORT_OK));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServerDeRegistrationStarted() {

    }

    @Override
    public void onServerDeRegistrationCompleted(MizeResponse response) {

        // Clears user data as soon as deregistration reports completion, whatever the response
        // contains.
        CommonUtilities.getInstance().clearUserData(ChannelConnectActivity.getInstance());
    }

    @Override
    public void onServerDeRegistrationInProgress() {

    }
}
