/*
 * Loads the signed-in user's notification subscription, shows it in MyNotificationsFragment, and
 * saves it, opts in to every brand, or opts out. On create, performActiveLettersSearch gets the
 * result attributes from the lookup database or from CountAttributes. getActiveNewsletters then
 * posts a search and keeps the master_Id value in id_2, and retriveSubscriptionInfo GETs the
 * subscription into subscriptionHelper before opening the fragment. The category, model and
 * document-type lists, the two "Y" flags and notificationPreference are shared state that
 * performSave merges into subscriptionHelper before posting it. After a save, the activity
 * restarts itself with refreshBundle, so the loading chain runs again.
 */
package com.selvimex.common;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlenex.CountAttributes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.notification.BulkRequest;
import com.selvimex.domain.notification.NotificationSubscription;
import com.selvimex.domain.notification.SubscriptionHelper;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.voc.ContextDefinition;
import com.selvimex.domain.voc.ContextField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the subscription being edited in instance fields that are reached through the static
 * instance. The activity itself only creates, merges or resets them.
 */
public class MyNotificationActivity extends AppCompatActivity {
    /**
     * Each entry becomes one "categoryCodes" context field in perforOptInAll. It is created empty
     * in onCreate and emptied by clearData.
     */
    public List<String> brandsList;
    /**
     * Assigned in onCreate, so it points to the most recently created activity of this class.
     */
    public static MyNotificationActivity instance;
    /**
     * Starts as the launching intent's extras, which may be null. Each save response replaces it
     * with app messages keyed by field key and, after a failed save, the "subspriptions" entry;
     * this bundle becomes the restarted activity's extras.
     */
    Bundle refreshBundle;
    /**
     * performSave adds these fields first, then modelContextFields, then the document-type fields.
     */
    protected List<ContextField> categoryContextFields = new ArrayList<>();
    protected List<ContextField> modelContextFields = new ArrayList<>();
    /**
     * Only reset in clearData; performSave does not read it.
     */
    protected List<CatalogEntryCaches> documentContextFields = new ArrayList<>();
    /**
     * Sent as "excludeDocumentTypes" and, when non-empty, also enables the document-type block in
     * performSave.
     */
    protected ArrayList<String> excludeDocTypes = new ArrayList<>();
    protected ArrayList<String> includeDocTypes = new ArrayList<>();
    /**
     * Only a case-insensitive "Y" in either flag is saved as "Y"; any other value is saved as
     * null.
     */
    protected String enableKnowledgeTypeNotifications = null;
    protected String enableProductNotifications = null;
    /**
     * Together with a non-empty excludeDocTypes, decides whether performSave adds any
     * document-type fields.
     */
    protected boolean documentTypesExists = false;
    private LookupDataBaseHelper dbHelper;
    Typeface typeface;
    /**
     * Holds the master_Id value from the newsletter search. It is set before
     * retriveSubscriptionInfo runs, so it has a value once subscriptionHelper exists; performSave
     * parses it as a long for the BulkRequest id.
     */
    public String id_2;
    /**
     * Used both as the cache key for result attributes in the lookup database and as the searched
     * entity.
     */
    String entityName = "ActiveNewsletter";
    /**
     * Created lazily by getGson; use that method instead of reading this field.
     */
    Gson gson;
    /**
     * Column definitions copied into the search's resultDefn; null leaves that attribute array
     * empty.
     */
    ResultAttribute[] resultAttr;
    /**
     * Null until a subscription retrieve succeeds; performSave and perforOptInAll return without
     * doing anything while it is null.
     */
    SubscriptionHelper subscriptionHelper;
    /**
     * Joined with commas into the single notificationType string sent by performSave.
     */
    public ArrayList<String> notificationPreference = new ArrayList<>();

