/*
 * A lookup that also writes a description. On opening, it records itself as the activity's
 * selectedLookupView. On a pick, the superclass handles the row first, then the row's value named
 * by lookupDescKey is written to the domain path named by descMapModalKey.
 */
package com.selvimex.dywidgets;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONObject;

/**
 * Lookup that fills two domain paths from the picked row: the code at the field's path and the
 * description (attribute "lookupDescKey") at "descMapModalKey".
 */
public class MZTwinLookUp extends MZLookupView {

    public MZTwinLookUp(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        super(mzContext, fieldObj, domUtils);
    }

    @Override
    protected void openLookup() {
        // The superclass opens the lookup first; the activity's reference to this view is set
        // after that.
        super.openLookup();
        if (mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) mzContext).selectedLookupView = this;
        }
    }

    @Override
    public void setSelectedItem(String itemJson) {
        super.setSelectedItem(itemJson);
        String descKey = MZDomainUtils.getValueFrmAttrs("descMapModalKey", fieldObj.getAttrs());
        // With a null row or no descMapModalKey attribute, only the superclass update takes place.
        if (itemJson == null || descKey == null) {
            return;
        }
        try {
            // A JSON parse or update failure is printed and swallowed; the superclass has already
            // applied its update by then.
            updateDomValue(mzContext, domUtils, descKey,
                    getRowValue(new JSONObject(itemJson), MZDomainUtils.getValueFrmAttrs("lookupDescKey", fieldObj.getAttrs())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
