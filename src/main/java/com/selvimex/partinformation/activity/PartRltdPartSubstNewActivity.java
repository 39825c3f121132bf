/*
 * Posts to /part/substitute/save with the entered code nested as substitutePart.code, alongside
 * the part code and quantity that the base class adds.
 */
package com.selvimex.partinformation.activity;

import com.google.gson.JsonObject;
import com.selvimex.partscatalog.R;

/**
 * Adds a substitute part to the part.
 */
public class PartRltdPartSubstNewActivity extends PartRltdNewActivity {

    @Override
    protected String getSaveUrl() {
        return "/part/substitute/save";
    }

    @Override
    protected String getValueHint() {
        return getString(R.string.pc_substitute_part_code);
    }

    @Override
    protected void putValue(JsonObject body, String value) {
        JsonObject substitute = new JsonObject();
        substitute.addProperty("code", value);
        body.add("substitutePart", substitute);
    }
}