    public static MyNotificationActivity getInstance() {
        return instance;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        menu.findItem(R.id.menu_save);
        menu.findItem(R.id.menu_optinAll);
        menu.findItem(R.id.menu_optoutAll);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three checks are independent, and any other item falls through to the superclass.
        if (item.getItemId() == R.id.menu_save) {
            performSave();
        }

        if (item.getItemId() == R.id.menu_optinAll)
            perforOptInAll();

        if (item.getItemId() == R.id.menu_optoutAll)
            perforOptOutAll();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts an opt-out request to "/subscription/optOut" on the shared thread pool. Only a SUCCESS
     * status shows the dialog that clears state and closes the activity; a null or failed response
     * shows nothing.
     */
    private void perforOptOutAll() {
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Assumes a non-null response always carries meta with a status.
                if (null != response && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    CommonUtilities.getInstance().showDialog(MyNotificationActivity.this, null, "Info", "Opt-Out successfully", "ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearData();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void OnTaskInProgress(int inProgress) {
            }
        };

        try {
            // Builds the body {"entityLockInfo":{"holdLock":"Y"}}; a JSON error is only printed
            // and no request is sent.
            JSONObject json_1 = new JSONObject();
            JSONObject json_2 = new JSONObject();
            json_2.put("holdLock", "Y");
            json_1.put("entityLockInfo", json_2);

            String postString = json_1.toString();

            Bundle bundle = new Bundle();
            bundle.putString("URL", "/subscription/optOut");
            bundle.putString("postString", postString);

            new GenericPostDataAsyncTaskPost(MyNotificationActivity.this,
                    bundle, listener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the first subscription's context fields with one "categoryCodes" field per brand,
     * creating a subscription if none exists. It mirrors them into categoryContextFields and then
     * saves. For brands ["a","b"], two fields are sent with values "a" and "b".
     */
    private void perforOptInAll() {
        if (null == subscriptionHelper)
            return;

        List<ContextField> fields = new ArrayList<>();
        // An empty brandsList yields no fields. The first subscription then keeps an empty list
        // unless performSave finds model or document-type fields to set.
        for (int i = 0; i < brandsList.size(); i++) {
            ContextField contextField = new ContextField();
            contextField.setName("categoryCodes");
            contextField.setValue(brandsList.get(i));
            fields.add(contextField);
        }

        // performSave rebuilds the context fields from categoryContextFields, modelContextFields
        // and the document-type lists whenever any of them is non-empty, so the brand fields are
        // also placed in categoryContextFields.
        if (null != subscriptionHelper.getSubscriptions() && subscriptionHelper.getSubscriptions().size() > 0) {
            subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setContextFields(fields);
        } else {
            // Sending a New Subscription for User.
            List<NotificationSubscription> notificationSubscriptionList = new ArrayList<>();
            NotificationSubscription listItem = new NotificationSubscription();
            ContextDefinition contextDefinition = new ContextDefinition();
            contextDefinition.setContextFields(fields);
            listItem.setContextDefinition(contextDefinition);
            notificationSubscriptionList.add(listItem);
            // Reaches subscriptionHelper through the static instance set in onCreate rather than
            // through this.
            MyNotificationActivity.getInstance().subscriptionHelper.setSubscriptions(notificationSubscriptionList);
        }
        // Cleared before adding, so brands from earlier selections do not stay in the category
        // list.
        categoryContextFields.clear();
        categoryContextFields.addAll(fields);
        performSave();
    }

    /**
     * Merges the shared lists and flags into the first subscription of subscriptionHelper,
     * creating one when the list is null or empty. It posts the whole helper to
     * "/subscription/save". The response dialog clears state and restarts the activity with
     * refreshBundle as extras.
     */
    private void performSave() {
        if (null == subscriptionHelper)
            return;

        AsyncTaskListener asyncListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int inProgress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                // Replaced on every response, so the original launch extras are not passed to the
                // restarted activity.
                refreshBundle = new Bundle();
                if (null != response && null != response.getMeta()) {
                    String mStatusMsg = getResources().getString(R.string.LABEL_SAVE_SUCCESS);
                    // Server messages replace the default success label, each on its own line. For
                    // messages "x" and "y", the text is "x\ny\n", and each message is also stored
                    // in refreshBundle under its field key.
                    if (response.getMeta().getAppMessages().size() > 0) {
                        mStatusMsg = "";
                        for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                            mStatusMsg = mStatusMsg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";

                            refreshBundle.putString(response.getMeta().getAppMessages().get(i).getFieldKey(), response.getMeta().getAppMessages().get(i).getShortDesc());
                        }
                    }

                    // On a non-success status, the context fields just sent are stored as JSON
                    // under "subspriptions". retriveSubscriptionInfo then reapplies them over the
                    // server copy after the restart.
                    if (!response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && null != subscriptionHelper.getSubscriptions() && subscriptionHelper.getSubscriptions().size() > 0) {
                        String listString = getGson().toJson(subscriptionHelper.getSubscriptions().get(0).getContextDefinition().getContextFields());

                        refreshBundle.putString("subspriptions", listString);
                    }
                    CommonUtilities.getInstance().showDialog(MyNotificationActivity.this, mStatusMsg, "Info", mStatusMsg, "ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Relaunches with the same intent so the full loading chain runs
                            // again. removeExtra drops a "subspriptions" value from an earlier
                            // failure when refreshBundle carries none this time.
                            clearData();
                            finish();
                            getIntent().removeExtra("subspriptions");
                            getIntent().putExtras(refreshBundle);
                            startActivity(getIntent());
                        }
                    });

                }
            }
        };

