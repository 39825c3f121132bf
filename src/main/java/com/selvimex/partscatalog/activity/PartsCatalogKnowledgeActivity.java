package com.selvimex.partscatalog.activity;

/**
 * Knowledge articles linked to the selected BOM item.
 */
public class PartsCatalogKnowledgeActivity extends PartsCatalogPanelActivity {

    @Override
    protected String getEntityName() {
        return "KnowledgeEPC";
    }

    @Override
    protected String getPanelTitle() {
        return getString(com.selvimex.partscatalog.R.string.pc_panel_knowledge);
    }
}
