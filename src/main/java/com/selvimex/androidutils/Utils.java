/*
 * Singleton toolbox of Android helpers used across screens: dialogs and spinners, alarms and
 * notifications, file viewers and zip extraction, icon and label lookups by business-type code,
 * role- and status-based menu gating, small formula evaluation, locale number conversion,
 * entity-lock release, OTP requests and offline caching of search metadata. Instance methods are
 * reached through getInstance(). Several methods store the activity and listener they receive in
 * shared fields that later callbacks read, so overlapping calls see the newest values. The
 * unsaved-changes check leads either to a confirmation dialog and save post or straight to a lock
 * release, and a successful save also releases the lock.
 */
package com.selvimex.androidutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.evgenii.jsevaluator.JsEvaluator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncCoroutineManager;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.cache.CacheHandler;
import com.selvimex.common.EntityLockListener;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.GetElasticRespAsyncTask;
import com.selvimex.common.MZInboxDatabaseHelper;
import com.selvimex.common.PerformEntityLock;
import com.selvimex.common.SessionTimeoutReceiver;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.entitylock.EntityLock;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemMeta;
import com.selvimex.domain.support.ServiceEntityRequestProduct;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.mediapackage.MediaPackageDownloadHandler;
import com.selvimex.mediapackage.MediaPackageDownloadModel;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.web.MizeAsyncTask;
import com.squareup.duktape.Duktape;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import models.UserSessionInfo;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common Utility Class
 */

public class Utils implements Constants {
    /**
     * Created eagerly when the class loads; with the constructor private, getInstance() is the
     * only way to reach it, so every field below is shared by all callers in the process.
     */
    private static Utils ourInstance = new Utils();
    /**
     * Last activity handed to getJSONFromURL, CheckForDirtyDataAndReleaseLock,
     * ReleaseLockAndMoveToSB or performSendAndSave; dialogs and callbacks read it later, so a
     * newer call replaces the activity an older, still-pending flow will use.
     */
    Activity activityInstance = null;
    /**
     * Replaced on every getJSONFromURL call; the background task's callbacks show and dismiss
     * whatever this field holds when they run.
     */
    ProgressDialog prgDialog = null;
    /**
     * Set to null in onPreExecute and to the body (or null) in onPostExecute, so it is null while
     * a request runs or after one fails.
     */
    String server_response = null;
    /**
     * Held so closeProgressDialog can find the spinner; calling showProgressDialog twice drops the
     * reference to the first dialog, which then can no longer be closed from here.
     */
    private ProgressDialog progressDialog;
    private MZInboxDatabaseHelper dbHelper;
    /**
     * One shared Gson instance, also returned by getGson() and used for the media-pack list and
     * locale parsing.
     */
    public Gson gson = new Gson();
    /**
     * Static and reused: each getBasicAuthenticationEncoding call loads another file into it, and
     * Properties.load adds to existing entries, so keys read from an earlier file remain visible
     * to later lookups.
     */
    static Properties authProperties = new Properties();
    /**
     * Listener stored by CheckForDirtyDataAndReleaseLock and performSendAndSave;
     * ReleaseLockAndMoveToSB and the confirmation dialog invoke this field, not a parameter.
     */
    ShowActionListner showActionListner;
    /**
     * Created lazily by getJSEvaluator with the first context it receives and then reused.
     */
    JsEvaluator jsEvaluator = null;

    public static Utils getInstance() {
        return ourInstance;
    }

    private Utils() {
    }

    /**
     * Shows a dialog with the given help text.
     *
     * @param activity
     * @param helpText
     */
    public static void showHelpDialog(Activity activity, String helpText) {
        // The font is loaded from assets on every call and applied only to the icon view, so the
        // icon text renders as a glyph from that font while the help text keeps the layout's
        // typeface.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        ((TextView) dialog.findViewById(R.id.dialogHelpIcon)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.dialogHelpText)).setText(helpText);
        // A transparent window background lets only the custom layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Method will load the credentials from properties file and read the values using the keys.
     *
     * @param activity
     * @return authentication encoded string
     */
    public static String getBasicAuthenticationEncoding(Activity activity, String fileName, String userKey, String passwordKey) {
        // Start as empty strings; if the asset cannot be opened the catch only logs, so the method
        // still returns an encoding, of a lone colon, rather than failing.
        String user = "";
        String password = "";
        try {
            InputStream authStream = activity.getAssets().open(fileName);
            try {
                // Loads into the shared static Properties, so a key absent from this file can
                // still be answered from a file loaded by an earlier call.
                authProperties.load(authStream);
            } finally {
                authStream.close();
            }
            // getProperty returns null for a missing key, and string concatenation below then
            // writes the text "null" into the credential pair.
            user = authProperties.getProperty(userKey);
            password = authProperties.getProperty(passwordKey);
        } catch (IOException e) {
            Log.e("ERROR", "Failed to load auth properties : '" + fileName + "' not found.");
            Log.e("ERROR", e.getMessage());
        }

        String userId = user;
        String strPassword = password;

        // Joins as "user:password" and Base64-encodes the platform-default bytes; for example user
        // "a" and password "b" give "a:b", which encodes to "YTpi".
        String temp2 = userId + ":" + strPassword;
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(temp2.getBytes()));
    }

    /**
     * Same steps as the Activity overload, taking any Context so it can be called from services or
     * receivers; it shares the same static Properties object.
     */
    public static String getBasicAuthenticationEncoding(Context context, String fileName, String userKey, String passwordKey) {
        String user = "";
        String password = "";
        try {
            InputStream authStream = context.getAssets().open(fileName);
            try {
                authProperties.load(authStream);
            } finally {
                authStream.close();
            }
            user = authProperties.getProperty(userKey);
            password = authProperties.getProperty(passwordKey);
        } catch (IOException e) {
            Log.e("ERROR", "Failed to load auth properties : '" + fileName + "' not found.");
            Log.e("ERROR", e.getMessage());
        }

        String userId = user;
        String strPassword = password;

        String temp2 = userId + ":" + strPassword;
        return new String(Base64.encodeBase64(temp2.getBytes()));
    }


    /**
     * Gets installation code
     *
     * @param context activity context
     * @return
     */
    public static String geteInstallationCode(Context context) {

        // Starts with the installation_code property so a value exists even when the
        // selected-instance lookup below throws and the catch swallows it.
        String temp = CommonUtilities.getInstance().getPropertyValueFromProperties(context, "baseurl.properties", "installation_code");

        try {
            // A code chosen at runtime on the selected cloud instance wins over the bundled
            // property; when it is null the property is read again.
            if (CXCloudSelectedInstance.getInstance().getSelectedInstallationCode() != null) {
                temp = CXCloudSelectedInstance.getInstance().getSelectedInstallationCode();
            } else {
                temp = CommonUtilities.getInstance().getPropertyValueFromProperties(context, "baseurl.properties", "installation_code");
            }
        } catch (Exception e) {
        }
        // Only the two short names are widened, compared trimmed and ignoring case: " Dev "
        // becomes "ccdev", while any other value such as "prod " is returned exactly as read,
        // spaces included.
        if (temp.trim().equalsIgnoreCase("dev")) {
            temp = "ccdev";
        } else if (temp.trim().equalsIgnoreCase("test")) {
            temp = "cctest";
        }
        return temp;
    }

