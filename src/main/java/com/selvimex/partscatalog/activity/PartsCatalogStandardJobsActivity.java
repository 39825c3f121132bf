/*
 * Configures the inherited panel screen for standard jobs by returning the entity name StandardJob
 * and a panel title taken from string resources.
 */
package com.selvimex.partscatalog.activity;

/**
 * Standard jobs of the selected BOM item.
 */
public class PartsCatalogStandardJobsActivity extends PartsCatalogPanelActivity {

    @Override
    protected String getEntityName() {
        return "StandardJob";
    }

    @Override
    protected String getPanelTitle() {
        return getString(com.selvimex.partscatalog.R.string.pc_panel_standard_jobs);
    }
}
