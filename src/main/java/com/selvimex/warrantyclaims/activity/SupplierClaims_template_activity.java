package com.selvimex.warrantyclaims.activity;

/** Form of one supplier claim; saved to /supplierclaim/save. */
public class SupplierClaims_template_activity extends WarrantyClaims_template_activity {

    @Override
    protected String getSaveUrl() {
        return "/supplierclaim/save";
    }

    @Override
    protected String getDefaultSBName() {
        return "SB_SUPPLIER_CLAIM";
    }
}
