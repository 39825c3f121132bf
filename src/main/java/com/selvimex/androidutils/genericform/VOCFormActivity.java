/*
 * Builds a form at run time from the VocForm JSON and, unless in view mode, lets the user answer
 * and submit it. onCreate walks section groups and sections, and addField adds a label and a
 * Spinner or EditText per field, keeping the field's JSON object and its widget at the same index
 * of two lists. submitForm reads each widget back into that same JSON object, which is nested
 * inside vocForm, so the serialized vocForm carries the answers. The server's reply either closes
 * the screen or shows its messages in a dialog.
 */
package com.selvimex.androidutils.genericform;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a VOC (feedback) form and submits it.
 * Extras: VOC_FORM_RESP (VocForm JSON whose formInstance.formDefinition.form holds
 * sectionGroups[].sections[].fields[]), ACTION_TITLE (screen title), ACTION_TYPE (caption above
 * the form), MODE (3 = view only; any other mode lets the user fill in and submit).
 * Submit writes each answer into its field's "value" and POSTs the VocForm to /vocForm/save.
 */
public class VOCFormActivity extends AppCompatActivity {

    public static final String VOC_FORM_SAVE_URL = "/vocForm/save";
    private static final int MODE_VIEW = 3;

    /**
     * Parsed request body; submitForm serializes it after the answers are written into its nested
     * field objects.
     */
    private JSONObject vocForm;
    /**
     * Field JSON objects and their input widgets, kept index-aligned: inputs.get(i) holds the
     * answer for fields.get(i).
     */
    private final List<JSONObject> fields = new ArrayList<>();
    private final List<View> inputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp of padding in pixels, e.g. density 2.0 gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // A missing MODE extra defaults to 4, so the form is editable unless MODE is exactly 3.
        boolean editable = getIntent().getIntExtra("MODE", 4) != MODE_VIEW;
        if (getIntent().getStringExtra("ACTION_TITLE") != null) {
            setTitle(getIntent().getStringExtra("ACTION_TITLE"));
        }

        ScrollView scrollView = new ScrollView(this);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(pad, pad, pad, pad);
        scrollView.addView(container);

        if (getIntent().getStringExtra("ACTION_TYPE") != null) {
            TextView caption = new TextView(this);
            caption.setText(getIntent().getStringExtra("ACTION_TYPE"));
            caption.setTextSize(20);
            container.addView(caption);
        }

        try {
            // Any missing object on the formInstance.formDefinition.form path throws and lands in
            // the catch below.
            vocForm = new JSONObject(getIntent().getStringExtra("VOC_FORM_RESP"));
            JSONObject form = vocForm.getJSONObject("formInstance").getJSONObject("formDefinition").getJSONObject("form");
            JSONArray groups = form.optJSONArray("sectionGroups");
            // Absent sectionGroups, sections or fields arrays are skipped by the null checks
            // rather than thrown on.
            for (int g = 0; groups != null && g < groups.length(); g++) {
                JSONArray sections = groups.getJSONObject(g).optJSONArray("sections");
                for (int s = 0; sections != null && s < sections.length(); s++) {
                    JSONObject section = sections.getJSONObject(s);
                    // The null fallback means a section with no usable label gets no header.
                    String sectionLabel = labelOf(section.opt("label"), null);
                    if (sectionLabel != null) {
                        TextView header = new TextView(this);
                        header.setText(sectionLabel);
                        header.setTextSize(18);
                        header.setPadding(0, pad, 0, 0);
                        container.addView(header);
                    }
                    JSONArray sectionFields = section.optJSONArray("fields");
                    for (int f = 0; sectionFields != null && f < sectionFields.length(); f++) {
                        addField(container, sectionFields.getJSONObject(f), editable);
                    }
                }
            }
        } catch (Exception e) {
            // Views added before the failure stay on screen; the toast reports the problem.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.Msg_Submit_Failed), Toast.LENGTH_LONG).show();
        }

