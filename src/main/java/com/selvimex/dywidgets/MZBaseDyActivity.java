/*
 * Abstract base activity for metadata-driven entity screens. It holds the state that subclasses
 * and their widgets share: the view mode, section indexes, references to the current field group
 * and widgets, entity lock data, per-field error messages and the domain JSON. It also provides
 * empty hook methods for subclasses to fill in. onCreate loads the branding style once into a
 * static field and reads the lock real-time setting, onResume starts an asynchronous location
 * fetch, and onPause hands the current domain to Utils.CheckForDirtyDataAndReleaseLock when the
 * screen is off. Its network helpers chain background tasks through listener callbacks: product
 * info opens a details screen, an announcement lookup leads to the terms display, and an assign-me
 * save leads to an audit-trail read that sets menu visibility.
 */
package com.selvimex.dywidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.TermsListener;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GetProductInfoAsyncTaskPost;
import com.selvimex.common.LookupDefn;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityActivity;
import com.selvimex.domain.common.EntityLog;
import com.selvimex.domain.common.WorkQueue;
import com.selvimex.domain.common.WorkQueueAuth;
import com.selvimex.domain.common.WorkQueueEntityHistory;
import com.selvimex.domain.entitylock.EntityLock;
import com.selvimex.domain.notification.Notification;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  abstract class MZBaseDyActivity extends AppCompatActivity implements TermsListener {
    private static final String TAG = "MZBaseDyActivity";

    /**
     * Subclasses must implement the three UI refresh entry points; the base class itself never
     * calls them.
     */
    public  abstract void updateUI();
    public abstract void updateAndReloadUI(String SBName, MZMetaSummary summaryMeta, int MODE);
    public abstract void refreshOnlyUI(String SBName, MZMetaSummary summaryMeta, int MODE);
    /**
     * -1 marks these two modes as not yet set, so they are never mistaken for any of the mode
     * constants (3, 4 or 5).
     */
    public int SECTION_MODE = -1;
    public int ACTUAL_MODE = -1;
    /**
     * Every screen starts in view mode until a subclass switches MODE to the edit or new constant.
     */
    public int MODE = VIEW_MODE_CONSTATNT;
    public int curSecIndex = 0;
    public int curSecGrpIndex = 0;
    public String SB_NAME = "";
    public ArrayList<MZMetaAttrs> currentSectionAttrs;
    public MZMetaField curFieldGrp;
    public MZMetaField curFGFieldGrp;
    public MZLookupView curLookupView;
    public MZContactView curContactView;
    public MZClaimLinksView curClaimLinksView;
    public MZAttachmentsView curAttachmentsView;
    public MZEditTextWithIcon curEditTextTreeView;
    public MZTAGView mztaglookup;
    public MZDateTimeView mzDateTimeView;
    public MZMetaSignatureView mzMetaSignatureView;
    public String refreshingFromAliasId = null;
    public VocForm vocForm;
    public int checkboxCount;
    public NewMzRepeatableFieldGroup newMzRepeatableFG;
    public MZFieldGroupDetailsDialog showingFieldGroupDialog;
    public MZFieldGroupDetailsDialog showingFGFieldGroupDialog;
    public MZTwinLookUp selectedLookupView;
    public Location mCurrentLocation;
    /**
     * Null is the "nothing pending" state for these two values.
     */
    public String refreshFieldVal = null;
    public String entityId = null;
    public String entityStatus = null;
    public EntityLock entityLockInfo;
    public EntityLock otherUserEntityLockInfo;
    public boolean isSelfAcquiredEntityLock = false;
    public boolean isOutsideEntityLock = false;
    public String entityLockedToken;
    public boolean enableLockRTC;
    /**
     * Maps keep their entries for the life of the activity; nothing in this class clears them.
     */
    public HashMap<String, MZRepeatableFieldGroup> curRepFGMap = new HashMap<>();
    public HashMap<String, String> scanItemAutoServiceCallMap = new HashMap<>();
    public boolean isFromAddItem = false;
    public boolean hideStatusTitleBar = false;
    public String curRepeatModalKey;
    public boolean hideActivityEdit;
    public boolean isISN2Exist = false;
    public boolean isISN3Exist = false;
    public boolean disableField = true;
    public Intent refreshIntentScreenShot;
    public AppCompatActivity instance;

    /**
     * Both flags are static, so one activity setting them is seen by every instance of every
     * subclass until something resets them.
     */
    public static boolean isDataChangeDetected = false;
    public static boolean isForceLockReleased = false;

   public MZDomainUtils domUtils;
    public Map<String, AppMessage> errorMsgMap;
    public String domObjJSonString;
    public JSONObject templateJSONObject;
    public MZMetaSummary summaryMetaObj;

    public MZEditTextWithLable getCurEditTextScanView() {
        return curEditTextScanView;
    }

    public void setCurEditTextScanView(MZEditTextWithLable curEditTextScanView) {
        this.curEditTextScanView = curEditTextScanView;
    }

    /**
     * Holds the scan field used by the getter and setter above; it stays null until
     * setCurEditTextScanView is called.
     */
    public MZEditTextWithLable curEditTextScanView;

    public MZBusinessEntityEdit mzBusinessEntityEdit; //BEEdit

    public Map<String, String> filteredDisplayAttributes = new HashMap<>();

    public LookupDefn selLookupDefnObj;

    public Map<String, AppMessage> getErrorMsgMap() {
        return errorMsgMap;
    }

    public void setErrorMsgMap(Map<String, AppMessage> errorMsgMap) {
        this.errorMsgMap = errorMsgMap;
    }

    public String getDomObjJSonString() {
        return domObjJSonString;
    }

    public void setDomObjJSonString(String domObjJSonString) {
        this.domObjJSonString = domObjJSonString;
    }

    public JSONObject getTemplateJSONObject() {
        return templateJSONObject;
    }

    public void setTemplateJSONObject(JSONObject templateJSONObject) {
        this.templateJSONObject = templateJSONObject;
    }

    public MZMetaSummary getSummaryMetaObj() {
        return summaryMetaObj;
    }

    public void setSummaryMetaObj(MZMetaSummary summaryMetaObj) {
        this.summaryMetaObj = summaryMetaObj;
    }

    /**
     * onPause sets entityId to true in this map just before the lock check. HashMap accepts a null
     * key, so a screen with no entityId yet still records an entry.
     */
    public HashMap<String, Boolean> isfromOtherEntityMap = new HashMap<>();

    public HashMap<String, String> tempMap = new HashMap<>();
    public boolean isItemChecked = false;
    /**
     * The three mode constants only need to differ from each other and from the -1 "unset" value
     * used by SECTION_MODE and ACTUAL_MODE.
     */
    public static final int VIEW_MODE_CONSTATNT = 3;
    public static final int EDIT_MODE_CONSTATNT = 4;
    public static final int NEW_MODE_CONSTATNT = 5;

    /**
     * Empty here; performSave and performEdit do nothing unless a subclass overrides them.
     */
    public void performSave(View view) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only release the lock when the screen is off, i.e. the user really left the entity
        if (!isInAwakeMode()) {


            // Without a current domain there is nothing to check, so the lock call is skipped
            // entirely.
            if (MZDataController.getInstance().getCurrentDomain() != null) {
                try {
                    // The entity is marked before the lock call, so the mark stays even if that
                    // call throws.
                    isfromOtherEntityMap.put(entityId, true);

                    // Passes the stored domain JSON snapshot together with the live current
                    // domain. The null and false arguments are passed on unchanged.
                    Utils.getInstance().CheckForDirtyDataAndReleaseLock(MZBaseDyActivity.this, domObjJSonString, MZDataController.getInstance().getCurrentDomain(), null, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }



    }

    public void performEdit(View view) {
    }

    private boolean isInAwakeMode() {
        // PowerManager.isScreenOn is the only test here. A screen that is off counts as "not
        // awake", and that is what triggers the lock path in onPause.
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the location on destroy stops a later screen reading a fix that belonged to
        // this one.
        mCurrentLocation = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch is asynchronous: until onLocationFetched runs, mCurrentLocation keeps the
        // value from the previous resume, or null. Each resume starts a fresh fetch.
        GPSHandler.getInstance().getCurrentLocation(this, new GPSTrackerListener() {
            @Override
            public void onLocationFetched(Location currentLocation) {
                mCurrentLocation = currentLocation;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // componentStyle is static, so the branding JSON is parsed only by the first activity that
        // finds it null. If the "BRANDING_JSON" extra is missing, Gson returns null and the next
        // activity tries again.
        if (MZStyleUtils.componentStyle == null) {
            MZStyleUtils.componentStyle = new Gson().fromJson(getIntent().getStringExtra("BRANDING_JSON"), ComponentStyle.class);
        }
        // Each link of the title-font chain is null-checked, and the custom font is set only when
        // a non-blank font name is configured. The name is trimmed before use.
        if (MZStyleUtils.componentStyle != null && MZStyleUtils.componentStyle.getTitle() != null &&
                MZStyleUtils.componentStyle.getTitle().getFontName() != null &&
                !MZStyleUtils.componentStyle.getTitle().getFontName().isEmpty()) {
            MZStyleUtils.customFont = loadCustomTypeFace(MZStyleUtils.componentStyle.getTitle().getFontName().trim());
        }
        // The real-time lock setting is read once per creation and is not refreshed on resume.
        enableLockRTC = Utils.getInstance().checkForLockRTC(MZBaseDyActivity.this);


    }
    public void showRightMenu()
    {

    }
    public void showRightMenu(Toolbar toolbar)
    {

    }
    /**
     * Maps the business-area name in SB_NAME to the entity type string the backend uses. For
     * example, "SB_WARRANTY" gives "Claim" and "PURCHASE_ORDER" gives "Order". Any other name,
     * including the initial "", falls through and returns null, so callers must handle null.
     */
    protected String getEntityType() {
        String entityType = null;
        switch (SB_NAME) {
            case "SERVICE_ORDER":
                entityType = "ServiceOrder";
                break;
            case "SERVICE_QUOTE":
                entityType = "ServiceQuote";
                break;
            case "PURCHASE_ORDER":
                entityType = "Order";
                break;
            case "SB_RETURNS":
                entityType = "Return";
                break;
            case "SB_WARRANTY":
                entityType = "Claim";
                break;
            case "SB_SUPPORT":
                entityType = "ProductSupport";
                break;
            case "SB_PARTS_SUPPORT":
                entityType = "PartsSupport";
                break;
            case "SB_REGISTRATION":
                entityType = "ProductRegistration";
                break;
            case "SERVICE_PLAN":
                entityType = "ServicePlan";
                break;
        }
        return entityType;
    }

    private Typeface loadCustomTypeFace(String fontName) {
        if (fontName == null || fontName.isEmpty()) {
            return Typeface.DEFAULT;
        } else
            return Typeface.DEFAULT;
    }

    public void launchAttachmentsPopUp(String attachmentJson) {
    }

    public void launchBEContact(String contactJson) {

    }

    /**
     * Recursively strips matching entries from a JSON tree in place and returns the same object it
     * was given. A key is removed if its name equals keyToRemove ignoring case, or if its value
     * equals keyToRemove exactly. For example, with "id", {"Id":1,"b":"id","c":{"ID":2}} becomes
     * {"c":{}}.
     */
    public Object removeObjectFromJson(Object json, String keyToRemove) throws JSONException {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            // Array elements are never removed; each one is only searched, so a matching string
            // stored directly in an array stays.
            for (int i = 0; i < array.length(); ++i) {
                removeObjectFromJson(array.get(i), keyToRemove);
            }
        } else if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            // names() returns null for an empty object, which ends the recursion early. Because
            // names is a separate copy, removing keys during the loop does not upset the index.
            JSONArray names = obj.names();
            if (names == null) {
                return json;
            }
            for (int i = 0; i < names.length(); ++i) {
                String name = names.getString(i);
                if (name.equalsIgnoreCase(keyToRemove)) {
                    obj.remove(name);
                } else if (obj.opt(name) != null && obj.opt(name).equals(keyToRemove)) {
                    obj.remove(name);
                } else {
                    // Values that are neither arrays nor objects, such as numbers and strings,
                    // simply come back unchanged from the recursive call.
                    removeObjectFromJson(obj.get(name), keyToRemove);
                }
            }
        }
        return json;
    }
    /**
     * Merges field-keyed messages into the current error map. When a map already exists it is
     * changed in place and returned. When none exists, a new map is returned but not stored, so
     * the caller has to call setErrorMsgMap. A null list returns null even if a map exists.
     */
    public Map<String, AppMessage> updateErrorMsgMap(List<AppMessage> errMsgList) {
        Map<String, AppMessage> structuredErrorMap = getErrorMsgMap();
        if (errMsgList != null) {
            if (structuredErrorMap == null) {
                structuredErrorMap = new HashMap<>();
            }
            for (AppMessage appMessage : errMsgList) {
                if (appMessage.getFieldKey() != null && !appMessage.getFieldKey().isEmpty()) {
                    // Keys are trimmed, so " qty " and "qty" share one entry. When two messages
                    // share a key, the later one in the list wins. Messages with a null or empty
                    // key are dropped.
                    structuredErrorMap.put(appMessage.getFieldKey().trim(), appMessage);
                }
            }
        } else {
            return null;
        }
        return structuredErrorMap;
    }
    /**
     * The base version answers false for every response.
     */
    public boolean isLockReleaseNeeded(MizeResponse response)
    {
        return false;
    }
    public void showPopupWindow(MZMetaField curFieldGrp)
    {

    }
    public void moveToNextIndex() {
    }

    public void moveToPreviousIndex() {
    }
    protected void showTermsConditions(String termsJsonData) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for ACTIVITY_REQ_CODE_SCREEN_SHOT when the result carries an "extra_output" string, so
        // getExtras() below cannot be null.
        if (requestCode == Constants.ACTIVITY_REQ_CODE_SCREEN_SHOT &&  data != null && data.getStringExtra("extra_output")!=null) {
            // The refresh intent is started first and the gallery second, so the gallery opens on
            // top of the refreshed screen. Passing 0, 0 turns off the transition animation for the
            // refresh.
            if (refreshIntentScreenShot != null) {
                overridePendingTransition(0, 0);
                startActivity(refreshIntentScreenShot);
                overridePendingTransition(0, 0);
            }
            Bundle bundle = data.getExtras();
            // The result's own extras bundle is reused for the gallery, with this key added to
            // pick its details screen.
            bundle.putString("GALLERY_KEY_SCREEN","GALLERY_DETAILS_SCREEN");
            Intent galleryIntent = new Intent(MZBaseDyActivity.this, GalleryImagesActivty.class);
            galleryIntent.putExtras(bundle);
            startActivity(galleryIntent);
            // The field is cleared before finish(), so a later result cannot restart the same
            // refresh intent. When no refresh intent was set, this activity stays open under the
            // gallery.
            if (refreshIntentScreenShot != null) {
                refreshIntentScreenShot = null;
                finish();
            }
        }


    }

    /**
     * Shows a blocking info dialog that says there are no changes to update. It cannot be
     * cancelled by touch or back, so it closes only through a button.
     */
    public void displayDomainChangeAlertDialog(DialogInterface.OnClickListener clickListener) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MZBaseDyActivity.this);
            final AlertDialog finaldialog = dialogBuilder.create();
            finaldialog.setCanceledOnTouchOutside(false);
            finaldialog.setCancelable(false);
            finaldialog.setTitle(LocalizationHelper.getInstance().getLocaleString(this,R.string.LOCALE_LABEL_INFO,R.string.info));

            finaldialog.setMessage(LocalizationHelper.getInstance().getLocaleMessage(getResources().getString(R.string.locale_msg_no_change_no_update), getResources().getString(R.string.msg_no_change_no_update)));
            finaldialog.setButton(DialogInterface.BUTTON_NEGATIVE, LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.Label_OK), getResources().getString(R.string.ok)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Evaluates to true only when the app properties, their client properties and the
            // allowForceSave value all exist, and that value equals "YES" ignoring case. A null at
            // any step gives false.
            boolean isAllowForceSave = CommonUtilities.getInstance().getAppPropertiesObject(MZBaseDyActivity.this) == null ? false : CommonUtilities.getInstance().getAppPropertiesObject(MZBaseDyActivity.this).getClientProperties() == null ? false : CommonUtilities.getInstance().getAppPropertiesObject(MZBaseDyActivity.this).getClientProperties().getAllowForceSave() == null ? false : CommonUtilities.getInstance().getAppPropertiesObject(MZBaseDyActivity.this).getClientProperties().getAllowForceSave().equalsIgnoreCase("YES") ? true : false;
            // The caller's clickListener is attached only to this optional "save anyway" button;
            // OK only dismisses the dialog.
            if (isAllowForceSave)
                finaldialog.setButton(DialogInterface.BUTTON_POSITIVE, LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_lbl_save_anyway), getResources().getString(R.string.lbl_save_anyway)), clickListener);
            finaldialog.show();
            // getButton returns null before show() and also when no positive button was added, so
            // this check must come after show().
            if (finaldialog != null && finaldialog.getButton(finaldialog.BUTTON_POSITIVE) != null)
                finaldialog.getButton(finaldialog.BUTTON_POSITIVE).setAllCaps(false);

    }
    @Override
    public void onSignatureCaptured(Bundle bundle) {
    }