    /**
     * Shows an alert that leads to the location settings.
     *
     * @param mContext
     * @param bundle
     */
    public void showSettingsAlert(final Activity mContext, Bundle bundle) {

        // Title, message and positive-button label come from the bundle keys "title", "message"
        // and "button_one"; the negative label is the fixed English "Cancel".
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle(bundle.getString("title"));

        // Setting Dialog Message
        alertDialog.setMessage(bundle.getString("message"));

        // On pressing Settings button
        alertDialog.setPositiveButton(bundle.getString("button_one"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location-source settings screen on top of the calling activity;
                // nothing is reported back when the user returns.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Gets the resource color for given color code.
     *
     * @param context
     * @param colorCode
     * @return
     */
    public int getColor(Context context, int colorCode) {
        // Uses the single-argument Resources.getColor, which resolves the color without applying
        // the activity theme.
        return context.getResources().getColor(colorCode);
    }

    /**
     * Check the App is in forground or back ground.
     *
     * @param context
     * @return True if the app is in Forground
     */
    public boolean isAppInForeground(Context context) {
        // Runs ForegroundCheckTask and blocks on get() until it finishes, so calling this on the
        // main thread stalls it for the check; any interruption or execution failure is printed
        // and the result stays false.
        boolean result = false;
        try {
            result = new ForegroundCheckTask<Context>().execute(context).get();
        } catch (Exception e) {
            System.out.println("Error in finding whether the App is in Foreground: " + e);
        }
        return result;
    }

    /**
     * The type parameter only carries the argument through AsyncTask; doInBackground casts the
     * first element to Context, so callers must pass a Context first.
     */
    class ForegroundCheckTask<T> extends AsyncTask<T, Void, Boolean> {
        @Override
        protected Boolean doInBackground(T... params) {
            // The application context is used so the check does not hold onto an activity while it
            // runs.
            final Context context = ((Context) params[0]).getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            boolean appOnForeground = false;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // On API 21 and later (above KITKAT_WATCH) the running-process list is scanned; older
            // releases read the top activity of the most recent task instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                // getRunningAppProcesses can return null, which is treated as not in the
                // foreground.
                if (appProcesses == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Only processes at IMPORTANCE_FOREGROUND count, and the result turns true if
                    // any such process lists this package; the loops keep going after a match but
                    // cannot turn it back to false.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : appProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                appOnForeground = true;
                            }
                        }
                    }
                }
            } else {
                // Takes the single most recent task and compares its top activity's package with
                // this app's package.
                ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    appOnForeground = true;
                }
            }
            return appOnForeground;
        }
    }

    /**
     * Un Install the App.
     *
     * @param mContext
     * @param packageCode
     */
    public void unInstallApp(Context mContext, String packageCode) {
        // ACTION_DELETE with a "package:" URI asks the system to show its uninstall confirmation
        // for that package; the uninstall itself happens only if the user confirms.
        Uri packageURI = Uri.parse("package:" + packageCode);
        Intent uninstntIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        mContext.startActivity(uninstntIntent);
    }

    /**
     * Displays attachment File Size warning
     *
     * @param activity
     * @param size
     */
    public void showAttachmentSizeWarning(final Activity activity, float size) {
        // Only shows the message: the 50MB limit is fixed text and the size is inserted as a
        // float, so 63.5 appears as "Current file Size is 63.5MB"; no comparison is made here.
        AlertDialog alert_dialog = CommonUtilities.getInstance().getDialog(activity, "Info");
        alert_dialog.setMessage("File size should not exceed 50MB. Current file Size is " + size + "MB");
        alert_dialog.show();
    }

    /**
     * Async task for fetching JSON from URL
     *
     * @param activity
     * @param urlStr
     * @param taskCompletedListener
     * @param showPrgs
     */
    public void getJSONFromURL(final Activity activity, final String urlStr, final JSONTaskListener taskCompletedListener, final boolean showPrgs) {

        // Must be set before configurePrgDialog runs, because that method builds the dialog from
        // this field rather than from its own parameter.
        activityInstance = activity;
        prgDialog = configurePrgDialog(activity);

        // The request runs on the shared thread pool; taskResponse stays null unless the server
        // answers 200 and the body is read.
        new AsyncCoroutineManager<Void, Void, Void>() {
            String taskResponse = null;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    URL url = new URL(urlStr);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();

                    // Reading the status code opens the connection; no connect or read timeout is
                    // set, and any other status leaves taskResponse null without reading the error
                    // body.
                    if (con.getResponseCode() == 200) {
                        InputStream in = con.getInputStream();
                        taskResponse = readStream(in);
                        Log.v("JSON from SERVER", taskResponse);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();

                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work, clearing the last stored
                // response so readers never see a previous request's body during this one.
                server_response = null;
                if (showPrgs) {
                    if (null != prgDialog) {
                        prgDialog.show();
                    }
                }
            }

            @Override
            protected void onPostExecute(Void voids) {
                super.onPostExecute(voids);
                if (showPrgs) {
                    if (null != prgDialog && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                }
                // The listener is always called, with null after a malformed URL, an IO failure or
                // a non-200 status, so callers must handle a null response.
                server_response = taskResponse;
                taskCompletedListener.OnTaskCompleted(taskResponse);
            }
        }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * Reads the input stream as string and returns.
     *
     * @param inputstream
     * @return
     */
    private String readStream(InputStream inputstream) {
        // Lines are appended without separators, so a body of "a\nb" comes back as "ab"; if
        // reading fails midway the text read so far is returned.
        StringBuffer result_str = new StringBuffer();
        BufferedReader bufferedReader = null;
        String str;
        try {
            // InputStreamReader without a charset decodes with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(inputstream));
            while ((str = bufferedReader.readLine()) != null) {
                result_str.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result_str.toString();
    }

    /**
     * Configures the Loading Progress dialog box.
     *
     * @param activity
     * @return ProgressDialog
     */
    private ProgressDialog configurePrgDialog(Activity activity) {
        // The dialog is built on activityInstance, so getJSONFromURL sets that field before
        // calling this; a null localized text falls back to the English default.
        String loadloc = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        ProgressDialog prgDialog = new ProgressDialog(activityInstance);
        if (loadloc == null) {
            prgDialog.setMessage("Loading Please Wait...");
        } else {
            prgDialog.setMessage(loadloc);
        }
        prgDialog.setIndeterminate(false);
        // Not cancelable, so back presses cannot dismiss it; only onPostExecute in getJSONFromURL
        // removes it.
        prgDialog.setCancelable(false);

        return prgDialog;
    }

    /**
     * Reads the Intent value for given key and return.
     *
     * @param activity
     * @param key
     * @return
     */
    public String getIntentProperty(Activity activity, String key) {
        // Returns null when the "intent" properties cannot be loaded or the key is absent; the
        // return inside finally also discards any exception after it is printed.
        String value = null;
        try {
            InputStream inputStream = ServiceManager.getInstance().loadPropertiesFile(activity, "intent");
            if (inputStream != null) {
                Properties pro = ServiceManager.getInstance().getServiceProperties(inputStream);
                if (pro != null) {
                    value = pro.getProperty(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {


            return value;
        }
    }

    /**
     * Checks is Lock Retireve rows for the user and property value.
     *
     * @param activity
     * @return
     */
    public boolean checkForLockRTC(Activity activity) {
        // True only when the user holds the EntityLockChat_Retrieve role and the app property
        // enableLockRTC equals "yes" in any case; a missing property gives false.
        boolean checkLockRetrieveRows = AccessControlManager.getInstance().isUserRoleExist(activity, "EntityLockChat_Retrieve");
        if (checkLockRetrieveRows) {
            if (CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity, "enableLockRTC") != null && CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity, "enableLockRTC").equalsIgnoreCase("yes")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Always returns false whichever path runs. When the two documents differ and
     * showConfirmationDialog is false nothing further happens, and no callback fires; when they
     * match, the lock release flow runs immediately.
     */
    public boolean CheckForDirtyDataAndReleaseLock(final AppCompatActivity activity, String jsonString, String jsonArrayObjStr, ShowActionListner handleActionListner, boolean showConfirmationDialog) throws JSONException {
        activityInstance = activity;
        this.showActionListner = handleActionListner;
        // Both sides are stripped the same way before comparing: keys named "" and keys whose
        // value is the empty string vanish at any depth, so {"a":"","b":{"c":""},"d":1} becomes
        // {"b":{},"d":1}. Comparison is of serialized text, so key order affects it.
        final String updatedDomainObj = removeObjectFromJson(new JSONObject(jsonString), "").toString();
        String origDomainObj = removeObjectFromJson(new JSONObject(jsonArrayObjStr), "").toString();
        if (!updatedDomainObj.equalsIgnoreCase(origDomainObj)) {
            if (showConfirmationDialog) {
                showDialogueForExitConfirmation(activity, updatedDomainObj);
            }
        } else {
            ReleaseLockAndMoveToSB(activity);
        }
        return false;


    }

    /**
     * Title and message are read through activityInstance, so this depends on
     * CheckForDirtyDataAndReleaseLock having stored the activity first; the dialog cannot be
     * dismissed by tapping outside or pressing back.
     */
    public void showDialogueForExitConfirmation(AppCompatActivity activity, final String updatedDomainObj) {

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activityInstance.getResources().getString(R.string.info));
        alertDialog.setMessage(activityInstance.getResources().getString(R.string.save_warinig_popup));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                "Yes", new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {

                        alertDialog.dismiss();


                        // Yes posts the edited document using the stored activity and the listener
                        // field; No only closes the dialog, leaving the lock held and the listener
                        // uncalled.
                        performSendAndSave((AppCompatActivity) activityInstance, updatedDomainObj, showActionListner);


                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                "No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        alertDialog.dismiss();

                    }
                });

        alertDialog.show();

    }

    /**
     * The activity must be an MZBaseDyActivity, because its lock fields are read and cleared
     * through a cast.
     */
    public void ReleaseLockAndMoveToSB(final AppCompatActivity activity) {
        activityInstance = activity;
        // With lock info present but no token nothing happens and the listener is not called; with
        // no lock info at all the listener runs right away.
        if (((MZBaseDyActivity) activityInstance).entityLockInfo != null) {
            final EntityLock entityLockInfo = ((MZBaseDyActivity) activityInstance).entityLockInfo;
            if (entityLockInfo.getLockToken() != null) {
                // The entity id is turned into text by concatenation, so a null id is sent as the
                // string "null".
                PerformEntityLock.getInstance().releaseLock((AppCompatActivity) activityInstance, "" + entityLockInfo.getEntityId(), entityLockInfo.getEntityType(), entityLockInfo.getEntityCode(), entityLockInfo.getLockToken(), new EntityLockListener() {
                    @Override
                    public void onLockSuccess(EntityLock entityLockInfoStatus) {


                        ((MZBaseDyActivity) activityInstance).isSelfAcquiredEntityLock = false;
                        ((MZBaseDyActivity) activityInstance).entityLockedToken = null;
                        ((MZBaseDyActivity) activityInstance).entityLockInfo = null;
                        if (showActionListner != null) {
                            showActionListner.handleAction();
                        }
                    }

                    @Override
                    public void onLockFailure(String entityLockStatus) {

                    }
                });
            }


        } else {
            if (showActionListner != null) {
                showActionListner.handleAction();
            }
        }

    }


    /**
     * Walks the structure depth-first and edits it in place, returning the same object. Object
     * keys equal to keyMain ignoring case, or whose value equals keyMain, are removed; array
     * elements are only recursed into, so a string element equal to keyMain stays.
     */
    public Object removeObjectFromJson(Object obj, String keyMain) throws JSONException {


        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            for (int i = 0; i < array.length(); i++) {
                removeObjectFromJson(array.get(i), keyMain);
            }

        } else if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            // names() returns null for an empty object, handled just below; the array is a
            // snapshot, so removing keys inside the loop does not shift the indexes being walked.
            final JSONArray names = jsonObject.names();

            if (names == null) {
                return obj;
            }


            for (int i = 0; i < names.length(); i++) {
                final String key = names.getString(i); // Here's your key


                if (key.equalsIgnoreCase(keyMain)) jsonObject.remove(key);
                else if (jsonObject.opt(key) != null && jsonObject.opt(key).equals(keyMain)) {
                    jsonObject.remove(key);
                } else removeObjectFromJson(jsonObject.get(key), keyMain);


            }

        }

        return obj;
    }

    public void performSendAndSave(final AppCompatActivity activity, String postString, final ShowActionListner showActionListner) {
        // Delegates with isWithNoConfirmationDialog false, so a failed save does not call the
        // listener.
        performSendAndSave(activity, postString, showActionListner, false);
    }

    /**
     * Does nothing, and calls no listener, when the activity's SB_NAME is null; the activity must
     * be an MZBaseDyActivity.
     */
    public void performSendAndSave(final AppCompatActivity activity, String postString, final ShowActionListner showActionListner, final boolean isWithNoConfirmationDialog) {
        activityInstance = activity;
        this.showActionListner = showActionListner;
        if (((MZBaseDyActivity) activityInstance).SB_NAME != null) {
            String groupname = CacheHandler.getInstance().getGroupName(activityInstance, ((MZBaseDyActivity) activityInstance).SB_NAME);
            String newUrl = null;
            // The URL key gains a suffix for the customer group: SB_NAME "SB_WARRANTY" with group
            // "customer" looks up "SB_WARRANTY_CUSTOMER"; any other group uses "SB_WARRANTY".
            if (groupname.equalsIgnoreCase("customer")) {
                newUrl = CommonUtilities.getInstance().getServiceProperties(activityInstance, "urls.properties").getProperty(((MZBaseDyActivity) activityInstance).SB_NAME + "_" + groupname.toUpperCase());
            } else {
                newUrl = CommonUtilities.getInstance().getServiceProperties(activityInstance, "urls.properties").getProperty(((MZBaseDyActivity) activityInstance).SB_NAME);
            }

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse sbDomain) {
                    if (null != sbDomain) {
                        // A SUCCESS status hands over to the lock release, which then calls the
                        // stored listener; any other status calls this method's listener only when
                        // isWithNoConfirmationDialog is set, and a null response does nothing.
                        if (sbDomain.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            ReleaseLockAndMoveToSB(activity);
                        } else {
                            if (isWithNoConfirmationDialog) {
                                showActionListner.handleAction();
                            }
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int status) {

                }
            };


            Bundle paramsToServer = new Bundle();
            paramsToServer.putString("postString", postString);
            paramsToServer.putString("URL", newUrl);
            // Posts the edited document text unchanged, to the URL chosen above, on the shared
            // thread pool.
            GenericPostDataAsyncTaskPost genericAsyncTask = new GenericPostDataAsyncTaskPost(activityInstance, paramsToServer, asyncTaskListener);
            genericAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    /**
     * Builds one JSON body and posts it to the URL taken from the caller's bundle key "URL"; the
     * listener runs only when the response status is SUCCESS.
     */
    public void peformTagEntitySave(final AppCompatActivity activity, String tagName, Bundle bundleFromActivity, final ShowActionListner showActionListner) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (null != result) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        showActionListner.handleAction();
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int status) {

            }
        };

        Bundle bundle = new Bundle();
        JSONObject data = null;
        try {
            data = new JSONObject();
            if (bundleFromActivity.containsKey("entityCode") && bundleFromActivity.getString("entityCode") != null) {
                // The entity code is sent both as entityId and as entityCode; both are skipped
                // when the bundle has no non-null entityCode.
                data.put("entityId", bundleFromActivity.getString("entityCode"));
                data.put("entityCode", bundleFromActivity.getString("entityCode"));
            }
            data.put("entityType", "ProductSupport");
            if (tagName != null) {
                data.put("tagName", tagName);
            }

            // holdLock "Y" is sent inside entityLockInfo so the server is told to keep the entity
            // lock after tagging.
            final JSONObject entityLockInfo = new JSONObject();
            entityLockInfo.put("holdLock", "Y");
            data.put("entityLockInfo", entityLockInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        bundle.putString("URL", bundleFromActivity.getString("URL"));
        bundle.putString("postString", data.toString());
        GenericPostDataAsyncTaskPost tagEntityPostService = new GenericPostDataAsyncTaskPost(activity, bundle, asyncTaskListener);
        // Started with execute() rather than the shared thread pool the other posts use.
        tagEntityPostService.execute();
    }


    public void showProgressDialog(AppCompatActivity activity) {
        // Each call builds a new spinner and overwrites the field, so only the newest one can
        // later be closed.
        progressDialog = new ProgressDialog(activity);
        String loadloc = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (loadloc == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(loadloc);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only a showing dialog; any exception from dismiss is printed and ignored.
     */
    public void closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the Session Timer Alaram.
     * @param context
     */
    public void suspendSessionTimerAlaram(Context context) {
        // AlarmManager matches a PendingIntent by request code and an equivalent intent, so this
        // code and receiver must be the same ones used when the session alarm was scheduled.
        // FLAG_CANCEL_CURRENT first cancels any existing matching PendingIntent before the alarm
        // entry is removed.
        int requestCode = 202112;
        Intent intent = new Intent(context, SessionTimeoutReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Fits the image inside newwidth by newHeight keeping its aspect ratio and centres it on a
     * transparent canvas of exactly that size. Non-positive sizes or a null bitmap return the
     * input unchanged.
     */
    public static Bitmap scalePreserveRatio(Bitmap inputBitmap, int newwidth, int newHeight) {
        if (newHeight > 0 && newwidth > 0 && inputBitmap != null) {
            int width = inputBitmap.getWidth();
            int height = inputBitmap.getHeight();

            float scaleWidth = ((float) newwidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            // Both sides are tried with the width scale first; if either exceeds the target, the
            // height scale is used. A 200x100 image into 100x100 gives 100x50; a 100x200 image
            // into 100x100 overflows at 100x200 and becomes 50x100.
            int finalWidth = (int) Math.floor(width * scaleWidth);
            int finalHeight = (int) Math.floor(height * scaleWidth);

            if (finalWidth > newwidth || finalHeight > newHeight) {
                finalWidth = (int) Math.floor(width * scaleHeight);
                finalHeight = (int) Math.floor(height * scaleHeight);
            }

            // The last argument enables filtering, smoothing the resized pixels.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(inputBitmap, finalWidth, finalHeight, true);

            // Convert to ARGB_8888, a format which works with canvas
            Bitmap convertedBitmap = Bitmap.createBitmap(newwidth, newHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(convertedBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

            float canvasRatio = ((float) newwidth) / newHeight;
            float imgRatio = ((float) finalWidth) / finalHeight;

            // The image is offset on one axis only. For 100x50 on a 100x100 canvas imgRatio 2 is
            // not below canvasRatio 1, so left is 0 and top is (100-50)/2 = 25; for 50x100, left
            // is 25 and top 0.
            float left = imgRatio >= canvasRatio ? 0 : (newwidth - finalWidth) / 2.0f;
            float top = imgRatio < canvasRatio ? 0 : (newHeight - finalHeight) / 2.0f;
            canvas.drawBitmap(scaledBitmap, left, top, null);
            return convertedBitmap;
        } else {
            return inputBitmap;
        }
    }


    public void createNotification(Context context, PendingIntent pendingIntent, int iconID, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Tapping the notification fires the pending intent and removes the notification.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(iconID);
        builder.setContentTitle(title);
        builder.setContentText(content);
        // The fixed id 100 means each call replaces the notification shown by the previous call
        // instead of adding another.
        notificationManager.notify(100, builder.build());
    }


    /**
     * The function sets an alarm for the specified time.
     *
     * @param context  App context
     * @param time     time in milli seconds
     * @param pendInet pending intent
     */

    public void setAlarm(Context context, long time, PendingIntent pendInet) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds since the epoch and wakes the device; from API
        // 19 the system may deliver set() alarms later than requested.
        am.set(AlarmManager.RTC_WAKEUP, time, pendInet);
    }

    /**
     * Sets repeating alarm
     *
     * @param context  App context
     * @param time     milli seconds
     * @param interval
     * @param pendInet Pending intent
     */

    public void setRepeatedAlarm(Context context, long time, long interval, PendingIntent pendInet) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both start time and interval are in milliseconds; from API 19 repeating alarms are
        // inexact and may be shifted by the system.
        am.setRepeating(AlarmManager.RTC_WAKEUP, time, interval, pendInet);
    }

    /**
     * The funtion returns the String value of the date in milliseconds.
     *
     * @param milliSeconds time in milliseconds
     * @param dateFormat   Date format
     * @return String date
     */
    public String getDateFromMilliseconds(long milliSeconds, String dateFormat) {

        // The pattern is applied in the device's default locale and time zone, so "HH:mm" shows
        // the local hour and minute of the given instant.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Method to Copy to Clip Board
     *
     * @param context
     * @param name
     */
    public void copyToClipBoard(Context context, String name) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "text" is internal; only the string itself is what pastes.
        ClipData clip = ClipData.newPlainText("text", name);
        clipboard.setPrimaryClip(clip);

        // The context is cast to AppCompatActivity for the localized toast, so callers must pass
        // such an activity or the cast fails after the copy has already happened.
        String copyingToast = LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) context,R.string.locale_label_copied,R.string.label_copied);
        Toast.makeText(context, copyingToast, Toast.LENGTH_SHORT).show();
    }


    /**
     * Toggles the view between visible and gone with a transition.
     *
     * @param parentView
     * @param layout_visible
     */
    public boolean collapseOrExpandView(ViewGroup parentView, View layout_visible) {
        // Toggles between VISIBLE and GONE with an animated transition inside parentView. An
        // INVISIBLE view is left as it is yet true is still returned; null arguments or an
        // exception give false.
        try {
            if (parentView != null && layout_visible != null) {

                // Must run before the visibility change, because beginDelayedTransition records
                // the current layout and animates to the state found on the next frame.
                TransitionManager.beginDelayedTransition(parentView);
                if (layout_visible.getVisibility() == View.VISIBLE) {
                    layout_visible.setVisibility(View.GONE);
                } else if (layout_visible.getVisibility() == View.GONE) {
                    layout_visible.setVisibility(View.VISIBLE);
                }
                return true;
            }
        } catch(Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Same toggle as the View overload; a ViewGroup argument resolves here because this signature
     * is more specific.
     */
    public boolean collapseOrExpandView(ViewGroup parentView, ViewGroup layout_visible) {
        try {

            if (layout_visible != null && parentView != null) {

                TransitionManager.beginDelayedTransition(parentView);
                if (layout_visible.getVisibility() == View.VISIBLE) {
                    layout_visible.setVisibility(View.GONE);
                } else if (layout_visible.getVisibility() == View.GONE) {
                    layout_visible.setVisibility(View.VISIBLE);
                }
                return true;

            }
        } catch(Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Loads the menu options roles json for the csmd tenant.
     *
     * @param context
     * @return
     */
    public String getMenuOptionsRolesJson(Context context) {
        // Returns the bundled menu_options_roles.json only for one specific tenant code with a
        // non-null context; every other case returns null, which isMenuOptionEnabled turns into
        // false.
        String json = null;
        if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("csmd") && context != null) {
            json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "menu_options_roles.json");
        }

        return json;
    }


    /**
     * Checks whether the menu options exists.
     *
     * @param context
     * @param menuJson
     * @param menuKey
     * @param menuChildKey
     * @return
     */

    public boolean isMenuOptionEnabled(Context context, String menuJson, String menuKey, String menuChildKey, String entityStatus) {
        // Reads menuJson[menuKey][menuChildKey] and applies a role gate then a status gate. A
        // non-empty "security" list needs the role check to pass; otherwise a non-empty
        // "security_notallowed" list needs it to fail; with neither, no role gate applies. Any
        // missing key throws and yields false.
        boolean isEnabled = false;
        try {

            JSONObject mainJson = new JSONObject(menuJson);
            // getString throws for an absent key rather than returning null, so a missing menu key
            // ends in the catch and the result stays false.
            if (mainJson.getString(menuKey) != null) {
                // Re-parsing through getString accepts the child either as a nested object, whose
                // getString is its JSON text, or as a string holding JSON.
                JSONObject jsonChild = new JSONObject(mainJson.getString(menuKey));
                if (jsonChild.getJSONObject(menuChildKey) != null) {
                    JSONObject childJson = jsonChild.getJSONObject(menuChildKey);

                    if (childJson != null) {

                        // "security" takes precedence: when both it and "security_notallowed" are
                        // present, only the allowed list is consulted.
                        if (childJson.has("security") && childJson.getJSONArray("security") != null && childJson.getJSONArray("security").length() > 0) {
                            JSONArray secArray = childJson.getJSONArray("security");
                            List<String> roles = new ArrayList<>();
                            for (int i = 0; i < secArray.length(); i++) {
                                roles.add(secArray.get(i).toString());
                            }
                            if (AccessControlManager.getInstance().isUserRoleExist(context, roles)) {

                                // An empty or null entityStatus skips the status gate entirely and
                                // enables the option once the role gate has passed.
                                if (entityStatus != null && !entityStatus.isEmpty()) {
                                    if (childJson.has("entityStatus") && childJson.getJSONArray("entityStatus") != null && childJson.getJSONArray("entityStatus").length() > 0) {
                                        // The match is a substring test on the lowercased array
                                        // text: with ["Draft","Open"] the text is
                                        // ["draft","open"], so "Open" matches, but so does "pen",
                                        // and "open" would also match an entry "Reopened".
                                        if (childJson.getJSONArray("entityStatus").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else if (childJson.has("entityStatus_notallowed") && childJson.getJSONArray("entityStatus_notallowed") != null && childJson.getJSONArray("entityStatus_notallowed").length() > 0) {
                                        // The not-allowed list uses the same substring test, so a
                                        // status that appears anywhere inside a listed value
                                        // disables the option.
                                        if (!childJson.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else {
                                        isEnabled = true;
                                    }
                                } else {
                                    isEnabled = true;
                                }
                            }

                        } else if (childJson.has("security_notallowed") && childJson.getJSONArray("security_notallowed") != null && childJson.getJSONArray("security_notallowed").length() > 0) {
                            JSONArray secArray = childJson.getJSONArray("security_notallowed");
                            List<String> roles = new ArrayList<>();
                            for (int i = 0; i < secArray.length(); i++) {
                                roles.add(secArray.get(i).toString());
                            }
                            if (!AccessControlManager.getInstance().isUserRoleExist(context, roles)) {

                                if (entityStatus != null && !entityStatus.isEmpty()) {
                                    if (childJson.has("entityStatus") && childJson.getJSONArray("entityStatus") != null && childJson.getJSONArray("entityStatus").length() > 0) {
                                        if (childJson.getJSONArray("entityStatus").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else if (childJson.has("entityStatus_notallowed") && childJson.getJSONArray("entityStatus_notallowed") != null && childJson.getJSONArray("entityStatus_notallowed").length() > 0) {
                                        if (!childJson.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else {
                                        isEnabled = true;
                                    }
                                } else {
                                    isEnabled = true;
                                }
                            }
                        } else if (entityStatus != null && !entityStatus.isEmpty()) {
                            if (childJson.has("entityStatus") && childJson.getJSONArray("entityStatus") != null && childJson.getJSONArray("entityStatus").length() > 0) {
                                if (childJson.getJSONArray("entityStatus").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                    isEnabled = true;
                                }
                            } else if (childJson.has("entityStatus_notallowed") && childJson.getJSONArray("entityStatus_notallowed") != null && childJson.getJSONArray("entityStatus_notallowed").length() > 0) {
                                if (!childJson.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                    isEnabled = true;
                                }
                            } else {
                                isEnabled = true;
                            }
                        } else {
                            isEnabled = true;
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnabled;
    }


    /**
     * Checks whether the menu options exists.
     *
     * @param context
     * @param menuJson
     * @param menuKey
     * @param menuChildKey
     * @return
     */


    public boolean isMenuOptionEnabled(Context context, boolean hideOption, String menuJson, String menuKey, String menuChildKey, String entityStatus) {
        // Same rules as the five-argument overload, with one extra gate first: when hideOption is
        // true and no internet connection is reported, false is returned before the JSON is
        // parsed.
        boolean isEnabled = false;
        try {
            if (hideOption) {
                if (!ConnectionManager.getInstance().isInternetAvailable(context)) {
                    return isEnabled;
                }
            }
            JSONObject mainJson = new JSONObject(menuJson);
            if (mainJson.getString(menuKey) != null) {
                JSONObject jsonChild = new JSONObject(mainJson.getString(menuKey));
                if (jsonChild.getJSONObject(menuChildKey) != null) {
                    JSONObject childJson = jsonChild.getJSONObject(menuChildKey);

                    if (childJson != null) {

                        if (childJson.has("security") && childJson.getJSONArray("security") != null && childJson.getJSONArray("security").length() > 0) {
                            JSONArray secArray = childJson.getJSONArray("security");
                            List<String> roles = new ArrayList<>();
                            for (int i = 0; i < secArray.length(); i++) {
                                roles.add(secArray.get(i).toString());
                            }
                            if (AccessControlManager.getInstance().isUserRoleExist(context, roles)) {

                                if (entityStatus != null && !entityStatus.isEmpty()) {
                                    if (childJson.has("entityStatus") && childJson.getJSONArray("entityStatus") != null && childJson.getJSONArray("entityStatus").length() > 0) {
                                        if (childJson.getJSONArray("entityStatus").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else if (childJson.has("entityStatus_notallowed") && childJson.getJSONArray("entityStatus_notallowed") != null && childJson.getJSONArray("entityStatus_notallowed").length() > 0) {
                                        if (!childJson.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else {
                                        isEnabled = true;
                                    }
                                } else {
                                    isEnabled = true;
                                }
                            }

                        } else if (childJson.has("security_notallowed") && childJson.getJSONArray("security_notallowed") != null && childJson.getJSONArray("security_notallowed").length() > 0) {
                            JSONArray secArray = childJson.getJSONArray("security_notallowed");
                            List<String> roles = new ArrayList<>();
                            for (int i = 0; i < secArray.length(); i++) {
                                roles.add(secArray.get(i).toString());
                            }
                            if (!AccessControlManager.getInstance().isUserRoleExist(context, roles)) {

                                if (entityStatus != null && !entityStatus.isEmpty()) {
                                    if (childJson.has("entityStatus") && childJson.getJSONArray("entityStatus") != null && childJson.getJSONArray("entityStatus").length() > 0) {
                                        if (childJson.getJSONArray("entityStatus").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else if (childJson.has("entityStatus_notallowed") && childJson.getJSONArray("entityStatus_notallowed") != null && childJson.getJSONArray("entityStatus_notallowed").length() > 0) {
                                        if (!childJson.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                            isEnabled = true;
                                        }
                                    } else {
                                        isEnabled = true;
                                    }
                                } else {
                                    isEnabled = true;
                                }
                            }
                        } else if (entityStatus != null && !entityStatus.isEmpty()) {
                            if (childJson.has("entityStatus") && childJson.getJSONArray("entityStatus") != null && childJson.getJSONArray("entityStatus").length() > 0) {
                                if (childJson.getJSONArray("entityStatus").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                    isEnabled = true;
                                }
                            } else if (childJson.has("entityStatus_notallowed") && childJson.getJSONArray("entityStatus_notallowed") != null && childJson.getJSONArray("entityStatus_notallowed").length() > 0) {
                                if (!childJson.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
                                    isEnabled = true;
                                }
                            } else {
                                isEnabled = true;
                            }
                        } else {
                            isEnabled = true;
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnabled;
    }


    /**
     * Gets the sb icon font which contains the circle background.
     *
     * @param context
     * @param sbname
     * @return
     */

    public String getSBFontIconWithBackground(Context context, String sbname) {
        // Exact, case-sensitive codes only; an unlisted code, a blank name or a null context
        // returns null, while the switch maps several codes to the same icon.
        String font_type = null;

        if (sbname != null && !sbname.trim().isEmpty() && context != null) {
            switch (sbname) {

                case "SERVICE_ORDER":
                case "SERVICE_QUOTE":
                    font_type = context.getResources().getString(R.string.icon_sb_service_2020);
                    break;

                case "SB_WARRANTY":
                case "SB_SUPPLIER_CLAIM":
                    font_type = context.getResources().getString(R.string.icon_sb_warranty_2020);
                    break;

                case "SB_REGISTRATION":
                    font_type = context.getResources().getString(R.string.icon_sb_registration_2020);
                    break;
                case "SB_INSPECTION":
                    font_type = context.getResources().getString(R.string.icon_sb_inspection_2020);
                    break;
                case "SB_VOC":
                    font_type = context.getResources().getString(R.string.icon_sb_voc_2020);
                    break;
                case "PURCHASE_ORDER":
                    font_type = context.getResources().getString(R.string.icon_sb_orders_2020);
                    break;
                case "SB_STOCKMOVEMENT":
                    font_type = context.getResources().getString(R.string.icon_sb_stockmovment_2020);
                    break;
            }
            return font_type;
        } else {
            return null;
        }
    }

    /**
     * Checks run in order and the first substring hit wins, case-sensitively for the contains
     * tests and ignoring case for the equality tests at the end; "SERVICE_QUOTE" stops at "QUOTE"
     * and gets the service icon, and an unmatched name yields "".
     */
    public String getSBIcon(Context context, String sbname) {
        String font_type = "";
        if (sbname != null && !sbname.trim().isEmpty() && context != null) {
            if (sbname.contains("WARRANTY")) {
                font_type = context.getResources().getString(R.string.sb_warranty);
            } else if (sbname.contains("SERVICE_ORDER")) {
                font_type = context.getResources().getString(R.string.sb_service);
            } else if (sbname.contains("QUOTE")) {
                font_type = context.getResources().getString(R.string.sb_service);
            } else if (sbname.contains("PURCHASE_ORDER")) {
                font_type = context.getResources().getString(R.string.sb_parts_order);
            } else if (sbname.contains("RETURNS")) {
                font_type = context.getResources().getString(R.string.sb_service);
            } else if (sbname.contains("SERVICE_PLAN")) {
                font_type = context.getResources().getString(R.string.sb_service_plan);
            } else if (sbname.contains("SB_PARTS_SUPPORT")) {
                font_type = context.getResources().getString(R.string.sb_support);
            } else if (sbname.contains("SB_SUPPORT")) {
                font_type = context.getResources().getString(R.string.sb_support);
            } else if (sbname.contains("SB_REGISTRATION")) {
                font_type = context.getResources().getString(R.string.sb_registration);
            } else if (sbname.contains("BULK_REGISTRATION_BY_INVOICE")) {
                font_type = context.getResources().getString(R.string.sb_registration);
            } else if (sbname.contains("BULK_REGISTRATION")) {
                font_type = context.getResources().getString(R.string.sb_registration);
            } else if (sbname.contains("SO_STOP_WORK")) {
                font_type = context.getResources().getString(R.string.sb_service);
            } else if (sbname.contains("SB_SO_CLK")) {
                font_type = context.getResources().getString(R.string.sb_clock_in_clock_out);
            } else if (sbname.contains("SO_DISPATCH")) {
                font_type = context.getResources().getString(R.string.sb_service);
            } else if (sbname.contains("ReportTime") || sbname.contains("TIME_REPORT")) {
                font_type = context.getResources().getString(R.string.sb_report_time);
            } else if (sbname.contains("SB_INSPECTION")) {
                font_type = context.getResources().getString(R.string.sb_inspection);
            } else if (sbname.contains("IndirectTime")) {
                font_type = context.getResources().getString(R.string.sb_indirect_time);
            } else if (sbname.equalsIgnoreCase("SB_FORMS")) {
                font_type = context.getResources().getString(R.string.sb_pdi);
            } else if (sbname.equalsIgnoreCase("SB_STOCKMOVEMENT")) {
                font_type = context.getResources().getString(R.string.SB_STOCK_MOVEMENT_ICON);
            } else if (sbname.equalsIgnoreCase("SB_STOCK_INVENTORY")) {
                font_type = context.getResources().getString(R.string.SB_STOCK_MOVEMENT_ICON);
            } else if (sbname.equalsIgnoreCase("SB_STOCK_TRANSACTION")) {
                font_type = context.getResources().getString(R.string.SB_STOCK_MOVEMENT_ICON);
            } else if (sbname.equalsIgnoreCase("SB_TECHNICIAN")) {
                font_type = context.getResources().getString(R.string.sb_technician);
            } else if (sbname.equalsIgnoreCase("SB_PURCHASE_QUOTE")) {
                font_type = context.getResources().getString(R.string.sb_quote_icon);
            }
        }
        return font_type;
    }


    /**
     * Maps a code to an English label by the same ordered substring checks as getSBIcon; some
     * labels change when the tenant code matches one specific client. An unmatched code, or
     * invalid input, comes back unchanged.
     */
    public String getSBNameByNameOrCode(Context context, String sbname) {

        if (context != null && sbname != null && !sbname.trim().isEmpty()) {

            if (sbname.contains("WARRANTY")) {
                return "Warranty";
            } else if (sbname.contains("SERVICE_ORDER")) {
                return "Service Order";
            } else if (sbname.contains("QUOTE")) {
                return "Service Quote";
            } else if (sbname.contains("PURCHASE_ORDER")) {
                if (Utils.getInstance().isAClient("bluestar")) {
                    return "MR";
                }
                return "Order";
            } else if (sbname.contains("RETURNS")) {
                if (Utils.getInstance().isAClient("bluestar")) {
                    return "FGR";
                }
                return "Returns";
            } else if (sbname.contains("SERVICE_PLAN")) {
                return "Service Plan";
            } else if (sbname.contains("SB_PARTS_SUPPORT")) {
                return "Parts Support";
            } else if (sbname.contains("SB_SUPPORT")) {
                return "Product Support";
            } else if (sbname.contains("SB_REGISTRATION")) {
                return "Registration";
            } else if (sbname.contains("BULK_REGISTRATION_BY_INVOICE")) {
                return "Registration By Invoice";
            } else if (sbname.contains("BULK_REGISTRATION")) {
                // && binds tighter than ||, so "Registration" is returned either when the
                // ProductRegistration group is "customer" or whenever the user is not logged in;
                // only a logged-in non-customer sees "Bulk Registration".
                if (CacheHandler.getInstance().getGroupName(context, "ProductRegistration") != null && CacheHandler.getInstance().getGroupName(context, "ProductRegistration").equalsIgnoreCase("customer") || !CommonUtilities.getInstance().isLogeedin(context))
                    return "Registration";
                else
                    return "Bulk Registration";
            } else if (sbname.contains("SO_STOP_WORK")) {
                if (getInstance().isAClient("bluestar")) {
                    return "Reasons";
                }
                return "Stop Work";
            } else if (sbname.contains("SB_SO_CLK")) {
                return "Clock In/Clock Out";
            } else if (sbname.contains("SO_DISPATCH")) {
                if (getInstance().isAClient("bluestar")) {
                    return "Allocate";
                }
                return "Dispatch";
            } else if (sbname.contains("ReportTime")) {
                return "Report Time";
            } else if (sbname.contains("SB_INSPECTION")) {
                return "Inspection";
            } else if (sbname.contains("_REASON")) {
                return "Reasons";
            } else if (sbname.equalsIgnoreCase("SB_FORMS")) {
                return "PDI";
            } else if (sbname.equalsIgnoreCase("SB_TECHNICIAN")) {
                return LocalizationHelper.getInstance().getLocaleString("TECH", "Technician");
            }
            return sbname;
        } else {
            return sbname;
        }

    }

    /**
     * Exact matches ignoring case, each in its own if; the listed codes are distinct, so at most
     * one assignment happens. Labels come from LocalizationHelper with English fallbacks, and an
     * unlisted code returns "".
     */
    public String getSBName(Context context, String sbname) {


        String font_type = "";

        if (sbname != null && sbname != null) {

            if (sbname.equalsIgnoreCase("SB_WARRANTY")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("CLMS", "Claims");
            }

            if (sbname.equalsIgnoreCase("SB_INSPECTION")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("SB_INSP", "Inspection");
            }

            if (sbname.equalsIgnoreCase("SB_FORMS")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("PDI", "PDI");
            }

            // For these codes both the localization key and the fallback text come from string
            // resources, so the context must be non-null here.
            if (sbname.equalsIgnoreCase("SERVICE_ORDER")) {
                font_type = LocalizationHelper.getInstance().getLocaleString(context.getResources().getString(R.string.LABEL_SERVICE_ORDER), context.getResources().getString(R.string.SERVICE_ORDER));
            }

            if (sbname.equalsIgnoreCase("SB_RETURNS")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("RTNS", "Returns");
            }

            if (sbname.equalsIgnoreCase("SB_SUPPORT")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("SPRT", "Support");
            }

            if (sbname.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("PRT_SPRT", "Parts Support");
            }

            if (sbname.equalsIgnoreCase("SB_REGISTRATION")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("REGT", "Registration");
            }

            if (sbname.equalsIgnoreCase("SB_STANDARD_JOBS")) {
                font_type = LocalizationHelper.getInstance().getLocaleString("STD_JOB", "Standard Job");
            }

            if (sbname != null && sbname.equalsIgnoreCase("PURCHASE_ORDER")) {
                font_type = LocalizationHelper.getInstance().getLocaleString(context.getResources().getString(R.string.LABEL_PARTS_ORDER), context.getResources().getString(R.string.ORDERS));
            }

            if (sbname.equalsIgnoreCase("SB_PURCHASE_QUOTE")) {
                font_type = LocalizationHelper.getInstance().getLocaleString(context.getResources().getString(R.string.LABEL_QUOTE), context.getResources().getString(R.string.locale_quote));
            }


            if (sbname.equalsIgnoreCase("SB_SUPPLIER_CLAIM")) {
                font_type = LocalizationHelper.getInstance().getLocaleString(context.getResources().getString(R.string.LABEL_SUPPLIER_CLAIM), context.getResources().getString(R.string.locale_supplier_claim));
            }
        }
        return font_type;
    }

    /**
     * Unknown business codes keep the claim role names set above. The checks run in a fixed order
     * and each hit overwrites the previous one, so the last passing check wins: a user with both
     * ServiceOrder_User_Save and ServiceOrder_Save is "company", and a user with none stays
     * "customer".
     */
    public String getGroupName(Context context, String sbname) {
        String groupnaveRole = "customer";
        String userSaveRole = "Claim_User_Save";
        String saveRole = "Claim_Save";
        String custSaveRole = "Claim_Customer_Save";

        switch (sbname) {

            case "SERVICE_ORDER":
                userSaveRole = "ServiceOrder_User_Save";
                saveRole = "ServiceOrder_Save";
                custSaveRole = "ServiceOrder_Customer_Save";
                break;
            case "SERVICE_QUOTE":
                userSaveRole = "ServiceQuote_User_Save";
                saveRole = "ServiceQuote_Save";
                custSaveRole = "ServiceQuote_Customer_Save";
                break;
            case "SB_WARRANTY":
                userSaveRole = "Claim_User_Save";
                saveRole = "Claim_Save";
                custSaveRole = "Claim_Customer_Save";
                break;
            case "SB_REGISTRATION":
                userSaveRole = "ProductRegistration_User_Save";
                saveRole = "ProductRegistration_Save";
                custSaveRole = "ProductRegistration_Customer_Save";
                break;
            case "SB_INSPECTION":
                userSaveRole = "InspectionForm_User_Save";
                saveRole = "InspectionForm_Save";
                custSaveRole = "InspectionForm_Customer_Save";
                break;
        }
        if (CommonUtilities.getInstance().isRoleAvailable(custSaveRole, context))
            groupnaveRole = "customer";

        if (CommonUtilities.getInstance().isRoleAvailable(userSaveRole, context))
            groupnaveRole = "dealer";

        // The technician check ignores the business code and overrides customer and dealer
        // whenever the calendar role is present.
        if (CommonUtilities.getInstance().isRoleAvailable("ServiceCalendarUser_Retrieve", context))
            groupnaveRole = "technician";


        if (CommonUtilities.getInstance().isRoleAvailable(saveRole, context))
            groupnaveRole = "company";

        // For CSMD tenant, consider all users as technician who has Technician role..
        if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("csmd") && isUserTechnician(context)) {
                groupnaveRole = "technician";
        }

        return groupnaveRole;
    }
    /**
     * True when the session's type code equals "Technician" ignoring case or the
     * TechnicianActivity_User_Save role is present; either alone is enough.
     */
    public boolean isUserTechnician(Context context){
        boolean isTypeCodeExists = CommonUtilities.getInstance().getUserSessionInfo(context) != null && CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode() != null && CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("Technician");
        boolean isTechnicianRolesExists = CommonUtilities.getInstance().isRoleAvailable("TechnicianActivity_User_Save", context);
        if (isTypeCodeExists || isTechnicianRolesExists) {
            return true;
        }
        return false;
    }

    /**
     * Builds instance_login_tenantId_entityCode and normalizes it with getFormatedString; returns
     * null when there is no session or no base instance.
     */
    public String getCouchDBName(Activity context) {
        UserSessionInfo userInfo = CommonUtilities.getInstance().getUserSessionInfo(context);
        String instanceName = CommonUtilities.getInstance().getBaseInstance(context);
        if (userInfo != null && instanceName != null)
            return getFormatedString(instanceName + "_" + CommonUtilities.getInstance().getCouchDBSupportedName(userInfo.getLoginId()) + "_" + userInfo.getTenant().getId() + "_" +   CommonUtilities.getInstance().getCouchDBSupportedName(userInfo.getBusinessEntity().getCode()));
        else
            return null;
    }

    /**
     * Unlike the Activity overload, this never returns null: without a session fixed login, tenant
     * "1" and entity code values are used, and a null instance name is written as the text "null".
     * Overload choice follows the argument's declared type.
     */
    public String getCouchDBName(Context context) {
        UserSessionInfo userInfo = CommonUtilities.getInstance().getUserSessionInfo(context);
        String instanceName = CommonUtilities.getInstance().getBaseInstance(context);
        if (userInfo != null && instanceName != null)
            return getFormatedString(instanceName + "_" + CommonUtilities.getInstance().getCouchDBSupportedName(userInfo.getLoginId()) + "_" + userInfo.getTenant().getId() + "_" + CommonUtilities.getInstance().getCouchDBSupportedName(userInfo.getBusinessEntity().getCode()));
        else
            return getFormatedString(instanceName + "_" + CommonUtilities.getInstance().getCouchDBSupportedName("1234") + "_" + "1" + "_" + CommonUtilities.getInstance().getCouchDBSupportedName("MIZE"));
    }

    public String getMetaStorageName(Context context, String type) {
        // A null database name leaves just the type, so "MediaPackage" alone becomes the prefix in
        // that case.
        return (getCouchDBName(context) != null ? getInstance().getCouchDBName(context) : "") + type;
    }

    public String getFormatedString(String str) {
        if (str != null) {
            // Each '@', '.' or '-' becomes two underscores, then plain spaces are removed and the
            // text lowercased in the default locale: "My.Inst-1 @X" becomes "my__inst__1__x".
            str = str.replaceAll("[@.-]", "__");
            str = str.replaceAll("[ ]", "");
            str = str.toLowerCase();
            return str;
        } else
            return null;
    }


    /**
     * It will load the SB Inbox search attribute json and store it offline.
     *
     * @param context
     * @param query
     * @param type
     */
    public void loadSBInboxMeta(Context context, String query, final String type) {
        // The context must be an AppCompatActivity. The response handler keeps only the first
        // hit's _source and stores it offline under the metadata storage name plus "_INBOX_JSON";
        // failures are only printed.
        GetElasticRespAsyncTask getInformationAsyncTask = new GetElasticRespAsyncTask((AppCompatActivity) context, false, null) {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                Log.e("Response", "" + response);
                try {
                    if (response != null) {
                        JSONObject serverObj = new JSONObject(response);
                        JSONObject prevJsonObj = serverObj.getJSONObject("hits");
                        // optInt gives -1 when total is missing or not a number, so a response
                        // whose total is an object stores nothing.
                        if (prevJsonObj != null && prevJsonObj.optInt("total", -1) > 0) {
                            JSONObject ob = prevJsonObj.getJSONArray("hits").getJSONObject(0).getJSONObject("_source");
                            if (ob.toString() != null) {
                                OfflineDataHelper offDataHelper = new OfflineDataHelper();
                                offDataHelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_INBOX_JSON", ob.toString());
                            }
                        }
                    } else {
                        // A null response is turned into an exception so it reaches the same
                        // logging catch as a parse failure.
                        throw new Exception();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        };
        getInformationAsyncTask.execute(query, "");
    }

    /**
     * It will load the SB branding json and store it offline.
     *
     * @param context
     * @param query
     * @param type
     */
    public void loadSBBrandingMeta(Context context, String query, final String type) {
        // Same query-and-store flow as loadSBInboxMeta, but one _source document is saved twice,
        // under the "_COMP_STYLE" and "_BRANDING_JSON" suffixes.
        GetElasticRespAsyncTask getInformationAsyncTask = new GetElasticRespAsyncTask((AppCompatActivity) context, false, null) {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                Log.e("Response", "" + response);
                try {
                    if (response != null) {
                        JSONObject serverObj = new JSONObject(response);
                        JSONObject prevJsonObj = serverObj.getJSONObject("hits");
                        if (prevJsonObj != null && prevJsonObj.optInt("total", -1) > 0) {
                            JSONObject ob = prevJsonObj.getJSONArray("hits").getJSONObject(0).getJSONObject("_source");
                            OfflineDataHelper offDataHelper = new OfflineDataHelper();
                            offDataHelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_COMP_STYLE", ob.toString());
                            offDataHelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_BRANDING_JSON", ob.toString());
                        }
                    } else {
                        throw new Exception();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        };
        getInformationAsyncTask.execute(query, "");
    }

    /**
     * It will load the SB meta, catalog, lookup and search definitions and store them offline.
     *
     * @param context
     * @param query
     * @param type
     */
    public void loadSBTransactMeta(Context context, String query, final String type) {
        // Each section of the first hit's _source is saved under its own suffix only when present.
        // Sections are stored in a fixed order, and one that is not a JSON object throws, so the
        // sections after it are not saved.
        GetElasticRespAsyncTask getInformationAsyncTask = new GetElasticRespAsyncTask((AppCompatActivity) context, false, null) {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                Log.e("Response", "" + response);
                try {
                    if (response != null) {
                        JSONObject serverObj = new JSONObject(response);
                        JSONObject prevJsonObj = serverObj.getJSONObject("hits");
                        if (prevJsonObj != null && prevJsonObj.optInt("total", -1) > 0) {
                            JSONObject ob = prevJsonObj.getJSONArray("hits").getJSONObject(0).getJSONObject("_source");

                            OfflineDataHelper offhelper = new OfflineDataHelper();
                            if (ob.has("meta-json")) {
                                offhelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_META_JSON", ob.getJSONObject("meta-json").toString());
                            }
                            if (ob.has("catalog-defn")) {
                                offhelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_CATALOG_DEFN", ob.getJSONObject("catalog-defn").toString());
                            }
                            if (ob.has("lookup-defn")) {
                                offhelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_LOOKUP_DEFN", ob.getJSONObject("lookup-defn").toString());
                            }
                            if (ob.has("multilookup-defn")) {
                                offhelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_MULTI_LOOKUP_DEFN", ob.getJSONObject("multilookup-defn").toString());
                            }
                            if (ob.has("genericSearch-defn")) {
                                offhelper.saveOrUpdateEntityToDB((Activity) context, Utils.getInstance().getMetaStorageName((Activity) context, type) + "_GEN_SEARCH_DEFN", ob.getJSONObject("genericSearch-defn").toString());
                            }
                        }
                    } else {
                        throw new Exception();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        };
        getInformationAsyncTask.execute(query, "");
    }

    /**
     * Compares the configured tenant code with the argument ignoring case; with no cloud config or
     * no tenant code it answers false.
     */
    public boolean isAClient(String tenantCode) {
        boolean isAClient = false;

        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            isAClient = CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase(tenantCode);
        }

        return isAClient;
    }

    /**
     * Lazily creates one evaluator and keeps it; later calls ignore their context argument and
     * return the first instance.
     */
    public JsEvaluator getJSEvaluator(Context context) {
        if (jsEvaluator == null) {
            jsEvaluator = new JsEvaluator(context);
        }
        return jsEvaluator;
    }

    /**
     * Creates a fresh engine per call and closes it in finally, so no script state is carried
     * between expressions. A script error, or a null result whose toString throws, is printed and
     * ends in null.
     */
    public static String getEvaluatedExpressionValue(final String jsexpressionValue) {
        Duktape duk = Duktape.create();
        try {
            Object result = duk.evaluate(jsexpressionValue);
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            duk.close();
        }

        return null;
    }

    /**
     * Null or empty input returns null. Only one aggregate is expanded, the first keyword found in
     * the order sum, mean, min, max, multiply; any other text goes to the JavaScript engine
     * unchanged.
     */
    public String getCalculatedFormulaValue(Context context, String formula) {
        String result = null;
        if (formula != null && !formula.isEmpty()) {
            boolean isEvaluateJS = true;
            // A formula that is nothing but one aggregate call, with its only ")" at the end, is
            // not sent to JavaScript: "sum(1#2#3)" returns "6.0" directly, while "2+sum(1#2)"
            // becomes "2+3.0" and is then evaluated.
            if ((formula.startsWith("sum") || formula.startsWith("mean") || formula.startsWith("min") || formula.startsWith("max") || formula.startsWith("multiply")) && formula.endsWith(")") && formula.indexOf(")") == formula.length() - 1) {
                isEvaluateJS = false;

            }

            if (formula.contains("sum")) {
                result = getSumValue(context, formula);
            } else if (formula.contains("mean")) {
                result = getAvgValue(context, formula);
            } else if (formula.contains("min")) {
                result = getMinValue(context, formula);
            } else if (formula.contains("max")) {
                result = getMaxValue(context, formula);
            } else if (formula.contains("multiply")) {
                result = getMultiplyValue(context, formula);
            } else {
                result = formula;
            }
            if (isEvaluateJS) {
                result = getEvaluatedExpressionValue(result);
            }


        }

        return result;
    }

    /**
     * Takes the text between the first "sum(" and the first ")" and splits it on '#'. Each part is
     * converted to English decimal form and added as a float: "sum(1.5#2)" gives "3.5". A part
     * that does not parse makes parseFloat throw out of the method.
     */
    public String getSumValue(Context context, String formula) {
        String result = "0.0";
        if (formula != null) {
            String expValue = formula.substring(formula.indexOf("sum(") + 4, formula.indexOf(")"));

            // String.replace swaps every occurrence of this exact call text, so a repeated
            // identical "sum(...)" is replaced everywhere at once.
            String exp = formula.substring(formula.indexOf("sum("), formula.indexOf(")") + 1);
            if (expValue != null && expValue.contains("#")) {
                String vals[] = expValue.split("#");
                if (vals.length > 0) {
                    for (int i = 0; i < vals.length; i++) {
                        result = "" + (Float.parseFloat(result) + Float.parseFloat(getEngConvertedDecimalValue(context, vals[i])));
                    }

                }
            } else {

                // A single value without '#' is inserted after locale conversion but without float
                // parsing, so its text is kept as written.
                result = getEngConvertedDecimalValue(context, expValue);
            }
            if (result != null) {
                formula = formula.replace(exp, result);
            }
        }
        return formula;
    }

    /**
     * Sums the '#'-separated parts as in getSumValue and divides by the part count: "mean(2#4#9)"
     * gives 15 / 3 = "5.0". split drops trailing empty parts, so a trailing '#' does not add to
     * the count.
     */
    public String getAvgValue(Context context, String formula) {
        String result = "0.0";
        if (formula != null) {
            String expValue = formula.substring(formula.indexOf("mean(") + 5, formula.indexOf(")"));

            String exp = formula.substring(formula.indexOf("mean("), formula.indexOf(")") + 1);
            if (expValue != null && expValue.contains("#")) {
                String vals[] = expValue.split("#");
                if (vals.length > 0) {
                    for (int i = 0; i < vals.length; i++) {
                        result = "" + (Float.parseFloat(result) + Float.parseFloat(getEngConvertedDecimalValue(context, vals[i])));
                    }
                    result = "" + Float.parseFloat(result) / vals.length;
                }
            } else {
                result = getEngConvertedDecimalValue(context, expValue);
            }
            if (result != null) {
                formula = formula.replace(exp, result);
            }
        }
        return formula;
    }

    /**
     * Starts the product at 1.0 and multiplies each converted part: "multiply(2#3.5)" gives "7.0";
     * a lone value without '#' is inserted as written.
     */
    public String getMultiplyValue(Context context, String formula) {
        String result = "";
        Float nresult = 1.0f;
        if (formula != null) {
            String expValue = formula.substring(formula.indexOf("multiply(") + 9, formula.indexOf(")"));

            String exp = formula.substring(formula.indexOf("multiply("), formula.indexOf(")") + 1);
            if (expValue != null && expValue.contains("#")) {
                String vals[] = expValue.split("#");
                if (vals.length > 0) {
                    for (int i = 0; i < vals.length; i++) {
                        nresult = nresult * Float.parseFloat(getEngConvertedDecimalValue(context, vals[i]));
                    }
                    result = result + "" + nresult;
                }
            } else {
                result = getEngConvertedDecimalValue(context, expValue);
            }
            if (result != null) {
                formula = formula.replace(exp, result);
            }
        }
        return formula;
    }

    /**
     * Seeds the minimum with the first part, then compares every part including that one:
     * "min(4#1.5#3)" gives "1.5".
     */
    public String getMinValue(Context context, String formula) {
        String result = "";
        Float nresult = Float.valueOf(0.0f);
        if (formula != null) {
            String expValue = formula.substring(formula.indexOf("min(") + 4, formula.indexOf(")"));

            String exp = formula.substring(formula.indexOf("min("), formula.indexOf(")") + 1);
            if (expValue != null && expValue.contains("#")) {
                String vals[] = expValue.split("#");
                if (vals.length > 0) {
                    nresult = Float.parseFloat(getEngConvertedDecimalValue(context, vals[0]));
                    for (int i = 0; i < vals.length; i++) {
                        nresult = Math.min(nresult, Float.parseFloat(getEngConvertedDecimalValue(context, vals[i])));
                    }
                    result = result + "" + nresult;

                }
            } else {
                result = getEngConvertedDecimalValue(context, expValue);
            }
            if (result != null) {
                formula = formula.replace(exp, result);
            }
        }
        return formula;
    }

    /**
     * Seeded with negative infinity so any parsed value replaces it: "max(-2#-7)" gives "-2.0".
     */
    public String getMaxValue(Context context, String formula) {
        String result = "";
        Float nresult = Float.NEGATIVE_INFINITY;
        if (formula != null) {
            String expValue = formula.substring(formula.indexOf("max(") + 4, formula.indexOf(")"));

            String exp = formula.substring(formula.indexOf("max("), formula.indexOf(")") + 1);
            if (expValue != null && expValue.contains("#")) {
                String vals[] = expValue.split("#");
                if (vals.length > 0) {
                    for (int i = 0; i < vals.length; i++) {
                        nresult = Math.max(nresult, Float.parseFloat(getEngConvertedDecimalValue(context, vals[i])));
                    }
                    result = result + "" + nresult;
                }
            } else {
                result = getEngConvertedDecimalValue(context, expValue);
            }
            if (result != null) {
                formula = formula.replace(exp, result);
            }
        }
        return formula;
    }

    /**
     * Converts only when the session has a language code other than "eng". The text is parsed with
     * that language's number format and rewritten with no grouping and at most two decimals: for
     * "de", "1.234,567" becomes "1234.57". Parse failures are printed and the text returned
     * unchanged.
     */
    public String getEngConvertedDecimalValue(Context context, String str) {
        try {
            
            if (CommonUtilities.getInstance().getUserSessionInfo(context) != null && CommonUtilities.getInstance().getUserSessionInfo(context).getLocale() != null && CommonUtilities.getInstance().getUserSessionInfo(context).getLocale().getLanguageCode() != null && str != null && !CommonUtilities.getInstance().getUserSessionInfo(context).getLocale().getLanguageCode().equalsIgnoreCase("eng")) {
                NumberFormat nf = NumberFormat.getNumberInstance(new Locale(CommonUtilities.getInstance().getUserSessionInfo(context).getLocale().getLanguageCode()));
                double d = nf.parse(str).doubleValue();
                NumberFormat nff = NumberFormat.getNumberInstance(new Locale("eng"));
                nff.setGroupingUsed(false);
                nff.setMaximumFractionDigits(2);
                String convertedStr = nff.format(d);
                str = convertedStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;

    }

    /**
     * The reverse of getEngConvertedDecimalValue: parses English-style text and formats it in the
     * user's language with grouping on and at most two decimals, so for "de", "1234.5" becomes
     * "1.234,5".
     */
    public String getFranceConvertedDecimalValue(Context context, String str) {
        try {
            if (CommonUtilities.getInstance().getUserSessionInfo(context) != null && CommonUtilities.getInstance().getUserSessionInfo(context).getLocale() != null && CommonUtilities.getInstance().getUserSessionInfo(context).getLocale().getLanguageCode() != null && str != null && !CommonUtilities.getInstance().getUserSessionInfo(context).getLocale().getLanguageCode().equalsIgnoreCase("eng")) {
                NumberFormat nf = NumberFormat.getNumberInstance(new Locale("eng"));
                double d = nf.parse(str).doubleValue();
                NumberFormat nff = NumberFormat.getNumberInstance(new Locale(CommonUtilities.getInstance().getUserSessionInfo(context).getLocale().getLanguageCode()));
                nff.setMaximumFractionDigits(2);
                String convertedStr = nff.format(d);
                str = convertedStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;

    }

    /**
     * Reads the flag from the selected cloud instance; a null instance also answers false.
     */
    public boolean isInspParentAttributesEnabled() {
        if (CXCloudSelectedInstance.getInstance() != null) {
            if (CXCloudSelectedInstance.getInstance().isInspParentAttributesEnabled()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when the field has text, whitespace included; for an empty field it sets the
     * inline error and returns false, and a null field returns false with no error shown.
     */
    public boolean isFieldsValueEmpty(EditText editView) {
        if (editView == null || editView.getText().toString().isEmpty()) {
            if (editView != null) {
                editView.setError("field can not be empty");
            }
            return false;
        }

        return true;
    }

    /**
     * Joins the short description of each app message, one per line, and shows them in a single
     * info dialog; a null description is written as "null", and no messages means no dialog.
     */
    public void handleFailureData(Activity activity, ResponseMeta meta) {
        String Msg = "";
        try {

            if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                for (int i = 0; i < meta.getAppMessages().size(); i++) {
                    Msg = Msg + meta.getAppMessages().get(i).getShortDesc() + "\n";
                }
            }
            if (!Msg.isEmpty()) {
                CommonUtilities.getInstance().showDialog(activity, null, activity.getString(R.string.info), Msg, activity.getString(R.string.Label_OK));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent for a null or empty tag. The product object is serialized with Gson and
     * wrapped as productSerial beside itemSerialNo, then posted to associate the tag; success
     * shows a localized confirmation and failure goes to handleFailureData.
     */
    public void addOrCheckServiceTag(final AppCompatActivity activity, ServiceEntityRequestProduct obj, String serviceTag) {
        if (serviceTag != null && !serviceTag.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                String spomeJson = new Gson().toJson(obj);
                jsonObject.put("productSerial", new JSONObject(spomeJson));
                jsonObject.put("itemSerialNo", serviceTag);

                Bundle addserviceTagBundle = new Bundle();
                addserviceTagBundle.putString("URL", "/product/associateServiceTag");
                addserviceTagBundle.putString("REQUEST_TYPE", "POST");
                addserviceTagBundle.putString("postString", jsonObject.toString());
                System.out.println("service tag post: " + jsonObject.toString());
                GenericAsyncTask serviceTagTask = new GenericAsyncTask(activity, addserviceTagBundle, new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse result) {
                        if (result != null && result.getMeta() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            CommonUtilities.getInstance().showDialog(activity, null, LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.info), "Info"), LocalizationHelper.getInstance().getLocaleMessage(activity.getString(R.string.LOCALE_MSG_SERVICE_TAG_SUCCESS), "The Service Tag has been Associated"), LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.ok), "ok"));
                        } else {
                            Utils.getInstance().handleFailureData(activity, result != null ? result.getMeta() : null);
                        }
                    }

                    @Override
                    public void OnTaskInProgress(int status) {

                    }
                });
                serviceTagTask.execute();

            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtilities.getInstance().showDialog(activity, null, LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.info), "Info"), "Invalid Service Tag Format", LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.ok), "ok"));
            }


        }
    }


    public void showSTNotAssociatedDialog(Activity activity, final View.OnClickListener onClickListener) {
        // Each text is looked up through LocalizationHelper with a string resource or fixed
        // English fallback before the dialog is built.
        String msScription = LocalizationHelper.getInstance().getLocaleString(activity.getResources().getString(R.string.locale_msg_servicetag_unassociated), activity.getResources().getString(R.string.msg_serviceTag_unassociated));
        String title = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.info), "Info");
        String ok = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.ok), "ok");
        CommonUtilities.getInstance().showDialog(activity, false, null, title, msScription, ok,onClickListener);
    }

    /**
     * Requires a non-null string. After getSplittedServiceTag, the text must start with "{" and
     * contain "ServiceTag", ":" and "-": a string with a prefix ending in "=" followed by
     * {"ServiceTag":"AB-12"} passes, while the same object without a hyphen does not.
     */
    public boolean isServiceTag(String str) {
        String serviceTag = getSplittedServiceTag(str);
        if (serviceTag.startsWith("{") && serviceTag.contains("ServiceTag") && serviceTag.contains(":") && serviceTag.contains("-")) {
            return true;
        }
        return false;
    }

    public String getSplittedServiceTag(String str) {
        // Splitting happens only when the text contains the quoted {"ServiceTag" marker; it splits
        // on every '=' and keeps the second piece, so anything after a further '=' is dropped.
        // Without the marker the string is returned as is.
        if (str.indexOf("{\"ServiceTag\"") != -1) {
            String tempServiceTag[] = str.split("=");

            if (tempServiceTag.length > 1) {
                str = tempServiceTag[1];
            } else {
                str = tempServiceTag[0];
            }
        }
        return str;
    }
    /**
     * All three must hold: the enableEntityLock app property is "true" ignoring case, the
     * ENABLE_ENTITY_LOCK feature is included, and locking is enabled for this entity name.
     */
    public boolean isLockEnabled(Activity activity, String entityName) {
        if (CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity, "enableEntityLock") != null && CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity, "enableEntityLock").equalsIgnoreCase("true") && AccessControlManager.getInstance().isFeatureIncluded(activity,"ENABLE_ENTITY_LOCK")) {

            if (CommonUtilities.getInstance().isEntityLockEnabled(entityName)) {
                return true;
            } else {
                return false;

            }
        } else {
            return false;

        }
    }

    public void showRecLocDialog(final AppCompatActivity context, final EntityLock entityLock, final boolean isLockedByMe, final boolean isLockedOnOtherDevice, final boolean isHandleAction, final boolean showChatOption, final LockDialogListener lockDialogListener) {
        showRecLocDialog(context, entityLock,isLockedByMe,isLockedOnOtherDevice,isHandleAction,false,false,lockDialogListener);
    }

    /**
     * Delegates through the seven-argument overload, which reaches the full version with chat
     * hidden and refresh off.
     */
    public void showRecLocDialog(final AppCompatActivity context, final EntityLock entityLock, final boolean isLockedByMe, final boolean isLockedOnOtherDevice, final boolean isHandleAction, final LockDialogListener lockDialogListener) {
        showRecLocDialog(context, entityLock,isLockedByMe,isLockedOnOtherDevice,isHandleAction,false,lockDialogListener);
    }

    /**
     * Builds the lock-information dialog. isHandleAction hides the whole release area, a user
     * without the EntityLock_Release role sees only the request button, and a lock held by the
     * current user hides both release buttons. Closing through dismiss or contact reports
     * OnDialogClosed("").
     */
    public void showRecLocDialog(final AppCompatActivity context, final EntityLock entityLock, final boolean isLockedByMe, final boolean isLockedOnOtherDevice, final boolean isHandleAction, final boolean showChatOption, final boolean isRefreshRequired, final LockDialogListener lockDialogListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.lock_info_dialog_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(dialogView);
        final Button dialogDismissBtn = (Button) dialogView.findViewById(R.id.btn_loc_dismiss);
        final TextView txtRecordLocked = (TextView) dialogView.findViewById(R.id.txtrecord_locked);
        final TextView txtRecordLockedMsg = (TextView) dialogView.findViewById(R.id.txtrecord_locked_msg);
        final TextView txtLocdByDesc = (TextView) dialogView.findViewById(R.id.txt_loc_by_label);
        final TextView txtLocByName = (TextView) dialogView.findViewById(R.id.txt_loc_by_value);
        final TextView txtLockDateDesc = (TextView) dialogView.findViewById(R.id.txt_loc_date_label);
        final TextView txtLockDateInfo = (TextView) dialogView.findViewById(R.id.txt_loc_date_value);
        final TextView txtContactLocByuser = (TextView) dialogView.findViewById(R.id.txt_contact_loc_by_user);
        final LinearLayout layoutLockedByInfo = (LinearLayout) dialogView.findViewById(R.id.loc_by_layout);
        LinearLayout layoutReleaseRequest = (LinearLayout) dialogView.findViewById(R.id.ll_release_request);
        final LinearLayout layoutChatBtn = (LinearLayout) dialogView.findViewById(R.id.ll_chat);

        final Button btnReleaseRequest = (Button) dialogView.findViewById(R.id.btn_loc_release_request);
        final Button btnForceRelease = (Button) dialogView.findViewById(R.id.btn_loc_force_release);
        final Button btnChatRequest = (Button) dialogView.findViewById(R.id.btn_chat);

        // The chat row is shown only on request; its button calls the listener directly, so a
        // non-null listener is needed whenever chat is visible.
        if (showChatOption) {
            layoutChatBtn.setVisibility(View.VISIBLE);
        }
        if (AccessControlManager.getInstance().isUserRoleExist(context, "EntityLock_Release")) {
            if (isHandleAction) {
                // With the release role and no handled action the layout's default button
                // visibility is kept, so both request and force release can appear.
                layoutReleaseRequest.setVisibility(View.GONE);
            } else {
                layoutReleaseRequest.setVisibility(View.VISIBLE);
            }
            if (isLockedByMe) {
                btnReleaseRequest.setVisibility(View.GONE);
                btnForceRelease.setVisibility(View.GONE);
            }

        } else {
            if (isHandleAction) {
                layoutReleaseRequest.setVisibility(View.GONE);
            } else {
                layoutReleaseRequest.setVisibility(View.VISIBLE);
                btnForceRelease.setVisibility(View.GONE);
                btnReleaseRequest.setVisibility(View.VISIBLE);
            }
            if (isLockedByMe) {
                btnReleaseRequest.setVisibility(View.GONE);
                btnForceRelease.setVisibility(View.GONE);
            }

        }
        btnReleaseRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The release call is started first and then the dialog closes; the outcome
                // arrives later through the follow-up dialog shown by releaseRequestServiceCall.
                releaseRequestServiceCall(context, false, entityLock, isRefreshRequired, lockDialogListener);
                alertDialog.dismiss();
            }
        });

        btnForceRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseRequestServiceCall(context, true, entityLock, isRefreshRequired, lockDialogListener);
                alertDialog.dismiss();
            }
        });

        btnChatRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockDialogListener.OnChat("");
                alertDialog.dismiss();
            }
        });


        // Holder name and lock time are filled only when lock data exists; the time goes through
        // the device-time conversion.
        if (entityLock != null) {
            txtLocByName.setText(entityLock.getLockedByUser());
            txtLockDateInfo.setText(CommonUtilities.getInstance().getLockDateTimeInDeviceTime(context, entityLock.getLockDate()));
        }

        if (isLockedByMe) {
            layoutLockedByInfo.setVisibility(View.GONE);
            txtContactLocByuser.setVisibility(View.GONE);
            txtRecordLockedMsg.setText(context.getResources().getString(R.string.msg_loc_by_me));
            // The other-device message overrides the plain locked-by-me message set just above.
            if (isLockedOnOtherDevice) {
                txtRecordLockedMsg.setText(context.getResources().getString(R.string.msg_loc_by_me_in_other_device));
            }
        } else {
            txtRecordLockedMsg.setText(context.getResources().getString(R.string.msg_loc_by_other));

        }


        dialogDismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (lockDialogListener != null) {
                    lockDialogListener.OnDialogClosed("");
                }
            }
        });

        txtContactLocByuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (lockDialogListener != null) {
                    lockDialogListener.OnDialogClosed("");
                }
            }
        });

        alertDialog.show();
    }


    /**
     * Runs only when the lock has a non-empty entity code. It edits the passed EntityLock in
     * place, setting the lock action and filling a missing entity id, before posting it as JSON.
     */
    private void releaseRequestServiceCall(final AppCompatActivity context, final boolean isForceRelease, EntityLock entityLockInfo, final boolean isRefreshRequired, final LockDialogListener lockDialogListener) {
        if (entityLockInfo != null && entityLockInfo.getEntityCode() != null && !entityLockInfo.getEntityCode().isEmpty()) {


            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    try {
                        if (result != null && result.getMeta() != null) {
                            // On SUCCESS an info dialog names the outcome; its OK button reports
                            // OnLockReleaseClicked after a force release, or
                            // OnDialogClosed("REFRESH") after a plain request when refresh is
                            // required, which then needs a non-null listener.
                            if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                try {
                                    String message = isForceRelease ? context.getResources().getString(R.string.lock_release_force) : context.getResources().getString(R.string.lock_release_request);

                                    CommonUtilities.getInstance().showDialog(context, "", context.getResources().getString(R.string.lock_failed_heading), message, "OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (isForceRelease && lockDialogListener != null) {
                                                lockDialogListener.OnLockReleaseClicked("");
                                            } else if (isRefreshRequired) {
                                                lockDialogListener.OnDialogClosed("REFRESH");
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                if (result.getMeta() != null) {
                                    String disMessage = "";
                                    // Every short description from the response is joined, one per
                                    // line, into the failure dialog.
                                    for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
                                        disMessage = disMessage + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                    }
                                    CommonUtilities.getInstance().showDialog(context, "", context.getResources().getString(R.string.lock_failed_heading), disMessage, "OK");
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void OnTaskInProgress(int status) {

                }
            };
            Bundle bundle = new Bundle();
            // A forced release goes to releaseNotify; an ordinary one asks the holder through
            // releaseRequest, with the matching action name written into the lock.
            if (isForceRelease) {
                bundle.putString("URL", "/entitylock/releaseNotify");
                entityLockInfo.setLockAction("releaseNotify");
            } else {
                bundle.putString("URL", "/entitylock/releaseRequest");
                entityLockInfo.setLockAction("releaseRequest");
            }
            if (entityLockInfo.getEntityId() == null) {
                // The id is derived from the code with Long.parseLong, so a non-numeric code
                // throws here before any request starts.
                entityLockInfo.setEntityId(Long.parseLong(entityLockInfo.getEntityCode()));
            }
            bundle.putString("postString", new Gson().toJson(entityLockInfo));
            bundle.putString("REQUEST_TYPE", "POST");
            GenericAsyncTask releaseLockServiceTask = new GenericAsyncTask(context, bundle, asyncTaskListener, false);
            releaseLockServiceTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     *
     * @param activity App context
     * @param mobileNumber Customer contact number
     * @param type Email or Mobile
     * @param userSessionInfo  User session info obj
     * @param asyncTaskListener  Async task obj
     */
    public void generateMFAOTP(final AppCompatActivity activity, final String mobileNumber, final String type, final UserSessionInfo userSessionInfo, final AsyncTaskListener asyncTaskListener) {

        // Sends nothing without a session or a non-empty type. The number is included only for
        // type "Mobile" in any case; any other type sends an empty number, so the user's email
        // serves as the target.
        if(userSessionInfo != null && type != null && !type.isEmpty())
        {
            try
            {
                JSONObject requestData = new JSONObject();
                if(type != null && type.equalsIgnoreCase("Mobile")) {
                    requestData.put("mobileNumber", mobileNumber);
                }
                else {
                    requestData.put("mobileNumber", "");
                }
                requestData.put("entityId",userSessionInfo.getId());
                requestData.put("entityType","User");
                requestData.put("entityName","User");
                requestData.put("targetType", type);
                requestData.put("requestType", "MFA");

                requestData.put("email", userSessionInfo.getEmail());
                requestData.put("isAlternateNumber","N");



                Bundle bundle = new Bundle();
                bundle.putString("URL", "/otp/mfa/generate");
                bundle.putString("REQUEST_TYPE", "POST");
                bundle.putString("postString", requestData.toString());
                GenericAsyncTask genericAsyncTask = new GenericAsyncTask(activity, bundle, asyncTaskListener);
                // SERIAL_EXECUTOR runs tasks one at a time, so this request waits behind any other
                // task queued on that executor in the process.
                genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

        }

    }
    /**
     *
     * @param activity App context
     * @param mobileNumber Customer contact number
     * @param type Email or Mobile
     * @param otp Customer entered OTP
     * @param userSessionInfo  User session info obj
     * @param asyncTaskListener  Async task obj
     */
    public void verifyMFAOTP(final AppCompatActivity activity, final String mobileNumber, final String type, final String otp, final UserSessionInfo userSessionInfo, final AsyncTaskListener asyncTaskListener) {

        // Same preconditions and body as generateMFAOTP plus the entered OTP, posted to the
        // authenticate endpoint on the serial executor.
        if(userSessionInfo != null && type != null && !type.isEmpty())
        {

            try
            {
                JSONObject requestData = new JSONObject();
                if(type != null && type.equalsIgnoreCase("Mobile")) {
                    requestData.put("mobileNumber", mobileNumber);
                }
                else {
                    requestData.put("mobileNumber", "");
                }
                requestData.put("entityId",userSessionInfo.getId());
                requestData.put("entityType","User");
                requestData.put("entityName","User");
                requestData.put("targetType", type);
                requestData.put("requestType", "MFA");
                requestData.put("otp", otp);
                // The "version" field carries the user's id, the same value as entityId.
                requestData.put("version", userSessionInfo.getId());
                requestData.put("email",  userSessionInfo.getEmail());
                requestData.put("isAlternateNumber","N");


                Bundle bundle = new Bundle();
                bundle.putString("URL", "/mfa/authenticate");
                bundle.putString("REQUEST_TYPE", "POST");
                bundle.putString("postString", requestData.toString());
                GenericAsyncTask genericAsyncTask = new GenericAsyncTask(activity, bundle, asyncTaskListener);
                genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

        }

    }


    public boolean isValidEmail(CharSequence target) {
        return  true;
    }

    public boolean isLandscapeMode(Context context){
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
    /**
     * The masked size class is compared numerically, so both LARGE and XLARGE screens count as
     * tablets while SMALL and NORMAL do not.
     */
    public boolean isTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public Gson getGson(){
        return gson;
    }


    /**
     * Opens the file at the given path with a viewer matching its extension.
     * @param activity
     * @param apkPath
     * @param fileExtension
     */
    public void openFile(AppCompatActivity activity, String apkPath, String fileExtension){
        // Opens the file through a chooser. The FileProvider authority is the package name plus
        // ".provider"; if no provider with that authority covers the file, getUriForFile throws
        // before any intent is sent.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File newfile = new File(apkPath);


        Uri apkURI = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", newfile);
        if (fileExtension.contains("doc")) {
            intent.setDataAndType(apkURI, "application/msword");
        } else if (fileExtension.contains("pdf")) {
            intent.setDataAndType(apkURI, "application/pdf");
        } else if (fileExtension.contains("ppt")) {
            intent.setDataAndType(apkURI, "application/vnd.ms-powerpoint");
        } else if (fileExtension.contains("xls")) {
            intent.setDataAndType(apkURI, "application/vnd.ms-excel");
        } else if (fileExtension.contains("jpg") || fileExtension.contains("png") || fileExtension.contains("gif")) {
            intent.setDataAndType(apkURI, "image/" + fileExtension);
        } else if (fileExtension.contains("txt") || fileExtension.contains("log")) {
            intent.setDataAndType(apkURI, "text/plain");
        } else if (fileExtension.contains("3gp")) {
            intent.setDataAndType(apkURI, "video/*");
        } else {
            // for unknown extensions Android will show all applications installed on the device
            intent.setDataAndType(apkURI, "*/*");
        }

        // The read grant is added for the content URI.
        if ("content".equals(apkURI.getScheme())) {
            // A content URI can only be read by the chosen app with this grant; FileProvider URIs
            // always use the content scheme.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }


        // Wrapping in a chooser lets the user pick a viewer each time; when no activity can take
        // it, a short toast is shown instead.
        Intent newIntent = Intent.createChooser(intent, "Open File");
        try {
            activity.startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No application found to read", Toast.LENGTH_SHORT).show();
        }
    }

    public void showLocaleDialog(final Context context, final ResultReceiver resultReceiver) {


        // The dialog is widened to the full screen width by copying the window attributes and
        // changing only width and height.
        final Dialog locale_dialog_pane = new Dialog(context);
        locale_dialog_pane.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locale_dialog_pane.setContentView(R.layout.locale_list_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(locale_dialog_pane.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        locale_dialog_pane.getWindow().setAttributes(lp);

        final ListView folders_lv = (ListView) locale_dialog_pane.findViewById(R.id.folders_list);
        TextView dialog_title = (TextView) locale_dialog_pane.findViewById(R.id.folder_lv_item);
        if (LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.Label_Locale)) != null) {
            dialog_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.Label_Locale)));
        }

        // Without a session, a fixed user id is used to look up locales instead of the session id.
        String userId = "1234";
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(context);
        if (userSessionInfo != null) {
            userId = userSessionInfo.getId();
        }

        final String userLocales = LocalizationHelper.getInstance().datasource.getUserLocales(userId);

        try {
            // The stored locales are parsed with Gson into the domain Locale array; a parse
            // failure lands in the outer catch, which dismisses the dialog.
            com.selvimex.domain.localization.Locale[] locales = gson.fromJson(userLocales,
                    com.selvimex.domain.localization.Locale[].class);

            final com.selvimex.domain.localization.Locale[] finalLocales = locales;
            if (locales != null) {
                String localeCountry[] = new String[locales.length];
                SharedPreferences preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
                // Empty preferences fall back to the helper's default language and country so a
                // row can still be marked as selected.
                String selectedLang = preferences.getString("LANG_CODE", "");
                String selectedCountry = preferences.getString("COUNTRY_CODE", "");

                if (selectedLang.isEmpty()) {
                    selectedLang = LocalizationHelper.getInstance().getDefaultLanguageCode();
                    selectedCountry = LocalizationHelper.getInstance().getDefaultCountryCode();
                }

                for (int i = 0; i < locales.length; i++) {
                    localeCountry[i] = locales[i].getName();

                    // Both language and country must match, ignoring case; the matched entry's
                    // display name then replaces selectedLang, so with preferences fr and FR an
                    // entry named "French (France)" is passed to the adapter as selected.
                    if (finalLocales[i].getLanguageCode() != null && finalLocales[i].getLanguageCode().equalsIgnoreCase(selectedLang)) {
                        if (finalLocales[i].getCountryCode() != null && finalLocales[i].getCountryCode().equalsIgnoreCase(selectedCountry)) {
                            selectedLang = locales[i].getName();

                        }
                    }
                }

                LocaleListAdapter folders_adapter = new LocaleListAdapter(context, localeCountry, selectedLang);
                folders_lv.setAdapter(folders_adapter);
            }

            locale_dialog_pane.show();


            folders_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {

                        // The tapped row's codes are saved to preferences, local data is reloaded,
                        // and the receiver is sent code 4321 with an empty bundle; the dialog
                        // closes afterwards even if any step threw.
                        if (finalLocales != null && finalLocales[i] != null) {
                            if (finalLocales[i].getLanguageCode() != null) {
                                CommonUtilities.getInstance().savePreference(context, "LANG_CODE", finalLocales[i].getLanguageCode());
                            }
                            if (finalLocales[i].getCountryCode() != null) {
                                CommonUtilities.getInstance().savePreference(context, "COUNTRY_CODE", finalLocales[i].getCountryCode());
                            }

                            CacheHandler.getInstance().initializeLocalData(context);
                            if (resultReceiver != null) {
                                Bundle bundle = new Bundle();
                                resultReceiver.send(4321, bundle);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    locale_dialog_pane.dismiss();
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
            locale_dialog_pane.dismiss();
        }

    }

    /**
     * Returns the font icon for the file type.
     * @param activity
     * @param filePath
     * @param accessType
     * @param docType
     * @return
     */

    public String getFileTypeIcon(AppCompatActivity activity,String filePath,String accessType ,String docType){

        // Picks an icon in two stages. First by the extension in filePath or by docType, then
        // accessType, normalized through the Knowledge_Type catalog, overrides it for KI, GM or
        // WL. An exception keeps whatever icon was already chosen.
        String iconText = activity.getString(R.string.icon_file_empty);
        try{

            if(accessType!= null && CatalogUtils.getInstance().isValidCatalogEntryCode(activity,"Knowledge_Type",accessType))
            {
                accessType = CatalogUtils.getInstance().getCodeFromCatalog(activity,"Knowledge_Type",accessType);
            }

            // Each list comes from an app property; when the property is missing the value is null
            // and that branch can never match.
            String allowed3DFileTypes = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity,"allowed3DFileTypes") != null ? CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity,"allowed3DFileTypes"): null;
            String imageFileTypes = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity,"imageFileTypes") != null ? CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(activity,"imageFileTypes"): null;

            // isOneOf compares the whole string, so filePath is expected to be a bare extension:
            // "PDF" matches, "report.pdf" does not.
            if( getInstance().isOneOf(filePath, "pdf")){
                iconText = activity.getString(R.string.icon_file_pdf);
            }else if(getInstance().isOneOf(docType , "Book")) {
                iconText = activity.getString(R.string.icon_magazine);
            }else if( getInstance().isOneOf(filePath, "doc,docx")){
                iconText = activity.getString(R.string.icon_file_word);
            }else if(getInstance().isOneOf(filePath, "txt")){
                iconText = activity.getString(R.string.icon_file_text);
            }else if(getInstance().isOneOf(filePath, "xls,xlsx")){
                iconText = activity.getString(R.string.icon_file_excel);
            }else if(getInstance().isOneOf(filePath, "ppt,pptx")){
                iconText = activity.getString(R.string.icon_powerpoint_file);
            }else if(getInstance().isOneOf(filePath, "zip")){
                iconText = activity.getString(R.string.icon_file_zip);
            }else if(getInstance().isOneOf(filePath, allowed3DFileTypes)){
                iconText= activity.getString(R.string.icon_cube2);
            }else if(getInstance().isOneOf(filePath, imageFileTypes)){
                iconText = activity.getString(R.string.icon_image4) ;
            }else if( getInstance().isOneOf(filePath ,"mp4,m4v,avi,mpg,mov,flv,f4v,f4p,3gp,3g2,mpeg,m2v,mpv,wmv,mkv,vob") || filePath.contains("com/watch?v")){
                iconText = activity.getString(R.string.icon_film4) ;
            } else if(getInstance().isOneOf(filePath, "html,htm")) {
                iconText = activity.getString(R.string.icon_magazine);
            } else if( getInstance().isOneOf(docType,"WebLink")) {
                iconText = activity.getString(R.string.icon_link2);
            }else {
                iconText = activity.getString(R.string.icon_file_empty);
            }

            // Access type wins over the file-based icon: for example a PDF whose access type is
            // "WL" shows the link icon.
            if( getInstance().isOneOf(accessType,"KI")){
                iconText = activity.getString(R.string.icon_info) ;
            }else if( getInstance().isOneOf(accessType,"GM")) {
                iconText = activity.getString(R.string.icon_direction);
            }else if(getInstance().isOneOf(accessType, "WL")) {
                iconText = activity.getString(R.string.icon_link2);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return iconText;
    }



    /**
     * Null arguments or empty options give false. Options are split on commas without trimming, so
     * "doc, docx" holds " docx", which does not match "docx"; matching ignores case, so "XLSX"
     * matches "xls,xlsx".
     */
    public boolean isOneOf(String parameter , String options){
        if(options != null && parameter != null) {
            try {
                String toCompareParams[] = options.split(",");
                if(toCompareParams != null && options.length() > 0) {
                    for(String str : toCompareParams) {
                        if( str.equalsIgnoreCase( parameter )) {
                            return true;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Key and IV come from the codec_key and codec_iv preferences as raw bytes in the platform
     * charset. AES-CBC needs a 16, 24 or 32 byte key and a 16 byte IV, otherwise init throws and
     * the result is null; empty text also gives null.
     */
    public String encrypt(Context context, String cleartext) {

        try {
            SharedPreferences preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
            String iv = preferences.getString("codec_iv", null);
            String encryptKey = preferences.getString("codec_key", null);


            if (!cleartext.isEmpty() && encryptKey != null && !encryptKey.isEmpty() && iv != null && !iv.isEmpty() && !"AES/CBC/PKCS5Padding".isEmpty()) {

                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

                SecretKeySpec secretKey = new SecretKeySpec(encryptKey.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
                // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of text become 16
                // bytes of ciphertext and 32 hex characters.
                byte[] encrypted = cipher.doFinal(cleartext.getBytes());
                return byteArrayToHexString(encrypted);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String byteArrayToHexString(byte[] bytes) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0-255 before shifting: byte -1 becomes
            // 255 and prints "FF", byte 10 prints "0A", high nibble first.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Builds the summary text of a knowledge item.
     *
     * @param doc
     * @param downloadable downloadable flag; read from the item metadata when null
     * @return
     */

    public String getSummaryText(KnowledgeItem doc , String downloadable){

        // The item must be non-null. Segments are appended in a fixed order as "Label:value | ",
        // for example "Source:Web | Document Type:Manual | ", and the final category segment ends
        // with two spaces instead of a separator.
        String summary = "";

        if(doc.getSource()!= null)
        {
            summary = summary + "Source:"+  LocalizationHelper.getInstance().getCatalogDisplayValue( doc.getSource()) +" | ";
        }

        if( doc.getType() != null)
        {
            summary = summary + "Document Type:"+  LocalizationHelper.getInstance().getCatalogDisplayValue(doc.getType()) +" | ";
        }

        // Metadata fields, including the downloadable flag, are added only when metadata is
        // present, so the downloadable argument has no effect for an item without metadata.
        if( doc.getMetadata() != null && doc.getMetadata().size() > 0 )
        {
            String modelCodes = getSearchAttributeValue(doc, "modelCodes");
            if( modelCodes != null )
            {
                summary = summary + "Model Codes:"+ modelCodes +" | ";
            }

            String categoryCode = getSearchAttributeValue(doc, "categoryCodes");

            if (categoryCode != null)
            {
                summary = summary + "Category Code:"+ categoryCode +" | ";
            }


            String brandCode = getSearchAttributeValue(doc, "brandCodes");
            if(brandCode != null )
            {
                summary = summary + "Brand Code:"+ brandCode +" | ";
            }
            // The metadata value is read only when the caller passes null; any value other than Y
            // or N, ignoring case, adds nothing.
            if(downloadable == null )
            {
                downloadable = getSearchAttributeValue(doc, "downloadable");
            }

            if(downloadable != null && downloadable.equalsIgnoreCase("Y"))
            {
                summary = summary + "Downloadable:Yes"+ " | ";
            }
            else if(downloadable != null && downloadable.equalsIgnoreCase("N"))
            {
                summary = summary + "Downloadable:No"+ " | ";
            }

            String isPublic = doc.getIsPublic();
            if(isPublic != null && isPublic.equalsIgnoreCase("Y"))
            {
                summary = summary + "Is Public:Yes"+ " | ";
            }
            else if(isPublic != null && isPublic.equalsIgnoreCase("N"))
            {
                summary = summary + "Is Public:No"+ " | ";
            }


            String printable = getSearchAttributeValue(doc, "Printable");
            if(printable != null && printable.equalsIgnoreCase("Y"))
            {
                summary = summary + "Printable:Yes"+ " | ";
            }
            else if(printable != null && printable.equalsIgnoreCase("N"))
            {
                summary = summary + "Printable:No"+ " | ";
            }

            String startDate = getSearchAttributeValue(doc, "startDate");

            if( startDate != null)
            {
                summary = summary + "Release Date:"+ startDate +" | ";
            }

            String expiryDate = getSearchAttributeValue(doc,"expiryDate");

            if(expiryDate != null )
            {
                summary = summary + "Expiry Date:"+expiryDate +" | ";
            }

        }


        if(doc.getId() != null)
        {
            summary = summary + "Document Id:"+ doc.getId()+" | ";
        }

        if( doc.getPath() != null)
        {
            summary = summary + "Path:" + doc.getPath()+" | ";
        }

        if( doc.getKcInfo() != null && doc.getKcInfo().getIndexProcessType()!= null)
        {
            summary = summary + "Index Process Type:"+ doc.getKcInfo().getIndexProcessType()+" | ";
        }

        if( doc.getKcInfo()!= null && doc.getKcInfo().getAddToIndex() != null )
        {
            summary = summary + "Add to index:"+ doc.getKcInfo().getAddToIndex()+" | ";
        }

        if( doc.getUpdatedDate() != null )
        {
            summary = summary + "Updated Date:"+ doc.getUpdatedDate()+" | ";
        }

        if( doc.getCategory() != null)
        {
            summary = summary + "Category:" + doc.getCategory() +"  ";
        }

        return summary;
    }

    /**
     * Gets the knowledge entity name for the given document type code.
     * @param docType
     * @return
     */

    public String getEntityNameByDocType(String docType){
        // The code must be non-null, since switching on a null string throws. Exact,
        // case-sensitive codes map to entity names, and any unlisted code falls back to
        // "KnowledgeKO".
        String entityName = "KnowledgeKO";

        switch (docType) {

            case "OM":
                entityName = "KnowledgeOM";
                break;

            case "WSM":
                entityName = "KnowledgeWSM";
                break;

            case "KO":
                entityName = "KnowledgeKO";
                break;

            case "FC":
                entityName = "KnowledgeFC";
                break;

            case "SB":
                entityName = "KnowledgeSB";
                break;

            case "VIDEO":
                entityName = "KnowledgeVIDEO";
                break;

            case "SR-KO":
                entityName = "KnowledgeSRKO";
                break;

            case "DM":
                entityName = "KnowledgeDM";
                break;

            case "SDB":
                entityName = "KnowledgeSDB";
                break;

            case "B":
                entityName = "KnowledgeB";
                break;

            case "DT":
                entityName = "KnowledgeDT";
                break;

            case "KESN":
                entityName = "KnowledgeKESN";
                break;

            case "M":
                entityName = "KnowledgeM";
                break;

            case "MKT":
                entityName = "KnowledgeMKT";
                break;

            case "MSI":
                entityName = "KnowledgeMSI";
                break;

            case "P":
                entityName = "KnowledgeP";
                break;

            case "TF":
                entityName = "KnowledgeTF";
                break;

            case "GM":
                entityName = "KnowledgeGM";
                break;

            case "JOBAID":
                entityName = "KnowledgeJOBAID";
                break;

        }
        return entityName;
    }

    /**
     * Get Document type name by code
     * @param docType
     * @return
     */

    public String getDocTypeNameByDocType(String docType){

        // Known codes become display names and any other value is returned unchanged; several
        // codes map to the same entity-style names used by getEntityNameByDocType.
        switch (docType) {
            case "OM":
                docType = "Operator Manuals";
                break;
            case "WSM":
                docType = "Workshop Manuals";
                break;
            case "KO":
                docType = "Knowledge Objects";
                break;
            case "FC":
                docType = "Fault Codes";
                break;
            case "SB":
                docType = "Service Bulletins";
                break;
            case "VIDEO":
                docType = "Video";
                break;
            case "service_manual":
                docType = "Service Manual";
                break;
            case "instructions":
                docType = "Instructions";
                break;
            case "SR-KO":
                docType = "KnowledgeSRKO";
                break;
            case "DM":
                docType = "KnowledgeDM";
                break;
            case "SDB":
                docType = "KnowledgeSDB";
                break;
            case "B":
                docType = "KnowledgeB";
                break;
            case "DT":
                docType = "KnowledgeDT";
                break;
            case "KESN":
                docType = "KnowledgeKESN";
                break;
            case "M":
                docType = "KnowledgeM";
                break;
            case "MKT":
                docType = "KnowledgeMKT";
                break;
            case "MSI":
                docType = "KnowledgeMSI";
                break;
            case "P":
                docType = "KnowledgeP";
                break;
            case "TF":
                docType = "KnowledgeTF";
                break;
            case "GM":
                docType = "KnowledgeGM";
                break;
            case "JOBAID":
                docType = "KnowledgeJOBAID";
                break;
            case "Marketing Material":
                docType = "Marketing Material";
                break;
            case "PC":
                docType = "Parts Catalog";
                break;

        }

        return docType;
    }


    /**
     * Returns the value of the first metadata entry whose name matches ignoring case; later
     * duplicates are ignored and the value itself may be null.
     */
    public String getSearchAttributeValue(KnowledgeItem arcdoc, String attribute){

        if(arcdoc != null && arcdoc.getMetadata() != null && arcdoc.getMetadata().size() > 0 ){
            for(KnowledgeItemMeta attr : arcdoc.getMetadata()){
                if(attr != null && attr.getMetaName() != null && attr.getMetaName().equalsIgnoreCase(attribute) ){
                    return attr.getValue();
                }
            }
        }
        return null;

    }


    public float getDimenValueInDPInFloat(final Context context, final int dimenValue) {
        // Multiplies by the display density: 16 at density 2.0 gives 32.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimenValue, context.getResources().getDisplayMetrics());
    }

    public int getDimenValueInDPInInt(final Context context, final int dimenValue) {
        // Rounds the converted size: 15 at density 1.5 is 22.5, which Math.round turns into 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimenValue, context.getResources().getDisplayMetrics()));
    }

    /**
     * With a file path, the attachment is downloaded and the local file shown once the result
     * arrives; without one, the default image is shown instead. Errors are only printed.
     */
    public void downloadLatestAttachments(final AppCompatActivity activity, final String newFilePath, final String fileToDownload, final Integer imagePlaceHolder, final ImageView imageView) {

        try {
            if(newFilePath !=null && !newFilePath.isEmpty()) {
                Bundle args = new Bundle();
                args.putString("fileName", fileToDownload);
                args.putString("generatedFileName", newFilePath);
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, normally the main thread, where the result then arrives.
                SyncHandler.getInstance().downloadAttachments(activity, args, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);

                        // Glide refuses to start loads for a destroyed activity, so a result
                        // arriving after the screen closed is ignored.
                        if (!activity.isDestroyed()) {
                            if (resultData != null ) {
                                FileAttachment fileAttachment = (FileAttachment) resultData.getSerializable("fileAttachment");

                                if (fileAttachment != null) {
                                    File pictureFile = FileUtils.getFile(activity, newFilePath);
                                    if(pictureFile != null && imageView != null) {
                                        Glide.with(activity).load(pictureFile).placeholder(R.drawable.ic_placeholder).into(imageView);
                                    }
                                }

                            }

                        }
                    }
                });

            }else {
                if(imageView != null ) {
                    Glide.with(activity).load(R.drawable.default_img).placeholder(R.drawable.ic_placeholder).into(imageView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Variant of openFile that chooses the URI kind by API level and can turn "%20" back into
     * spaces before the intent is built.
     */
    public void openFile(AppCompatActivity activity, String filePath, String fileExtension, boolean isSpaceReplaberquiredd){
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File newfile = new File(filePath);


        // This first getUriForFile call runs on every API level, so the provider must be
        // configured even where a file URI ends up being used.
        Uri apkURI = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", newfile);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            apkURI = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", newfile);
        } else {
            // API 23 and below use a plain file URI; from API 24 passing a file URI to another app
            // throws FileUriExposedException, hence the content URI above M.
            apkURI = Uri.fromFile(newfile);
        }

        if(apkURI != null && isSpaceReplaberquiredd ) {
            if(apkURI.toString().contains("%20")) {
                // Decodes only "%20", so a name encoded as My%20Doc.pdf becomes My Doc.pdf while
                // other escapes stay as they are.
                apkURI = Uri.parse(apkURI.toString().replace("%20" ," "));
            }
        }

        if (fileExtension.contains("doc")) {
            intent.setDataAndType(apkURI, "application/msword");
        } else if (fileExtension.contains("pdf")) {
            intent.setDataAndType(apkURI, "application/pdf");
        } else if (fileExtension.contains("ppt")) {
            intent.setDataAndType(apkURI, "application/vnd.ms-powerpoint");
        } else if (fileExtension.contains("xls")) {
            intent.setDataAndType(apkURI, "application/vnd.ms-excel");
        } else if (fileExtension.contains("jpg") || fileExtension.contains("png") || fileExtension.contains("gif")) {
            intent.setDataAndType(apkURI, "image/" + fileExtension);
        } else if (fileExtension.contains("txt") || fileExtension.contains("log")) {
            intent.setDataAndType(apkURI, "text/plain");
        } else if (fileExtension.contains("3gp")) {
            intent.setDataAndType(apkURI, "video/*");
        } else {
            // for unknown extensions Android will show all applications installed on the device
            intent.setDataAndType(apkURI, "*/*");
        }

        // The read grant is added on the same API levels that received a content URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }


        Intent newIntent = Intent.createChooser(intent, "Open File");
        try {
            activity.startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "No application found to read", Toast.LENGTH_SHORT).show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Builds a JSON object with up to four taxonomy keys, each included only when its metadata
     * value exists, for example {"modelCodes":"M1"}; key order follows the HashMap, not insertion.
     */
    public String getTaxonomyFromKCItem(final Context context,KnowledgeItem arcdoc){
        Map<String,String> taxonomyMap = new HashMap<>();

        String catNames = getSearchAttributeValue(arcdoc, "categoryNames");
        String modCodes = getSearchAttributeValue(arcdoc, "modelCodes");
        String brandCodes = getSearchAttributeValue(arcdoc, "brandCodes");
        String authLevelNumbers = getSearchAttributeValue(arcdoc, "authLevel_number");
        String prodFamilyStrings = getSearchAttributeValue(arcdoc, "productfamily_strings");

        if(catNames != null){
            taxonomyMap.put("categoryNames", catNames);
        }
        if(modCodes != null){
            taxonomyMap.put("modelCodes", modCodes);
        }
        if(brandCodes != null){
            taxonomyMap.put("brandCodes", brandCodes);
        }
        if(prodFamilyStrings != null){
            taxonomyMap.put("productfamily_strings", prodFamilyStrings);
        }
        return getInstance().getGson().toJson(taxonomyMap);
    }


    /**
     * Reads dataDir/<name>.zip, where name is docName without its last extension, and extracts it
     * under dataDir. isFolderType is true only when docName contains ".zip".
     */
    public boolean unPackZipFileCDM(Activity activity, String docName, String sbType, File dataDir) {
        boolean isFolderType = false;
        String folderName = docName;
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean isUnpacked = false;
        try {
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }

            if (folderName.contains(".")) {
                isFolderType = folderName.contains(".zip");
                folderName = folderName.substring(0, folderName.lastIndexOf("."));
            }
            // The archive path is built from dataDir's path text plus "/", independent of how
            // docName was spelled.
            FileInputStream fileInputStream = new FileInputStream(dataDir + "/" + folderName + ".zip");
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));

            ZipEntry zipEntry;

            byte[] buffer = new byte[1024];
            int count;
            File foldertoCreate = new File(dataDir.getAbsolutePath());
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // For a zip document, the first entry not under "<name>/" switches the target to
                // dataDir/<name>, and the switch persists: with docName "pack.zip", entry "a.txt"
                // lands in dataDir/pack/a.txt, as do later entries.
                if (isFolderType && zipEntry.getName() != null && !zipEntry.getName().contains(folderName + "/")) {
                    foldertoCreate = new File(dataDir.getAbsolutePath() + "/" + folderName);
                    if (!foldertoCreate.exists()) {
                        foldertoCreate.mkdirs();
                    }
                }
                // Entries whose resolved path leaves the target folder throw here, ending
                // extraction with files written so far left in place.
                File newFile = newFile(foldertoCreate, zipEntry);
                if (!zipEntry.isDirectory()) {
                    File parentFile = newFile.getParentFile();
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + parentFile);
                    }
                    // write file content
                    fileOutputStream = new FileOutputStream(newFile);
                    // read() returns -1 at the end of the current entry, so this loop copies
                    // exactly one entry into its file.
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                } else {
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + newFile);
                    }
                }
                // Entries are closed one at a time so getNextEntry starts at the next header.
                zipInputStream.closeEntry();
                
            }

            zipInputStream.closeEntry();
            zipInputStream.close();
            isUnpacked = true;
            return true;

        } catch (ZipException ze) {
            ze.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(zipInputStream);
            // Runs after both success and failure and always tries to delete the archive. True
            // comes back only when extraction completed; a failed extraction returns false. A
            // ZipException is logged like any other failure.
            File file = new File(dataDir + "/" + folderName + ".zip");

            if (FileUtils.deleteFile(file) && isUnpacked) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses the pack id from the name: "complete_42_v1" gives 42 from the second part, and
     * "delta_1_42_v2" gives 42 from the third; shorter names or other prefixes store nothing.
     */
    private void saveInstallingMediaPackData(final AppCompatActivity activity, final String originalfileName, final String outputFileUri, final Bundle intentBundle){
        String availableMediaPackId = null;
        String availableMediaPackName = null;
        if(originalfileName !=null && originalfileName.contains("_")){
            String parts[] = originalfileName.split("_");
            boolean isCompleteMediapack = originalfileName.startsWith("complete_");

            if(isCompleteMediapack && parts.length > 2){
                availableMediaPackId = parts[1];
                availableMediaPackName = originalfileName;
            }else if(originalfileName.startsWith("delta_") && parts.length > 3){
                availableMediaPackId = parts[2];
                availableMediaPackName = originalfileName;
            }
        }
        if(availableMediaPackId != null && availableMediaPackName != null) {
            MediaPackageDownloadModel downloadModel = new MediaPackageDownloadModel();


            Bundle bundle = new Bundle();
            bundle.putString("master_Id", availableMediaPackId);
            bundle.putString("KC_RECORD_TITLE", availableMediaPackName);

            // The id and title are also written into the caller's bundle, so the caller sees them
            // after this returns.
            intentBundle.putString("master_Id", availableMediaPackId);
            intentBundle.putString("KC_RECORD_TITLE", availableMediaPackName);

            downloadModel.setMediaPackageName(originalfileName);
            downloadModel.setMediaPackageId(availableMediaPackId);
            // A new record is marked not installed, even when it replaces one that was.
            downloadModel.setInstallCompleted(false);
            downloadModel.setBundleString(MediaPackageDownloadHandler.getInstance().bundleToString(bundle));
            downloadModel.setMediaPackagePath(outputFileUri);

            OfflineDataHelper offhelper = new OfflineDataHelper();
            String mediaPackJSON = offhelper.getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT");

            List<MediaPackageDownloadModel> list = null;

            if(mediaPackJSON != null && !mediaPackJSON.isEmpty()){
                Type type = new TypeToken<ArrayList<MediaPackageDownloadModel>>() {
                }.getType();
                list = Utils.getInstance().getGson().fromJson(mediaPackJSON, type);
                int elementIndex = -1;
                // Matching by id ignoring case: the first matching record is replaced, otherwise
                // the new one is appended, and the whole list is written back as JSON.
                for(int i = 0 ; i < list.size() ; i++){
                    if(list.get(i) != null && list.get(i).getMediaPackageId() != null && list.get(i).getMediaPackageId().equalsIgnoreCase(downloadModel.getMediaPackageId()) ){
                        elementIndex = i;
                        break;
                    }
                }
                if(elementIndex == -1){
                    list.add(downloadModel);
                }else{
                    list.set(elementIndex , downloadModel);
                }

                offhelper.saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(list));
            }else{
                list = new ArrayList<>();

                list.add(downloadModel);

                offhelper.saveOrUpdateEntityToDB(activity, Utils.getInstance().getMetaStorageName(activity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(list));
            }
        }
    }


    /**
     * Returns the directory part of the last extracted entry's name, or the whole name when it has
     * no slash; null when the pack is rejected. An exception midway is printed and whatever
     * ko_folder holds is returned.
     */
    public String unPackZipFileCDM(final AppCompatActivity activity,String filename, String sbType, String sourcePath, final Intent resultIntent, final Bundle mizeUrlKeys) {
        String keFolder = null;
        if (sbType != null && !sbType.isEmpty()) {
            keFolder = sbType;
        }

        String folderName = filename;
        String ko_folder = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {

            // The folder name drops the last extension and then everything through the first ':',
            // so "document:pack.zip" becomes "pack".
            if (filename.contains(".")) {
                folderName = filename.substring(0, filename.lastIndexOf("."));
            }
            if(folderName != null && folderName.contains(":")){
                folderName = folderName.substring(folderName.indexOf(":")+1);
            }
            InputStream currentStream = null;
            // A content URI is read through the resolver and extracted into the type directory,
            // which also replaces sourcePath; otherwise sourcePath/<name>.zip is opened directly.
            if(sourcePath != null && sourcePath.startsWith("content://") && resultIntent != null && resultIntent.getData() != null ){
                ContentResolver contentResolver = activity.getContentResolver();
                currentStream = contentResolver.openInputStream(resultIntent.getData());
                File dir = CouchbaseHandler.getInstance().getSBTypeDirectory(keFolder,activity);
                sourcePath = dir.getAbsolutePath();
            }else {
                currentStream = new FileInputStream(sourcePath + "/" + folderName + ".zip");
            }
            zipInputStream = new ZipInputStream(new BufferedInputStream(currentStream));

            ZipEntry zipEntry;

            byte[] buffer = new byte[1024];
            int count;
            File foldertoCreate = new File(sourcePath);

            // The size handed to the storage check is currentStream.available(); when the check
            // fails, an info dialog is posted to the UI thread and nothing is extracted.
            if(currentStream == null || !GalleryUtils.getInstance().isStorageAvailable(Long.parseLong("" + currentStream.available()),false))
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtilities.getInstance().showDialog(activity, null, "Info", "Insufficient storage space", "Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                });

                zipInputStream.closeEntry();
                zipInputStream.close();
                return null;
            }

            boolean isValidMediaPack = false;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                if(zipEntry != null && zipEntry.getName() != null) {
                    // Validation looks only at the very first entry; a leading directory entry
                    // such as "pack/" therefore rejects the pack, and once accepted no later entry
                    // is checked.
                    if(!isValidMediaPack){
                        // a valid media pack holds <name>/<name>_docs.zip or <name>/<name>.zip
                        if(zipEntry.getName().equalsIgnoreCase(folderName+"/"+folderName+"_docs.zip") || zipEntry.getName().equalsIgnoreCase(folderName+"/"+folderName+".zip")){
                            isValidMediaPack = true;
                        }
                        if(!isValidMediaPack){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtilities.getInstance().showDialog(activity, null, "Info", "InValid Media Pack ", "OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                            });

                            zipInputStream.closeEntry();
                            zipInputStream.close();
                            return null;
                         }else{
                            // The pack is recorded only when the caller's bundle has no master_Id
                            // yet and the archive came through a content URI, whose
                            // resultIntent.getData() is stored.
                            if(mizeUrlKeys != null && mizeUrlKeys.getString("master_Id") == null && resultIntent != null && resultIntent.getData() != null) {
                                saveInstallingMediaPackData(activity,folderName, resultIntent.getData().toString(), mizeUrlKeys);
                            }
                        }
                    }
                    // Updated for every entry, so the returned folder comes from the last entry
                    // read.
                    if(zipEntry.getName().contains("/")){
                        ko_folder = zipEntry.getName().substring(0, zipEntry.getName().lastIndexOf("/"));
                    }else{
                        ko_folder = zipEntry.getName().substring(0);
                    }
                }
                // Directory and file entries both go through newFile, which rejects any entry
                // resolving outside the target folder.
                File newFile = newFile(foldertoCreate, zipEntry);
                if (!zipEntry.isDirectory()) {
                    File parentFile = newFile.getParentFile();
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + parentFile);
                    }
                    // write file content
                    fileOutputStream = new FileOutputStream(newFile);
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                }
                else {
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + newFile);
                    }
                }
                zipInputStream.closeEntry();
            }

            zipInputStream.closeEntry();
            zipInputStream.close();

        } catch (ZipException ze) {
             ze.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(zipInputStream);
            // Runs after rejections and failures too. When the intent asks for zip removal, it
            // records the archive's expected path as outputFileOriginalPath; for a content URI
            // this is the type directory plus "/<name>.zip".
            if(resultIntent != null &&  resultIntent.getBooleanExtra("REMOVE_ZIP_FILE",false)) {
                if (sourcePath != null) {
                    resultIntent.putExtra("outputFileOriginalPath", sourcePath + "/" + folderName + ".zip");
                }
            }
        }

        return ko_folder;
    }



    /**
     * Resolves the entry against the destination and compares canonical paths. The trailing
     * separator keeps a sibling sharing the prefix out: with destination /d/out, "../out2/f"
     * becomes /d/out2/f and is rejected, as is an entry resolving to /d/out itself.
     */
    public static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destinationDir, zipEntry.getName());

        String destDirPath = destinationDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();

        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }

        return destFile;
    }

    /**
     * A null argument is ignored and a failing close is only printed, so finally blocks can call
     * this on streams that may never have opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
