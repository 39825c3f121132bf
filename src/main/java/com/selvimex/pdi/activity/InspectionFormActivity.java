/*
 * Loads one inspection form, builds a scrolling column of widgets from it and saves it back. Every
 * load path ends in show(), which stores the form in MZDataController and rebuilds the widgets.
 * Text inputs are remembered in textFields so that Save can copy their values into the fields
 * before posting the controller's form. Network work goes through call(), whose reply feeds show()
 * again, so a successful retrieve or save redraws the screen.
 */
package com.selvimex.pdi.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.pdi.form.FormAnnouncementView;
import com.selvimex.pdi.form.FormEditText;
import com.selvimex.pdi.form.FormGPSMap;
import com.selvimex.pdi.form.FormKnowledgeView;
import com.selvimex.pdi.form.FormWidget;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The PDI (inspection) form screen, the target of SBNavUtils' ACTIVITY_INSP_VIEW and
 * ACTIVITY_INSP_FORM_ACTIVITY actions. The form comes from the extras: with DOWNLOADD_FORM_DEF,
 * the stored form "InspectionForm", else the draft postString posted to URL for its applicable
 * form; with jsonStringDataFromSummary, the complete form in MZDataController; else the form
 * product_id retrieved from the source's service (/pdi for SB_FORMS, /inspectionForm otherwise).
 * Each field of its sections shows in its widget: knowledge links, announcements, the GPS map or a
 * text input. Save in the menu posts the form with the entered values to the service's save.
 */
public class InspectionFormActivity extends AppCompatActivity {

    /**
     * Menu item id for Save; it only has to differ from this activity's other item ids.
     */
    private static final int MENU_SAVE = 1;