        // Comma-joins the preferences without spaces, so ["a","b"] gives "a,b" and an empty list
        // leaves notificationType null.
        String notificationType = null;
        for (String data : notificationPreference) {
            if (null != notificationType) {
                notificationType = notificationType + "," + data;
            } else {
                notificationType = data;
            }
        }

        ArrayList<ContextField> contextFields = new ArrayList<>();
        if (null != categoryContextFields && categoryContextFields.size() > 0) {
            contextFields.addAll(categoryContextFields);
        }
        if (null != modelContextFields && modelContextFields.size() > 0) {
            contextFields.addAll(modelContextFields);
        }

        // Equivalent to documentTypesExists || excludeDocTypes.size() > 0.
        if (documentTypesExists || (!documentTypesExists && excludeDocTypes.size() > 0)) {
            if (null != includeDocTypes && includeDocTypes.size() > 0) {
                // setting include document types
                String docTypesStr = Arrays.toString(includeDocTypes.toArray());
                ContextField contextField = new ContextField();
                contextField.setName("documentTypes");
                contextField.setValue(docTypesStr.substring(1, docTypesStr.length() - 1));
                contextFields.add(contextField);
            }
            if (null != excludeDocTypes && excludeDocTypes.size() > 0) {
                // setting excluded document types
                ContextField contextField1 = new ContextField();
                contextField1.setName("excludeDocumentTypes");
                // Comma-separated string after removing spaces
                String docTypesStr1 = Arrays.toString(excludeDocTypes.toArray());
                // Unlike the include list, all spaces are removed, so "[a, b]" becomes "a,b".
                // Spaces inside a type name are removed as well.
                contextField1.setValue(docTypesStr1.substring(1, docTypesStr1.length() - 1).replace(" ", ""));
                contextFields.add(contextField1);
            }
        }

        // Guarantees one subscription with an empty ContextDefinition, so the block below always
        // has a first element to fill.
        if (null == subscriptionHelper.getSubscriptions() || subscriptionHelper.getSubscriptions().size() == 0) {

            List<NotificationSubscription> notificationSubscriptionList = new ArrayList<>();
            NotificationSubscription subscriptionHelperObj = new NotificationSubscription();
            ContextDefinition definition = new ContextDefinition();
            subscriptionHelperObj.setContextDefinition(definition);
            notificationSubscriptionList.add(subscriptionHelperObj);
            subscriptionHelper.setSubscriptions(notificationSubscriptionList);
        }

