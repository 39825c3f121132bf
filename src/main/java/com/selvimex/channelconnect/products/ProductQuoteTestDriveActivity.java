/*
 * Builds a scrollable request form in code and, on Submit, posts the entered contact details
 * together with the product named in the launching intent. The test-drive flag read in onCreate is
 * captured by the button's listener and decides both the title and the request type, so submit
 * needs no stored state beyond the four field references. The post runs in AsyncTaskManager's
 * background step, and its parsed envelope reaches the listener, which either finishes the
 * activity or shows the first server message.
 */
package com.selvimex.channelconnect.products;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONObject;

/**
 * Request form for a quote, or for a test drive with the extra IS_FROM_TEST_DRIVE. Shows the
 * product (extras PRODUCT_NAME, MODEL_NAME and the image LOAD_URL) and posts
 * {"type":"Quote"|"TestDrive","model","productName","name","email","phone","comments"} to
 * /product/request. Success closes the screen; a failure shows the server's message.
 */
public class ProductQuoteTestDriveActivity extends AppCompatActivity {

    static final String REQUEST_URL = "/product/request";

    /**
     * Set in onCreate before the Submit button is added, so submit finds all four non-null.
     */
    private EditText name, email, phone, comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean isTestDrive = getIntent().getBooleanExtra("IS_FROM_TEST_DRIVE", false);
        setTitle(isTestDrive ? "Test Drive" : "Quote");

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        // The image view is added only when an image URL is supplied; Glide then loads into the
        // view already placed at the top.
        if (getIntent().getStringExtra("LOAD_URL") != null) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            form.addView(image);
            Glide.with(this).load(getIntent().getStringExtra("LOAD_URL")).into(image);
        }
        TextView product = new TextView(this);
        // Product name and model are shown on two lines; a missing extra is concatenated as the
        // text "null".
        product.setText(getIntent().getStringExtra("PRODUCT_NAME") + "\n" + getIntent().getStringExtra("MODEL_NAME"));
        form.addView(product);
        // The four fields are added in this order below the product text, and the button after
        // them.
        name = field(form, "Name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        email = field(form, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        phone = field(form, "Phone", InputType.TYPE_CLASS_PHONE);
        comments = field(form, "Comments", InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        Button submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(isTestDrive);
            }
        });
        form.addView(submit);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }

    private EditText field(LinearLayout form, String hint, int type) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        // Each variation is ORed onto TYPE_CLASS_TEXT; for Phone the class bits combine as 1 | 3 =
        // 3, which is TYPE_CLASS_PHONE.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | type);
        form.addView(editText);
        return editText;
    }

    private void submit(boolean isTestDrive) {
        // Only name and email are required; whitespace-only input counts as empty and nothing is
        // sent.
        if (name.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Name and email are required", Toast.LENGTH_SHORT).show();
            return;
        }
        // Final so the anonymous background task can read it; it is built on the UI thread before
        // the task starts.
        final String body;
        try {
            JSONObject request = new JSONObject();
            request.put("type", isTestDrive ? "TestDrive" : "Quote");
            request.put("model", getIntent().getStringExtra("MODEL_NAME"));
            request.put("productName", getIntent().getStringExtra("PRODUCT_NAME"));
            request.put("name", name.getText().toString().trim());
            request.put("email", email.getText().toString().trim());
            request.put("phone", phone.getText().toString().trim());
            request.put("comments", comments.getText().toString().trim());
            body = request.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return;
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
                // A null result, from a network or parse failure in the background step, leaves
                // the form open with no message.
                if (response == null) {
                    return;
                }
                // Status is compared case-insensitively, so "success" also closes the screen.
                if ("SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    Toast.makeText(ProductQuoteTestDriveActivity.this, "Request sent", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (response.getMeta().getAppMessages() != null && !response.getMeta().getAppMessages().isEmpty()) {
                    Toast.makeText(ProductQuoteTestDriveActivity.this, response.getMeta().getAppMessages().get(0).getShortDesc(), Toast.LENGTH_LONG).show();
                }
            }
        };
        new AsyncTaskManager(this, null, listener) {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    // Runs off the UI thread; any exception is logged and becomes the null result
                    // handled in OnTaskCompleted.
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(REQUEST_URL, "POST", null, body);
                    return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }
}
