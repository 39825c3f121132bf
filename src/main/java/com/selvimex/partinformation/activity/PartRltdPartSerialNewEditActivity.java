/*
 * Posts to /partSerial with the entered text as the top-level serialNumber value. hasQuantity
 * returns false, so the quantity field is hidden and no quantity key is sent.
 */
package com.selvimex.partinformation.activity;

import com.google.gson.JsonObject;
import com.selvimex.partscatalog.R;

/**
 * Adds a serial number to the part.
 */
public class PartRltdPartSerialNewEditActivity extends PartRltdNewActivity {

    @Override
    protected String getSaveUrl() {
        return "/partSerial";
    }

    @Override
    protected String getValueHint() {
        return getString(R.string.pc_serial_number);
    }

    @Override
    protected void putValue(JsonObject body, String value) {
        body.addProperty("serialNumber", value);
    }

    @Override
    protected boolean hasQuantity() {
        return false;
    }
}
