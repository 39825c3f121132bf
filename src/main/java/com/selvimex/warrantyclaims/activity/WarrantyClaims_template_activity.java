package com.selvimex.warrantyclaims.activity;

import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;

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
}
