package com.selvimex.partscatalog.activity;

import android.widget.ListAdapter;

import com.selvimex.domain.home.HomeList;
import com.selvimex.partscatalog.adapter.PartsCatalogAccessoriesAdapter;

import java.util.List;

/**
 * Accessories of the selected BOM item; each row can open product details or go to the cart.
 */
public class PartsCatalogAccessoriesActivity extends PartsCatalogPanelActivity {

    @Override
    protected String getEntityName() {
        return "Accessories";
    }

    @Override
    protected String getPanelTitle() {
        return getString(com.selvimex.partscatalog.R.string.pc_panel_accessories);
    }

    @Override
    protected ListAdapter createAdapter(List<HomeList> homeLists) {
        return new PartsCatalogAccessoriesAdapter(this, homeLists);
    }
}
