package com.selvimex.service.servicequote.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;
import com.selvimex.uimodel.MZMetaSummary;

/**
 * Form of one service quote (same extras as the service order form); saved to /servicequote/save.
 * SBNavUtils opens a new service order (SB_SERVICE_ORDER) or quote here with its SB_NAME alone: the
 * form then makes the new record (Draft) and loads the block's meta itself; a service order is saved
 * to /serviceorder/save.
 */
public class ServiceQuote_template_so_activity extends ServiceOrder_template_so {

    @Override
    protected String getSaveUrl() {
        return SB_NAME.endsWith("SERVICE_ORDER") ? super.getSaveUrl() : "/servicequote/save";
    }

    @Override
    protected String getDefaultSBName() {
        return "SERVICE_QUOTE";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final boolean isNew = !getIntent().hasExtra("META_JSON");
        final String block = String.valueOf(getIntent().getStringExtra("SB_NAME")).endsWith("SERVICE_ORDER") ? "SERVICE_ORDER" : "SERVICE_QUOTE";
        if (isNew) {
            ServiceEntity record = new ServiceEntity();
            record.setEntityType(block.equals("SERVICE_ORDER") ? "ServiceOrder" : "ServiceQuote");
            record.setEntityStatus("Draft");
            domObjJSonString = new Gson().toJson(record);
            MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
            getIntent().putExtra("IS_NEW", true);
        }
        super.onCreate(savedInstanceState);
        if (isNew) {
            new SBNavUtils().loadMetaOnly(this, block, new Bundle(), new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    String meta = new OfflineDataHelper().getEntityFromDB(ServiceQuote_template_so_activity.this,
                            Utils.getInstance().getMetaStorageName(ServiceQuote_template_so_activity.this, block) + "_META_JSON");
                    updateAndReloadUI(SB_NAME, new Gson().fromJson(meta, MZMetaSummary.class), MODE);
                }

                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }
            });
        }
    }
}
