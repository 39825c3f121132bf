/*
 * Opens a service quote picked from global search results: showDetails reads the quote id from the
 * row's attributes and starts a details request whose listener receives the response. On success
 * the first returned item is serialized to JSON, and a LoadMetaCoroutine loads the summary meta
 * from assets in the background and stores it in the ServiceQuoteSpecs singleton. It then launches
 * ServiceQuoteViewActivity with the item, meta, branding and template as extras. On a non-success
 * status the meta's app messages are shown in a dialog instead. onCreate must run first, because
 * the coroutine reads its asset through the static activity reference set there.
 */
package com.selvimex.service.servicequote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.components.globalsearch.MZGlobalSearchResultDisplayActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.service.R;
import com.selvimex.service.servicequote.asynctask.ServiceQuoteDetailsAsyncPost;
import com.selvimex.service.servicequote.common.ServiceQuoteSpecs;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.web.MizeAsyncTask;

/**
 * ServiceQuoteGlobalSearchActivity extends MZGlobalSearchResultDisplayActivity.
 */
public class ServiceQuoteGlobalSearchActivity extends MZGlobalSearchResultDisplayActivity {


    /**
     * Listener passed to the details request in showDetails; only OnTaskCompleted acts, and the
     * progress and start callbacks are empty.
     */
    AsyncTaskListener ServiceOrderDetailsTaskListener = new AsyncTaskListener() {

        @Override
        public void OnTaskInProgress(int prg) {

        }

        @Override
        public void OnTaskCompleted(MizeResponse resp) {

            Log.e("DONE", String.valueOf(resp));
            // A null response, or one without meta, is ignored; any exception while handling it is
            // printed and swallowed, so neither navigation nor a dialog happens.
            if (resp != null) {
                try {
                    if (resp.getMeta() != null) {
                        MizeResponse mizeResponse = resp;
                        Gson gson = new Gson();
                        // Status is compared ignoring case, so "success" also counts; a successful
                        // response with no items does nothing.
                        if ("SUCCESS".equalsIgnoreCase(resp.getMeta().getStatus())) {
                            String jsonString;
                            if (mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
                                // Only the first item is used; it is turned back into JSON so the
                                // coroutine and the next screen can parse it themselves.
                                jsonString = gson.toJson(mizeResponse.getItems().get(0));

                                loadMetaJSON(jsonString);

                            }
                        } else {
                            // The meta is round-tripped through JSON so handleFailureData can
                            // parse it as a Meta.
                            handleFailureData(gson.toJson(resp.getMeta()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void OnTaskStarted() {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance in the static field that LoadMetaCoroutine.doInBackground uses as
        // the context for reading assets.
        mzGlobalSearchResultDisplayActivity = this;
    }


    @Override
    public void showDetails(HomeList homeList) {
        com.couchbase.lite.util.Log.e("MZGL", "ServiceOrderGlobalSearchActivity ");
        String serviceOrderId = getServiceOrderId(homeList);
        // An empty id means no master_Id attribute was found, so the request is skipped rather
        // than sent without an id.
        if (serviceOrderId != null && !serviceOrderId.isEmpty()) {
            new ServiceQuoteDetailsAsyncPost(ServiceQuoteGlobalSearchActivity.this, serviceOrderId, new Bundle(), ServiceOrderDetailsTaskListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }

    }


    /**
     * Scans the row's attributes for the first one named master_Id, compared ignoring case; later
     * matches are ignored, and an empty string is returned when there is none.
     */
    private String getServiceOrderId(HomeList homeList) {
        String serviceOrderId = "";
        if (homeList.getAttributes() != null) {
            for (Attributes att : homeList.getAttributes()) {
                if (att.getName().equalsIgnoreCase("master_Id")) {
                    serviceOrderId = att.getValue();
                    break;
                }

            }
        }
        return serviceOrderId;

    }

    private void loadMetaJSON(String jsonString) {
        LoadMetaCoroutine asyncTask = new LoadMetaCoroutine(jsonString);
        asyncTask.execute();


    }

    /**
     * The type parameter T carries no input; execute is called with no arguments.
     */
    class LoadMetaCoroutine<T> extends MZAsyncCoroutine<T, Void, Void> {

        MZMetaSummary serviceOrderSummaryMetaObj;
        String jsonString;

        public LoadMetaCoroutine(String jsonString) {
            this.jsonString = jsonString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (prDialog != null) {
                prDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The quote screen is opened only if the progress dialog exists and is still showing;
            // otherwise the loaded meta is stored but nothing is launched.
            if (prDialog != null && prDialog.isShowing()) {
                prDialog.dismiss();

                // Parsed only to read the entity status passed as STATUS_CODE; the raw JSON string
                // is what goes out as DOMAIN_OBJECT.
                ServiceEntity serviceQuoteObject = new Gson().fromJson(jsonString, ServiceEntity.class);

                Intent intent = new Intent(ServiceQuoteGlobalSearchActivity.this, ServiceQuoteViewActivity.class);
                intent.putExtra("DOMAIN_OBJECT", jsonString);
                // Reads the meta stored by doInBackground, which completes before onPostExecute
                // runs.
                intent.putExtra("META_JSON", new Gson().toJson(ServiceQuoteSpecs.getInstance().serviceOrderMetaSummeryObj));
                intent.putExtra("BRANDING_JSON", new Gson().toJson(ServiceQuoteSpecs.getInstance().compStyle));
                intent.putExtra("IS_NEW", false);
                intent.putExtra("sb_name", "SERVICE_QUOTE");
                intent.putExtra("STATUS_CODE", serviceQuoteObject.getEntityStatus());
                intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(ServiceQuoteGlobalSearchActivity.this, "service_order_domain.json"));
                startActivity(intent);


            }

        }

        @Override
        protected Void doInBackground(T... ts) {


            // Runs off the main thread; the asset is read and parsed again each time a quote is
            // opened.
            String JSON_STRING = CommonUtilities.getInstance().getJsonFromLoaddedAssets(MZGlobalSearchResultDisplayActivity.mzGlobalSearchResultDisplayActivity, "service_order_summary.json");
            serviceOrderSummaryMetaObj = new Gson().fromJson(JSON_STRING, MZMetaSummary.class);
            // the meta that onPostExecute hands to the quote view
            ServiceQuoteSpecs.getInstance().serviceOrderMetaSummeryObj = serviceOrderSummaryMetaObj;

            return null;
        }
    }

    private void handleFailureData(String resp) {


        try {
            Meta meta = new Gson().fromJson(resp, Meta.class);
            String alertMessage = "";
            for (int index = 0; index < meta.getAppMessages().size(); index++) {
                // Each short description is followed by a newline, so messages A and B give
                // "A\nB\n".
                alertMessage = alertMessage + meta.getAppMessages().get(index).getShortDesc() + "\n";
            }

            // The dialog appears only when at least one message exists; malformed JSON is caught
            // below and only printed.
            if (meta != null && meta.getAppMessages().size() > 0) {
                CommonUtilities.getInstance().showDialog(this, null, getString(R.string.MSG_INFO), alertMessage, getString(R.string.MSG_OK));
            }

        } catch (JsonSyntaxException je) {

            je.printStackTrace();
        }


    }
}
