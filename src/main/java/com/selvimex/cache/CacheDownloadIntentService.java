/*
 * Runs cache-download jobs one at a time on the IntentService worker thread and reports each
 * outcome through a ResultReceiver taken from the intent. onHandleIntent reads DOWNLOAD_TYPE_NAME
 * and hands off to a job that fetches labels, messages, catalogs, app properties, user locales,
 * date formats, client menu metadata or form metadata. Each job stores its data in the local
 * database, in shared preferences or in in-memory singletons. Queue progress goes out with every
 * reply: onStartCommand counts starts atomically, the send methods fold those starts into
 * waitingQueueCount and totalQueueCount, and each job subtracts one just before its final reply.
 * For form metadata, isCacheAvailable loads cached strings into public fields, and
 * sendMetaFromCache then returns them without a network call.
 */
package com.selvimex.cache;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.LocaleLabel;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.localizationapi.MZLocalizationManager;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.parser.JSONParser;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles cache download requests sequentially on the IntentService worker thread. Each intent
 * selects a job through DOWNLOAD_TYPE_NAME and may carry a ResultReceiver under
 * "intent_service_listener". Every handled job replies at most once, with result code INTENT_SERVICE_RESULT_RESULT_CODE, and
 * only when a receiver is present.
 */
public class CacheDownloadIntentService extends IntentService {

    /**
     * Requests counted as started but not yet answered. It grows when addPendingStarts absorbs new
     * starts and drops by one just before each final reply, so the receiver can see how much work
     * remains. Only the worker thread changes it.
     */
    private int waitingQueueCount = 0;
    /**
     * Total starts absorbed since this service instance was created. Nothing in the class lowers
     * it, so together with waitingQueueCount it lets the receiver show progress such as "one of
     * three remaining".
     */
    private int totalQueueCount = 0;
    /**
     * onStartCommand writes it on the main thread and addPendingStarts drains it on the worker
     * thread, which is why it is atomic rather than a plain int.
     */
    private final AtomicInteger pendingStartCount = new AtomicInteger();
    /**
     * Replaced from each intent's extras. The job methods read this field instead of receiving the
     * receiver as an argument, so it must be set before a job runs.
     */
    ResultReceiver intentServiceListener = null;
    /**
     * Gate for the progress notification. When it is false, sendResult, sendMetaResult and
     * sendUpdate skip showInStatusBar entirely.
     */
    private boolean showInStatusBar = false;
    /**
     * The builder and the manager below are rebuilt on every showInStatusBar call and are only
     * held here between those calls.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    /**
     * Echoed back as REQUEST_NAME in every reply. It is overwritten only when an intent carries a
     * non-null REQUEST_NAME, so an intent without one reports the name of the previous request.
     */
    private String requestName;
    /**
     * Cached form-metadata strings: the inbox JSON, the meta JSON and the component style, in that
     * order. checkForCachedData fills them as a side effect and sendMetaFromCache reads them. They
     * keep their values between intents, so they belong to the current sbName only after a
     * successful check in the current intent.
     */
    public String inboxMeta, metaSummeryObj, compStyle;

