/*
 * Opens the details of a warranty claim picked from global search results. showDetails takes the
 * claim id from the result's attributes and runs WarrantyDetailsAsyncPost on
 * MizeAsyncTask.THREAD_POOL. On a SUCCESS status, its listener serializes the first returned item
 * and starts WarrantyClaimsViewActivity with that item, summary meta, branding and the domain
 * template from assets. Any other status goes to handleFailureData, which shows an info dialog.
 * onCreate stores this instance in the base-class field and in a static field, and onDestroy
 * clears the static field only while it still points here.
 */
package com.selvimex.warrantyclaims.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.components.globalsearch.MZGlobalSearchResultDisplayActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.warrantyclaims.R;
import com.selvimex.warrantyclaims.asynctask.WarrantyDetailsAsyncPost;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.warrantyclaims.common.WarrantyclaimsDatabaseHelper;
import com.selvimex.web.MizeAsyncTask;

public class WarrantyclaimsGlobalSearchResultsActivity extends MZGlobalSearchResultDisplayActivity {
    public static WarrantyclaimsGlobalSearchResultsActivity warrantyclaimsGlobalSearchResultsActivity;
    private WarrantyclaimsDatabaseHelper warrantyclaimsDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The completion listener uses this base-class field as the context for reading assets and
        // building the Intent, so it must be set before any result can be chosen.
        mzGlobalSearchResultDisplayActivity = this;
        warrantyclaimsGlobalSearchResultsActivity = this;


    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference; clearing it
        // unconditionally would unregister that newer instance.
        if (warrantyclaimsGlobalSearchResultsActivity == this) {
            warrantyclaimsGlobalSearchResultsActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void showDetails(HomeList homeList) {
        String warrantyclaimId = getWarrantyId(homeList);
        // getWarrantyId returns "" rather than null when no attribute matches, so both a null
        // and an empty id are skipped.
        if (warrantyclaimId != null && !warrantyclaimId.isEmpty()) {
            // The new Bundle has no "URL" key, so the task falls back to its default retrieve
            // endpoint.
            WarrantyDetailsAsyncPost warrantyDetailsAsyncPost = new WarrantyDetailsAsyncPost(this, warrantyclaimId, new Bundle(), WarrantyDetailsTaskListener);
            warrantyDetailsAsyncPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    // The claim id is carried in the "master_EntityCode" attribute of the search result
    private String getWarrantyId(HomeList homeList) {
        if (homeList.getAttributes() != null) {
            for(Attributes attribute : homeList.getAttributes()) {
                // The first matching attribute wins and later duplicates are ignored; a null
                // attribute list or no match gives "".
                if(attribute.getName().equalsIgnoreCase("master_EntityCode")) {
                    return attribute.getValue();
                }
            }
        }
        return "";
    }


    /**
     * Only completion is handled; the start and progress callbacks do nothing.
     */
    AsyncTaskListener WarrantyDetailsTaskListener = new AsyncTaskListener() {
        @Override
        public void OnTaskStarted() {


        }

        @Override
        public void OnTaskInProgress(int d) {


        }

        @Override
        public void OnTaskCompleted(MizeResponse result) {

            Log.e("DONE", String.valueOf(result));

            try {
                // A null response or one without meta is dropped silently.
                if (result != null && result.getMeta() != null) {
                    Gson gson = new Gson();
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (result.getItems() != null) {
                            // Only the first item is opened; it is re-serialized to JSON so it can
                            // travel as a string extra.
                            String data = gson.toJson(result.getItems().get(0));
                            ServiceEntity entityMain = new Gson().fromJson(CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzGlobalSearchResultDisplayActivity, "warranty_domain.json"), ServiceEntity.class);
                            ServiceEntity serviceEntity = new Gson().fromJson(data, ServiceEntity.class);
                            Intent intent = new Intent(mzGlobalSearchResultDisplayActivity, WarrantyClaimsViewActivity.class);
                            intent.putExtra("DOMAIN_OBJECT", data);
                            intent.putExtra("META_JSON", new Gson().toJson(WarrantyClaimsSpecs.getInstance().warrantySummaryMetaObj));
                            intent.putExtra("BRANDING_JSON", (new Gson().toJson(WarrantyClaimsSpecs.getInstance().compStyle)));
                            // The template is passed as the raw asset text rather than as the
                            // parsed entityMain.
                            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(WarrantyclaimsGlobalSearchResultsActivity.this, "warranty_domain.json"));
                            intent.putExtra("IS_NEW", false);
                            startActivity(intent);
                        }
                    } else {
                        // The meta is turned back into JSON here and parsed again as Meta inside
                        // handleFailureData.
                        handleFailureData(gson.toJson(result.getMeta()));
                    }

                }

            } catch (Exception e) {
                // Any exception while parsing or launching is only logged, so the user sees no
                // error.
                e.printStackTrace();
            }
        }
    };

    private void handleFailureData(String s) {
        try {
            Gson gson = new Gson();
            Meta jsonList = gson.fromJson(s, Meta.class);
            String msg = "";
            // Every pass assigns the same fixed text, so with three app messages msg is still a
            // single "No Results Found" line, and their own text is never shown.
            for (int i = 0; i < jsonList.getAppMessages().size(); i++) {
                msg = "No Results Found" + "\n";
            }
            // With an empty message list no dialog appears.
            if (jsonList != null && jsonList.getAppMessages().size() > 0) {

                CommonUtilities.getInstance().showDialog(WarrantyclaimsGlobalSearchResultsActivity.this, null, this.getString(R.string.MSG_INFO), msg, this.getString(R.string.MSG_OK));
            }
        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught here; other exceptions propagate to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns null before any onCreate and after the registered instance is destroyed.
     */
    public static WarrantyclaimsGlobalSearchResultsActivity getWarrantyclaimsGlobalSearchResultsActivityInstance() {
        return warrantyclaimsGlobalSearchResultsActivity;
    }

    public WarrantyclaimsDatabaseHelper getWarrantyDbHelper() {
        return warrantyclaimsDbHelper;
    }
}
