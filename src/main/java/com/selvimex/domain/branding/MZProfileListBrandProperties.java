/*
 * Adds profile-list styling to MZBrandCommon: a font size and colour for labels, and an image name
 * and an image colour for each of five entries (EULA, help, privacy policy, contact us, about).
 * Every field is read-only text and stays null until reflection or deserialization fills it.
 */
package com.selvimex.domain.branding;

public class MZProfileListBrandProperties extends MZBrandCommon {

    private String labelFontColor;
    /**
     * The size is text, so a caller needing a number must parse it and allow for null.
     */
    private String labelFontSize;
    private String fontImgNameEula;
    private String fontImgNameHelp;
    private String fontImgNamePrivacyPolicy;
    private String fontImgNameContactUs;
    private String fontImgNameAbout;
    /**
     * Colours pair with the image names by entry, not by position, because the two groups are
     * declared in different orders. A new entry needs both a name field and a colour field, each
     * with its getter.
     */
    private String fontImgColorEula;
    private String fontImgColorPrivacyPolicy;
    private String fontImgColorHelp;
    private String fontImgColorAbout;
    private String fontImgColorContactUs;

    public String getLabelFontColor() {
        return labelFontColor;
    }

    public String getLabelFontSize() {
        return labelFontSize;
    }

    public String getFontImgNameEula() {
        return fontImgNameEula;
    }

    public String getFontImgNameHelp() {
        return fontImgNameHelp;
    }

    public String getFontImgNamePrivacyPolicy() {
        return fontImgNamePrivacyPolicy;
    }

    public String getFontImgNameContactUs() {
        return fontImgNameContactUs;
    }

    public String getFontImgNameAbout() {
        return fontImgNameAbout;
    }

    public String getFontImgColorEula() {
        return fontImgColorEula;
    }

    public String getFontImgColorPrivacyPolicy() {
        return fontImgColorPrivacyPolicy;
    }

    public String getFontImgColorHelp() {
        return fontImgColorHelp;
    }

    public String getFontImgColorAbout() {
        return fontImgColorAbout;
    }

    public String getFontImgColorContactUs() {
        return fontImgColorContactUs;
    }
}
