/*
 * Collects the old, new and confirmed passwords, checks them on the device, and then sends a
 * change request through GenericAsyncTask. onCreate stores the form views in fields, and
 * changePassword reads them later from the button's click handler. The reply is handled in the
 * task's listener: it either closes the screen with a result or writes into the same error view
 * used by the local checks.
 */
package com.selvimex.channelconnect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.channelconnect.R;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;

import org.json.JSONObject;

/**
 * Password change, started for result 403 by LoginFragment when the password policy reports an
 * expired password or a required change (extra profile_key is the title). POSTs
 * {"oldPassword","newPassword"} to /user/changePassword; on success it finishes with RESULT_OK,
 * otherwise it shows the server's message.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    static final String CHANGE_PASSWORD_URL = "/user/changePassword";

    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private TextView txtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        // The title extra is optional; when it is absent the activity keeps its default title.
        String title = getIntent().getStringExtra("profile_key");
        if (title != null) {
            setTitle(title);
        }
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        txtError = (TextView) findViewById(R.id.txt_change_pwd_error);
        findViewById(R.id.btn_change_password).setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        // The empty check runs before the match check, so an empty new password reports "required"
        // rather than "mismatch". The confirm field is only compared and is never sent.
        if (oldPassword.isEmpty() || newPassword.isEmpty()) {
            txtError.setText(getString(R.string.msg_password_required));
            return;
        }
        // The comparison is exact with no trimming, so "abc " and "abc" count as a mismatch.
        if (!newPassword.equals(etConfirmPassword.getText().toString())) {
            txtError.setText(getString(R.string.msg_password_mismatch));
            return;
        }
        // Clears any earlier validation or server message before the request starts.
        txtError.setText("");
        try {
            JSONObject body = new JSONObject();
            body.put("oldPassword", oldPassword);
            body.put("newPassword", newPassword);
            Bundle bundle = new Bundle();
            bundle.putString("URL", CHANGE_PASSWORD_URL);
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("postString", body.toString());
            new GenericAsyncTask(this, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // Status is compared ignoring case. A null response or meta, or a failure with
                    // no app messages, leaves the error view empty and the screen open.
                    if (mizeResponse != null && mizeResponse.getMeta() != null
                            && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (mizeResponse != null && mizeResponse.getMeta() != null
                            && mizeResponse.getMeta().getAppMessages() != null && !mizeResponse.getMeta().getAppMessages().isEmpty()) {
                        // Only the first of the server's app messages is shown.
                        txtError.setText(mizeResponse.getMeta().getAppMessages().get(0).getShortDesc());
                    }
                }
            }, false).execute();
        } catch (Exception e) {
            // A failure while building the body or starting the task is only logged, and the user
            // sees no message.
            e.printStackTrace();
        }
    }
}
