/*
 * Read-only style settings: colors, sizes and font names for the logo, home page heading, help
 * icon, quick search labels and values, and recents heading, plus a polygon image name. Every
 * value is a string, so whoever applies sizes and colors must parse them, and nothing here checks
 * their format. With no setters, an instance gets its values from deserialization or reflection,
 * and any value not supplied stays null.
 */
package com.selvimex.domain.branding;

public class MZKnowledgeCenterBrandProperties extends MZBrandCommon {

    /**
     * Holds an image name, not the image data itself.
     */
    private String polygonImgName;
    private String KCLogoFontColor;
    private String KCLogoFontSize;
    private String homePageHeadingColor;
    private String homePageHeadingSize;
    private String helpIconFontName;
    private String helpIconFontColor;
    private String helpIconFontSize;
    private String quickSearchFontColor;
    private String quickSearchFontSize;
    private String recentsHeadingColor;
    private String recentsHeadingSize;
    private String quickSearchValueColor;
    private String quickSearchValueSize;

    public String getPolygonImgName() {
        return polygonImgName;
    }

    public String getKCLogoFontColor() {
        return KCLogoFontColor;
    }

    public String getKCLogoFontSize() {
        return KCLogoFontSize;
    }

    public String getHomePageHeadingColor() {
        return homePageHeadingColor;
    }

    public String getHomePageHeadingSize() {
        return homePageHeadingSize;
    }

    public String getHelpIconFontName() {
        return helpIconFontName;
    }

    public String getHelpIconFontColor() {
        return helpIconFontColor;
    }

    public String getHelpIconFontSize() {
        return helpIconFontSize;
    }

    public String getQuickSearchFontColor() {
        return quickSearchFontColor;
    }

    public String getQuickSearchFontSize() {
        return quickSearchFontSize;
    }

    public String getRecentsHeadingColor() {
        return recentsHeadingColor;
    }

    public String getRecentsHeadingSize() {
        return recentsHeadingSize;
    }

    public String getQuickSearchValueColor() {
        return quickSearchValueColor;
    }

    public String getQuickSearchValueSize() {
        return quickSearchValueSize;
    }
}
