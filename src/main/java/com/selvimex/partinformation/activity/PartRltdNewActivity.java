/*
 * Builds a form in code: a text field, a number field for quantity (hidden when the subclass has
 * none) and a save button. Subclasses supply the URL, the field hint and how the value is written
 * into the JSON body. Save reads the part code from the running PartInformationActivity, builds
 * the body and posts it on the shared thread pool. On a SUCCESS status it clears the shared
 * new-mode flag, shows a toast and closes; otherwise it lists the service's short messages in a
 * dialog.
 */
package com.selvimex.partinformation.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.partinformation.common.PartInfoConstants;
import com.selvimex.partscatalog.R;

/**
 * Base of the screens that add a related record (component, kit item, serial, substitute) to the
 * part shown in PartInformationActivity. The form takes the related value and, where the record
 * has one, a quantity; Save POSTs {part:{code}, <valueKey>..., quantity} to the record's URL.
 */
public abstract class PartRltdNewActivity extends AppCompatActivity {

    protected EditText valueEdit;
    protected EditText qtyEdit;

    /** Save URL of the related record. */
    protected abstract String getSaveUrl();

    /** Hint of the value field. */
    protected abstract String getValueHint();

    /** Puts the value into the request body. */
    protected abstract void putValue(JsonObject body, String value);

    /**
     * Subclasses return false for records without a quantity; the field is then hidden and no
     * quantity key is sent.
     */
    protected boolean hasQuantity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        valueEdit = new EditText(this);
        valueEdit.setHint(getValueHint());
        root.addView(valueEdit);
        qtyEdit = new EditText(this);
        qtyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        qtyEdit.setHint(getString(R.string.pc_quantity));
        // Starts at 1, the same value save falls back to when the field is left empty.
        qtyEdit.setText("1");
        qtyEdit.setVisibility(hasQuantity() ? View.VISIBLE : View.GONE);
        root.addView(qtyEdit);
        Button saveButton = new Button(this);
        saveButton.setText(getString(R.string.pc_save));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(saveButton);
        setContentView(root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Reads the static PartInfoConstants.IS_NEW_MODE. When it is true, the title is the
            // new label, a space and the hint.
            getSupportActionBar().setTitle(PartInfoConstants.IS_NEW_MODE ? getString(R.string.pc_new) + " " + getValueHint() : getValueHint());
        }
    }

    private void save() {
        String value = valueEdit.getText().toString().trim();
        // The part code comes from the intent of the live part screen, not from this activity's
        // extras. If that screen has been destroyed, the code is null and save stops.
        String partCode = PartInformationActivity.getInstance() != null
                ? PartInformationActivity.getInstance().getIntent().getStringExtra("part_code") : null;
        // An empty value or a missing part code sets the hint as the value field's error text, and
        // nothing is sent.
        if (value.isEmpty() || partCode == null) {
            valueEdit.setError(getValueHint());
            return;
        }
        JsonObject body = new JsonObject();
        JsonObject part = new JsonObject();
        part.addProperty("code", partCode);
        body.add("part", part);
        putValue(body, value);
        if (hasQuantity()) {
            String qty = qtyEdit.getText().toString().trim();
            // Quantity is sent as a string, and an empty field sends "1". For example, with part
            // P1, value C9 and quantity 3, the component screen posts
            // {"part":{"code":"P1"},"componentPart":{"code":"C9"},"quantity":"3"}.
            body.addProperty("quantity", qty.isEmpty() ? "1" : qty);
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", getSaveUrl());
        bundle.putString("postString", body.toString());
        new GenericPostDataAsyncTaskPost(this, bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A result that arrives while the screen is finishing, or one without meta, is
                // dropped with no feedback.
                if (isFinishing() || mizeResponse == null || mizeResponse.getMeta() == null) {
                    return;
                }
                if ("SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())) {
                    // Only a SUCCESS status, compared ignoring case, resets the shared new-mode
                    // flag before closing.
                    PartInfoConstants.IS_NEW_MODE = false;
                    Toast.makeText(PartRltdNewActivity.this, getString(R.string.pc_saved), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    StringBuilder message = new StringBuilder();
                    if (mizeResponse.getMeta().getAppMessages() != null) {
                        for (int i = 0; i < mizeResponse.getMeta().getAppMessages().size(); i++) {
                            // Each app message adds its short description and a newline; with no
                            // messages, the dialog text is empty.
                            message.append(mizeResponse.getMeta().getAppMessages().get(i).getShortDesc()).append('\n');
                        }
                    }
                    CommonUtilities.getInstance().showDialog(PartRltdNewActivity.this, "", getString(R.string.INFO), message.toString(), getString(R.string.OK));
                }
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
