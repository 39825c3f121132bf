/*
 * Adds to MZBrandCommon a font size and colour for profile labels and another pair for the values
 * shown beside them. All four are read-only text that stays null unless reflection or
 * deserialization fills it.
 */
package com.selvimex.domain.branding;

public class MZUserProfileBrandProperties extends MZBrandCommon {

    private String labelFontSize;
    private String labelFontColor;
    private String valueFontSize;
    private String valueFontColor;

    public String getLabelFontSize() {
        return labelFontSize;
    }

    public String getLabelFontColor() {
        return labelFontColor;
    }

    public String getValueFontSize() {
        return valueFontSize;
    }

    public String getValueFontColor() {
        return valueFontColor;
    }
}
