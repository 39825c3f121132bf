package com.selvimex.inventory.fragments;

import com.selvimex.parts.common.PartsOverviewFragment;

/**
 * Landing of the inventory area: the parts overview restricted to the inventory actions
 * (overview "SB_INVENTORY"); the actions run as in the parts overview.
 */
public class InventoryLandingFragment extends PartsOverviewFragment {

    @Override
    protected String getOverviewName() {
        return "SB_INVENTORY";
    }
}
