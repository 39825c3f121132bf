/*
 * Panel that lists the DefectCode records whose master_BomCode equals the selected BOM item's
 * code, under the defect codes title.
 */
package com.selvimex.partscatalog.activity;

/**
 * Defect codes of the selected BOM item.
 */
public class PartsCatalogDefectCodesActivity extends PartsCatalogPanelActivity {

    @Override
    protected String getEntityName() {
        return "DefectCode";
    }

    @Override
    protected String getPanelTitle() {
        return getString(com.selvimex.partscatalog.R.string.pc_panel_defect_codes);
    }
}