/**
 * Looks up product info by model, category code, brand code and tenant in the background, then
 * opens a product details screen for the first result.
 */
public void launchProductInfo(final AppCompatActivity mContext,String tenantCode,String model,String categoryCode,String brandCode)
{
    AsyncTaskListener mAsyncTaskListenerLaunchProduct = new AsyncTaskListener() {
        @Override
        public void OnTaskStarted() {

        }

        @Override
        public void OnTaskInProgress(int requestCode) {

        }

        @Override
        public void OnTaskCompleted(MizeResponse response) {
            // A null response, a missing meta or a non-SUCCESS status does nothing at all: no
            // dialog and no navigation.
            if(response!=null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
            {
                if(response.getItems()!=null)
                {
                try {
                    Gson gson = new Gson();
                    // The items are turned into JSON and read back as a JSONArray so the first
                    // item can be passed on as a raw JSON string, whatever its type.
                    String itemsStr = gson.toJson(response.getItems());
                    if(itemsStr!=null)
                    {
                        JSONArray itemsjSONArray = new JSONArray(itemsStr);

                        if(itemsjSONArray.length()>0)
                        {
                            JSONObject jSonInfoObj = itemsjSONArray.getJSONObject(0);
                            if(jSonInfoObj!=null)
                            {

                                Bundle bundle = new Bundle();
                                bundle.putString("JSON_STRING", jSonInfoObj.toString());
                                bundle.putBoolean("isFromSO",true);
                                // The details screen is found through the
                                // "ACTIVITY_PRODUCT_DETAILS" intent property and started as an
                                // implicit action. The action is limited to this app's package, so
                                // only an activity inside the app can receive it.
                                String prductDetailActName = Utils.getInstance().getIntentProperty(mContext, "ACTIVITY_PRODUCT_DETAILS");
                                Intent intent = new Intent(prductDetailActName);
                                intent.setPackage(mContext.getPackageName());
                                intent.putExtras(bundle);
                                // startActivity is called on this activity, not on mContext;
                                // mContext only supplies the package name and the property lookup.
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
            }

        }


    };

    // The bundle keys mirror the backend's dotted field paths, such as "brand.code", so they must
    // keep that exact spelling.
    Bundle bundle = new Bundle();
    bundle.putString("model",model);
    bundle.putString("productCategory.categoryCode",categoryCode);
    bundle.putString("brand.code",brandCode);
    bundle.putString("tenantCode",tenantCode);

    // The request runs on AsyncTaskManager.THREAD_POOL, and the listener above receives its
    // result.
    new GetProductInfoAsyncTaskPost(mContext, bundle, mAsyncTaskListenerLaunchProduct).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
}

    /**
     * First step of the terms flow: it fetches the "Announcement" notifications for entityType.
     * When the first returned entity activity has at least one notification, the id of that
     * activity's first notification goes to getTermsConditionData.
     */
    public void loadTermsConditionsData(String entityType) {
        AsyncTaskListener retrieveNotificationsAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }
            @Override
            public void OnTaskInProgress(int progress) {
            }
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                System.out.println("quinn---id--"+mizeResponse);
                if (mizeResponse != null && mizeResponse.getItems() != null) {
                    String jsonObjStr = new Gson().toJson(mizeResponse.getItems());
                    EntityActivity[] entityActivities = new Gson().fromJson(jsonObjStr, EntityActivity[].class);
                    // This step does not check the response status. It goes ahead whenever items
                    // exist and the first entity activity has a non-empty notification list.
                    if (entityActivities != null && entityActivities.length > 0 &&
                            entityActivities[0].getNotifications() != null &&
                            !entityActivities[0].getNotifications().isEmpty()) {
                        getTermsConditionData(String.valueOf(entityActivities[0].getNotifications().get(0).getId()));
                    }
                }
            }
        };
        EntityActivity entityActivity = new EntityActivity();
        entityActivity.setEntityType(entityType);
        entityActivity.setNotificationType("Announcement");
        String postData = new Gson().toJson(entityActivity);
        Bundle bundle = new Bundle();
        bundle.putString("POST_DATA", postData);
        bundle.putString("SERVICE_URL", "/notificationhelper/retrieveAllNotifications");
        EntityActivityHandler.getInstance().getEntityActivtyManager().retrieveEmailNotifications(this, bundle, retrieveNotificationsAsyncTaskListener, false);

    }


    /**
     * Second step of the terms flow: it GETs /notification/retrieve with the given id. On SUCCESS
     * it passes the first notification, as JSON, to showTermsConditions, which is empty here.
     */
    private void getTermsConditionData(String notificationId) {
        AsyncTaskListener retreiveNotificationsAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                System.out.println("quinn---id--"+mizeResponse);
                if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    String jsonObjStr = new Gson().toJson(mizeResponse.getItems());
                    Notification[] notifications = new Gson().fromJson(jsonObjStr, Notification[].class);
                    if (notifications != null && notifications.length > 0 && notifications[0] != null) {
                        String termsJsonData = Utils.getInstance().getGson().toJson(notifications[0]);
                        showTermsConditions(termsJsonData);
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }
        };
        // A null id sends no request and quietly ends the flow.
        if (notificationId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", "/notification/retrieve");
            bundle.putString("REQUEST_TYPE", "GET");
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("id", notificationId);
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(this, bundle, paramMap, retreiveNotificationsAsyncTaskListener, false);
            // This request uses the platform's AsyncTask.THREAD_POOL_EXECUTOR, whereas the other
            // requests here use AsyncTaskManager.THREAD_POOL.
            genericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    public void showRecLocDialog( final AppCompatActivity mContext,final EntityLock entityLock,boolean isSelfLock,boolean isSave,boolean isFromRTC)
    {

    }

    /**
     * Assigns the entity to the signed-in user, identified by email, as an external "Assign"
     * activity that also assigns it in the work queue. After the success dialog is dismissed, it
     * calls callAuditTrail to decide whether the assign-me item should stay visible.
     */
    public void saveAssignMeActivity(final ServiceEntity serviceEntity, final String entityType, final MenuItem assignMe) {
        try {
            AsyncTaskListener assignMeListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }
                @Override
                public void OnTaskInProgress(int progress) {
                }
                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    System.out.println("quinn---id--"+response);
                    if(response!=null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Log.d("MizeResponse", new Gson().toJson(response.getItems()));
                        CommonUtilities.getInstance().showDialog(MZBaseDyActivity.this, "", "Info", "Assigned Successfully", "OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The audit trail is requested only when the user clicks the
                                // success dialog's button, not when the save completes.
                                callAuditTrail(serviceEntity.getId()+""
                                        , entityType, assignMe);
                                return;
                            }
                        });

                    }else{
                        // Failure text is built by putting each message's short description on a
                        // new line. For example, messages "A" and "B" give "\nA\nB"; a null
                        // response gives an empty message.
                        String messages = "";
                        if(response!=null && response.getMeta().getAppMessages()!=null && response.getMeta().getAppMessages().size()>0){
                            for(AppMessage appMessage :response.getMeta().getAppMessages()){
                                messages+="\n"+appMessage.getShortDesc();
                            }
                        }
                        CommonUtilities.getInstance().showDialog(MZBaseDyActivity.this, "", "Error..!" , messages, "OK");
                    }

                }
            };

            Bundle bundle = new Bundle();
            EntityActivity entityActivity = new EntityActivity();
            entityActivity.setEntityType(entityType);
            entityActivity.setAssigneeType("User");
            entityActivity.setAssigneeCode(CommonUtilities.getInstance().getUserSessionInfo(this).getEmail());
            entityActivity.setEntityCode(serviceEntity.getEntityCode());
            entityActivity.setEntityId(serviceEntity.getId());
            entityActivity.setType("Assign");
            entityActivity.setSubType("External");
            entityActivity.setNotify("Y");
            entityActivity.setIsQueueAssign("Y");
            entityActivity.setIsQueueDelete("N");
            // Falls back to the default date format when no "DateTime" format is configured, so
            // setDate always gets a formatted timestamp.
            SimpleDateFormat sdf = CommonUtilities.getInstance().getDateFormat(this, "DateTime");
            if (sdf == null)
                sdf = CommonUtilities.getInstance().getDefaultDateFormat();
            entityActivity.setDate(sdf.format(new Date()));
            entityActivity.setEntityStatus(entityStatus);
            bundle.putString("postString", new Gson().toJson(entityActivity));
            EntityActivityHandler.getInstance().saveEntityActivity(this,bundle,assignMeListener,false);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * GETs the audit trail for the entity id and entity name, reads the first item as an
     * EntityLog, and passes it to handleAssignMeResponse together with the menu item.
     */
    public void callAuditTrail(String entityID ,final String entityName, final MenuItem assignMe){

        AsyncTaskListener mAuditTrailTaskCallBack = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int requestCode) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Gson gson = new Gson();
                if(response !=null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    Object object = null;
                    // Only the first item is used. An empty list, or a status other than SUCCESS,
                    // leaves the menu item as it was.
                    if (response.getItems() != null && response.getItems().size() > 0) {
                        object = response.getItems().get(0);
                        String jsonObj = gson.toJson(object);
                        Log.d(TAG, "Json object " + jsonObj);
                        // The item is converted to JSON and back because the response items carry
                        // no EntityLog type; Gson maps the fields by name.
                        EntityLog entityLog = Utils.getInstance().getGson().fromJson(jsonObj, EntityLog.class);
                        if (entityLog != null) {
                            handleAssignMeResponse(entityLog, assignMe);
                        }
                    }

                }
            }
        };

        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("id",entityID);
        paramMap.put("entityName", entityName);

        Bundle bundle = new Bundle();
        bundle.putString("URL", "/entity/auditTrail");
        bundle.putString("REQUEST_TYPE", "GET");

        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(this, bundle, paramMap, mAuditTrailTaskCallBack, false);
        genericAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    // Hides the assign-me menu item when the current user is already authorized on one of the entity's work queues
    private void handleAssignMeResponse(EntityLog entityLog, MenuItem assignMe) {

        if(entityLog!=null && assignMe !=null){
            // The item is made visible first, so it ends hidden only if a match is found below.
            assignMe.setVisible(true);
            List<WorkQueueEntityHistory> workQueueEntityHistoryList = entityLog.getWorkQueueEntityHistories();
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(this);
            if(workQueueEntityHistoryList !=null && workQueueEntityHistoryList.size() >0) {
                for (WorkQueueEntityHistory workQueueEntityHistory : workQueueEntityHistoryList) {
                    WorkQueue workQueue = workQueueEntityHistory.getWorkQueue();
                    if (workQueue != null) {
                        List<WorkQueueAuth> workQueueAuthList = workQueue.getWorkQueueAuths();
                        if (workQueueAuthList != null && workQueueAuthList.size() > 0) {
                            for (WorkQueueAuth workQueueAuth : workQueueAuthList) {
                                // A match needs the auth type to be "User" exactly,
                                // case-sensitive, and the auth id to equal the session user id
                                // parsed as a long.
                                if (workQueueAuth != null && workQueueAuth.getAuthType().equals("User")
                                        && workQueueAuth.getAuthId() == Long.parseLong(userSessionInfo.getId())) {
                                    assignMe.setVisible(false);
                                    // break leaves only the inner auth loop; later queues are
                                    // still checked, but nothing sets the item back to visible.
                                    break;
                                }
                            }
                        }
                    }
                }
            }else{
                assignMe.setVisible(true);
            }

        }
    }



}
