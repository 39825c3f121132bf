/*
 * Posts to /partComponent/save with the entered code nested as componentPart.code. The quantity
 * field stays visible, since hasQuantity keeps the base class default of true.
 */
package com.selvimex.partinformation.activity;

import com.google.gson.JsonObject;
import com.selvimex.partscatalog.R;

/**
 * Adds a component part (code and quantity) to the part.
 */
public class PartRltdPartComponentNewActivity extends PartRltdNewActivity {

    @Override
    protected String getSaveUrl() {
        return "/partComponent/save";
    }

    @Override
    protected String getValueHint() {
        return getString(R.string.pc_component_part_code);
    }

    @Override
    protected void putValue(JsonObject body, String value) {
        JsonObject component = new JsonObject();
        component.addProperty("code", value);
        body.add("componentPart", component);
    }
}