    private LinearLayout fieldsLayout;
    /**
     * Maps each text input to the Field it edits; LinkedHashMap keeps the on-screen order when
     * values are copied back.
     */
    private final Map<FormEditText, Field> textFields = new LinkedHashMap<>();
    private String serviceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen as the host that MainActivity hands to form widgets, before any
        // widget is built.
        MainActivity.getMainActivityInstance().setActivity(this);
        fieldsLayout = new LinearLayout(this);
        fieldsLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(fieldsLayout);
        setContentView(scrollView);

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // SELECTED_SRC wins and SB_NAME is used when it is absent; only a source of SB_FORMS (any
        // case) selects /pdi.
        String source = extras.getString("SELECTED_SRC", extras.getString("SB_NAME"));
        serviceUrl = "SB_FORMS".equalsIgnoreCase(source) ? "/pdi" : "/inspectionForm";
        // With a stored form JSON nothing is fetched; without one, the draft is posted to the
        // given URL and the reply is shown.
        if (extras.getBoolean("DOWNLOADD_FORM_DEF")) {
            if (extras.getString("InspectionForm") != null) {
                show(new Gson().fromJson(extras.getString("InspectionForm"), InspectionForm.class));
            } else {
                call(extras.getString("URL"), "POST", extras.getString("postString"), null);
            }
        } else if (extras.getBoolean("jsonStringDataFromSummary")) {
            show(MZDataController.getInstance().getCompleteInspForm());
        } else {
            // Default path: fetch by product_id, e.g. GET /inspectionForm/retrieve?id=<product_id>
            // for a source other than SB_FORMS.
            Map<String, String> query = new HashMap<>();
            query.put("id", extras.getString("product_id"));
            call(serviceUrl + "/retrieve", "GET", null, query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, "Save");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save does nothing until some form is loaded.
        if (item.getItemId() == MENU_SAVE && MZDataController.getInstance().getCompleteInspForm() != null) {
            // Writes each text input's current text into the Field it was built from, before the
            // form in MZDataController is serialized.
            for (Map.Entry<FormEditText, Field> entry : textFields.entrySet()) {
                entry.getValue().setValue(entry.getKey().getValue());
            }
            call(serviceUrl + "/save", "POST", new Gson().toJson(MZDataController.getInstance().getCompleteInspForm()), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Sends one request; a form in the reply is shown, its messages (or the failure's) in a dialog. */
    private void call(String url, String method, String body, Map<String, String> query) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("REQUEST_TYPE", method);
        bundle.putString("postString", body);
        // Decided from the URL so that the reply handler knows whether to show messages on success
        // too.
        final boolean isSave = url.endsWith("/save");
        new GenericAsyncTask(this, bundle, query, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // With no reply or no meta, nothing is shown and no dialog appears.
                if (response == null || response.getMeta() == null) {
                    return;
                }
                // Success needs status SUCCESS (any case) and at least one item; the first item is
                // the form.
                boolean success = "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null && !response.getItems().isEmpty();
                if (success) {
                    Gson gson = new Gson();
                    // Converts the first item through a JSON tree into an InspectionForm and
                    // redraws; after a save, this shows the form as the server returned it.
                    show(gson.fromJson(gson.toJsonTree(response.getItems().get(0)), InspectionForm.class));
                }
                // A save always reports its first app message, and a retrieve does so only when it
                // failed; e.g. a successful retrieve with messages shows no dialog.
                if ((isSave || !success) && response.getMeta().getAppMessages() != null
                        && !response.getMeta().getAppMessages().isEmpty()) {
                    CommonUtilities.getInstance().showDialog(InspectionFormActivity.this, null, "Info",
                            response.getMeta().getAppMessages().get(0).getShortDesc(), "OK");
                }
            }
        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Keeps the form as the complete inspection form and lays out the widgets of its fields. */
    private void show(InspectionForm inspectionForm) {
        MZDataController.getInstance().setCompleteInspForm(inspectionForm);
        // Clearing the views and the input map first means each call fully replaces the previous
        // form's widgets.
        fieldsLayout.removeAllViews();
        textFields.clear();
        // A missing level anywhere down to the section groups leaves an empty screen.
        if (inspectionForm == null || inspectionForm.getFormInstance() == null
                || inspectionForm.getFormInstance().getFormDefinition() == null
                || inspectionForm.getFormInstance().getFormDefinition().getForm() == null
                || inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups() == null) {
            return;
        }
        Form form = inspectionForm.getFormInstance().getFormDefinition().getForm();
        // One messages map is shared by all widgets built in this pass.
        Map<String, String> messages = new HashMap<>();
        String status = inspectionForm.getInspectionStatus();
        for (int g = 0; g < form.getSectionGroups().size(); g++) {
            List<Form.Section> sections = form.getSectionGroups().get(g).getSections();
            for (int s = 0; sections != null && s < sections.size(); s++) {
                List<Field> fields = sections.get(s).getFields();
                for (int i = 0; fields != null && i < fields.size(); i++) {
                    Field field = fields.get(i);
                    // The label is the name of the first international label, falling back to the
                    // alias when there is none.
                    String label = field.getLabel() != null && field.getLabel().getIntl() != null && !field.getLabel().getIntl().isEmpty()
                            ? field.getLabel().getIntl().get(0).getName() : field.getAlias();
                    FormWidget widget;
                    // Knowledge and Announcement are chosen by item type and GPS by field type,
                    // checked in that order; every other field becomes a plain text input.
                    if ("Knowledge".equalsIgnoreCase(field.getItemType())) {
                        // i is the field's index within its section, and g and s locate that
                        // section in the form.
                        widget = new FormKnowledgeView(form, fields, this, label, i, field.getAlias(), messages, "", status, g, s, true);
                    } else if ("Announcement".equalsIgnoreCase(field.getItemType())) {
                        widget = new FormAnnouncementView(form, fields, this, label, i, field.getAlias(), messages, "", status, g, s, true);
                    } else if ("GPS".equalsIgnoreCase(field.getType())) {
                        widget = new FormGPSMap(fields, form, this, label, i, field.getAlias(), messages, field.getAttrs());
                    } else {
                        FormEditText text = new FormEditText(this, label);
                        // Only text inputs are tracked in textFields, so only they are written
                        // back on Save.
                        text.setValue(field.getValue());
                        textFields.put(text, field);
                        widget = text;
                    }
                    fieldsLayout.addView(widget._layout);
                }
            }
        }
    }
}
