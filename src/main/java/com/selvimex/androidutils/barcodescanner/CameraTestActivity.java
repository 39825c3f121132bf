/*
 * Builds its whole UI in code: a title, a single-line field, and Cancel and OK buttons. Four paths
 * end the screen. IME Done and OK go through returnBarcode, while Cancel and Back go through
 * cancelScan, and each of the two sets a result before calling finish.
 */
package com.selvimex.androidutils.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.Constants;
import com.selvimex.androidutils.R;

/**
 * Barcode entry screen. No camera decoder is available, so the user types (or pastes, or a
 * keyboard-wedge scanner enters) the code. OK returns RESULT_OK with the code under
 * "barcodeString"; Cancel or Back returns RESULT_CANCELED with a reason under "failure".
 */
public class CameraTestActivity extends AppCompatActivity {

    private EditText barcodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp in pixels; for example, a density of 2.0 gives 32 px, and the cast truncates any
        // fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(getString(R.string.LABEL_SCAN_BARCODE));
        title.setTextSize(18);
        root.addView(title);

        barcodeEdit = new EditText(this);
        barcodeEdit.setSingleLine(true);
        barcodeEdit.setHint(getString(R.string.barcode_entry_hint));
        // Without suggestions the keyboard does not autocorrect or complete the typed code.
        barcodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        barcodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        barcodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId is not checked, so any editor action (including a hardware Enter)
                // submits. Returning false on empty input leaves the action unconsumed, so the
                // default handling still runs.
                return returnBarcode();
            }
        });
        root.addView(barcodeEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(getString(R.string.Label_Cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelScan();
            }
        });
        Button ok = new Button(this);
        ok.setText(getString(R.string.Label_OK));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is ignored here; an empty field leaves the screen open.
                returnBarcode();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);

        setContentView(root);
    }

    /** Returns the typed code; an empty entry keeps the screen open. */
    private boolean returnBarcode() {
        // Trimmed, so " 4006381333931 " is returned as "4006381333931", and input made only of
        // whitespace counts as empty.
        String code = barcodeEdit.getText().toString().trim();
        if (code.isEmpty()) {
            return false;
        }
        Intent data = new Intent();
        data.putExtra(Constants.BARCODE_STRING, code);
        // The result must be set before finish so that the caller receives it.
        setResult(Activity.RESULT_OK, data);
        finish();
        return true;
    }

    private void cancelScan() {
        Intent data = new Intent();
        // The failure reason is a localized string resource, not a code.
        data.putExtra(Constants.BARCODE_FAILURE, getString(R.string.barcode_scan_cancelled));
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through cancelScan so the caller always gets the failure extra, never a
        // bare cancel without data.
        cancelScan();
    }
}
