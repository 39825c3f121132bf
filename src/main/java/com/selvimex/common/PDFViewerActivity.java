/*
 * Displays a PDF whose Uri arrives in the intent extras, under a custom branded action bar titled
 * with the file name and a back arrow that finishes the activity. onCreate reads the extras into
 * fields that the menu handlers use later: the record id and the help flag. The options menu keeps
 * only the taxonomy entry, hidden when opened from help, and the feedback entry, shown when logged
 * in with the offline-feedback feature. Feedback rebuilds a stored form from JSON and opens
 * VOCFormActivity; taxonomy opens KCTaxonomyScreen with the taxonomy details and record id.
 */
package com.selvimex.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.webview.KCTaxonomyScreen;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class PDFViewerActivity  extends AppCompatActivity {

    PDFView pdfView;
    Uri uri;
    private TextView text_webView_actionbar_title;
    private TextView txt_back_arrow;
    private Typeface typeFace;
    String taxonomyInfo;
    /**
     * isFromHelp hides the taxonomy menu entry when true.
     */
    boolean isFromHelp,isFromOffline;
    /**
     * Both start as empty strings, so the title text and the record-id check in launchFeedBackForm
     * get a non-null value when their extras are absent.
     */
    String title = "", recordId="";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The theme is applied before setContentView so that the inflated views pick it up.
            setAppTheme();
            setContentView(R.layout.layout_pdfviwer);
            pdfView = findViewById(R.id.pdfView);

            ActionBar actionBar = getSupportActionBar();
            // DISPLAY_SHOW_CUSTOM makes the action bar show only this custom layout instead of its
            // default title.
            actionBar.setCustomView(R.layout.webview_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // The back arrow is a text view drawn with this font asset, so its glyph depends on
            // the typeface set below.
            typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
            txt_back_arrow = actionBar.getCustomView().findViewById(R.id.text_backarrow_Image);
            text_webView_actionbar_title = actionBar.getCustomView().findViewById(R.id.text_webView_actionbar_title);
            // The shared action bar layout includes a progress indicator, which is hidden because
            // PDF loading is not tracked here.
            actionBar.getCustomView().findViewById(R.id.progress_Status).setVisibility(View.GONE);

            if(getIntent().getExtras() != null){
                // The URL extra holds a Uri object, so it is cast rather than parsed from a
                // string.
                if(getIntent().getExtras().containsKey("URL") && getIntent().getExtras().get("URL")!=null){
                    uri = (Uri) getIntent().getExtras().get("URL");
                }
                if(getIntent().getExtras().containsKey("fileName") && getIntent().getExtras().getString("fileName")!=null){
                    // Everything from the first dot onward is dropped, so "Report.v2.pdf" becomes
                    // the title "Report".
                    title = getIntent().getExtras().getString("fileName");
                    // strip the extension, if the name has one
                    if (title.indexOf(".") >= 0)
                        title = title.substring(0,title.indexOf("."));
                }
                // This id later becomes the feedback entity id and the taxonomy masterId.
                if(getIntent().getExtras().containsKey("SELECTED_RECORD_ID") && getIntent().getExtras().get("SELECTED_RECORD_ID")!=null){
                    recordId = getIntent().getExtras().getString("SELECTED_RECORD_ID");
                }
                if(getIntent().getExtras().containsKey("taxonomyDetails") && getIntent().getExtras().get("taxonomyDetails")!=null){
                    taxonomyInfo = getIntent().getExtras().getString("taxonomyDetails");
                }
                if (getIntent().hasExtra("isFromHelp")) {
                    isFromHelp = getIntent().getBooleanExtra("isFromHelp", false);

                }
                if (getIntent().hasExtra("isFromOffline")) {
                    isFromOffline = getIntent().getBooleanExtra("isFromOffline", false);

                }
            }

            CXBranding.getInstance().setActionBarBackArrowColor(this,txt_back_arrow);
            CXBranding.getInstance().setActionBarTitleColor(this,text_webView_actionbar_title);
            text_webView_actionbar_title.setText(title);
            txt_back_arrow.setTypeface(typeFace);
            txt_back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            CXBranding.getInstance().setActionBarTitleColor(this,text_webView_actionbar_title);

            // The viewer loads straight from the Uri; no progress or error handling is attached
            // here.
            pdfView.fromUri(uri).load();
        }

        private void setAppTheme(){
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    /**
     * The menu layout is shared, so entries that do not apply to a PDF are hidden explicitly on
     * each creation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_kcwebview_activity, menu);
        MenuItem attchmentCommentsItem = menu.findItem(R.id.menu_attachment_comments);
        MenuItem fbItem = menu.findItem(R.id.menu_feedback);
        MenuItem fbListItem = menu.findItem(R.id.menu_feedback_list);
        MenuItem fav = menu.findItem(R.id.menu_favourite);
        MenuItem unfav = menu.findItem(R.id.menu_unfavourite);
        MenuItem taxo = menu.findItem(R.id.menu_taxonomy_list);
        fbItem.setVisible(false);
        fbListItem.setVisible(false);
        attchmentCommentsItem.setVisible(false);
        fav.setVisible(false);
        unfav.setVisible(false);
        if(isFromHelp)
            taxo.setVisible(false);
        else
                taxo.setVisible(true);

        // Feedback is shown only when both the login check and the feature check pass.
        if (CommonUtilities.getInstance().isLogeedin(this)) {
            if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_OFFLINE_FEEDBACK")) {
                fbItem.setVisible(true);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is ignored; only feedback and taxonomy are handled, and any other item
        // returns false.
        super.onOptionsItemSelected(item);

        int id = item.getItemId();
        if (id == R.id.menu_feedback) {
            launchFeedBackForm();
            return true;
        } else if (id == R.id.menu_taxonomy_list) {
            launchTaxonomy();
            return true;
        }
        return false;
    }

    /**
     * Nothing happens when the intent has no extras or no form is stored under the storage name
     * built from "SB_FEEDBACK" plus "_DOMAIN_OBJECT".
     */
    private void launchFeedBackForm(){
        Bundle b = getIntent().getExtras();
        OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
        String storageName =  Utils.getInstance().getMetaStorageName(this,"SB_FEEDBACK") + "_DOMAIN_OBJECT";
        String vocFormStr = offlineDataHelper.getEntityFromDB(this,storageName);
        if(b!=null) {
            if (vocFormStr != null) {
                Gson gson = new Gson();
                VocForm vocForm = gson.fromJson(vocFormStr, VocForm.class);
                String id = recordId;
                // Long.parseLong throws NumberFormatException for a non-numeric record id, and
                // nothing in this method catches it.
                if (id != null && !id.isEmpty())
                    vocForm.setEntityId(Long.parseLong(recordId));

                // The record title, when present, is stored as the form's entity code through
                // toString.
                if (getIntent().getExtras().containsKey("KC_RECORD_TITLE") && getIntent().getExtras().get("KC_RECORD_TITLE") != null) {
                    vocForm.setEntityCode(getIntent().getExtras().get("KC_RECORD_TITLE").toString());
                }

                Intent voc_intent = new Intent(PDFViewerActivity.this, VOCFormActivity.class);
                voc_intent.putExtra("VOC_FORM_RESP", gson.toJson(vocForm));
                // The action type and the action title extras get the same localized string.
                voc_intent.putExtra("ACTION_TYPE", LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.VOC_FB), getResources().getString(R.string.feedback_label)));
                voc_intent.putExtra("ACTION_TITLE", LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.VOC_FB), getResources().getString(R.string.feedback_label)));
                voc_intent.putExtra("MODE", 4);
                PDFViewerActivity.this.startActivity(voc_intent);
            }
        }
    }

    private void launchTaxonomy(){
        Intent taxonomyIntent = new Intent(this, KCTaxonomyScreen.class);
        // Taxonomy details are forwarded only when the extra exists, while masterId is always
        // sent, possibly as an empty string.
        if(this.getIntent().getExtras().containsKey("taxonomyDetails"))
            taxonomyIntent.putExtra("taxonomyDetails", this.getIntent().getExtras().getString("taxonomyDetails"));

        taxonomyIntent.putExtra("masterId", recordId);
        startActivity(taxonomyIntent);
    }
    }