        if (null != subscriptionHelper.getSubscriptions() && subscriptionHelper.getSubscriptions().size() > 0) {
            // When nothing was collected, the first subscription keeps the context fields it
            // already had from the server, from a restored failed save, or from perforOptInAll.
            if (contextFields.size() > 0)
                subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setContextFields(contextFields);

            if (null != enableProductNotifications && enableProductNotifications.equalsIgnoreCase("Y")) {
                subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setEnableProductNotifications("Y");
            } else {
                subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setEnableProductNotifications(null);
            }

            if (null != enableKnowledgeTypeNotifications && enableKnowledgeTypeNotifications.equalsIgnoreCase("Y")) {
                subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setEnableKnowledgeTypeNotifications("Y");
            } else {
                subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setEnableKnowledgeTypeNotifications(null);
            }

            // Clears the notificationTypes value and sends the joined notificationType string
            // instead. The entity and subscription ids are also cleared before posting, and
            // getNotificationPreference is assumed non-null.
            subscriptionHelper.getNotificationPreference().setNotificationTypes(null);
            subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setEntityId(null);
            subscriptionHelper.getSubscriptions().get(0).setId(null);
            subscriptionHelper.getNotificationPreference().setNotificationType(notificationType);

            // A BulkRequest is only attached when missing. Its id comes from id_2, and a
            // non-numeric id_2 throws NumberFormatException, which is not caught here.
            if (null == subscriptionHelper.getSubscriptions().get(0).getBulkRequest()) {
                BulkRequest bulkRequest = new BulkRequest();
                bulkRequest.setId(Long.parseLong(id_2));
                subscriptionHelper.getSubscriptions().get(0).setBulkRequest(bulkRequest);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/subscription/save");
        // The entire helper, including its notification preference, is serialized as the request
        // body.
        bundle.putString("postString", getGson().toJson(subscriptionHelper));
        new GenericPostDataAsyncTaskPost(MyNotificationActivity.this, bundle, asyncListener, false)
                .executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_notification_activity);
        // Assigned before any request starts, so callbacks and other code that use getInstance see
        // this activity.
        MyNotificationActivity.instance = this;
        // Must be loaded before createActionBar, which applies it to the close icon.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        dbHelper = new LookupDataBaseHelper(this);
        brandsList = new ArrayList<>();
        // May be null; retriveSubscriptionInfo checks for null before reading "subspriptions".
        refreshBundle = getIntent().getExtras();
        createActionBar();
        performActiveLettersSearch();
    }

    /**
     * Uses the attributes cached in the lookup database for entityName when present. Otherwise it
     * fetches them with CountAttributes, caches any attribute array received directly, and then
     * runs the newsletter search.
     */
    private void performActiveLettersSearch() {
        if (dbHelper.isEntityDefAttributesSaved(entityName)) {
            resultAttr = dbHelper.getResultDefAttributes(entityName);
            getActiveNewsletters();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("entityName", entityName);
            new CountAttributes(MyNotificationActivity.this, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {

                    // A null response or null items does nothing further, so no search runs and
                    // the fragment never opens.
                    if (null != response && null != response.getItems()) {
                        String json_response = getGson().toJson(response.getItems());
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            // Only the first item is used. The lookup order is: searchEntityDefn
                            // result attributes, then its resultDefn JSON, then the item's own
                            // result attributes, then the item's resultDefn JSON. Only attribute
                            // arrays received directly are saved; every branch that finds
                            // attributes is followed by the newsletter search.
                            SavedSearchDetailItem[] items = getGson().fromJson(json_response, SavedSearchDetailItem[].class);
                            // Requires at least one item; an empty array throws inside this
                            // callback.
                            SearchEntityDefn searchEntityDefn = items[0].getSearchEntityDefn();
                            if (null != searchEntityDefn) {
                                if (null == searchEntityDefn.getResultAttributes()) {
                                    // get from result defn
                                    Log.d("INB Adapter", " got attrs null ");
                                    // Attributes parsed from the resultDefn JSON string are used
                                    // for the search but are not saved to the database.
                                    ResultDefinition resultDefinition = getGson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                    resultAttr = resultDefinition.getAttributes();
                                    getActiveNewsletters();
                                } else {
                                    resultAttr = searchEntityDefn.getResultAttributes();

                                    // Saving for further
                                    if (null != resultAttr)
                                        dbHelper.saveEntityDefAttributes(entityName, resultAttr);
                                    getActiveNewsletters();
                                }
                            } else {
                                if (null != items[0].getResultAttributes()) {
                                    resultAttr = items[0].getResultAttributes();

                                    // Saving for further
                                    if (null != resultAttr)
                                        dbHelper.saveEntityDefAttributes(entityName, resultAttr);
                                    getActiveNewsletters();
                                } else {
                                    // When neither attributes nor a resultDefn are present,
                                    // resultAttr is left unchanged and no search runs.
                                    if (null != items[0].getResultDefn()) {
                                        ResultDefinition resultDefinition = getGson().fromJson(items[0].getResultDefn(), ResultDefinition.class);
                                        resultAttr = resultDefinition.getAttributes();
                                        getActiveNewsletters();
                                    }
                                }
                            }
                        } else {
                            // A non-success status clears the attributes and stops the chain.
                            resultAttr = null;
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int inProgress) {

                }
            }, false).execute();
        }
    }

