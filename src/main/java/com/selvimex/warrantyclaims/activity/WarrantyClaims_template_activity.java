package com.selvimex.warrantyclaims.activity;

import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;
import com.selvimex.warrantyclaims.asynctask.GenericSaveAsyncTaskPost;

/** Form of one warranty claim (same extras as the service order form); saved to /claim/save. */
public class WarrantyClaims_template_activity extends ServiceOrder_template_so {

    @Override
    protected String getSaveUrl() {
        return "/claim/save";
    }

    @Override
    protected String getDefaultSBName() {
        return "SB_WARRANTY";
    }

    /** Claims (and supplier claims) post their ServiceEntity JSON through the claims package's save task. */
    @Override
    protected AsyncTaskManager saveTask(Bundle bundle, AsyncTaskListener listener) {
        return new GenericSaveAsyncTaskPost(this, bundle, bundle.getString("postString"), listener);
    }
}
