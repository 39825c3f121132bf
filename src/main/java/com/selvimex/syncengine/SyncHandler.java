/*
 * Keeps the tenant's inbox client meta in the OfflineDataHelper store, reads it back, and
 * downloads attachments. Downloads run on a shared pool of three threads. Results reach a
 * ResultReceiver through a post on the main looper, so receivers run on the UI thread. The meta is
 * stored as one JSON array under CLIENT_META_KEY plus the tenant id. getClientMetaInboxData and
 * getSBClientMetaData read that same entry, so they see data only after a successful
 * syncClientMeta. initRealm supplies the fallback context that syncClientMeta uses when it is
 * given none.
 */
package com.selvimex.syncengine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvimex.CommonUtilities;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the tenant's inbox client meta (GET /clientMeta/byCategory, category Inbox) in the local
 * OfflineDataHelper store, and downloads attachments in the background.
 */
public class SyncHandler {

    /**
     * The tenant id is appended to this prefix, so each tenant's meta sits under its own store
     * key.
     */
    private static final String CLIENT_META_KEY = "CLIENT_META_INBOX_";
    private static SyncHandler instance;
    /**
     * Allows at most three downloads at once; further tasks wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initRealm and read only when syncClientMeta receives a null context.
     */
    private Context appContext;

    private SyncHandler() {
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized SyncHandler getInstance() {
        if (instance == null) {
            instance = new SyncHandler();
        }
        return instance;
    }

    /** Binds the local store to the application context. */
    public void initRealm(Context context) {
        appContext = context.getApplicationContext();
    }

    public void syncAllClientMeta(Context context, String target) {
        // A single attempt with no receiver: the caller is never told whether it worked.
        syncClientMeta(context, 1, target, null);
    }

    /**
     * Downloads the inbox client meta for target, trying up to attempts times, stores it and then
     * sends resultCode 1 (stored) or 0 (failed) to receiver.
     */
    public void syncClientMeta(final Context context, final int attempts, final String target, final ResultReceiver receiver) {
        // Uses the application context so no activity is held by the background task; without a
        // context, this relies on initRealm having run.
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean stored = false;
                // Math.max keeps one try when attempts is zero or negative, and the loop stops at
                // the first success. For example, with attempts 3 and a first try that fails, a
                // second try that succeeds ends the loop.
                for (int i = 0; i < Math.max(1, attempts) && !stored; i++) {
                    stored = downloadClientMeta(ctx, target);
                }
                if (receiver != null) {
                    final int code = stored ? 1 : 0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            receiver.send(code, new Bundle());
                        }
                    });
                }
            }
        });
    }

    private boolean downloadClientMeta(Context context, String target) {
        try {
            // With no tenant id the parameter is left out of the request.
            String tenantId = getTenantId(context);
            Map<String, String> params = new HashMap<>();
            if (tenantId != null) {
                params.put("tenantId", tenantId);
            }
            params.put("category", "Inbox");
            params.put("target", target);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/clientMeta/byCategory", "GET", params, null);
            if (response == null || response.getData() == null) {
                return false;
            }
            // A reply that is not valid JSON or not an object throws and is caught below as a
            // failed attempt.
            JsonObject root = JsonParser.parseString(response.getData()).getAsJsonObject();
            JsonObject meta = root.has("meta") && root.get("meta").isJsonObject() ? root.getAsJsonObject("meta") : null;
            // Only a meta.status of SUCCESS, in any letter case, counts; any other reply stores
            // nothing.
            if (meta == null || !meta.has("status") || !"SUCCESS".equalsIgnoreCase(meta.get("status").getAsString())) {
                return false;
            }
            // A missing or non-array items field stores an empty array, and the attempt still
            // counts as a success.
            JsonArray items = root.has("items") && root.get("items").isJsonArray() ? root.getAsJsonArray("items") : new JsonArray();
            new OfflineDataHelper().saveOrUpdateEntityToDB(context, CLIENT_META_KEY + tenantId, items.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteAllClientMeta(Activity activity, String target) {
        // Targets the same key that downloadClientMeta writes for the current tenant.
        new OfflineDataHelper().removeEntityFromDB(activity, CLIENT_META_KEY + getTenantId(activity));
    }

    /** The stored inbox client meta of the tenant, or an empty list when none is synced yet. */
    public List<DataObject> getClientMetaInboxData(Context context, String tenantId) {
        String json = new OfflineDataHelper().getEntityFromDB(context, CLIENT_META_KEY + tenantId);
        // No stored entry, or only whitespace, gives an empty list instead of null.
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            DataObject[] objects = new Gson().fromJson(json, DataObject[].class);
            // Gson returns null for a JSON null, and that also becomes an empty list. Copying into
            // an ArrayList lets callers change the result.
            return objects == null ? new ArrayList<DataObject>() : new ArrayList<>(Arrays.asList(objects));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The stored client meta entry with this code, searched through all children, or null. */
    public ClientMeta getSBClientMetaData(Activity activity, String code) {
        String json = new OfflineDataHelper().getEntityFromDB(activity, CLIENT_META_KEY + getTenantId(activity));
        if (json == null || code == null) {
            return null;
        }
        try {
            // Searches the stored array depth first, and the first matching entry wins.
            JsonElement found = findByCode(JsonParser.parseString(json), code);
            return found == null ? null : new Gson().fromJson(found, ClientMeta.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Goes through arrays in order. An object matches when its "code" is a primitive exactly equal
     * to code, case-sensitive; otherwise only its "childrens" field is searched. For example, for
     * [{code:A, childrens:[{code:B}]}] and B, A fails, its childrens array is searched, and
     * {code:B} is returned.
     */
    private JsonElement findByCode(JsonElement element, String code) {
        if (element == null) {
            return null;
        }
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                JsonElement found = findByCode(child, code);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("code") && object.get("code").isJsonPrimitive() && code.equals(object.get("code").getAsString())) {
                return object;
            }
            // A null from this subtree lets the enclosing array loop go on to the next sibling.
            if (object.has("childrens")) {
                return findByCode(object.get("childrens"), code);
            }
        }
        return null;
    }

    /**
     * Downloads the attachment named by the bundle (fileName, generatedFileName) into the local
     * attachment folder and sends the FileAttachment under "fileAttachment" (null on failure).
     */
    public void downloadAttachments(final Activity activity, final Bundle bundle, final ResultReceiver receiver) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileAttachment fileAttachment = null;
                try {
                    String generatedFileName = bundle.getString("generatedFileName");
                    String fileName = bundle.getString("fileName");
                    BitmapManager bitmapManager = new BitmapManager(activity);
                    fileAttachment = bitmapManager.downloadBitmap(generatedFileName, fileName);
                    // A result that has no input stream counts as a failure, so the receiver gets
                    // null with code 0.
                    if (fileAttachment != null && fileAttachment.getInputStream() != null) {
                        bitmapManager.copyInputStreamToFile(activity, fileAttachment.getInputStream(),
                                BitmapManager.getLocalFileName(generatedFileName));
                    } else {
                        fileAttachment = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fileAttachment = null;
                }
                final Bundle result = new Bundle();
                result.putSerializable("fileAttachment", fileAttachment);
                // 1 only when the attachment was downloaded and copied without error.
                final int code = fileAttachment != null ? 1 : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null receiver the post still happens, but nothing is sent.
                        if (receiver != null) {
                            receiver.send(code, result);
                        }
                    }
                });
            }
        });
    }

    private String getTenantId(Context context) {
        try {
            // Any exception becomes null, which callers treat as having no tenant id; toString
            // turns a non-string id into the key suffix.
            Object tenantId = CommonUtilities.getInstance().getTenantId(context);
            return tenantId == null ? null : tenantId.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