    /**
     * Posts a search for entityName to "/generic/searchResults". On success, it scans the first
     * item's attributes for "master_Id", stores the value in id_2 and starts the subscription
     * retrieve.
     */
    private void getActiveNewsletters() {

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                if (null != response) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (null != response.getItems()) {
                            HomeList[] items = getGson().fromJson(getGson().toJson(response.getItems()), HomeList[].class);
                            // Each attribute whose name matches case-insensitively triggers its
                            // own retrieve. When none matches, id_2 stays unset and nothing is
                            // shown.
                            for (int i = 0; i < items[0].getAttributes().length; i++) {
                                if (items[0].getAttributes()[i].getName().
                                        equalsIgnoreCase("master_Id")) {
                                    id_2 = items[0].getAttributes()[i].getValue();
                                    retriveSubscriptionInfo();
                                }
                            }
                        }
                    } else {
                        // A non-success status closes the activity after the dialog.
                        CommonUtilities.getInstance().showDialog(MyNotificationActivity.this, null, "Info", "No Subscriptions Available", "ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearData();
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int inProgress) {

            }
        };
        String postDataStr = null;
        try {
            JSONObject mainJsonObj = new JSONObject();

            // Adding Attributes
            JSONArray attributesArray = new JSONArray();
            JSONObject valueJsonObj = new JSONObject();
            // A single empty-value CONTAINS filter.
            valueJsonObj.put("value", "");
            valueJsonObj.put("condition", "CONTAINS");
            attributesArray.put(valueJsonObj);

            // Adding resultDefn
            JSONObject resultDefnObj = new JSONObject();
            JSONArray resultAttributesArr = new JSONArray();
            JSONObject resultDefnAttrJson;

            // A null resultAttr sends an empty attributes array in resultDefn.
            if (null != resultAttr) {
                for (int i = 0; i < resultAttr.length; i++) {

                    resultDefnAttrJson = new JSONObject();
                    resultDefnAttrJson.put("name", resultAttr[i].getName());
                    resultDefnAttrJson.put("type", resultAttr[i].getType());
                    resultDefnAttrJson.put("label", resultAttr[i].getLabel());
                    resultDefnAttrJson.put("hidden", resultAttr[i].getHidden());
                    resultDefnAttrJson.put("alignment", resultAttr[i].getAlignment());
                    resultDefnAttrJson.put("labelCode", resultAttr[i].getLabelCode());
                    resultDefnAttrJson.put("displayType", resultAttr[i].getDisplayType());

                    resultAttributesArr.put(resultDefnAttrJson);
                }
            }

            resultDefnObj.put("attributes", resultAttributesArr);

            JSONObject entityLockInfo = new JSONObject();
            entityLockInfo.put("holdLock", "Y");

            // Attaching Main fields
            mainJsonObj.put("entityName", this.entityName);
            mainJsonObj.put("attributes", attributesArray);
            mainJsonObj.put("resultDefn", resultDefnObj);
            mainJsonObj.put("entityLockInfo", entityLockInfo);

            // If building the JSON throws, postDataStr stays null and the request is still sent
            // with that null value.
            postDataStr = mainJsonObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        // This task reads the keys "JSON_POST_DATA" and "serviceUrl", not the "URL" and
        // "postString" keys used by the other post task.
        bundle.putString("JSON_POST_DATA", postDataStr);
        bundle.putString("serviceUrl", "/generic/searchResults");

        new GenericSearchEntityResultsAsyncTaskPost(MyNotificationActivity.this, bundle, listener)
                .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Returns a single Gson instance that is created on first use and reused for every conversion
     * in this activity.
     */
    private Gson getGson() {

        if (null == gson) {
            gson = new Gson();
            return gson;
        } else {
            return gson;
        }
    }

    /**
     * Sends a GET to "/subscription/retrieve" with the session user's id. On success it maps the
     * first returned item to SubscriptionHelper, restores fields saved from a failed save, and
     * then shows MyNotificationsFragment.
     */
    private void retriveSubscriptionInfo() {

        String userId = CommonUtilities.getInstance().getUserSessionInfo(MyNotificationActivity.this).getId();

        AsyncTaskListener asyncListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progressStatus) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                try {
                    if (response != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        String json_response = getGson().toJson(response.getItems().get(0));
                        subscriptionHelper = getGson().fromJson(json_response, SubscriptionHelper.class);

                        // Present only after a failed save restarted the activity. The saved
                        // fields replace the server's context fields. The two flags are read back
                        // only on this path and otherwise keep their initial null.
                        if (null != refreshBundle && refreshBundle.containsKey("subspriptions")) {
                            String subspriptionString = refreshBundle.getString("subspriptions");
                            TypeToken<List<ContextField>> token = new TypeToken<List<ContextField>>() {
                            };
                            List<ContextField> fields = getGson().fromJson(subspriptionString, token.getType());
                            // Assumes getSubscriptions is non-null here; an empty list gets a new
                            // subscription holding the restored fields.
                            if (subscriptionHelper.getSubscriptions().size() > 0) {

                                subscriptionHelper.getSubscriptions().get(0).getContextDefinition().setContextFields(fields);

                                enableProductNotifications = subscriptionHelper.getSubscriptions().get(0).getContextDefinition().getEnableProductNotifications();
                                enableKnowledgeTypeNotifications = subscriptionHelper.getSubscriptions().get(0).getContextDefinition().getEnableKnowledgeTypeNotifications();
                            } else {
                                List<NotificationSubscription> notificationSubscriptionList = new ArrayList<>();
                                NotificationSubscription subscriptionHelperObj = new NotificationSubscription();
                                ContextDefinition definition = new ContextDefinition();
                                definition.setContextFields(fields);
                                subscriptionHelperObj.setContextDefinition(definition);

                                notificationSubscriptionList.add(subscriptionHelperObj);
                                subscriptionHelper.setSubscriptions(notificationSubscriptionList);
                            }
                        }
                        // The fragment opens only after a successful retrieve. Any exception in
                        // this callback is printed, and the fragment is not shown.
                        NavigationHandler navigationHandler = NavigationHandler.getInstance();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        navigationHandler.navigateToFragment(R.id.container, getSupportFragmentManager(), ft, new MyNotificationsFragment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/subscription/retrieve");
        bundle.putString("REQUEST_TYPE", "GET");

        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        new GenericAsyncTask(this, bundle, data, asyncListener, false)
                .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Replaces the default action bar with a custom view that holds a localized title and a close
     * icon drawn with typeface. Branding colors are applied to the title, icon and bar before the
     * view is installed.
     */
    private void createActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(
                R.layout.mynotifications_custom_actionbar, null);

        TextView titleText = (TextView) v
                .findViewById(R.id.mynotification_actionbar_title);
        titleText.setText(LocalizationHelper.getInstance()
                .getLocaleString(
                        getResources().getString(
                                R.string.label_mynotifications),
                        getResources().getString(
                                R.string.label_mynotifications)));

        TextView backImage = (TextView) v.findViewById(R.id.mynotification_cross_Image);
        backImage.setText(R.string.icon_cross);
        backImage.setTypeface(typeface);

        // The close icon resets the shared state before finishing and plays a slide animation.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                finish();
                overridePendingTransition(R.anim.slide_from_left,
                        R.anim.slide_to_right);
            }
        });
        CXBranding.getInstance().setActionBarTitleColor(this, titleText);
        CXBranding.getInstance().setActionBarBackArrowColor(this, backImage);
        CXBranding.getInstance().setActionBarColor(this, v);

        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Resets every shared list and flag so values are not carried into the next session.
     * documentContextFields gets a new list instead of being cleared, so the old list keeps its
     * contents.
     */
    private void clearData() {
        if (null != brandsList)
            brandsList.clear();
        if (null != categoryContextFields)
            categoryContextFields.clear();
        if (null != modelContextFields)
            modelContextFields.clear();
        if (null != documentContextFields)
            documentContextFields = new ArrayList<>();

        if (null != excludeDocTypes)
            excludeDocTypes.clear();
        if (null != includeDocTypes)
            includeDocTypes.clear();

        // Reset so a later save does not send stale flags or document-type fields.
        enableKnowledgeTypeNotifications = null;
        enableProductNotifications = null;
        documentTypesExists = false;
    }

    @Override
    public void onBackPressed() {
        // Unlike the close icon, the back path finishes without calling clearData.
        super.onBackPressed();
        MyNotificationActivity.this.finish();
    }
}
