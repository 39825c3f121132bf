package com.selvimex.channelconnect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.common.AppDataHolder;

/**
 * Intermediate screen (started for result APP_CACHE_INTENT_REQUEST_CODE) that downloads the app data: the complete cache
 * (labels, messages, catalogs, metas, app properties…) for a logged-in user, the non-login cache
 * for a guest. It shows which request is running and finishes with RESULT_OK once the queue is
 * empty. With the extra isSkipEnabled the user may skip (RESULT_CANCELED); the callers proceed
 * either way.
 */
public class LoadingAppDataActivity extends AppCompatActivity {

    private TextView txtLoadingStatus;
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_app_data);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        txtLoadingStatus = (TextView) findViewById(R.id.txt_loading_status);
        View skip = findViewById(R.id.btn_loading_skip);
        if (getIntent().getBooleanExtra("isSkipEnabled", false)) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(v -> finishWith(Activity.RESULT_CANCELED));
        } else {
            skip.setVisibility(View.GONE);
        }

        ResultReceiver receiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultData == null) {
                    return;
                }
                if (resultData.getString("REQUEST_NAME") != null) {
                    txtLoadingStatus.setText("Downloading " + resultData.getString("REQUEST_NAME") + "...");
                }
                if (resultData.getInt("waitingIntentCount") == 0) {
                    finishWith(Activity.RESULT_OK);
                }
            }
        };
        if (CommonUtilities.getInstance().isLogeedin(this)) {
            AppDataHolder.downloadCompleteAppCache(this, receiver);
        } else {
            AppDataHolder.downloadNonLoginAppCache(this, receiver);
        }
    }

    private void finishWith(int resultCode) {
        if (!finished) {
            finished = true;
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The download must finish (or be skipped) before the app goes on.
    }
}
