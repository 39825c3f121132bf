/*
 * Sets up process-wide services when the application starts, and tracks activity lifecycles. It
 * remembers the visible main activity and whether any activity is resumed, and it forwards pending
 * release-lock data to a broadcast receiver when an activity is destroyed for good. onCreate
 * registers this class as its own lifecycle callback, overrides the serif font, starts
 * text-to-speech, optionally starts the push service, and initialises the sync database and the
 * downloader. The foreground flag is set on resume and cleared on pause, and onActivityDestroyed
 * reads it to decide whether the app is leaving.
 */
package com.selvimex.channelconnect.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.GalleryUtils;
import com.selvimex.androidutils.releaselock.ForceAppCloseReceiver;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.voicesupport.VoiceSupport;
import com.urbanairship.UAirship;

import java.util.Locale;

public class CCApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set on every resume and cleared on every pause. When moving between activities it reads
     * false between the old one's pause and the new one's resume.
     */
    boolean isAppInForeGround = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first, so the callbacks below see every activity the app opens after startup.
        registerActivityLifecycleCallbacks(this);

        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",
                "fonts/base_font.ttf");

        // Text-to-speech failures are swallowed so application startup continues.
        try {
            VoiceSupport.initTextToSpeech(this, Locale.ENGLISH);
        } catch (Exception e) {

        }

        System.out.println("#Tomas aaaaaaaaaaaa Channel Id :");
        // The push service starts only when both feature flags are on.
        if (AccessControlManager.getInstance().isFeatureIncluded(getApplicationContext(),
                "FEATURE_PUSH_NOTIFICATION")
                && AccessControlManager.getInstance().isFeatureIncluded(getApplicationContext(),
                "FORCE_USE_URBAN_AIRSHIP")) {

            PushNotificationHandler.getInstance().doTakeOff(CCApplication.this);


            // Runs once, four seconds later, on the thread that created the Handler. It only reads
            // and logs the channel id.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    System.out.println("#Tomas Channel Id :" + UAirship.shared().getPushManager().getChannelId());

                    UAirship.shared().getPushManager().getChannelId();

                }
            }, 4000);
        }

        SyncHandler.getInstance().initRealm(getApplicationContext());

        // Enabling the database lets PRDownloader persist download state so downloads can resume
        // later.
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build());

    }

    /**
     * Prints the stack trace, starts whichever activity handles the restart action in a new task,
     * then ends the process with status 1.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        e.printStackTrace();

        Intent intent = new Intent();
        intent.setAction("com.selvimex.restart_app_if_crashed");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        System.exit(1);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Only ChannelConnectActivity instances are recorded. The splash and loading checks
        // exclude those types even when they extend it.
        if (activity != null && !(activity instanceof SplashActivity) && !(activity instanceof LoadingAppDataActivity) && (activity instanceof ChannelConnectActivity)) {
            GalleryUtils.getInstance().setCurrentVisibleActivity((AppCompatActivity) activity);
        }
        isAppInForeGround = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {

        isAppInForeGround = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // A configuration change recreates the activity, so the app is not leaving.
        if (activity.isChangingConfigurations()) {
            return;
        }

        // hand any pending release-lock data to the receiver when the app is leaving
        Intent broadcastIntent = new Intent(activity, ForceAppCloseReceiver.class);

        // Each value is copied into the bundle only when the key exists and its stored value is
        // non-null.
        SharedPreferences lockPrefs = activity.getSharedPreferences("mize_releaselock_pref", Context.MODE_PRIVATE);

        Bundle bundle = new Bundle();

        if (lockPrefs != null) {

            if (lockPrefs.contains("title") && lockPrefs.getString("title", null) != null) {
                bundle.putString("title", lockPrefs.getString("title", null));
            }

            if (lockPrefs.contains("postString") && lockPrefs.getString("postString", null) != null) {
                bundle.putString("postString", lockPrefs.getString("postString", null));
            }

            if (lockPrefs.contains("URL") && lockPrefs.getString("URL", null) != null) {
                bundle.putString("URL", lockPrefs.getString("URL", null));
            }
        }

        broadcastIntent.putExtras(bundle);

        // The receiver is notified only when no activity is resumed and a postString exists. Title
        // and URL alone never trigger it. Example: postString is stored and the last activity has
        // paused, so the broadcast is sent.
        if (!isAppInForeGround && bundle.containsKey("postString") && bundle.getString("postString") != null) {
            activity.sendBroadcast(broadcastIntent);
        }

        // Restore data is copied only when the app is in the background, the destroyed activity is
        // one of the two named classes, and both keys exist in the lock preferences.
        if (!isAppInForeGround && activity != null && (activity.getClass().getName().equalsIgnoreCase("com.selvimex.blackbox.CxCloudActivity") || activity.getClass().getName().equalsIgnoreCase("com.selvimex.androidutils.webview.WebViewActivity")) && lockPrefs != null &&
                lockPrefs.contains("masterId")
                && lockPrefs.contains("restore_knowledge_url")) {

            String masterId = lockPrefs.getString("masterId", null);

            if (masterId != null) {

                String knowledgeSearchUrl = lockPrefs.getString("restore_knowledge_url", null);

                // Blank values are skipped. Stored values are trimmed, so " 42 " is saved as "42".
                if (knowledgeSearchUrl != null && !masterId.trim().isEmpty() && !knowledgeSearchUrl.trim().isEmpty()) {

                    SharedPreferences prefs = getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putString("masterId", masterId.trim());
                    prefsEditor.putString("restore_knowledge_url", knowledgeSearchUrl.trim());
                    // commit writes synchronously, so USER_PREF holds these values before the lock
                    // preferences are cleared below.
                    prefsEditor.commit();
                }
            }
        }

        // Runs on every activity destroy that is not a configuration change, so release-lock data
        // lasts only until the next one.
        CommonUtilities.getInstance().clearLockPrefsValues(activity);
    }
}
