/*
 * Posts to /part/kit with the entered code nested as kitPart.code. The quantity field stays
 * visible, since hasQuantity is not overridden and the base default is true.
 */
package com.selvimex.partinformation.activity;

import com.google.gson.JsonObject;
import com.selvimex.partscatalog.R;

/**
 * Adds a kit item (part code and quantity) to the part.
 */
public class PartRltdPartKitNewActivity extends PartRltdNewActivity {

    @Override
    protected String getSaveUrl() {
        return "/part/kit";
    }

    @Override
    protected String getValueHint() {
        return getString(R.string.pc_kit_part_code);
    }

    @Override
    protected void putValue(JsonObject body, String value) {
        JsonObject kitPart = new JsonObject();
        kitPart.addProperty("code", value);
        body.add("kitPart", kitPart);
    }
}
