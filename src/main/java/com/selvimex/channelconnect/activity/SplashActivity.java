/*
 * Acts as the launch screen: it blocks rooted devices when a feature flag asks for it, picks a
 * cloud environment, then after a fixed delay opens either the cache-loading screen or the main
 * channel screen. When an organization name is configured, a bundled tenant JSON is parsed into
 * environment names and environment JSON, one environment is chosen and stored in the shared
 * selected-instance singleton and in preferences, and the network manager is initialised. Without
 * an organization, the network manager is initialised directly. Every path then meets in
 * executeServiceCalls, whose delayed task is cancelled in effect by the minimized flag that
 * onPause sets and onResume clears before starting it again.
 */
package com.selvimex.channelconnect.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.domain.cxcloudconfig.CXCloudConfigSource;
import com.selvimex.domain.cxcloudconfig.Env;
import com.selvimex.domain.cxcloudconfig.Hits;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.domain.Extra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Also gets constants such as the cache request code through the two implemented interfaces, so
 * those names are used without a prefix.
 */
public class SplashActivity extends AppCompatActivity implements PushNotificationConstants, Constants {

    private static final String TAG = "Splash";

    /**
     * Delay in milliseconds before the splash decides where to navigate, so 3000 gives three
     * seconds.
     */
    protected static int SPLASH_TIME_OUT = 3000;
    /**
     * Set in onPause and cleared in onResume; a delayed navigation task that fires while this is
     * true does nothing, and onResume then schedules a fresh one.
     */
    protected boolean isSplashMinimized = false;

    protected String strOrganization;
    /**
     * Filled in step with envJSONList: each environment with a non-null name adds one entry to
     * both lists, so an index in one matches the same index in the other.
     */
    public ArrayList<String> mListEnvNames;
    /**
     * Gson JSON of each named environment; loadAndMoveToSelectedEnv turns the chosen entry back
     * into an Env by index.
     */
    public ArrayList<String> envJSONList;
    ImageView imageView;
    boolean isHasWithOutLoginFeatures;

