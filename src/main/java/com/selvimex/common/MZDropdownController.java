/*
 * Turns a cross-reference catalog definition into a POST body, sends it on a background task and
 * converts the reply into dropdown entries for the caller's listener. handleXREFCatalog fills the
 * body from the catalog's service parameters first and from the extra bundle after them. Its
 * anonymous listener passes start and progress straight through, and on completion hands the
 * parsed entries, with the catalog, to the caller's listener. toDropdownModels walks the reply as
 * a Gson tree, and addModel and text pull each entry's code and name out of it. Nothing is kept
 * between calls.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the entries of an entity cross-reference catalog: POSTs {xrefType, <paramKey>: value...}
 * to the catalog's serviceURL and hands the entries (code, name) to the listener. A parameter
 * value comes from the domain object (modelObject "self"), the user session ("usersession") or
 * is the modelKey itself ("NONE").
 */
public class MZDropdownController {

    /**
     * Holds no state, so one instance can serve any number of catalogs.
     */
    public MZDropdownController() {
    }

    public void handleXREFCatalog(final AppCompatActivity activity, MZDomainUtils domUtils, Bundle extraParams,
                                  final GetAsyncTaskListener listener, final CatalogDefn catalog) {
        try {
            JSONObject request = new JSONObject();
            // Written first, so a service parameter or extra named xrefType replaces it, since
            // JSONObject.put overwrites an existing key.
            request.put("xrefType", catalog.getXrefType());
            if (catalog.getServiceParams() != null) {
                String sessionJson = null;
                for (ServiceParams param : catalog.getServiceParams()) {
                    // Parameters without a key are skipped, as the body has nowhere to put them.
                    if (param == null || param.getParamKey() == null) {
                        continue;
                    }
                    String value = null;
                    if ("self".equalsIgnoreCase(param.getModelObject())) {
                        value = domUtils != null ? domUtils.getValue(param.getModelKey()) : null;
                    } else if ("usersession".equalsIgnoreCase(param.getModelObject())) {
                        // The session is serialized at most once per call, and only when a
                        // usersession parameter appears; later usersession parameters reuse it.
                        if (sessionJson == null) {
                            sessionJson = new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(activity));
                        }
                        value = MZDomainUtils.getValueForKey(param.getModelKey(), sessionJson);
                    } else {
                        // Any other modelObject, including null, sends the modelKey as it is:
                        // modelObject "NONE" with modelKey "MX" puts "MX" under the paramKey.
                        value = param.getModelKey();
                    }
                    // In org.json a null value removes the key, so a parameter that resolves to
                    // null is simply absent from the request.
                    request.put(param.getParamKey(), value);
                }
            }
            if (extraParams != null) {
                // Extras are added last, so an extra with the same key as a service parameter
                // wins.
                for (String key : extraParams.keySet()) {
                    request.put(key, extraParams.get(key));
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("URL", catalog.getServiceURL());
            bundle.putString("postString", request.toString());
            new GenericPostDataAsyncTaskPost(activity, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                    listener.OnTaskStarted();
                }

                @Override
                public void OnTaskInProgress(int progress) {
                    listener.OnTaskInProgress(progress);
                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    // The catalog goes back with the entries, which lets one listener tell several
                    // dropdowns apart.
                    listener.OnTaskCompleted(toDropdownModels(response), catalog);
                }
            }, true).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } catch (Exception e) {
            // A failure while building the request reports an empty list at once on the calling
            // thread, and OnTaskStarted is not called first.
            e.printStackTrace();
            listener.OnTaskCompleted(new ArrayList<DropdownModel>(), catalog);
        }
    }

    /** Entries of the items, or of an item's "results" list: code and name (or intl[0].name). */
    private static ArrayList<DropdownModel> toDropdownModels(MizeResponse response) {
        ArrayList<DropdownModel> models = new ArrayList<>();
        // Anything but a non-null items list with meta status SUCCESS, in any letter case, gives
        // an empty list rather than null.
        if (response == null || response.getItems() == null
                || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
            return models;
        }
        // Converting to a Gson tree lets items of any shape be walked without a typed class; a
        // result that is not an array yields no entries.
        JsonElement items = new Gson().toJsonTree(response.getItems());
        if (!items.isJsonArray()) {
            return models;
        }
        for (JsonElement item : items.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject obj = item.getAsJsonObject();
            // Items carrying a results array are flattened. Example:
            // [{results:[{code:A,name:Alpha},{code:B}]}, {code:C,intl:[{name:Cee}]}] gives (A,
            // Alpha), (B, B), (C, Cee).
            if (obj.has("results") && obj.get("results").isJsonArray()) {
                for (JsonElement result : obj.getAsJsonArray("results")) {
                    addModel(models, result);
                }
            } else {
                addModel(models, obj);
            }
        }
        return models;
    }

    private static void addModel(ArrayList<DropdownModel> models, JsonElement element) {
        if (!element.isJsonObject()) {
            return;
        }
        JsonObject obj = element.getAsJsonObject();
        String code = text(obj, "code");
        String name = text(obj, "name");
        // The first intl element is consulted only when name is absent or not a primitive.
        if (name == null && obj.has("intl") && obj.get("intl").isJsonArray()) {
            JsonArray intl = obj.getAsJsonArray("intl");
            if (intl.size() > 0 && intl.get(0).isJsonObject()) {
                name = text(intl.get(0).getAsJsonObject(), "name");
            }
        }
        // Entries without a code are dropped; a missing name falls back to the code.
        if (code != null) {
            models.add(new DropdownModel(code, name != null ? name : code));
        }
    }

    private static String text(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        // Numbers and booleans come back as their text, for example 12 as "12"; objects, arrays
        // and JSON null give null.
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}
