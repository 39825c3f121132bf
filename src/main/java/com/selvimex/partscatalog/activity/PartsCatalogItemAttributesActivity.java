/*
 * Panel that lists the BomItemAttribute records whose master_BomCode equals the selected BOM
 * item's code, under the item attributes title.
 */
package com.selvimex.partscatalog.activity;

/**
 * Attributes of the selected BOM item.
 */
public class PartsCatalogItemAttributesActivity extends PartsCatalogPanelActivity {

    @Override
    protected String getEntityName() {
        return "BomItemAttribute";
    }

    @Override
    protected String getPanelTitle() {
        return getString(com.selvimex.partscatalog.R.string.pc_panel_item_attributes);
    }
}