    /**
     * onCreate also calls this directly with the current configuration, so the first background or
     * orientation lock is set before any rotation happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The view is looked up on every call because this runs both from onCreate and from real
        // configuration changes.
        imageView = findViewById(R.id.channelconnect_splash);

        // Only the dev and test instances follow the device orientation; all others are locked to portrait
        if (CommonUtilities.getInstance().getBaseURL(SplashActivity.this).contains("ccdev.vendor.example") ||  CommonUtilities.getInstance().getBaseURL(SplashActivity.this).contains("cctest.vendor.example")) {
            // Any other orientation keeps the current background.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                imageView.setBackground(ContextCompat.getDrawable(this, R.drawable.splash_channelconnect_landscape));
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                imageView.setBackground(ContextCompat.getDrawable(this, R.drawable.splash_channelconnect));
            }
        } else if (CXCloudSelectedInstance.getInstance()!=null && CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL()!=null &&
                (CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL().contains("ccdev.vendor.example") || CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL().contains("cctest.vendor.example"))) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                imageView.setBackground(ContextCompat.getDrawable(this, R.drawable.splash_channelconnect_landscape));
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                imageView.setBackground(ContextCompat.getDrawable(this, R.drawable.splash_channelconnect));
            }
        } else {
            // Every other instance is pinned to portrait, so a landscape configuration here leads
            // to a rotation back rather than a background swap.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Only when the feature flag is on is the file system probed for a "su" binary; a match
        // shows a warning whose button closes the activity, and no environment or navigation work
        // starts.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_BLOCK_ROOTED_DEVICES") && isRootedDevice("su")) {
            CommonUtilities.getInstance().showDialog(this, "", getString(R.string.warning), getString(R.string.rooted_device), "Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            onConfigurationChanged(getResources().getConfiguration());

            // An empty or missing organization name skips the cloud tenant setup completely and
            // goes straight to network init and navigation.
            strOrganization = CommonUtilities.getInstance().getPropertyValueFromProperties(this, "organization_settings.properties", "ORGANIZATION_NAME");
            if (strOrganization != null && !strOrganization.isEmpty()) {
                // The lists must exist before handleCloudConfigResponse runs, because it appends
                // to them without creating them.
                mListEnvNames = new ArrayList<>();
                envJSONList = new ArrayList<>();
                String strCloudTenantJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SplashActivity.this, "cx_cloud_tenant_details.json");
                handleCloudConfigResponse(strCloudTenantJSON, strOrganization);
            } else {
                try {
                    // Assign Assets Files to Network Manager
                    NetworkFactory.getNetworkManager().init(this.getAssets().open("services.properties"), this);
                } catch (IOException e) {
                    Log.d("CC#Splash", e.getMessage(), e);
                }

                executeServiceCalls();
            }
        }
    }

    /**
     * Online, the bundled tenant JSON is used; offline, only "csmd" has a bundled branding
     * fallback, and any other organization, or an empty one, goes straight to executeServiceCalls
     * without choosing an environment.
     */
    public void doElasticServiceCall(final String organization) {

        if (organization != null && !organization.isEmpty()) {

            mListEnvNames = new ArrayList<>();
            envJSONList = new ArrayList<>();

            if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                String strCloudTenantJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SplashActivity.this, "cx_cloud_tenant_details.json");
                handleCloudConfigResponse(strCloudTenantJSON, organization);
            } else {
                if (organization.equalsIgnoreCase("csmd")) {
                    String strJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SplashActivity.this, "elastic_brnding_csmd.json");
                    handleCloudConfigResponse(strJson, organization);
                } else {
                    executeServiceCalls();
                }
            }
        } else {
            executeServiceCalls();
        }
    }

    public void handleOffline() {
        showNoInternetDialog();
    }

    public void showNoInternetDialog() {
        CommonUtilities.getInstance().showDialog(SplashActivity.this, null, "Alert...!", "NO Internet Connection", "ok");
    }

    /**
     * Reads the hits from the given JSON and stores the raw text under CX_CLOUD_CONFIG_JSON only
     * when the first hit is non-null. It then maps that hit's source to a config object, collects
     * the named environments, sets the branding and the flag for features without login, and
     * finally picks an environment. Any exception is printed and swallowed, so a bad payload
     * leaves the activity on the splash screen.
     */
    public void handleCloudConfigResponse(String result, String organization) {


        SharedPreferences.Editor editor = getSharedPreferences("CX_CLOUD_USER_PREF", MODE_PRIVATE).edit();

        try {
            if (result != null) {
                ArrayList<Hits> hitsArrayList = CommonUtilities.getInstance().getHitsObj(result);
                if (hitsArrayList != null && hitsArrayList.size() > 0 && hitsArrayList.get(0) != null) {

                    editor.putString("CX_CLOUD_CONFIG_JSON", result);
                    editor.commit();

                    Hits mCXCloudHits = hitsArrayList.get(0);
                    if (mCXCloudHits.get_source() != null) {

                        // The source is serialised back to JSON and parsed again so that Gson can
                        // map whatever type the hit holds onto CXCloudConfigSource.
                        CXCloudConfigSource mCXCloudConfigSource = new Gson().fromJson(new Gson().toJson(mCXCloudHits.get_source()), CXCloudConfigSource.class);

                        if (mCXCloudConfigSource != null) {
                            if (mCXCloudConfigSource.getEnv() != null) {
                                if (mCXCloudConfigSource.getEnv().size() > 0) {
                                    // Environments that are null or have a null name are skipped,
                                    // so both lists can be shorter than the environment array.
                                    for (Env env : mCXCloudConfigSource.getEnv()) {
                                        if (env != null) {
                                            if (env.getName() != null) {
                                                envJSONList.add(new Gson().toJson(env));
                                                mListEnvNames.add(env.getName());
                                            }
                                        }
                                    }
                                }
                            }

                            // set branding

                            if (mCXCloudConfigSource.getBranding() != null) {
                                CXBranding.getInstance().setBrandingObj(mCXCloudConfigSource.getBranding());
                                CXBranding.getInstance().setCxCloudConfigSource(mCXCloudConfigSource);

                                if (CXBranding.getInstance().getBrandingObj().getLogin() != null && CXBranding.getInstance().getBrandingObj().getLogin().getAppImage() != null) {
                                    CXBranding.getInstance().getBrandingObj().getLogin().getAppImage().getUrl();
                                }
                            }

                            isHasWithOutLoginFeatures = mCXCloudConfigSource.isHasWithOutLoginFeatures();
                        }

                    }

                } else if (organization != null && organization.equalsIgnoreCase("csmd")) {
                    String strJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SplashActivity.this, "elastic_brnding_csmd.json");
                    handleCloudConfigResponse(strJson, organization);
                }
            }

            // Call Service For selected Organization
            if (mListEnvNames != null && mListEnvNames.size() > 0 && envJSONList != null && envJSONList.size() > 0) {
                String strSelectedEnvName = CommonUtilities.getInstance().getPropertyValueFromProperties(SplashActivity.this, "organization_settings.properties", "ENV_NAME");

                // Match strSelectedEnvName to mListEnvNames
                if (strSelectedEnvName != null) {
                    boolean isEnvFound = false;
                    // The ENV_NAME is compared without regard to case; with names ["Prod","UAT"]
                    // and ENV_NAME "uat", index 1 is loaded. A missing or unmatched name falls
                    // back to index 0.
                    for (int i = 0; i < mListEnvNames.size(); i++) {
                        if (mListEnvNames.get(i) != null) {
                            if (strSelectedEnvName.equalsIgnoreCase(mListEnvNames.get(i))) {
                                loadAndMoveToSelectedEnv(this, i);
                                isEnvFound = true;
                            }
                        }
                    }
                    if (!isEnvFound) {
                        loadAndMoveToSelectedEnv(this, 0);
                    }
                } else {
                    loadAndMoveToSelectedEnv(this, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index must be valid for envJSONList, which the caller ensures by checking the list is
     * non-empty or matching a name at that index.
     */
    private void loadAndMoveToSelectedEnv(Context mContext, int i) {
        Env mSelectedEnv = new Gson().fromJson(envJSONList.get(i), Env.class);

        // Every field of the shared selected-instance singleton is overwritten from the chosen
        // environment before the network manager is initialised below.
        CXCloudSelectedInstance.getInstance().setSelectedInstallationCode(mSelectedEnv.getInstallationCode());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceName(mSelectedEnv.getName());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL(mSelectedEnv.getBaseUrl());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceSSOURL(mSelectedEnv.getSsoUrl());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceTokenURL(mSelectedEnv.getTokenUrl());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceLoginType(mSelectedEnv.getLoginType());
        CXCloudSelectedInstance.getInstance().setSelectedTenantId(mSelectedEnv.getTenantIdStatic());

        try {
            // Assign Assets Files to Network Manager
            NetworkFactory.getNetworkManager().init(mContext.getAssets().open("services.properties"), mContext);
        } catch (IOException e) {
            Log.d("CC#Splash", e.getMessage(), e);
        }

        // The selected environment's JSON is persisted under CX_CLOUD_SELECTED_INSTANCE_JSON
        // alongside the full config stored earlier; commit writes it synchronously before
        // navigation starts.
        SharedPreferences.Editor editor = getSharedPreferences("CX_CLOUD_USER_PREF", MODE_PRIVATE).edit();
        editor.putString("CX_CLOUD_SELECTED_INSTANCE_JSON", envJSONList.get(i));
        editor.commit();

        executeServiceCalls();
    }

    public String getTenentDetailsUrl(Properties properties) {
        try {
            String url = properties.getProperty("url");
            String type = properties.getProperty("type");
            String index = properties.getProperty("index");
            return url + index + type;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the upper-cased organization as tenantCode, using the endpoint and credentials read
     * from tenentdetails.properties. The listener passes a non-null response on to
     * handleCloudConfigResponse; a null response falls back to bundled JSON only for "csmd".
     */
    public void doCXCloudConfigServiceCall(final String strOrganization) {
        if (strOrganization.length() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("tenantCode", strOrganization.toUpperCase());
            Properties mProperties = CommonUtilities.getInstance().getServiceProperties(SplashActivity.this, "tenentdetails.properties");
            ElasticSearchHandler.getInstance().getData(SplashActivity.this,
                    getTenentDetailsUrl(mProperties),
                    "search", false, 0, mProperties.getProperty("username"), mProperties.getProperty("password"), params, new ElasticRespListener() {
                        @Override
                        public void OnTaskCompleted(String values) {
                            if (values != null) {
                                handleCloudConfigResponse(values, strOrganization);
                            } else {
                                if (strOrganization.equalsIgnoreCase("csmd")) {
                                    String strJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SplashActivity.this, "elastic_brnding_csmd.json");
                                    handleCloudConfigResponse(strJson, strOrganization);
                                }
                            }
                        }

                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskInProgress(int percentage) {

                        }

                    }, true);
        } else {
            // An empty organization only shows a toast; no request is made and no navigation
            // follows.
            Toast.makeText(this, "Please enter Organization", Toast.LENGTH_SHORT).show();
        }
    }

//Download cached data

    public void executeServiceCalls() {
        if (CommonUtilities.getInstance().isInternetAvailable(this)) {
            /** isActivityOnBackground
             * Will check does Activity already Created or Not.
             */
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }

            new Handler().postDelayed(new Runnable() {

                /*
                 * Showing splash screen with a timer. This will be useful when you
                 * want to show case your app logo / company
                 */

                @Override
                public void run() {
                    // Skipped when the app went to the background during the delay; onResume
                    // clears the flag and calls this method again, which schedules a new delay.
                    if (!isSplashMinimized) {
                        // Read again here because the field may not have been set on the path that
                        // skipped the tenant setup.
                        strOrganization = CommonUtilities.getInstance().getPropertyValueFromProperties(SplashActivity.this.getApplicationContext(), "organization_settings.properties", "ORGANIZATION_NAME");
                        // Logged-in users, or users who may see the locator without login when an
                        // organization is set, go through the cache download first; everyone else
                        // goes straight to the main screen.
                        if (CommonUtilities.getInstance().isLogeedin(SplashActivity.this.getApplicationContext())) {
                            startDownloadingAppCache(false);
                        } else if (AccessControlManager.getInstance().isFeatureIncluded(SplashActivity.this.getApplicationContext(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN") && strOrganization != null &&
                                !strOrganization.isEmpty()) {
                            startDownloadingAppCache(false);
                        } else {
                            proceedFurther();
                        }
                    }
                }
            }, SPLASH_TIME_OUT);
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait when the feature is on, on top of the host-based choice made in
        // onConfigurationChanged.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (isSplashMinimized) {
            isSplashMinimized = false;
            executeServiceCalls();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isSplashMinimized = true;
    }




    /**
     * The flag is passed to the loading screen as the isSkipEnabled extra; this class always
     * passes false. The result comes back in onActivityResult under the cache request code.
     */
    protected void startDownloadingAppCache(boolean isSkipEnabled) {
        Intent mIntent = new Intent(this, LoadingAppDataActivity.class);
        mIntent.putExtra("isSkipEnabled", isSkipEnabled);
        startActivityForResult(mIntent, APP_CACHE_INTENT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code and data are ignored, so any return from the loading screen, success or
        // cancel, continues to the main screen.
        if (requestCode == APP_CACHE_INTENT_REQUEST_CODE)
            proceedFurther();


    }


    /**
     * This Method loads the ChannelConnectActivity.
     */
    protected void proceedFurther() {
        Intent intent = new Intent(SplashActivity.this, ChannelConnectActivity.class);
        if (this.getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
            intent.putExtra("JSON_PUSH_EXTRA", this.getIntent().getStringExtra("JSON_PUSH_EXTRA"));
            startActivity(intent);

        } else if(this.getIntent().getAction() != null &&
                getIntent().getAction().equalsIgnoreCase("android.intent.action.VIEW") && getIntent().getData() != null &&
                this.getIntent().getData().getHost() != null){

            System.out.println("#dev getIntent().getData() app: " + getIntent().getData());
            String uriData = getIntent().getData().toString();
            String [] splitedArray = uriData.split("/");
            // The segment needs a dot, and a '#' after the '='; if either check fails the main
            // screen opens without any deep-link payload.
            if(splitedArray.length >= 5 && splitedArray[4] != null && splitedArray[4].indexOf('.') >= 0 &&
                    splitedArray[4].indexOf('#') > splitedArray[4].indexOf('=')){
                String queryParam =  splitedArray[4];
                // From "order.view=42#top", the text before the first dot, "order", is the key
                // looked up in the entity-names properties, and the entity id is "42", taken
                // between '=' and '#'.
                String query = queryParam.substring(0, queryParam.indexOf('.'));

                String entityLable = CommonUtilities.getInstance().getPropertyValueFromProperties(this, "deep_link_entity_names.properties", query);
                String entityId = queryParam.substring(queryParam.indexOf('=')+1, queryParam.indexOf('#'));
                Extra pushMetaCXCloudSourceData = new Extra();
                pushMetaCXCloudSourceData.setEntityType(entityLable);
                pushMetaCXCloudSourceData.setEntityId(entityId);

                try {
                    intent.putExtra("JSON_PUSH_EXTRA", new JSONParser().convertDomainToJson(pushMetaCXCloudSourceData));
                    // The flags and the IS_FROM_PUSH marker are set only after the payload
                    // converts; if conversion throws, the intent still starts but without payload
                    // or flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    SharedPreferences notificationSharedPref = getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", MODE_PRIVATE);
                    SharedPreferences.Editor sharedEditor = notificationSharedPref.edit();
                    // Marks the next main-screen launch as coming from a push so that it handles
                    // the payload like a notification.
                    sharedEditor.putBoolean("IS_FROM_PUSH", true);
                    sharedEditor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            startActivity(intent);


        } else {
            startActivity(intent);
        }

        finish();
    }


    // Looks for the given binary in the usual root locations
    private boolean isRootedDevice(String binaryName) {
        String systemBin = "/system/bin/";
        String systemXbin = "/system/xbin/";
        String dataLocalXbin = "/data/local/xbin/";
        String dataLocalBin = "/data/local/bin/";
        String systemSdXbin = "/system/sd/xbin/";
        String systemBinFailsafe = "/system/bin/failsafe/";
        String dataLocal = "/data/local/";
        String[] paths = new String[]{"/sbin/", systemBin, systemXbin, dataLocalXbin, dataLocalBin, systemSdXbin, systemBinFailsafe, dataLocal};
        int pathCount = paths.length;
        boolean isRooted = true;

        for (int index = 0; index < pathCount; ++index) {
            String path = paths[index];
            File binaryFile = new File(path + binaryName);
            if (binaryFile.exists()) {
                return isRooted;
            }
        }

        isRooted = false;
        return isRooted;
    }
}
