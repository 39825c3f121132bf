/*
 * Opens the technician on-boarding form in two chained background steps. openNew loads the
 * SB_TECHNICIAN meta, and when that task completes, openForm requests the form definition.
 * openForm stores the wrapped definition and the form value in MZDataController before starting
 * the edit activity, and passes it the stored meta. A failed or empty definition response opens
 * nothing.
 */
package com.selvimex.service.serviceorder.common;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.serviceorder.activity.TechOnBoardEditActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a new technician on-boarding: with the technician block's meta loaded, the applicable
 * TechOnBoard form definition (GET
 * /form/definition/applicableForm) becomes the EntityForm of TechOnBoardEditActivity, its form
 * value the TechOnBoardFormValue being edited (both through MZDataController).
 */
public final class TechOnBoardSpecs {

    private TechOnBoardSpecs() {
    }

    public static void openNew(final AppCompatActivity activity) {
        // the technician block's meta first (the form and its relaunch after Submit read it)
        new SBNavUtils().loadMetaOnly(activity, "SB_TECHNICIAN", new Bundle(), new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // The form request runs whatever the meta response was; only the definition
                // response decides whether anything opens.
                openForm(activity);
            }
        });
    }

    private static void openForm(final AppCompatActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/form/definition/applicableForm");
        bundle.putString("REQUEST_TYPE", "GET");
        Map<String, String> query = new HashMap<>();
        // This is sent as the formCategory query parameter of the GET.
        query.put("formCategory", "TechOnBoard");
        new GenericAsyncTask(activity, bundle, query, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        || response.getItems() == null || response.getItems().isEmpty()) {
                    return;
                }
                // Gson turns the first generic item into a JsonObject tree so it can be nested
                // below.
                JsonObject definition = new Gson().toJsonTree(response.getItems().get(0)).getAsJsonObject();
                JsonObject instance = new JsonObject();
                // The nesting gives formInstance holding formDefinition holding the definition,
                // which is the shape stored as the entity form.
                instance.add("formDefinition", definition);
                JsonObject entityForm = new JsonObject();
                entityForm.add("formInstance", instance);
                MZDataController.getInstance().setEntityFormJSonString(entityForm.toString());
                // Expects the definition to have a form.value string that holds the value JSON;
                // that string becomes the record being edited.
                MZDataController.getInstance().setDomObjJSonString(definition.getAsJsonObject("form").get("value").getAsString());
                // the form's fields and their validations: the technician block's meta that openNew loaded
                Intent intent = new Intent(activity, TechOnBoardEditActivity.class);
                // Reads the meta that openNew's load put in the offline store, under the block's
                // storage name plus _META_JSON.
                intent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(activity, Utils.getInstance().getMetaStorageName(activity, "SB_TECHNICIAN") + "_META_JSON"));
                intent.putExtra("sb_name", "SB_TECHNICIAN");
                intent.putExtra("MODE", 5);
                intent.putExtra("IS_NEW", true);
                activity.startActivity(intent);
            }
        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
