/*
 * Launch screen that restores the saved installation and branding, waits SPLASH_TIME_OUT, then
 * routes the user. Logged-in users may first pass a biometric or device-credential check before
 * startDownloadingAppCache opens LoadingAppDataActivity when online. proceedFurther opens
 * CxCloudActivity with any push or deep-link payload and finishes the splash. A failed or
 * cancelled device authentication goes through doLogout, which may deregister the push channel,
 * runs the logout task and clears session state in onDoLogoutService before proceedFurther. State
 * is shared through singletons such as CXCloudSelectedInstance, CXBranding, CommonUtilities and
 * AccessControlManager, and request code 1 links the keyguard prompt to onActivityResult.
 */
package com.selvimex.blackbox;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.AESCodecOperations;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.channelconnect.activity.LoadingAppDataActivity;
import com.selvimex.channelconnect.activity.SplashActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.cxcloudconfig.CXCloudConfigSource;
import com.selvimex.domain.cxcloudconfig.Env;
import com.selvimex.domain.cxcloudconfig.Hits;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.logouttask.LogoutAsyncTaskManager;
import com.selvimex.logouttask.LogoutTaskListener;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.ServerDeRegistration;
import com.selvimex.pushnotification.ServerDeRegistrationListener;
import com.selvimex.pushnotification.domain.Extra;
import com.selvimex.validation.ValidationRuleHelper;
import com.urbanairship.UAirship;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CXCloudSplash extends SplashActivity implements LogoutTaskListener,
        ServerDeRegistrationListener, Constants {

    private static final String TAG = "CXCloudSplash";
    /**
     * Set on the first call to handleBiometricLock, so the device-security check and its callbacks
     * start at most once per instance of this activity.
     */
    private boolean isBiometricCheckedAlready = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the cancelled-authentication flag on each creation; only a cancelled device
        // authentication in this class sets it again.
        CommonUtilities.getInstance().setBiometricCancelled(false);

        //Get the details of the env which shud be shown as selected installation
        SharedPreferences sharedPreferences = getSharedPreferences(
                "CX_CLOUD_USER_PREF", MODE_PRIVATE);
        // Both JSON values are read up front; a null means nothing was saved under that key.
        String selectedInstanceJson = sharedPreferences
                .getString("CX_CLOUD_SELECTED_INSTANCE_JSON", null);
        String configJson = sharedPreferences
                .getString("CX_CLOUD_CONFIG_JSON", null);
        if (selectedInstanceJson != null) {
            // Gson maps the stored JSON back to an Env, which is applied only when its name and
            // base URL are both present; otherwise the singleton keeps the values it already held.
            Env selectedEnv = new Gson().fromJson(selectedInstanceJson, Env.class);
            if (selectedEnv != null && selectedEnv.getName() != null && selectedEnv.getBaseUrl() != null) {
                // The installation code, SSO URL, token URL and login type are copied as stored,
                // even when they are null.
                CXCloudSelectedInstance.getInstance().setSelectedInstallationCode(selectedEnv.getInstallationCode());
                CXCloudSelectedInstance.getInstance().setSelectedInstanceName(
                        selectedEnv.getName());
                CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL(
                        selectedEnv.getBaseUrl());
                CXCloudSelectedInstance.getInstance().setSelectedInstanceSSOURL(
                        selectedEnv.getSsoUrl());
                CXCloudSelectedInstance.getInstance().setSelectedInstanceTokenURL(
                        selectedEnv.getTokenUrl());
                CXCloudSelectedInstance.getInstance().setSelectedInstanceLoginType(
                        selectedEnv.getLoginType());
            }
        } else {

            //Reset the details when no installation is saved
            CXCloudSelectedInstance.getInstance().setSelectedInstallationCode(null);
            CXCloudSelectedInstance.getInstance().setSelectedInstanceName(
                    null);
            CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL(
                    null);
            CXCloudSelectedInstance.getInstance().setSelectedInstanceSSOURL(
                    null);
            CXCloudSelectedInstance.getInstance().setSelectedInstanceTokenURL(
                    null);
            CXCloudSelectedInstance.getInstance().setSelectedInstanceLoginType(
                    null);
        }
        // Apply the branding from the saved config of the selected deployment
        if (configJson != null) {
            try {
                // Only the first hit of the saved config is used; a null or empty list leaves the
                // current branding untouched.
                ArrayList<Hits> hits = CommonUtilities.getInstance().getHitsObj(configJson);
                if (hits != null && hits.size() > 0 && hits.get(0) != null) {
                    Hits hit = hits.get(0);
                    if (hit.get_source() != null) {
                        // The untyped _source object is serialized and parsed again so that Gson
                        // can map it onto the typed CXCloudConfigSource.
                        Gson gson = new Gson();
                        CXCloudConfigSource source = gson
                                .fromJson(gson.toJson(hit.get_source()),
                                        CXCloudConfigSource.class);
                        if (source != null) {
                            if (source.getBranding() != null) {
                                CXBranding.getInstance().setBrandingObj(source.getBranding());
                            }
                            // The config source is stored even when it carries no branding block.
                            CXBranding.getInstance().setCxCloudConfigSource(source);
                        }
                    }
                }
            } catch (Exception e) {
                // A config that cannot be parsed is only printed, and the splash continues without
                // applying it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void executeServiceCalls() {

        // If the launch intent only brought an existing task to the front, this splash closes at
        // once and no routing runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Routing runs on the main thread after SPLASH_TIME_OUT milliseconds.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful to display
             * splash screen for specific duration.
             */
            @Override
            public void run() {
                // isSplashMinimized is inherited; when it is set, this timer does nothing and no
                // next screen is opened from here.
                if (!isSplashMinimized) {
                    /**
                     * Check whether the user logged in if yes goto landing page
                     * else goto login screen
                     */

                    /**
                     * FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN - if this role is included, then we can
                     * trigger the app without login
                     */
                    if (CommonUtilities.getInstance().isLogeedin(
                            getApplicationContext())) {

                        // With ENABLE_DEVICE_SECURITY, a logged-in user must pass the device check
                        // before the cache download; without it, the download starts directly.
                        if (AccessControlManager.getInstance().isFeatureIncluded(CXCloudSplash.this, "ENABLE_DEVICE_SECURITY")) {
                            handleBiometricLock();
                        } else {
                            startDownloadingAppCache(false);
                        }

                    } else if (AccessControlManager.getInstance().isFeatureIncluded(
                            getApplicationContext(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN") && strOrganization != null && !strOrganization.isEmpty()) {
                        // A logged-out user can still load app data when the locator feature is
                        // granted and the inherited strOrganization is non-empty; otherwise the
                        // main screen opens directly.
                        startDownloadingAppCache(false);
                    } else {
                        proceedFurther();
                    }


                }
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, including returns from the keyguard and loading screens.
        ValidationRuleHelper.getInstance().setUseKCMAValidations(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void startDownloadingAppCache(boolean isSkipEnabled) {
        // Offline, the download is skipped and proceedFurther runs; online, LoadingAppDataActivity
        // is started for a result under APP_CACHE_INTENT_REQUEST_CODE.
        if (ConnectionManager.getInstance().isInternetAvailable(this)) {
            Intent loadingAppData = new Intent(this, LoadingAppDataActivity.class);
            // Every call in this class passes false.
            loadingAppData.putExtra("isSkipEnabled", isSkipEnabled);
            startActivityForResult(loadingAppData, APP_CACHE_INTENT_REQUEST_CODE);
        } else {
            proceedFurther();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the superclass first; this method handles only request code 1.
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the device credential (keyguard) screen
        if (requestCode == 1) {
            // Request code 1 is the one displayKeyGaurdDialog uses. OK means the device credential
            // was confirmed, so loading continues. Cancel marks the authentication as cancelled
            // and logs out. Any other result code does nothing.
            if (resultCode == Activity.RESULT_OK) {
                startDownloadingAppCache(false);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //Log the user out
                CommonUtilities.getInstance().setBiometricCancelled(true);
                doLogout();
            }
        }

    }

    /**
     * To show the appropriate screen on app launch
     */
    @Override
    protected void proceedFurther() {
        // The target is always CxCloudActivity; the branches below only decide which payload it
        // carries.
        Intent intent = new Intent(this,
                CxCloudActivity.class);

        // A push payload already on the launch intent is forwarded unchanged, without the flags or
        // the IS_FROM_PUSH preference that deep links set.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("JSON_PUSH_EXTRA") != null) {
            Bundle bundle = getIntent().getExtras();
            intent.putExtra("JSON_PUSH_EXTRA", bundle.getString("JSON_PUSH_EXTRA"));
            startActivity(intent);
        } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase(Intent.ACTION_VIEW) && getIntent().getData() != null && getIntent().getData().getHost() != null) {
            System.out.println("#alex getIntent().getData() acme: " + getIntent().getData());
            String deepLinkURl = getIntent().getData().toString();

            String splitData[] = deepLinkURl.split("/");
            if (splitData.length >= 5 && splitData[4] != null) {
                String requiredData = splitData[4];
                // Text before the first '.' names the entity, for example order from
                // order.html?id=42; with no dot, the whole segment is used. The name is looked up
                // in deep_link_entity_names.properties to get the entity type.
                String entity = requiredData.indexOf('.') >= 0 ? requiredData.substring(0, requiredData.indexOf('.')) : requiredData;
                String deepLinkEntityType = CommonUtilities.getInstance().getPropertyValueFromProperties(this, "deep_link_entity_names.properties", entity);
                try {
                    // Decrypt string
                    if (!requiredData.contains("id=")) {
                        // A segment without id= is treated as encrypted: the text between '?' and
                        // '#' is decrypted with the app's codec key. If there is no key, or the
                        // slice or the decryption throws, the exception is only printed and
                        // requiredData keeps its original value.
                        String encryptedData = requiredData.substring(requiredData.indexOf('?') + 1, requiredData.indexOf('#'));
                        String keyToDecrypt = AppPropertiesHolder.getInstance().getAppProperties().getCodecKey();
                        if (keyToDecrypt == null) {
                            throw new IllegalStateException("No codec key in the app properties");
                        }
                        requiredData = new AESCodecOperations().decrypt(encryptedData,
                                keyToDecrypt);
                    }
                } catch (Exception e) {
                    System.out.println("alex Exception in Decrypting: " + e);
                }
                // Reached with the plain or decrypted segment whenever it contains id=.
                if (requiredData.contains("id=")) {
                    try {
                        int idEnd = requiredData.indexOf('&');
                        // The id runs from the first '=' to the first '&' or the end, so it must
                        // be the first parameter: for order.html?id=42&x=1 the result is 42.
                        String entityId = requiredData.substring(requiredData.indexOf('=') + 1, idEnd < 0 ? requiredData.length() : idEnd);
                        Extra extra = new Extra();
                        extra.setEntityType(deepLinkEntityType);
                        extra.setEntityId(entityId);

                        String jsonContent = new JSONParser().convertDomainToJson(extra);
                        intent.putExtra("JSON_PUSH_EXTRA", jsonContent);
                        // NEW_TASK with CLEAR_TOP is set, and IS_FROM_PUSH is committed
                        // synchronously, so the preference is stored before startActivity runs.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SharedPreferences notificationSharedPreferences = getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
                        SharedPreferences.Editor notificationEditor = notificationSharedPreferences.edit();
                        notificationEditor.putBoolean("IS_FROM_PUSH", true);
                        notificationEditor.commit();

                    }  catch (IOException e) {
                        e.printStackTrace();
                    }catch (Exception e1) {
                        e1.printStackTrace();
                    }


                } else {

                    // Fallback when no id= is found, even after decryption. The full URL is
                    // parsed, and only the id, serialNumber, brandCode and model query parameters
                    // are copied; other names are ignored.
                    Uri uri = Uri.parse(deepLinkURl);
                    Extra extra = new Extra();
                    Set<String> queryNames = uri.getQueryParameterNames();
                    for (String querryName : queryNames) {
                        switch (querryName) {
                            case "id":
                                if (uri.getQueryParameter(querryName) != null) {
                                    extra.setEntityId(uri.getQueryParameter(querryName));
                                }
                                break;
                            case "serialNumber":
                                if (uri.getQueryParameter(querryName) != null) {
                                    extra.setSerialNumber(uri.getQueryParameter(querryName));
                                }
                                break;
                            case "brandCode":
                                if (uri.getQueryParameter(querryName) != null) {
                                    extra.setBrandCode(uri.getQueryParameter(querryName));
                                }
                                break;
                            case "model":
                                if (uri.getQueryParameter(querryName) != null) {
                                    extra.setModel(uri.getQueryParameter(querryName));
                                }
                                break;
                        }
                    }

                    // The entity type still comes from the path segment, not from a query
                    // parameter.
                    extra.setEntityType(deepLinkEntityType);
                    try {
                        String jsonContent = new JSONParser().convertDomainToJson(extra);
                        intent.putExtra("JSON_PUSH_EXTRA", jsonContent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SharedPreferences notificationSharedPreferences = getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
                        SharedPreferences.Editor notificationEditor = notificationSharedPreferences.edit();
                        notificationEditor.putBoolean("IS_FROM_PUSH", true);
                        notificationEditor.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Started in every deep-link case. When the path has fewer than five parts, or
            // building the payload throws, the intent carries no JSON_PUSH_EXTRA.
            startActivity(intent);
        } else {
            startActivity(intent);
        }
        // The splash always finishes here, so Back does not return to it.
        finish();
    }

    /**
     * Method to handle the biometric Lock or device Lock security implementation
     */
    private void handleBiometricLock() {
        if (!isBiometricCheckedAlready) {
            isBiometricCheckedAlready = true;
            DeviceSecurityUtils.getInstance().init(this);
            // This first probe passes false, while initiateBiometricLockScreen passes true.
            // Success here leads straight to the lock screen.
            DeviceSecurityUtils.getInstance().checkBiometricExistence(this, false, new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(boolean isSuccess, int btype, CharSequence errString) {

                    initiateBiometricLockScreen();


                }

                @Override
                public void onBiometricError(int errorCode) {

                    // Error codes 12 and 11 are handled alike. With no device PIN or pattern, the
                    // user continues to loading; otherwise the lock screen is shown.
                    if (errorCode == 12) {
                        /*Check for the existence of the mobile pin or pattern lock*/
                        if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                            Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                            startDownloadingAppCache(false);

                        } else {

                            initiateBiometricLockScreen();
                        }

                    } else if (errorCode == 11) {

                        if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                            Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");

                            startDownloadingAppCache(false);

                        } else {

                            if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {

                                initiateBiometricLockScreen();

                            } else {
                                startDownloadingAppCache(false);
                            }


                        }


                    } else if (errorCode == 1) {

                        Log.d("CC#", "Security features are currently unavailable in the device.");
                        // Error 1 lets the user continue to loading after a log line.
                        startDownloadingAppCache(false);


                    } else {

                        // Any other error code also lets the user continue to loading without
                        // authentication.
                        startDownloadingAppCache(false);
                    }
                }
            });

        }
    }


    /**
     * Initiate the Lock screen displays
     */
    private void initiateBiometricLockScreen() {

        // Authentication is requested only when the isDeviceSecurityEnable device preference is
        // set; otherwise loading continues immediately.
        if (CommonUtilities.getInstance().getDevicePreferenceFlag(CXCloudSplash.this, "isDeviceSecurityEnable")) {

            DeviceSecurityUtils.getInstance().init(this);
            DeviceSecurityUtils.getInstance().checkBiometricExistence(this, true, new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(boolean isSuccess, int btype, CharSequence errString) {

                    // Success continues loading. btype 10 logs out as a cancel, 13 falls back to
                    // the device-credential screen, 5 repeats this whole prompt, and any other
                    // btype leaves the splash waiting.
                    if (isSuccess) {
                        startDownloadingAppCache(false);

                    } else if (btype == 10) {
                        //Log the user out
                        CommonUtilities.getInstance().setBiometricCancelled(true);
                        doLogout();
                    } else if (btype == 13) {
                        displayKeyGaurdDialog(CXCloudSplash.this, 1);
                    } else if (btype == 5) {
                        initiateBiometricLockScreen();
                    }

                }

                @Override
                public void onBiometricError(int errorCode) {

                    // Error 10 logs out. Errors 12 and 11 open the device-credential screen when a
                    // PIN or pattern exists, and otherwise only log, leaving the splash without a
                    // next step. Other codes are ignored.
                    if (errorCode == 10) {
                        //Log the user out
                        CommonUtilities.getInstance().setBiometricCancelled(true);
                        doLogout();
                    } else if (errorCode == 12) {

                        if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                            displayKeyGaurdDialog(CXCloudSplash.this, 1);
                        } else {
                            Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                        }

                    } else if (errorCode == 11) {
                        if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                            displayKeyGaurdDialog(CXCloudSplash.this, 1);
                        } else {
                            Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
                        }
                    }


                }
            });
        } else {
            startDownloadingAppCache(false);

        }

    }

    /**
     * Methods to display the Key guard security with PIN/PASWORD/PATTERN
     */

    private void displayKeyGaurdDialog(AppCompatActivity activity, int resultCode) {
        if (activity != null) {
            // The credential screen opens only when the keyguard is secure; otherwise nothing
            // starts and the splash stays. Request code 1 is matched in onActivityResult.
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager.isKeyguardSecure() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_fingerprint_login), getString(R.string.fingerprint_login));
                String description = "";
                Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(title, description);
                startActivityForResult(intent, 1);
            }
        }
    }


    public void doLogout() {

        // Online, the current push channel id is first stored in PushNotificationHandler, because
        // deregistration needs it along with the device UID. If either is missing, deregistration
        // is skipped and the logout task runs directly. Offline, only local cleanup runs, followed
        // by proceedFurther.
        if (ConnectionManager.getInstance().isInternetAvailable(
                this)) {

            PushNotificationHandler.getInstance().GCMRegisteredID = UAirship.shared().getPushManager().getChannelId();

            if (CommonUtilities.getDeviceUID(this) != null
                    &&
                    PushNotificationHandler.getInstance().GCMRegisteredID != null) {
                // This activity is passed as the listener for the deregistration callbacks.
                new ServerDeRegistration(this)

                        .deRegisterTokenWithServer(
                                this,
                                PushNotificationHandler.getInstance().GCMRegisteredID,
                                CommonUtilities.getDeviceUID(this),
                                "android", true);
            } else {
                onServerDeRegistrationCompleted(null);
            }


        } else {
            onDoLogoutService(null);
        }


    }

    @Override
    public void onServerDeRegistrationInProgress() {

    }

    @Override
    public void onServerDeRegistrationStarted() {

    }


    @Override
    public void onDoLogoutService(MizeResponse mizeResponse) {
        // Local session state is cleared before the server result is read, so the user is logged
        // out on this device whatever the response.
        boolean isLogout = false;
        try {
            CommonUtilities.getInstance().savePreference(this, "LOGGEDIN", false);
            CommonUtilities.getInstance().clearUserData(this);
            CommonUtilities.getInstance().setSessionTimedOutAutomatically(false);
            AccessControlManager.rolePreferences = null;
            CommonUtilities.userSessionInfo = null;
            CommonUtilities.hasLoggedInValue = false;
            clearAppData();
            if (mizeResponse != null) {
                ResponseMeta meta = mizeResponse.getMeta();
                if (meta != null) {
                    String status = meta.getStatus();
                    // Only a SUCCESS status also resets the product filter and knowledge-center
                    // preferences in this block. isLogout is only logged and does not change what
                    // happens next.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        isLogout = true;
                        //Reset the product filter data so it is loaded again after the next login
                        CommonUtilities.getInstance().savePreference(this, "ISPRODUCTFILTERDATASAVED", false);
                        CommonUtilities.getInstance().savePreference(this, "ISKNOWLEDGECENTERHINTSHOWN", false);
                        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
                        CommonUtilities.getInstance().savePreference(this, "GLOBAL_FILTER_MODEL", "");

                    } else {
                        isLogout = false;
                    }

                }
                Log.i("CXCloudSplash", " isLogout:" + isLogout);

            } else {
                isLogout = false;
                Log.i("CXCloudSplash", "mizeResponse is null on the process of logout please check net connecction");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally makes sure the app moves on to CxCloudActivity even when the cleanup throws.
            proceedFurther();

        }

    }

    @Override
    public void onServerDeRegistrationCompleted(
            MizeResponse response) {
        // The deregistration response is not used. The logout task gets an empty bundle and a
        // listener that forwards its response to onDoLogoutService.
        Bundle bundle = new Bundle();
        AsyncTaskListener asyncListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(
                    MizeResponse mizeResponse) {
                onDoLogoutService(mizeResponse);
            }

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int intProgress) {

            }
        };
        LogoutAsyncTaskManager asyncTaskManager = new LogoutAsyncTaskManager(this,
                bundle, asyncListener);
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so other
        // queued tasks do not delay the logout.
        asyncTaskManager
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resets the login flags, the cached session and role data, and the product filter
     * preferences; onDoLogoutService calls it during logout.
     */
    public void clearAppData() {
        CommonUtilities.getInstance().savePreference(this, "LOGGEDIN", false);
        CommonUtilities.getInstance().clearUserData(this);
        AccessControlManager.rolePreferences = null;
        CommonUtilities.userSessionInfo = null;
        CommonUtilities.hasLoggedInValue = false;
        CommonUtilities.userSessionInfo = null;
        //Clear the product filter and knowledge center hint values on logout
        CommonUtilities.getInstance().savePreference(this, "ISPRODUCTFILTERDATASAVED", false);
        CommonUtilities.getInstance().savePreference(this, "ISKNOWLEDGECENTERHINTSHOWN", false);
        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
        CommonUtilities.getInstance().savePreference(this, "GLOBAL_FILTER_MODEL", "");
    }


    /**
     * Writes false only when the isEnableBiometricPrompt device flag is currently true, so nothing
     * is saved otherwise.
     */
    private void resetDeviceLockData() {
        /**
         * Reset the biometric prompt flag.
         */
        if (CommonUtilities.getInstance().getDevicePreferenceFlag(this, "isEnableBiometricPrompt")) {
            CommonUtilities.getInstance().saveDevicePreference(this, "isEnableBiometricPrompt", false);
        }
    }

    public Bundle getRequestBundleForProductTree() {

        // Builds a POST request to /generic/searchResults for the ProductTree entity. It asks for
        // page 0 with up to 1000 rows, filtered on master_Level02Code, returning four
        // master_Level02 fields, grouped and sorted ascending by master_Level02Name with
        // groupLimit 1.
        Bundle mBundle = new Bundle();
        try {
            JSONObject jsonObj = new JSONObject();
            JSONArray attributes = new JSONArray();
            JSONObject attrObj1 = new JSONObject();
            attrObj1.put("value", "");
            attrObj1.put("condition", "CONTAINS");
            attributes.put(attrObj1);

            JSONObject attrObj2 = new JSONObject();
            attrObj2.put("name", "master_Level02Code");
            attrObj2.put("condition", "HV");
            attributes.put(attrObj2);

            JSONObject attrObj3 = new JSONObject();
            JSONArray attributes2 = new JSONArray();
            JSONObject attr1SubObj1 = new JSONObject();
            attr1SubObj1.put("name", "master_Level02Id");
            attributes2.put(attr1SubObj1);

            JSONObject attr1SubObj2 = new JSONObject();
            attr1SubObj2.put("name", "master_Level02Code");
            attributes2.put(attr1SubObj2);

            JSONObject attr1SubObj3 = new JSONObject();
            attr1SubObj3.put("name", "master_Level02Name");
            attributes2.put(attr1SubObj3);

            JSONObject attr1SubObj4 = new JSONObject();
            attr1SubObj4.put("name", "master_Level02Field");
            attributes2.put(attr1SubObj4);

            attrObj3.put("attributes", attributes2);


            jsonObj.put("entityName", "ProductTree");
            jsonObj.put("pageIndex", 0);
            jsonObj.put("pageSize", 1000);

            jsonObj.put("attributes", attributes);
            jsonObj.put("resultDefn", attrObj3);

            JSONArray grpAttr = new JSONArray();
            JSONObject grpAttrObj1 = new JSONObject();
            grpAttrObj1.put("name", "master_Level02Name");
            grpAttr.put(grpAttrObj1);

            JSONArray sortAttr = new JSONArray();
            JSONObject sortAttrObj1 = new JSONObject();
            sortAttrObj1.put("name", "master_Level02Name");
            sortAttrObj1.put("order", "asc");
            sortAttr.put(sortAttrObj1);
            jsonObj.put("groupByAttributes", grpAttr);
            jsonObj.put("sortAttributes", sortAttr);

            // These options are sent as the strings Y or N, not as JSON booleans.
            jsonObj.put("checkMaxRecords", "N");
            jsonObj.put("skipPageSize", "Y");
            jsonObj.put("skipRecordCountQuery", "Y");
            jsonObj.put("groupLimit", 1);
            String postString = jsonObj.toString();
            mBundle.putString("URL", "/generic/searchResults");
            mBundle.putString("postString", postString);
            mBundle.putString("REQUEST_TYPE", "POST");
        } catch (Exception e) {
            // If building throws, the bundle is returned without its URL, postString and
            // REQUEST_TYPE keys.
            e.printStackTrace();
        }
        return mBundle;
    }
}
