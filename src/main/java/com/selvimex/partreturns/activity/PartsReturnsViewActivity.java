/*
 * Edits one parts return as a form built by the MZActivity_Edit_SO base and saves it. onCreate
 * sets the smart block name, the mode and the domain JSON before handing off to the base. The menu
 * adds a save action that is always visible. On save the form is validated, and then either its
 * errors are shown or the domain JSON is posted asynchronously. A successful post ends in a toast
 * and closing the screen; any other status ends in a dialog of the server's messages.
 */
package com.selvimex.partreturns.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.dywidgets.MZActivity_Edit_SO;

/**
 * Form screen of one parts return (extras DOMAIN_OBJECT, META_JSON, BRANDING_JSON,
 * TEMPLATE_JSON_OBJ, IS_NEW). A new return opens editable (MODE 5), an existing one in MODE 4.
 * Save validates the form and POSTs the return to /orderReturn/save.
 */
public class PartsReturnsViewActivity extends MZActivity_Edit_SO {

    /**
     * Given to GenericAsyncTask as the URL of a POST whose body is the domain JSON.
     */
    public static final String SAVE_URL = "/orderReturn/save";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they already hold this return's
        // values while the base class creates the screen. Without a DOMAIN_OBJECT extra,
        // domObjJSonString keeps whatever value it held before.
        SB_NAME = "SB_RETURNS";
        MODE = getIntent().getBooleanExtra("IS_NEW", false) ? NEW_MODE_CONSTATNT : EDIT_MODE_CONSTATNT;
        if (getIntent().getStringExtra("DOMAIN_OBJECT") != null) {
            domObjJSonString = getIntent().getStringExtra("DOMAIN_OBJECT");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.parts_return_save, Menu.NONE, R.string.parts_return_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save action never reaches the base handler. When validation fails, curErrMsgMap is
        // shown in an info dialog and nothing is sent.
        if (item.getItemId() == R.id.parts_return_save) {
            if (isValidData()) {
                saveReturn();
            } else {
                CommonUtilities.getInstance().showDialog(this, null, getString(R.string.MSG_INFO), curErrMsgMap,
                        getString(R.string.MSG_OK), null);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveReturn() {
        Bundle bundle = new Bundle();
        bundle.putString("URL", SAVE_URL);
        bundle.putString("REQUEST_TYPE", "POST");
        bundle.putString("postString", domObjJSonString);
        new GenericAsyncTask(this, bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // With no response or no meta, nothing is shown and the screen stays open.
                if (response == null || response.getMeta() == null) {
                    return;
                }
                if ("SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    Toast.makeText(PartsReturnsViewActivity.this, R.string.parts_return_saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Each app message's short description is followed by a newline, so the
                    // messages "Part absent" and "Qty 0" become "Part absent\nQty 0\n". With no
                    // messages the dialog text is empty.
                    StringBuilder messages = new StringBuilder();
                    if (response.getMeta().getAppMessages() != null) {
                        for (AppMessage message : response.getMeta().getAppMessages()) {
                            messages.append(message.getShortDesc()).append('\n');
                        }
                    }
                    CommonUtilities.getInstance().showDialog(PartsReturnsViewActivity.this, null,
                            getString(R.string.MSG_INFO), messages.toString(), getString(R.string.MSG_OK));
                }
            }
        }, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }
}
