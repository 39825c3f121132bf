/*
 * Manages a user's favourites through generic search, save and delete requests, and reports
 * results back through the FavouriteListner each caller passes in. getFavouriteList first resolves
 * the result attribute definitions for an entity, either from the local lookup database or by
 * fetching them with CountAttributes. It then either checks whether the current document is
 * already favourited (entity "UserActionLog") or lists favourites matching a search text.
 * doFavourite saves a new Favorite user action log; doUnfavourite asks for confirmation before
 * performUnfavourite deletes the log by id and reloads the activity. The fields resultAttr,
 * masterEntityId and homeLists carry state from getFavouriteList into the request builders, so
 * getFavouriteList must run first on the same instance.
 */
package com.selvimex.androidutils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.CountAttributes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.common.UserActionLog;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.favourites.FavouriteListner;

import java.util.HashMap;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavouritesHelper {
    /**
     * Reassigned on every getInstance call, so it only ever points at the most recently created
     * helper.
     */
    private static FavouritesHelper instance;
    Gson gson;
    private LookupDataBaseHelper dbHelper;
    /**
     * Set from the response in favouriteList. getUserAction passes it to the listener unchanged,
     * so it holds the last list this instance loaded, or null if none was loaded.
     */
    public HomeList[] homeLists;
    /**
     * Attribute definitions that both search builders copy into the request's "resultDefn". When
     * null, an empty attributes array is sent.
     */
    ResultAttribute[] resultAttr;
    FavouriteListner favouriteListner;
    /**
     * Copied from the bundle in getFavouriteList and read later by getUserAction when it builds
     * the master_EntityId condition.
     */
    String masterEntityId;
    /**
     * Created by showProgressDialog and dismissed by closeProgressDialog; only one dialog is
     * tracked at a time.
     */
    private ProgressDialog progressDialog;

    private FavouritesHelper() {
    }

    /**
     * Creates a new helper on every call, so resultAttr, homeLists and the listener are never
     * shared between callers; a caller must keep the returned object to reuse its state.
     */
    public static FavouritesHelper getInstance() {
        instance = new FavouritesHelper();
        return instance;
    }

    /**
     * Creates the Gson lazily on first use and reuses it for every later conversion on this
     * instance.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Resolves the result attributes for the bundle's "entityName", then dispatches to
     * getUserAction when the entity is "UserActionLog" and to favouriteList otherwise. If the
     * attributes are cached locally, the request goes out at once; otherwise it is sent from the
     * CountAttributes callback.
     */
    public void getFavouriteList(final AppCompatActivity context, final Bundle bundle, FavouriteListner favouriteListner) {
        this.favouriteListner = favouriteListner;
        dbHelper = new LookupDataBaseHelper(context);
        if (bundle.containsKey("master_EntityId"))
            masterEntityId = bundle.getString("master_EntityId");


        String entityName = null, searchText = null;
        if (bundle != null && bundle.containsKey("entityName"))
            entityName = bundle.getString("entityName");
        if (bundle != null && bundle.containsKey("search_text"))
            searchText = bundle.getString("search_text");

        final String fainalEntityName = entityName;
        final String finalSearchText = searchText;
        // Cache hit: the stored attributes are used directly and no definition request is made.
        if (dbHelper.isEntityDefAttributesSaved(entityName)) {
            resultAttr = dbHelper.getResultDefAttributes(entityName);
            if (entityName.equalsIgnoreCase("UserActionLog")) {
                getUserAction(context, entityName, bundle);
            } else {
                favouriteList(context, entityName, searchText);
            }
        } else {
            // Writes the resolved name back into the bundle before handing the bundle to
            // CountAttributes.
            bundle.putString("entityName", entityName);

            CountAttributes countAttributes = new CountAttributes(context, bundle, new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int i) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    // A null response or null items ends here: resultAttr is left unchanged and
                    // the listener is never called.
                    if (response != null && response.getItems() != null) {
                        String jsonItems = getGson().toJson(response.getItems());

                        // On a non-SUCCESS status, resultAttr is cleared and no request follows,
                        // so the listener is not called.
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItem = getGson().fromJson(jsonItems, SavedSearchDetailItem[].class);
                            // Only the first returned item is used for the definition.
                            SearchEntityDefn defn = savedSearchDetailItem[0].getSearchEntityDefn();

                            // Attributes are taken from the first source present, in this order:
                            // the definition's attribute array, the definition's JSON string, the
                            // item's attribute array, then the item's resultDefn string. If none
                            // is present, nothing is requested.
                            if (defn != null) {
                                if (defn.getResultAttributes() == null) {
                                    Log.d("INB Adapter", " got attrs null ");
                                    // The definition carries only a JSON string here, so it is
                                    // parsed into a ResultDefinition. These attributes are not
                                    // cached.
                                    ResultDefinition resultDefinition = getGson().fromJson(defn.getResultDefn(), ResultDefinition.class);
                                    resultAttr = resultDefinition.getAttributes();
                                    if (fainalEntityName.equalsIgnoreCase("UserActionLog")) {
                                        getUserAction(context, fainalEntityName, bundle);
                                    } else {
                                        favouriteList(context, fainalEntityName, finalSearchText);
                                    }
                                } else {
                                    resultAttr = defn.getResultAttributes();
                                    if (bundle != null) {
                                        if (resultAttr != null)
                                            dbHelper.saveEntityDefAttributes(fainalEntityName, resultAttr);

                                        if (fainalEntityName.equalsIgnoreCase("UserActionLog")) {
                                            getUserAction(context, fainalEntityName, bundle);
                                        } else {
                                            favouriteList(context, fainalEntityName, finalSearchText);
                                        }
                                    }
                                }
                            } else if (savedSearchDetailItem[0].getResultAttributes() != null) {
                                resultAttr = savedSearchDetailItem[0].getResultAttributes();

                                if (resultAttr != null)
                                    dbHelper.saveEntityDefAttributes(fainalEntityName, resultAttr);

                                if (fainalEntityName.equalsIgnoreCase("UserActionLog")) {
                                    getUserAction(context, fainalEntityName, bundle);
                                } else {
                                    favouriteList(context, fainalEntityName, finalSearchText);
                                }
                            } else if (savedSearchDetailItem[0].getResultDefn() != null) {
                                // Attributes parsed from the JSON string are not saved, so this
                                // entity is fetched again on every call.
                                ResultDefinition resultDefinition = getGson().fromJson(savedSearchDetailItem[0].getResultDefn(), ResultDefinition.class);
                                resultAttr = resultDefinition.getAttributes();
                                if (fainalEntityName.equalsIgnoreCase("UserActionLog")) {
                                    getUserAction(context, fainalEntityName, bundle);
                                } else {
                                    favouriteList(context, fainalEntityName, finalSearchText);
                                }
                            }
                        } else
                            resultAttr = null;

                    }
                }
            }, false);
            countAttributes.execute();
        }
    }

    /**
     * Asks whether the logged-in user has a Favorite entry for this document. It searches
     * UserActionLog with six EQ conditions: login id, action type, action category, entity
     * category, entity type and entity id. The listener gets false plus the log's master_Id if an
     * entry is found, and true otherwise.
     */
    private void getUserAction(final AppCompatActivity activity, final String entityName, Bundle bundle) {
        String postdata = "";
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null) {
                    String masterId = null;
                    // An empty item list means the user has no Favorite entry for the document,
                    // and is reported like a search that found none.
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && (response.getItems() == null || !response.getItems().isEmpty())) {
                        // With SUCCESS and null items, masterId stays null but the result is still
                        // reported as found (false).
                        if (response.getItems() != null) {
                            String jsonString = getGson().toJson(response.getItems());
                            HomeList[] userActionLists = getGson().fromJson(jsonString, HomeList[].class);
                            // Scans only the first row's attributes; if "master_Id" appears more
                            // than once, the last match wins.
                            for (int j = 0; j < userActionLists[0].getAttributes().length; j++) {
                                if (userActionLists[0].getAttributes()[j].getName().equalsIgnoreCase("master_Id"))
                                    masterId = userActionLists[0].getAttributes()[j].getValue();
                            }
                        }
                        favouriteListner.onFavourateListSuccess(homeLists, false, masterId);

                    } else {
                        favouriteListner.onFavourateListSuccess(homeLists, true, null);
                    }

                    // Makes the open web view rebuild its options menu after the listener has been
                    // told the state.
                    if (WebViewActivity.getInstance() != null) {
                        WebViewActivity.getInstance().invalidateOptionsMenu();
                    }
                }
            }
        };

        try {
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(activity);
            JSONObject jsonObject = new JSONObject();
            JSONArray attributesArray = new JSONArray();

            //email
            JSONObject attribute1 = new JSONObject();
            attribute1.put("name", "master_LoginId");
            // Without a session email, the condition is sent with no "value" key.
            if (userSessionInfo != null && userSessionInfo.getEmail() != null)
                attribute1.put("value", userSessionInfo.getEmail());
            attribute1.put("condition", "EQ");

            //actionType favorite
            JSONObject attributestr1 = new JSONObject();
            attributestr1.put("name", "master_ActionType");
            attributestr1.put("value", "Favorite");
            attributestr1.put("condition", "EQ");

            //actionCategory Knowledge
            JSONObject attributestr2 = new JSONObject();
            attributestr2.put("name", "master_ActionCategory");
            attributestr2.put("value", "Knowledge");
            attributestr2.put("condition", "EQ");

            //entityCategory Knowledge
            JSONObject attributestr3 = new JSONObject();
            attributestr3.put("name", "master_EntityCategory");
            attributestr3.put("value", "Knowledge");
            attributestr3.put("condition", "EQ");

            //entityType
            JSONObject attributestr4 = new JSONObject();
            attributestr4.put("name", "master_EntityType");
            // org.json's put with a null value removes the key, so a missing "documentTypes"
            // leaves this condition without a value.
            attributestr4.put("value", bundle.containsKey("documentTypes") ? bundle.getString("documentTypes") : null);
            attributestr4.put("condition", "EQ");

            //entityID
            JSONObject attributestr5 = new JSONObject();
            attributestr5.put("name", "master_EntityId");
            // Reads the field set from the same bundle key in getFavouriteList, not the bundle
            // itself.
            if (bundle.containsKey("master_EntityId"))
                attributestr5.put("value", masterEntityId);
            attributestr5.put("condition", "EQ");

            attributesArray.put(attribute1);
            attributesArray.put(attributestr1);
            attributesArray.put(attributestr2);
            attributesArray.put(attributestr3);
            attributesArray.put(attributestr4);
            attributesArray.put(attributestr5);

            //result definition
            JSONObject resultDefinitionObject = new JSONObject();
            JSONArray attributes = new JSONArray();

            // Each attribute contributes seven properties; for example, three cached attributes
            // give three objects in "resultDefn.attributes".
            if (resultAttr != null) {
                for (int i = 0; i < resultAttr.length; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", resultAttr[i].getName());
                    obj.put("type", resultAttr[i].getType());
                    obj.put("label", resultAttr[i].getLabel());
                    obj.put("hidden", resultAttr[i].getHidden());
                    obj.put("alignment", resultAttr[i].getAlignment());
                    obj.put("labelCode", resultAttr[i].getLabelCode());
                    obj.put("displayType", resultAttr[i].getDisplayType());
                    attributes.put(obj);
                }
            }
            resultDefinitionObject.put("attributes", attributes);

            //entity lock and hold lock
            JSONObject entityLockInfoObject = new JSONObject();
            entityLockInfoObject.put("holdLock", "Y");

            jsonObject.put("entityName", entityName);
            jsonObject.put("attributes", attributesArray);
            jsonObject.put("resultDefn", resultDefinitionObject);
            jsonObject.put("entityLockInfo", entityLockInfoObject);
            postdata = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes into the caller's bundle, so the caller sees these two keys after this call.
        bundle.putString("JSON_POST_DATA", postdata);
        bundle.putString("serviceUrl", "/generic/searchResults");

        GenericSearchEntityResultsAsyncTaskPost genericPostDataAsyncTaskPost = new GenericSearchEntityResultsAsyncTaskPost(activity, bundle, asyncTaskListener);
        genericPostDataAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Searches favourites with a CONTAINS condition on "search_text", using a new bundle limited
     * to the first page of 100 rows. On success, the rows are stored in homeLists and passed to
     * the listener; on failure, the meta's app messages are passed to onFailure.
     */
    private void favouriteList(AppCompatActivity activity, String entityName, String searchText) {
        String postdata = "";
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        // SUCCESS with null items calls neither listener method.
                        if (response.getItems() != null) {
                            String jsonString = getGson().toJson(response.getItems());
                            homeLists = getGson().fromJson(jsonString, HomeList[].class);
                            favouriteListner.onFavourateListSuccess(homeLists, false,null);
                        }

                    } else {
                        favouriteListner.onFailure(response.getMeta().getAppMessages());
                    }
                }
            }
        };

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray attributesArray = new JSONArray();

            //search text
            JSONObject attribute1 = new JSONObject();
            attribute1.put("name", "search_text");
            // A null search text is sent as an empty CONTAINS value instead of leaving the key
            // out.
            if (searchText != null)
                attribute1.put("value", searchText);
            else
                attribute1.put("value", "");
            attribute1.put("condition", "CONTAINS");

            attributesArray.put(attribute1);

            // Replaced by the later put of "entityName" on the same object, so the request carries
            // the entityName argument.
            jsonObject.put("entityName", "UserFavorites");

            //result definition
            JSONObject resultDefinitionObject = new JSONObject();
            JSONArray attributes = new JSONArray();

            if (resultAttr != null) {
                for (int i = 0; i < resultAttr.length; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", resultAttr[i].getName());
                    obj.put("type", resultAttr[i].getType());
                    obj.put("label", resultAttr[i].getLabel());
                    obj.put("hidden", resultAttr[i].getHidden());
                    obj.put("alignment", resultAttr[i].getAlignment());
                    obj.put("labelCode", resultAttr[i].getLabelCode());
                    obj.put("displayType", resultAttr[i].getDisplayType());
                    attributes.put(obj);
                }
            }
            resultDefinitionObject.put("attributes", attributes);

            jsonObject.put("entityName", entityName);
            jsonObject.put("attributes", attributesArray);
            jsonObject.put("resultDefn", resultDefinitionObject);

            JSONObject entityLockInfoObject = new JSONObject();
            entityLockInfoObject.put("holdLock", "Y");
            jsonObject.put("entityLockInfo", entityLockInfoObject);

            postdata = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        // Only page 0 of size 100 is requested, so at most the first 100 favourites are returned.
        bundle.putInt("pageSize", 100);
        bundle.putInt("pageIndex", 0);
        bundle.putString("JSON_POST_DATA", postdata);
        bundle.putString("serviceUrl", "/generic/searchResults");

        GenericSearchEntityResultsAsyncTaskPost genericPostDataAsyncTaskPost = new GenericSearchEntityResultsAsyncTaskPost(activity, bundle, asyncTaskListener);
        genericPostDataAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Saves a new Favorite user action log for the document described by the bundle. On success,
     * it stores the new log's id in WebViewActivity's id_2 and passes that id to the listener with
     * false. On a non-SUCCESS status, it passes true and null.
     */
    public void doFavourite(AppCompatActivity activity, Bundle bundle, FavouriteListner favouriteListner) {
        String postString = "";

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        UserActionLog userActionLog = null;
                        if (response.getItems() != null) {
                            // Only the first returned item is converted to a UserActionLog.
                            String userActionLogJsonString = getGson().toJson(response.getItems().get(0));
                            userActionLog = getGson().fromJson(userActionLogJsonString, UserActionLog.class);
                            WebViewActivity.getInstance().id_2 = userActionLog.getId() + "";
                        }
                        favouriteListner.onFavourateListSuccess(null, false, userActionLog.getId() + "");
                    } else {
                        favouriteListner.onFavourateListSuccess(null, true, null);
                    }
                }
            }
        };
        try {
            JSONObject jsonObjectstr = new JSONObject();
            jsonObjectstr.put("id", "");
            jsonObjectstr.put("actionCategory", "Knowledge");
            jsonObjectstr.put("actionType", "Favorite");
            jsonObjectstr.put("actionSource", "Mobile");
            // Keys missing from the bundle are left out of the posted object rather than sent
            // empty.
            if (bundle.containsKey("master_EntityId"))
                jsonObjectstr.put("entityId", bundle.getString("master_EntityId"));
            if (bundle.containsKey("documentTypes"))
                jsonObjectstr.put("entityType", bundle.getString("documentTypes"));
            jsonObjectstr.put("entityCategory", "Knowledge");

            JSONObject jsonObjectstr1 = new JSONObject();
            jsonObjectstr1.put("isPrimary", "N");
            jsonObjectstr1.put("isActive", "N");

            jsonObjectstr.put("contact", jsonObjectstr1);

            // The document title from "docTitle" is sent as the log's entityName.
            if (bundle.containsKey("docTitle"))
                jsonObjectstr.put("entityName",bundle.getString("docTitle"));

            postString = jsonObjectstr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle1 = new Bundle();
        bundle1.putString("postString", postString);
        // This call posts to the save URL through "postString", unlike the searches, which use
        // "JSON_POST_DATA" and "serviceUrl".
        bundle1.putString("URL", "/useractionlog/save");
        GenericPostDataAsyncTaskPost genericPostDataAsyncTaskPost = new GenericPostDataAsyncTaskPost(activity, bundle1, asyncTaskListener);
        genericPostDataAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by back or an outside touch. Only "Yes"
     * goes on to performUnfavourite; "Cancel" just closes the dialog.
     */
    public void doUnfavourite(final AppCompatActivity context, final Bundle b, final FavouriteListner favouriteListner) {
        AlertDialog alertDialog = CommonUtilities
                .getInstance().getDialog(context, "");
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage(LocalizationHelper.getInstance().getMessageDisplayValue(context.getResources().getString(R.string.Are_you_sure_you_want_to_unfavorite)));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog1, int which) {
                try {

                    performUnfavourite(context, b, favouriteListner);
                } finally {
                    // Runs in finally, so the dialog closes even if performUnfavourite throws.
                    dialog1.dismiss();
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Sends a DELETE for the user action log named by the bundle's "id", with a progress dialog
     * shown from task start. On success, it waits four seconds, then closes the dialog, notifies
     * the listener with true and restarts the activity. On failure, it closes the dialog and shows
     * the server's messages.
     */
    public void performUnfavourite(final AppCompatActivity context, Bundle b, final FavouriteListner favouriteListner) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                showProgressDialog(context);
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    // The Handler binds to the looper of the thread running OnTaskCompleted, so
                    // the posted block runs back on that thread after the sleep.
                    final Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            try {
                                // The wait runs on a separate thread, so the thread running
                                // OnTaskCompleted is not blocked during the four seconds.
                                Thread.sleep(4000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the sleep is interrupted, the dialog closes early; the posted
                                // block still runs, and its close call is harmless because
                                // closeProgressDialog checks isShowing.
                                closeProgressDialog();
                            }
                            handler.post(new Runnable() {
                                public void run() {
                                    closeProgressDialog();
                                    favouriteListner.onFavourateListSuccess(null, true,null);
                                    // Finishing and then starting the same intent reloads the
                                    // screen with fresh data.
                                    context.finish();
                                    context.startActivity(context.getIntent());
                                }
                            });
                        }
                    };
                    new Thread(r).start();
                } else {
                    closeProgressDialog();
                    // A null response only closes the dialog, with no message and no listener
                    // call.
                    if (response != null)
                        handleFailureData(getGson().toJson(response.getMeta()), context);
                }
            }
        };


        Map<String, String> paramsMap = new HashMap<String, String>();
        // Without an "id" in the bundle, the DELETE is sent with an empty parameter map.
        if (b.containsKey("id"))
            paramsMap.put("id", b.getString("id"));

        Bundle bundle1 = new Bundle();
        bundle1.putString("REQUEST_TYPE", "DELETE");
        bundle1.putString("URL", "/useractionlog/delete");

        GenericAsyncTask genericPostDataAsyncTaskPost = new GenericAsyncTask(context, bundle1, paramsMap, asyncTaskListener, true);
        genericPostDataAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Replaces any earlier progressDialog reference, so closeProgressDialog only closes the newest
     * one. Falls back to fixed English text when no localised loading text is available.
     */
    private void showProgressDialog(AppCompatActivity defaultScreen) {
        progressDialog = new ProgressDialog(defaultScreen);
        String loadingText = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (loadingText == null) {
            progressDialog.setMessage(
                    "Loading Please wait...");
        } else {
            progressDialog.setMessage(loadingText);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Joins every app message's shortDesc with a trailing newline; for example, messages "A" and
     * "B" give "A\nB\n". The dialog is shown only when at least one message exists. Only JSON
     * syntax errors are caught here.
     */
    private void handleFailureData(String errorJson, final AppCompatActivity defaultScreen) {

        try {
            Meta meta = new Gson().fromJson(errorJson,
                    Meta.class);

            String msg = "";
            for (int i = 0; i < meta.getAppMessages().size(); i++) {
                msg = msg + meta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            if (meta != null && meta.getAppMessages().size() > 0) {
                CommonUtilities.getInstance().showDialog(defaultScreen, null,
                        defaultScreen.getString(R.string.MSG_INFO),
                        msg, defaultScreen.getString(R.string.MSG_OK));
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from dismiss are caught, so closing after the window is gone does not crash the
     * caller.
     */
    private void closeProgressDialog() {

        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
