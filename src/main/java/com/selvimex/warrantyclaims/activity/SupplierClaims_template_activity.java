package com.selvimex.warrantyclaims.activity;

import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;

/** Form of one supplier claim; saved to /supplierclaim/save. */
public class SupplierClaims_template_activity extends ServiceOrder_template_so {

    @Override
    protected String getSaveUrl() {
        return "/supplierclaim/save";
    }

    @Override
    protected String getDefaultSBName() {
        return "SB_SUPPLIER_CLAIM";
    }
}