        // Submit is offered only when editable and at least one field was built; fields are added
        // only after vocForm is parsed, so submitForm never sees a null vocForm.
        if (editable && !fields.isEmpty()) {
            Button submit = new Button(this);
            submit.setText(getString(R.string.Label_Submit));
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });
            container.addView(submit);
        }
        setContentView(scrollView);
    }

    /** A label is a plain string or {intl:[{name}]}; null when neither. */
    private String labelOf(Object label, String fallback) {
        // An empty string counts as no label, so the fallback is returned.
        if (label instanceof String && !((String) label).isEmpty()) {
            return (String) label;
        }
        if (label instanceof JSONObject) {
            JSONArray intl = ((JSONObject) label).optJSONArray("intl");
            if (intl != null && intl.length() > 0 && intl.optJSONObject(0) != null) {
                String name = intl.optJSONObject(0).optString("name", "");
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        return fallback;
    }

    /** A field with a "values" list becomes a choice; number fields get a numeric keyboard. */
    private void addField(LinearLayout container, JSONObject field, boolean editable) {
        TextView label = new TextView(this);
        // Without a usable label the field's key is shown, or an empty line if the field has no
        // key.
        label.setText(labelOf(field.opt("label"), field.optString("key", "")));
        container.addView(label);

        String value = field.optString("value", "");
        JSONArray values = field.optJSONArray("values");
        View input;
        if (values != null && values.length() > 0) {
            List<String> choices = new ArrayList<>();
            // The leading blank entry stands for no answer and is what an unanswered choice
            // submits.
            choices.add("");
            for (int i = 0; i < values.length(); i++) {
                choices.add(values.optString(i));
            }
            Spinner spinner = new Spinner(this);
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, choices));
            // indexOf gives -1 when the stored value is not a choice, so that case and an empty
            // value both select the blank entry; e.g. value "Yes" in ["", "No", "Yes"] selects
            // index 2.
            int selected = choices.indexOf(value);
            spinner.setSelection(selected > 0 ? selected : 0);
            input = spinner;
        } else {
            EditText editText = new EditText(this);
            editText.setText(value);
            String type = field.optString("type", "");
            // The type match ignores case; "number" and "rating" get a decimal numeric keyboard,
            // all other types multi-line text.
            if (type.equalsIgnoreCase("number") || type.equalsIgnoreCase("rating")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
            input = editText;
        }
        // In view mode inputs are disabled but still show the stored value.
        input.setEnabled(editable);
        container.addView(input);
        // Both lists grow together here, which keeps the index pairing submitForm relies on.
        fields.add(field);
        inputs.add(input);
    }

    private void submitForm() {
        try {
            for (int i = 0; i < fields.size(); i++) {
                View input = inputs.get(i);
                String answer = input instanceof Spinner
                        ? String.valueOf(((Spinner) input).getSelectedItem())
                        : ((EditText) input).getText().toString();
                fields.get(i).put("value", answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Only a meta status equal to "SUCCESS", ignoring case, counts as saved and closes
                // the screen.
                if (response != null && response.getMeta() != null
                        && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    Toast.makeText(VOCFormActivity.this, getString(R.string.Msg_Form_Submit_Success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    StringBuilder messages = new StringBuilder();
                    if (response != null && response.getMeta() != null && response.getMeta().getAppMessages() != null) {
                        for (AppMessage appMessage : response.getMeta().getAppMessages()) {
                            messages.append(appMessage.getShortDesc()).append('\n');
                        }
                    }
                    // Server message short descriptions are joined one per line, trim drops the
                    // last newline, and the generic failure text is used when there are none.
                    String msg = messages.length() > 0 ? messages.toString().trim() : getString(R.string.Msg_Submit_Failed);
                    CommonUtilities.getInstance().showDialog(VOCFormActivity.this, msg, getTitle().toString(), msg,
                            getString(R.string.Label_OK));
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("URL", VOC_FORM_SAVE_URL);
        // vocForm.toString() includes the answers put into the field objects by the loop above.
        bundle.putString("postString", vocForm.toString());
        new GenericPostDataAsyncTaskPost(this, bundle, listener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }
}