    /**
     * The name passed to IntentService labels its worker thread.
     */
    public CacheDownloadIntentService() {
        super("CacheDownloadIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread once per start, before the intent is queued, and
        // records the start so both counters include requests that are still waiting. onHandleIntent
        // then processes them one at a time on the worker thread, which alone updates the counters.
        pendingStartCount.incrementAndGet();
        // Delegating keeps IntentService's behaviour: it queues the intent for onHandleIntent and
        // stops the service once the queue drains.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Moves every start recorded since the last call into both counters in one step. getAndSet(0)
     * means a start arriving at the same moment is counted either now or on the next call, but
     * never twice. It is called at the top of each send method, so the counts in any reply include
     * intents still waiting. Example: three intents started before the first is handled give
     * waiting 3 and total 3 in the first status update.
     */
    private void addPendingStarts() {
        int started = pendingStartCount.getAndSet(0);
        waitingQueueCount += started;
        totalQueueCount += started;
    }

    /**
     * Entry point for every queued intent, run serially on the worker thread. It first sends a
     * status update, then dispatches on DOWNLOAD_TYPE_NAME, and each job sends its own final
     * reply. Trace for three queued intents, as waiting/total: update 3/3, result 2/3, update 2/3,
     * result 1/3, update 1/3, result 0/3. An unrecognised or missing type produces only the status
     * update.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            try {
                Bundle bundleFromApp = intent.getExtras();
                // Several save paths close the shared LocalizationHelper datasource when they
                // finish. Each intent therefore makes sure the datasource exists and is open
                // before any job uses it, and the first run creates it with the application
                // context.
                if(LocalizationHelper.getInstance().datasource==null){
                    LocalizationHelper.getInstance().datasource = new DataSource(this.getApplicationContext());
                    LocalizationHelper.getInstance().datasource.open();
                }else if(!LocalizationHelper.getInstance().datasource.isOpen()){
                    LocalizationHelper.getInstance().datasource.open();
                }
                if (bundleFromApp != null) {

                    // The containsKey and non-null checks leave requestName untouched when the
                    // extra is absent or null, so the empty-string default in getString is never
                    // used here.
                    if(bundleFromApp.containsKey("REQUEST_NAME") && bundleFromApp.getString("REQUEST_NAME") != null) {
                        requestName = bundleFromApp.getString("REQUEST_NAME", "");
                    }
                    // getParcelable yields null when the key is absent. In that case every reply
                    // for this intent is skipped, but the job still runs and saves its data.
                    intentServiceListener = bundleFromApp.getParcelable("intent_service_listener");

                    // The status update goes out before the job starts, using the counters just
                    // refreshed by addPendingStarts.
                    sendUpdate(intentServiceListener, requestName);
                    String downloadTypeName = bundleFromApp.getString("DOWNLOAD_TYPE_NAME");
                    if (downloadTypeName != null) {
                        switch (downloadTypeName) {
                            // Both KEY_LABEL_TYPE and postString are required. If either is
                            // missing, no download runs and the receiver gets only the earlier
                            // status update.
                            case "KEY_LABELS_OR_MESSAGES":
                                String labelTypeName = bundleFromApp.getString("KEY_LABEL_TYPE");
                                String postString = bundleFromApp.getString("postString");
                                if(labelTypeName != null && postString != null) {
                                    downloadAndSaveLabels(labelTypeName, postString);
                                }
                                break;
                            case "KEY_CATALOGS":
                                String catalogPostString = bundleFromApp.getString("postString");
                                if(catalogPostString != null) {
                                    // Gson returns null for an empty string, which skips the
                                    // download. Malformed JSON throws, and the outer catch replies
                                    // with a null result.
                                    CatalogNamesArray catalogNamesArray = new Gson().fromJson(catalogPostString, CatalogNamesArray.class);
                                    if (catalogNamesArray != null) {
                                        downloadAndSaveCatalogs(catalogNamesArray);
                                    }
                                }
                                break;
                            case "KEY_APP_PROPERTIES":
                                // Offline requests for app properties, locale and date formats are
                                // answered at once with a null result. The decrement here keeps
                                // the counters balanced, just as a completed download would.
                                if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                                    downloadAndSaveAppProperties();
                                } else {
                                    if (intentServiceListener != null) {
                                        waitingQueueCount -= 1;
                                        sendResult(intentServiceListener, null);
                                    }
                                }
                                break;
                            case "KEY_LOCALE":
                                // A missing KEY_USER_ID falls back to the logged-in session's id.
                                // Without a session, userId stays null and is still passed to
                                // downloadAndSaveLocale.
                                String userId = bundleFromApp.getString("KEY_USER_ID", null);
                                if(userId == null){
                                    if(CommonUtilities.getInstance().getUserSessionInfo(this) != null) {
                                        userId = CommonUtilities.getInstance().getUserSessionInfo(this).getId();
                                    }
                                }
                                if (ConnectionManager.getInstance().isInternetAvailable(CacheDownloadIntentService.this)) {
                                    downloadAndSaveLocale(userId);
                                } else {
                                    if (intentServiceListener != null) {
                                        waitingQueueCount -= 1;
                                        sendResult(intentServiceListener, null);
                                    }

                                }
                                break;
                            case "KEY_DATE_FORMAT":
                                if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                                    downloadAndSaveDataFormat();
                                } else {
                                    if (intentServiceListener != null) {
                                        waitingQueueCount -= 1;
                                        sendResult(intentServiceListener, null);
                                    }

                                }
                                break;
                            case "KEY_META":
                                // downloadSBMeta makes its own online, offline and cache
                                // decisions, so no connectivity check happens here.
                                downloadSBMeta(bundleFromApp);
                                break;
                            case "BUNDLE_KEY_CLIENT_META":
                                // downloadClientMeta does not check connectivity first, and it
                                // replies from its finally block whatever happens inside it.
                                downloadClientMeta();
                                break;

                        }
                    }
                } else {
                    // An intent without extras skips both the status update and the dispatch. If
                    // intentServiceListener is non-null, it receives a null result.
                    if (intentServiceListener != null) {
                        waitingQueueCount -= 1;
                        sendResult(intentServiceListener, null);
                    }
                }
            } catch (Exception e) {
                // Any exception that escapes the dispatch lands here, and the receiver, if there
                // is one, is sent a null result.
                e.printStackTrace();
                if (intentServiceListener != null) {
                    waitingQueueCount -= 1;
                    sendResult(intentServiceListener, null);
                }
            }
        }
    }
    /**
     * Fetches client menu metadata (category Menu, target Web) with a GET to
     * /clientMeta/byCategory, adding tenantId only when one is stored. On a SUCCESS status with
     * items, it saves the KNOWLEDGE_CNTR entry and caches the typed array in CommonUtilities. Any
     * response without a SUCCESS status and items, including an unparseable one, clears that cache
     * to null, while an exception leaves it unchanged. The finally block always replies, with null
     * when parsing never assigned a response.
     */
    private void downloadClientMeta() {
        MizeResponse mizeResponse = null;
        try {
            Map<String, String> params = new HashMap<>();
            if(CommonUtilities.getInstance().getTenantId(CacheDownloadIntentService.this)!=null) {
                params.put("tenantId",CommonUtilities.getInstance().getTenantId(this).toString());
            }
            params.put("category","Menu");
            params.put("target","Web");
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse("/clientMeta/byCategory", "GET", params, null);
            // A null networkResponse would throw here. The catch logs it and the finally block
            // still replies, with null.
            mizeResponse = new JSONParser<ClientMeta>().covertJsonToDomain(networkResponse.getData());
            if(mizeResponse!=null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null){
                if(mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null){
                    Gson gson = new Gson();
                    // Serializing the items and parsing them back as ClientMeta[] turns them into
                    // typed entries, whatever type getItems returns.
                    String jsonString = gson.toJson(mizeResponse.getItems());
                    ClientMeta[] clientMetaArray = gson.fromJson(jsonString, ClientMeta[].class);
                    saveClientMetaForKCTypes(clientMetaArray);
                    // The array is cached even when it is empty, while saveClientMetaForKCTypes
                    // does nothing for an empty array.
                    CommonUtilities.getInstance().setClientMeta(clientMetaArray);

                }else{
                    CommonUtilities.getInstance().setClientMeta(null);
                }


            }else{
                CommonUtilities.getInstance().setClientMeta(null);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }finally {

            System.out.println("###appdata:Client meta downloaded downloaded");
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendResult(intentServiceListener, mizeResponse);
            }
        }
    }
    /**
     * Finds the first entry whose code is KNOWLEDGE_CNTR and whose isActive is "Y", both compared
     * ignoring case. It then takes that entry's first child with code KNOWLEDGE_CNTR_TYPES and
     * stores the child as JSON under the preference KO_CLIENTMETA_CLASSIFIEDMENUS. The search
     * stops at the first matching parent even when none of its children match, so a later parent
     * with the same code is never examined. A null children list throws, the catch swallows it,
     * and the preference stays as it was.
     */
    private void saveClientMetaForKCTypes(ClientMeta[] clientMetaArray){
        try {
            if (clientMetaArray != null && clientMetaArray.length > 0) {
                // gettiong MENU details for "Knowloadge Center"
                for (ClientMeta clientMeta : clientMetaArray) {
                    if (clientMeta.getCode() != null && clientMeta.getCode().equalsIgnoreCase("KNOWLEDGE_CNTR")
                            && clientMeta.getIsActive() != null && clientMeta.getIsActive().equalsIgnoreCase("Y")) {
                        for (ClientMeta childClientMeta : clientMeta.getChildrens()) {
                            if (childClientMeta.getCode() != null && childClientMeta.getCode().equalsIgnoreCase("KNOWLEDGE_CNTR_TYPES")) {
                                CommonUtilities.getInstance().savePreference(CacheDownloadIntentService.this, "KO_CLIENTMETA_CLASSIFIEDMENUS", new Gson().toJson(childClientMeta));

                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Form-metadata job, which needs both URL and sb_name. If online and forced, it downloads. If
     * online with a complete cache, it returns the cached strings, and if online without one, it
     * downloads. If offline with a complete cache, it returns the cached strings. If offline
     * without a cache, or if URL or sb_name is missing, the receiver gets a meta result with no
     * payload and IS_COMPLETE_META false.
     */
    private void downloadSBMeta(Bundle bundleFromApp){
        if(bundleFromApp != null){
            try {
                String URL = null,savedSBName = null;
                boolean isForceDownload = false;
                if (bundleFromApp.containsKey("URL") && bundleFromApp.getString("URL") != null) {
                    URL = bundleFromApp.getString("URL");
                }
                if (bundleFromApp.containsKey("sb_name") && bundleFromApp.getString("sb_name") != null) {
                    savedSBName = bundleFromApp.getString("sb_name");
                }
                // A missing key reads as false, so isForceDownload becomes true only when the flag
                // is explicitly set to true.
                if (bundleFromApp.containsKey("FORCE_DOWNLOAD") && bundleFromApp.getBoolean("FORCE_DOWNLOAD")) {
                    isForceDownload = bundleFromApp.getBoolean("FORCE_DOWNLOAD");
                }
                //Start Service download
                if(URL != null && savedSBName != null) {
                    boolean isCacheAvailable;
                    if (ConnectionManager.getInstance().isInternetAvailable(CacheDownloadIntentService.this)) {
                        if(isForceDownload){
                            downloadAndSaveMeta(URL, savedSBName);
                        }else {
                            // isCacheAvailable is also what loads inboxMeta, metaSummeryObj and
                            // compStyle, so it must run before sendMetaFromCache. Called on its
                            // own, sendMetaFromCache could return strings left over from another
                            // sbName.
                            isCacheAvailable = isCacheAvailable(URL, savedSBName);
                            if (isCacheAvailable) {
                                sendMetaFromCache(URL);
                            } else {
                                downloadAndSaveMeta(URL, savedSBName);
                            }
                        }
                    } else {
                        isCacheAvailable = isCacheAvailable(URL, savedSBName);
                        if (isCacheAvailable) {
                            sendMetaFromCache(URL);
                        } else {
                            if (intentServiceListener != null) {
                                waitingQueueCount -= 1;
                                sendMetaResult(intentServiceListener, null, false, null);
                            }

                        }
                    }
                }else{
                    if (intentServiceListener != null) {
                        waitingQueueCount -= 1;
                        sendMetaResult(intentServiceListener, null, false, null);
                    }
                }
            } catch (Exception e) {
                // This reply goes through sendResult rather than sendMetaResult, so the bundle
                // carries no IS_COMPLETE_META or META_TYPE. A receiver reading IS_COMPLETE_META
                // then gets the Bundle default of false.
                e.printStackTrace();
                if (intentServiceListener != null) {
                    waitingQueueCount -= 1;
                    sendResult(intentServiceListener, null);
                }
            }

        }

    }
    /**
     * Picks which cached string to return from a substring of the URL and tags it with META_TYPE.
     * Metadata URLs return metaSummeryObj as "meta-json", inbox URLs return inboxMeta as
     * "cardDisplayFormat", and branding URLs return compStyle as "icons". The checks run in that
     * order and the first match wins, while a URL matching none of them sends no reply.
     * IS_COMPLETE_META is false in every branch.
     */
    private void sendMetaFromCache(String URL) {
        if (URL.contains("meta-form-metadata/metadata")) {
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendMetaResult(intentServiceListener, metaSummeryObj, false, "meta-json");
            }

        } else if (URL.contains("meta-form-inbox/inbox")){
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendMetaResult(intentServiceListener, inboxMeta, false, "cardDisplayFormat");
            }
        } else if(URL.contains("meta-form-meta-branding/meta-branding")){
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendMetaResult(intentServiceListener, compStyle, false, "icons");
            }
        }
    }


    /**
     * Gets a JSON response, over HTTP when the FEATURE_ENABLE_ELASTICMETA feature is not included
     * and from bundled assets through getLocalMeta when it is. It then splits the first hit's
     * _source into separate database rows, each keyed by the storage name for savedSBName plus a
     * suffix. Those suffixes must match the ones checkForCachedData reads, or isCacheAvailable
     * will never find the data. Success replies with the whole _source, no usable hit gives an
     * empty incomplete meta result, and a parse error gives a null sendResult.
     */
    private void downloadAndSaveMeta(String URL, String savedSBName) {
        String resp = null;
        if(!AccessControlManager.getInstance().isFeatureIncluded(CacheDownloadIntentService.this, "FEATURE_ENABLE_ELASTICMETA")) {

            HttpURLConnection con = null;
            try {
                URL url = new URL(URL);

                con = (HttpURLConnection) url.openConnection();
                // The Basic credentials come from json_user_auth.properties through
                // Utils.getBasicAuthenticationEncoding.
                con.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(this.getApplicationContext(), "json_user_auth.properties", "USERNAME", "PASSWORD"));
                // Only HTTP 200 reads the body. Any other status, or an exception while
                // connecting, leaves resp null and leads to the empty incomplete reply below.
                if (con.getResponseCode() == 200) {

                    resp = readStream(con.getInputStream());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    // Disconnecting in finally releases the connection on both the success and the
                    // failure paths.
                    con.disconnect();
                }
            }
        }else{
            resp = getLocalMeta(URL, savedSBName);
        }

        try {
            // The expected shape is {"hits":{"total":N,"hits":[{"_source":{...}}]}}. Both the
            // empty string from getLocalMeta and a null HTTP result skip straight to the
            // incomplete reply.
            if (resp != null && !resp.isEmpty()) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject innerJsonObj = jsonObject.getJSONObject("hits");
                // optInt falls back to -1 when total is missing or not numeric, which is handled
                // the same as zero hits.
                int total = innerJsonObj.optInt("total", -1);
                if (total > 0) {
                    // Only the first hit is used, and any further hits are ignored.
                    innerJsonObj = innerJsonObj.getJSONArray("hits").getJSONObject(0);

                    innerJsonObj = innerJsonObj.getJSONObject("_source");

                    String jsonObjString = innerJsonObj.toString();

                    //save all SB respective data as separate row
                    if(jsonObjString != null) {
                        // The presence of cardDisplayFormat marks the source as inbox metadata,
                        // and the whole _source is stored as INBOX_JSON rather than just that key.
                        // The sections below store only their own sub-object, and validations is
                        // read as an array. A section of the wrong JSON type throws and ends in
                        // the catch with a null result, possibly after earlier sections were
                        // already saved.
                        if (innerJsonObj.has("cardDisplayFormat")) {
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_INBOX_JSON", innerJsonObj.toString());
                        }
                        if (innerJsonObj.has("meta-json")) {
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_META_JSON", innerJsonObj.getJSONObject("meta-json").toString());
                        }
                        if (innerJsonObj.has("catalog-defn")) {
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_CATALOG_DEFN", innerJsonObj.getJSONObject("catalog-defn").toString());
                        }
                        if (innerJsonObj.has("lookup-defn")) {
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_LOOKUP_DEFN", innerJsonObj.getJSONObject("lookup-defn").toString());
                        }
                        if (innerJsonObj.has("multilookup-defn")) {
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_MULTI_LOOKUP_DEFN", innerJsonObj.getJSONObject("multilookup-defn").toString());
                        }
                        if (innerJsonObj.has("genericSearch-defn")) {
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_GEN_SEARCH_DEFN", innerJsonObj.getJSONObject("genericSearch-defn").toString());
                        }
                        if (innerJsonObj.has("validations")) {
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_CLIENT_VALIDATIONS", innerJsonObj.getJSONArray("validations").toString());
                        }
                        // Branding is recognised by URL rather than by content. The same whole
                        // _source is stored twice: under COMP_STYLE, which isCacheAvailable
                        // checks, and under BRANDING_JSON.
                        if(URL.contains("meta-form-meta-branding/meta-branding")){

                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_COMP_STYLE", innerJsonObj.toString());
                            offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB(this.getApplicationContext(), Utils.getInstance().getMetaStorageName(getApplicationContext(), savedSBName) + "_BRANDING_JSON", innerJsonObj.toString());
                        }
                    }
                    // The receiver gets the full _source string rather than the split sections,
                    // with IS_COMPLETE_META true and no META_TYPE.
                    if (intentServiceListener != null) {
                        waitingQueueCount -= 1;
                        sendMetaResult(intentServiceListener, jsonObjString, true, null);

                    }


                }else{
                    if (intentServiceListener != null) {
                        waitingQueueCount -= 1;
                        sendMetaResult(intentServiceListener, null, false, null);

                    }
                }

            }else{
                if (intentServiceListener != null) {
                    waitingQueueCount -= 1;
                    sendMetaResult(intentServiceListener, null, false, null);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendResult(intentServiceListener, null);
            }
        }
    }

    /**
     * Picks a bundled asset file for the URL and savedSBName. Three independent checks run in
     * turn: metadata URLs choose by sbName and the user's role group, branding URLs load one fixed
     * asset, and inbox URLs choose by sbName alone. A later match overwrites resp. When nothing
     * matches, the initial empty string is returned, and downloadAndSaveMeta treats that as no
     * data.
     */
    private String getLocalMeta(String URL, String savedSBName) {
        String resp = "";
        // getGroupName returns "" for sbNames it does not list, and the role branches below then
        // leave resp empty. savedSBName must be non-null, because switching on a null String
        // throws.
        String groupName = getGroupName(CacheDownloadIntentService.this, savedSBName);
        if(URL.contains("meta-form-metadata")){
            switch (savedSBName) {
                case "SB_STOCKMOVEMENT":
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "stockmovement_meta.json");
                    break;
                case "SB_STOCK_INVENTORY":
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "stockitem_new_meta.json");
                    break;
                case "SB_STOCK_TRANSACTION":
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "stock_transaction_meta.json");
                    break;
                case "SERVICE_ORDER":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceorder_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceorder_meta_delear.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceorder_meta_technician.json");
                    }else if(groupName.equalsIgnoreCase("customer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceorder_meta_customer.json");
                    }
                    break;
                case "SERVICE_QUOTE":
                    // A customer group has no branch for SERVICE_QUOTE, so resp stays empty and
                    // the caller replies with no data.
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "servicequote_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "servicequote_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "servicequote_meta_technician.json");
                    }
                    break;
                case "PURCHASE_ORDER":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "purchaseorder_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "purchaseorder_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "purchaseorder_meta_technician.json");
                    }
                    break;
                case "SB_RETURNS":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "orderreturn_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "orderreturn_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "orderreturn_meta_technician.json");
                    }
                    break;
                case "SB_INSPECTION":
                case "SB_FORMS":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "inspectionform_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "inspectionform_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "inspectionform_meta_technician.json");
                    }
                    break;
                case "SB_SUPPORT":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productsupport_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productsupport_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("customer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productsupport_meta_customer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productsupport_meta_technician.json");
                    }
                    break;
                case "SB_PARTS_SUPPORT":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "partsupport_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "partsupport_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "partsupport_meta_technician.json");
                    }
                    break;
                case "SB_REGISTRATION":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productregistration_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productregistration_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productregistration_meta_technician.json");
                    }else if(groupName.equalsIgnoreCase("customer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "bulk_reg_meta_customer.json");
                    }
                    break;
                case "SB_WARRANTY":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "warrantyclaim_meta_company.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "warrantyclaim_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "warrantyclaim_meta_technician.json");
                    }else if(groupName.equalsIgnoreCase("customer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "warrantyclaim_meta_customer.json");
                    }
                    break;
                case "SB_SUPPLIER_CLAIM":
                    if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "supplierclaim_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "supplierclaim_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "supplierclaim_meta_dealer.json");
                    }else if(groupName.equalsIgnoreCase("customer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "supplierclaim_meta_dealer.json");
                    }
                    break;
                case "SERVICE_PLAN":
                    if(groupName.equalsIgnoreCase("dealer")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceplan_meta_dealer.json");

                    }else if(groupName.equalsIgnoreCase("technician")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceplan_meta_technician.json");

                    }else if(groupName.equalsIgnoreCase("company")){
                        resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceplan_meta_dealer.json");

                    }
                    break;
            }
        }
        if(URL.contains("meta-form-meta-branding/meta-branding")){
            resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "meta_branding.json");

        }
        if (URL.contains("meta-form-inbox/inbox")){
            // A two-stage lookup: the sbName maps to an index and the index maps to an asset,
            // which lets several sbNames share one inbox file. For example, SB_FORMS maps to 3 and
            // shares the PDI inbox asset with PDI_META at 2. An unlisted sbName leaves which at
            // -1, matches no case, and resp keeps its earlier value.
            int which = -1;
            switch (savedSBName) {
                case "INSPECTION_META":
                    which = 0;
                    break;
                case "SB_INSPECTION":
                    which = 1;
                    break;
                case "PDI_META":
                    which = 2;
                    break;
                case "SB_FORMS":
                    which = 3;
                    break;
                case "PURCHASE_ORDER":
                    which = 4;
                    break;
                case "SB_PURCHASE_QUOTE":
                    which = 5;
                    break;
                case "SB_SUPPORT":
                    which = 6;
                    break;
                case "SB_PARTS_SUPPORT":
                    which = 7;
                    break;
                case "SB_REGISTRATION":
                    which = 8;
                    break;
                case "SERVICE_ORDER":
                    which = 9;
                    break;
                case "SB_STOCKMOVEMENT":
                    which = 10;
                    break;
                case "SB_VOC":
                    which = 11;
                    break;
                case "SERVICE_QUOTE":
                    which = 12;
                    break;
                case "SB_WARRANTY":
                    which = 13;
                    break;
                case "SB_SUPPLIER_CLAIM":
                    which = 14;
                    break;
                case "SERVICE_PLAN":
                    which = 15;
                    break;
                case "SB_RETURNS":
                    which = 16;
                    break;
            }
            switch (which) {
                case 0:
                case 1:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "inspectionform_inbox_meta.json");
                    break;
                case 2:
                case 3:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "pdi_inbox_meta.json");
                    break;
                case 4:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "purchaseorder_inbox_meta.json");
                    break;
                case 5:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "purchasequote_inbox_meta.json");
                    break;
                case 6:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productsupport_inbox_meta.json");
                    break;
                case 7:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "partssupport_inbox_meta.json");
                    break;
                case 8:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "productregistration_inbox_meta.json");
                    break;
                case 9:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceorder_inbox_meta.json");
                    break;
                case 10:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "stockmovement_inbox_meta.json");
                    break;
                case 11:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "voc_inbox_meta.json");
                    break;
                case 12:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "servicequote_inbox_meta.json");
                    break;
                case 13:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "warrantyclaim_inbox_meta.json");
                    break;
                case 14:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "supplierclaim_inbox_meta.json");
                    break;
                case 15:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "serviceplan_inbox_meta.json");
                    break;
                case 16:
                    resp = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CacheDownloadIntentService.this, "orderreturn_inbox_meta.json");
                    break;
            }
        }
        return resp;
    }

    /**
     * Reports whether every cached section needed for sbName is present, using checkForCachedData.
     * SB_RETURNS, PURCHASE_ORDER, SB_REGISTRATION and SB_INSPECTION need five rows: inbox, meta,
     * lookup, catalog and style. SERVICE_QUOTE, SERVICE_PLAN, SB_SUPPORT and SB_PARTS_SUPPORT also
     * need the multi-lookup, for six. SERVICE_ORDER, SB_WARRANTY and SB_SUPPLIER_CLAIM also need
     * generic search and client validations, for eight. Any other sbName returns false, so
     * downloadSBMeta downloads it whenever online.
     */
    public boolean isCacheAvailable(String url, String sbName) {
        boolean result = false;
        switch (sbName) {
            case "SB_RETURNS":
            case "PURCHASE_ORDER":
                // The nested checks stop at the first missing row, so the public cache fields are
                // refreshed only up to that point. INBOX_JSON and META_JSON come first and
                // COMP_STYLE last, so compStyle is loaded only when everything else is present.
                if (checkForCachedData("INBOX_JSON", sbName)){
                    if(checkForCachedData("META_JSON", sbName)){
                        if(checkForCachedData("LOOKUP_DEFN", sbName)){
                            if(checkForCachedData("CATALOG_DEFN", sbName)){
                                if (checkForCachedData("COMP_STYLE", sbName)) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
                break;
            case "SB_REGISTRATION":
                if (checkForCachedData("INBOX_JSON", sbName)){
                    if(checkForCachedData("META_JSON", sbName)){
                        if(checkForCachedData("LOOKUP_DEFN", sbName)){
                            if(checkForCachedData("CATALOG_DEFN", sbName)){
                                if (checkForCachedData("COMP_STYLE", sbName)) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
                break;
            case "SERVICE_ORDER":
            case "SB_WARRANTY":
            case "SB_SUPPLIER_CLAIM":
                if (checkForCachedData("INBOX_JSON", sbName)){
                    if(checkForCachedData("META_JSON", sbName)){
                        if(checkForCachedData("LOOKUP_DEFN", sbName)){
                            if(checkForCachedData("MULTI_LOOKUP_DEFN", sbName)){
                                if(checkForCachedData("GEN_SEARCH_DEFN", sbName)){
                                    if(checkForCachedData("CLIENT_VALIDATIONS", sbName)){
                                        if(checkForCachedData("CATALOG_DEFN", sbName)){
                                            if (checkForCachedData("COMP_STYLE", sbName)) {
                                                result = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "SERVICE_QUOTE":
            case "SERVICE_PLAN":
                if (checkForCachedData("INBOX_JSON", sbName)){
                    if(checkForCachedData("META_JSON", sbName)){
                        if(checkForCachedData("LOOKUP_DEFN", sbName)){
                            if(checkForCachedData("MULTI_LOOKUP_DEFN", sbName)){
                                if(checkForCachedData("CATALOG_DEFN", sbName)){
                                    if (checkForCachedData("COMP_STYLE", sbName)) {
                                        result = true;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "SB_INSPECTION":
                if (checkForCachedData("INBOX_JSON", sbName)){
                    if(checkForCachedData("META_JSON", sbName)){
                        if(checkForCachedData("LOOKUP_DEFN", sbName)){
                            if(checkForCachedData("CATALOG_DEFN", sbName)){
                                if (checkForCachedData("COMP_STYLE", sbName)) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
                break;
            case "SB_SUPPORT":
            case "SB_PARTS_SUPPORT":
                if (checkForCachedData("INBOX_JSON", sbName)){
                    if(checkForCachedData("META_JSON", sbName)){
                        if(checkForCachedData("LOOKUP_DEFN", sbName)){
                            if(checkForCachedData("MULTI_LOOKUP_DEFN", sbName)){
                                if(checkForCachedData("CATALOG_DEFN", sbName)){
                                    if (checkForCachedData("COMP_STYLE", sbName)) {
                                        result = true;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Looks up the row named by the storage name for sbName plus "_" and dataName, and counts it
     * as present only when it is a non-empty string. For INBOX_JSON, META_JSON and COMP_STYLE, a
     * hit is also copied into inboxMeta, metaSummeryObj and compStyle, while a miss leaves those
     * fields unchanged. An unknown dataName returns false.
     */
    public boolean checkForCachedData(String dataName, String sbName){
        String entityFromDB = null;
        switch (dataName){
            case "INBOX_JSON":
                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_INBOX_JSON");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    inboxMeta = entityFromDB;
                    return true;
                }
                break;
            case "META_JSON":
                offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_META_JSON");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    metaSummeryObj = entityFromDB;
                    return true;
                }
                break;
            case "CATALOG_DEFN":
                offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_CATALOG_DEFN");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    return true;
                }
                break;
            case "LOOKUP_DEFN":
                offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_LOOKUP_DEFN");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    return true;
                }
                break;
            case "MULTI_LOOKUP_DEFN":
                offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_MULTI_LOOKUP_DEFN");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    return true;
                }
                break;
            case "GEN_SEARCH_DEFN":
                offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_GEN_SEARCH_DEFN");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    return true;
                }
                break;
            case "CLIENT_VALIDATIONS":
                offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_CLIENT_VALIDATIONS");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    return true;
                }
                break;
            case "COMP_STYLE":
                offlineDataHelper = new OfflineDataHelper();
                entityFromDB = offlineDataHelper.getEntityFromDB(CacheDownloadIntentService.this, Utils.getInstance().getMetaStorageName(CacheDownloadIntentService.this, sbName) + "_COMP_STYLE");
                if (entityFromDB != null && entityFromDB.length() > 0) {
                    compStyle = entityFromDB;
                    return true;
                }
                break;
        }
        return false;
    }


    /**
     * Reads the whole stream line by line and joins the lines without separators, which keeps JSON
     * intact because JSON strings hold no raw line breaks. Decoding uses the platform default
     * charset. An IOException mid-read returns whatever was collected so far.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }

    /**
     * Requests the catalogs named in catalogNamesArray through the localization manager. On a
     * SUCCESS status it converts the items to CatalogItem[] and stores them. A response without
     * meta or status throws inside the try. The finally block replies in every case, with the
     * response or with null if the request itself threw.
     */
    private void downloadAndSaveCatalogs(CatalogNamesArray catalogNamesArray) {
        MizeResponse mizeResponse = null;
        try {
            MZLocalizationManager mzLocalizationManager = MZLocalizationManagerImpl.getMZLocalizationManager();
             mizeResponse = mzLocalizationManager.getCatalogs(catalogNamesArray);
            Gson gson = new Gson();
            if (mizeResponse != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                String jsonString = gson.toJson(mizeResponse.getItems());
                CatalogItem[] itemList = new Gson().fromJson(jsonString, CatalogItem[].class);
                if(itemList!=null) {
                    saveLocaleCatalogsToDB(this, itemList);
                }
                // The datasource is closed once the catalogs are written, and onHandleIntent
                // reopens it for the next intent.
                LocalizationHelper.getInstance().datasource.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendResult(intentServiceListener, mizeResponse);
            }
        }
    }

    /**
     * Writes the catalogs, then reads the complete stored set back, so the in-memory copy in
     * LocalizationHelper matches the database rather than just this batch. An empty or null array
     * writes nothing and leaves the in-memory catalogs untouched.
     */
    public void saveLocaleCatalogsToDB(Context context, CatalogItem[] result){
        if(result != null && result.length > 0) {
            LocalizationHelper.getInstance().datasource.setLocaleCatalogs(result, context);
            List<CatalogItem> catalogsFromDB = retrieveCatalogsFromDB(context);
            LocalizationHelper.getInstance().setCatalogsData(catalogsFromDB);
        }
    }
    /**
     * Closes the shared datasource after reading, so callers cannot use it afterwards without
     * reopening it.
     */
    public List<CatalogItem> retrieveCatalogsFromDB(Context context){
        List<CatalogItem> locales = LocalizationHelper.getInstance().datasource.getLocaleCatalogs(context);
        LocalizationHelper.getInstance().datasource.close();
        return locales;
    }
    /**
     * GETs /app/properties and, on a SUCCESS status, hands the parsed response to
     * saveAppProperties. Other responses are still forwarded to the receiver but not saved. The
     * finally block replies with the parsed response, or with null when parsing threw.
     */
    private void downloadAndSaveAppProperties() {
        MizeResponse mizeResponse = null;
        try {
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse("/app/properties", "GET", null, null);
            mizeResponse = new JSONParser<AppProperties>().covertJsonToDomain(networkResponse.getData());
            if(mizeResponse!=null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null){
                if(mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

                    saveAppProperties(mizeResponse);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendResult(intentServiceListener, mizeResponse);
            }
        }
    }
    /**
     * postKey selects the call after trimming and ignoring case: "labels" fetches labels,
     * "messages" fetches messages, and anything else makes no request and replies with null. The
     * untrimmed postKey is what gets stored as the label or message type. The finally block sends
     * one reply whatever happens.
     */
    private void downloadAndSaveLabels(String postKey, String postString) {
        MizeResponse mizeResponse = null;
        try {
            MZLocalizationManager mzLocalizationManager = MZLocalizationManagerImpl.getMZLocalizationManager();
            if (postKey.trim().equalsIgnoreCase("labels")) {
                mizeResponse = mzLocalizationManager.getLocalizationLabels(postString);
                Gson gson = new Gson();
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    handleRetrieveAllLabelsSuccess(gson.toJson(mizeResponse.getItems()), postKey);
                }
            } else if (postKey.trim().equalsIgnoreCase("messages")) {
                mizeResponse = mzLocalizationManager.getLocalizationMessages(postString);
                Gson gson = new Gson();
                if (mizeResponse != null && postKey.contains("message") && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    handleRetrieveAllMsgSuccess(gson.toJson(mizeResponse.getItems()), postKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendResult(intentServiceListener, mizeResponse);
            }
        }
    }

    /**
     * Converts the items JSON into AppMessageEntity[] and saves it. The close afterwards leaves
     * the datasource shut for the rest of this intent.
     */
    private void handleRetrieveAllMsgSuccess(String jsonString, String key) {
        AppMessageEntity[] messages = new Gson().fromJson(jsonString, AppMessageEntity[].class);
        saveMessagesToDB(this, messages, key);
        LocalizationHelper.getInstance().datasource.close();
    }

    /**
     * Converts the items JSON into ApplicationLabelEntity[] and saves it, then closes the shared
     * datasource.
     */
    private void handleRetrieveAllLabelsSuccess(String jsonString, String key) {
        ApplicationLabelEntity[] labels = new Gson().fromJson(jsonString, ApplicationLabelEntity[].class);
        saveLabelsToDB(this, labels, key);
        LocalizationHelper.getInstance().datasource.close();
    }
    /**
     * Stores the labels under typ, then rebuilds labelsMap from every label read back from the
     * database. With null or empty input nothing is stored and the map is kept, but the datasource
     * is still closed.
     */
    public void saveLabelsToDB(Context context, ApplicationLabelEntity[] result, String typ) {
        if(result != null && result.length > 0 ) {
            LocalizationHelper.getInstance().datasource.setLocaleLabels(typ, result, context);
            List<ApplicationLabelEntity> labelsFromDB = retrieveLabelsFromDB(context, typ);
            setApplicationLabels(context, labelsFromDB);
        }
        LocalizationHelper.getInstance().datasource.close();
    }
    public List<ApplicationLabelEntity> retrieveLabelsFromDB(Context context, String typ) {

        List<ApplicationLabelEntity> labels = LocalizationHelper.getInstance().datasource.getLocaleLabels(context);

        LocalizationHelper.getInstance().datasource.close();
        return labels;

    }
    /**
     * Replaces labelsMap with a fresh map keyed by label code that holds each label's name and
     * description, with a null description stored as "". When two labels share a code, the later
     * one in the list wins.
     */
    public void setApplicationLabels(Context context, List<ApplicationLabelEntity> responseData) {
        LocalizationHelper.getInstance().labelsMap = new HashMap<>();
        LocaleLabel localeLabel = new LocaleLabel();
        for (int i = 0; i < responseData.size(); i++) {
            LocaleLabel label = new LocaleLabel();
            label.setName(responseData.get(i).getName());
            label.setDescription((responseData.get(i).getDescription() != null) ? responseData.get(i).getDescription() : "");
            LocalizationHelper.getInstance().labelsMap.put(responseData.get(i).getCode(), label);
        }
    }

    /**
     * Stores the messages under key, then rebuilds localeMessagesMap from every message read back
     * from the database. With null or empty input nothing changes except that the datasource is
     * closed.
     */
    public void saveMessagesToDB(Context context, AppMessageEntity[] result, String key) {
        if(result != null && result.length > 0 )
        {
            LocalizationHelper.getInstance().datasource.setLocaleMsgs(key, result, context);
            List<AppMessageEntity> messagesFromDB = retrieveMsgsFromDB(context, key);
            setApplicationMessages(messagesFromDB);
        }
        LocalizationHelper.getInstance().datasource.close();
    }

    public List<AppMessageEntity> retrieveMsgsFromDB(Context context, String key) {

        List<AppMessageEntity> messages = LocalizationHelper.getInstance().datasource.getLocaleMgs(context);

        LocalizationHelper.getInstance().datasource.close();
        return messages;

    }

    /**
     * Rebuilds localeMessagesMap from scratch, mapping each message code to its short description.
     * Duplicate codes keep the last entry in list order.
     */
    public void setApplicationMessages(List<AppMessageEntity> responseData) {
        LocalizationHelper.getInstance().localeMessagesMap = new HashMap<>();
        for(int i = 0; i < responseData.size(); i++){
            LocalizationHelper.getInstance().localeMessagesMap.put(responseData.get(i).getCode(),responseData.get(i).getShortDesc());
        }

    }
    /**
     * Treats the first element of the items as the app-properties object. It copies
     * clientProperties.enableAlerts into CommonUtilities.alertsEnabled when present, stores the
     * parsed AppProperties in AppPropertiesHolder, and saves the raw object under the
     * app_properties preference. An empty items array saves nothing. A conversion error is logged,
     * and any steps already done before it stay in effect.
     */
    private void saveAppProperties(MizeResponse mizeResponse) {
        if (mizeResponse != null && mizeResponse.getItems() != null) {
            Gson gson = new Gson();
            String json = gson.toJson(mizeResponse.getItems());
            if(json != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject != null && getEnableAlerts(jsonObject) != null) {
                            CommonUtilities.getInstance().alertsEnabled = getEnableAlerts(jsonObject);
                        }
                        AppProperties clientProperties = new Gson().fromJson(jsonObject.toString(), AppProperties.class);
                        AppPropertiesHolder.getInstance().setAppProperties(clientProperties);
                        if (jsonObject != null) {
                            CommonUtilities.getInstance().savePreference(CacheDownloadIntentService.this, "app_properties", jsonObject.toString());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns clientProperties.enableAlerts as a string, or null when clientProperties or
     * enableAlerts is missing. In those cases getJSONObject or getString throws JSONException,
     * which is caught here.
     */
    private String getEnableAlerts(JSONObject appPropertyObject) {
        try {
            if (appPropertyObject.getJSONObject("clientProperties") != null && appPropertyObject.getJSONObject("clientProperties").getString("enableAlerts") != null) {
                return appPropertyObject.getJSONObject("clientProperties").getString("enableAlerts");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The service cannot be bound, so clients get results only through the ResultReceiver sent in
     * the intent.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * GETs /locale/retrieve and, on SUCCESS, stores the items as a JSON string against
     * userIdString, which may be null. It writes through the datasource that onHandleIntent opened
     * and does not close it. A response without meta throws inside the try, and the finally block
     * always replies.
     */
    private void downloadAndSaveLocale(String userIdString) {
        MizeResponse mizeResponse = null;
        try {
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse("/locale/retrieve", "GET", null, null);
            mizeResponse = new JSONParser<>().covertJsonToDomain(networkResponse.getData());
            if (mizeResponse != null) {
                Gson gson = new Gson();
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if(mizeResponse.getItems()!= null) {
                        String jsonString = gson.toJson(mizeResponse.getItems());
                        LocalizationHelper.getInstance().datasource.setUserLocales(userIdString, jsonString);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendResult(intentServiceListener, mizeResponse);
            }
        }

    }

    /**
     * Sends the current locale to the PDI manager's date-format call as
     * {"locale":{"languageCode":..,"countryCode":..}}, reading both codes from the LANG_CODE and
     * COUNTRY_CODE preferences. On a SUCCESS status it saves the returned formats. The finally
     * block replies with the response, or with null if building or sending the request threw.
     */
    private void downloadAndSaveDataFormat() {
        MizeResponse mizeResponse = null;
        try {
            MZPDIManager mzpdiManager = PdiFactory.getMZPDIManager();
            Map<String, String> reqParameter = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            JSONObject localeObject = new JSONObject();
            // If a preference comes back null, JSONObject.put removes that key, so the request
            // simply omits it.
            localeObject.put("languageCode", CommonUtilities.getInstance().getPreference(CacheDownloadIntentService.this, "LANG_CODE"));
            localeObject.put("countryCode", CommonUtilities.getInstance().getPreference(CacheDownloadIntentService.this, "COUNTRY_CODE"));
            jsonObject.put("locale", localeObject);
            mizeResponse = mzpdiManager.getUpdatedDateFormat(jsonObject.toString());
            if (mizeResponse != null) {
                Gson gson = new Gson();
                // The items are serialized before the status check, so the same string can be
                // logged and then parsed by handleDateFormatSuccess.
                String response = gson.toJson(mizeResponse.getItems());
                System.out.println("#tester updated dateformats response:" + response);
                if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    handleDateFormatSuccess(response);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (intentServiceListener != null) {
                waitingQueueCount -= 1;
                sendResult(intentServiceListener, mizeResponse);
            }
        }
    }


    /**
     * Parses the formats JSON into DateFormat[], copies it into an ArrayList and saves it under
     * DATE_FORMATS. Gson yields null for the JSON text "null", in which case nothing is saved,
     * while an empty array saves an empty list.
     */
    private void handleDateFormatSuccess(String response) {
        DateFormat[] dateFormats = null;
        if(response != null) {
            dateFormats = new Gson().fromJson(response, DateFormat[].class);
        }
        if (dateFormats != null) {
            ArrayList<DateFormat> dateFormatsList = new ArrayList<>();
            for (int i = 0; i < dateFormats.length; i++) {
                dateFormatsList.add(dateFormats[i]);
            }
            CommonUtilities.getInstance().saveDatePreference(this, "DATE_FORMATS", dateFormatsList);
        }
    }

    /**
     * INTENT_SERVICE_RESULT_RESULT_CODE marks a finished request, while INTENT_SERVICE_STATUS_UPDATE_RESULT_CODE from sendUpdate marks a status update.
     * The receiver tells them apart by this code. The whole MizeResponse is serialized with Gson,
     * and if that throws, toString() is used instead.
     */
    private void sendResult(ResultReceiver intentServiceListener, MizeResponse mizeResponse) {
        // Absorbing pending starts here means the counts in a result include intents queued while
        // this job ran. Example: one intent is running and two more start meanwhile. The job takes
        // waiting from 1 to 0, then this call adds 2, so the reply reports waiting 2 and total 3.
        addPendingStarts();
        Bundle bundle = new Bundle();
        try {
            bundle.putString("REQUEST_NAME", requestName);
            if (mizeResponse != null) {
                // Serializing the whole MizeResponse lets the receiver rebuild it with Gson. A
                // null response adds no intent_service_result key at all.
                String jsonString = new Gson().toJson(mizeResponse);
                bundle.putString("intent_service_result", jsonString);
            }
        } catch (Exception e) {
            if (mizeResponse != null) {
                bundle.putString("intent_service_result", mizeResponse.toString());
            }
        } finally {
            // The notification and both counters are handled in finally, so they go out even if
            // serialization failed.
            if (showInStatusBar) {
                showInStatusBar(requestName, waitingQueueCount);
            }
            bundle.putInt("waitingIntentCount", waitingQueueCount);
            bundle.putInt("totalCount", totalQueueCount);
            if (intentServiceListener != null) {
                intentServiceListener.send(Constants.INTENT_SERVICE_RESULT_RESULT_CODE, bundle);
            }
        }
    }

    /**
     * The meta version of sendResult. The payload is already a string and is passed through as is,
     * with IS_COMPLETE_META and an optional META_TYPE telling whether it is a full downloaded
     * source or one cached section. It uses the same result code as sendResult, so only these
     * extras set meta results apart.
     */
    private void sendMetaResult(ResultReceiver intentServiceListener, String mizeResponseStr, boolean isCompleteMeta, String metaType) {
        addPendingStarts();
        Bundle bundle = new Bundle();
        try {
            bundle.putString("REQUEST_NAME", requestName);
            if (mizeResponseStr != null) {
                bundle.putString("intent_service_result", mizeResponseStr);
            }
            bundle.putBoolean("IS_COMPLETE_META", isCompleteMeta);
            if (metaType != null){
                bundle.putString("META_TYPE", metaType);
            }
        } catch (Exception e) {
            if (mizeResponseStr != null) {
                bundle.putString("intent_service_result", mizeResponseStr);
            }
        } finally {
            if (showInStatusBar) {
                showInStatusBar(requestName, waitingQueueCount);
            }
            bundle.putInt("waitingIntentCount", waitingQueueCount);
            bundle.putInt("totalCount", totalQueueCount);
            if (intentServiceListener != null) {
                intentServiceListener.send(Constants.INTENT_SERVICE_RESULT_RESULT_CODE, bundle);
            }
        }
    }

    /**
     * Sent with INTENT_SERVICE_STATUS_UPDATE_RESULT_CODE and the flag intent_service_status_update, and carries no result.
     */
    private void sendUpdate(ResultReceiver intentServiceListener, String requestName) {
        // Called before each job, so the counts here already include every start recorded so far.
        // Unlike the result methods, it does not change waitingQueueCount.
        addPendingStarts();
        if (showInStatusBar) {
            showInStatusBar(requestName, waitingQueueCount);
        }
        Bundle bundleUpdate = new Bundle();
        bundleUpdate.putBoolean("intent_service_status_update", true);
        bundleUpdate.putString("REQUEST_NAME", requestName);
        bundleUpdate.putInt("waitingIntentCount", waitingQueueCount);
        bundleUpdate.putInt("totalCount", totalQueueCount);
        if (intentServiceListener != null) {
            intentServiceListener.send(Constants.INTENT_SERVICE_STATUS_UPDATE_RESULT_CODE, bundleUpdate);
        }
    }

    /**
     * Builds the progress text from waitingQueueCount. Zero shows the completed text; otherwise
     * the remaining count shown is waitingQueueCount minus one. Example: waiting 3 for a request
     * named Labels shows "Downloading Labels..." followed by "Remaining tasks: 2".
     */
    private void showInStatusBar(String requestName, int waitingQueueCount) {
        mNotifyManager = (NotificationManager) getSystemService(this.getApplicationContext().NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        if (waitingQueueCount == 0) {
            mBuilder.setContentTitle("Application Cache").setContentText("Downloading completed")
                    .setSmallIcon(R.drawable.push_small_icon);
        } else {
            // requestName is a parameter here, so rewriting it changes only this local text, not
            // the field reported in replies.
            requestName = "Downloading " + requestName + "...\nRemaining tasks: " + (waitingQueueCount - 1);
            mBuilder.setContentTitle("Application Cache").setContentText(requestName)
                    .setSmallIcon(R.drawable.push_small_icon);
        }
        // The fixed id 0 makes each call replace the previous notification instead of adding
        // another.
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Maps sbName to four role names (dealer, company, customer and technician) and returns the
     * group for the role that isRoleAvailable reports. Known sbNames start from "customer" and
     * others from "", and the role checks then overwrite that default. Example: for SERVICE_ORDER,
     * a user holding both ServiceOrder_User_Save and ServiceOrder_Save ends as "company".
     * SERVICE_PLAN and SB_REGISTRATION set no technician role, so their technician check passes an
     * empty string.
     */
    private String getGroupName(Context context, String sbName) {
        String group = "";
        String custGrp = "";
        String dealGrp = "";
        String techGrp = "";
        String compGrp = "";
        switch (sbName) {
            case "SERVICE_ORDER":
                dealGrp = "ServiceOrder_User_Save";
                compGrp = "ServiceOrder_Save";
                custGrp = "ServiceOrder_Customer_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "SERVICE_QUOTE":
                dealGrp = "ServiceQuote_User_Save";
                compGrp = "ServiceQuote_Save";
                custGrp = "ServiceQuote_Customer_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "PURCHASE_ORDER":
                dealGrp = "PurchaseOrder_User_Save";
                compGrp = "PurchaseOrder_Save";
                custGrp = "PurchaseOrder_Customer_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "SB_RETURNS":
                dealGrp = "PartsReturn_User_Save";
                compGrp = "PartsReturn_Save";
                custGrp = "PartsReturn_User_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "SERVICE_PLAN":
                dealGrp = "ServicePlan_User_Save";
                compGrp = "ServicePlan_Save";
                custGrp = "ServicePlan_Customer_Save";
                group = "customer";
                break;
            case "SB_REGISTRATION":
                dealGrp = "ProductRegistration_User_Save";
                compGrp = "ProductRegistration_Save";
                custGrp = "ProductRegistration_Customer_Save";
                group = "customer";
                break;
            case "SB_INSPECTION":
            case "SB_FORMS":
                dealGrp = "InspectionForm_User_Save";
                compGrp = "InspectionForm_Save";
                custGrp = "InspectionForm_Customer_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "SB_PARTS_SUPPORT":
                dealGrp = "PartsSupport_User_Save";
                compGrp = "PartsSupport_Save";
                custGrp = "PartsSupport_Customer_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "SB_SUPPORT":
                dealGrp = "ProductSupport_User_Save";
                compGrp = "ProductSupport_Save";
                custGrp = "ProductSupport_Customer_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "SB_WARRANTY":
                dealGrp = "Claim_User_Save";
                compGrp = "Claim_Save";
                custGrp = "Claim_Customer_Save";
                techGrp = "ServiceCalendarUser_Retrieve";
                group = "customer";
                break;
            case "SB_SUPPLIER_CLAIM":
                dealGrp = "SupplierClaim_User_Save";
                compGrp = "SupplierClaim_Save";
                custGrp = "SupplierClaim_Customer_Save";
                techGrp = "SupplierClaimUser_Retrieve";
                group = "customer";
                break;
        }
        // later checks take precedence: company > technician > dealer > customer
        if (CommonUtilities.getInstance().isRoleAvailable(custGrp, context)) {
            group = "customer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(dealGrp, context)) {
            group = "dealer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(techGrp, context) ) {
            group = "technician";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(compGrp, context)) {
            group = "company";
        }
        return group;
    }
}
