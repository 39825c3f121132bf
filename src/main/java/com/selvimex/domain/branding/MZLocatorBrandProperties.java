/*
 * Read-only style settings grouped by prefix: map and list tab text, result text, map result
 * location text, detail location count text, the marker info icon and location id, and the ab_
 * back arrow, icon list and title. Each group pairs a size with a color, and the icon entries add
 * a font name. All values are strings with no setters, so they stay null unless deserialization or
 * reflection fills them, and callers must parse sizes and colors themselves.
 */
package com.selvimex.domain.branding;

public class MZLocatorBrandProperties extends MZBrandCommon {

    private String mapTabTxtSize;
    private String mapTabTxtColor;
    private String listTabTxtSize;
    private String listTabTxtColor;
    private String resultTextSize;
    private String resultTextColor;
    private String mapResultLocTextSize;
    private String mapResultLocTextColor;
    private String detailsNoOfLocationsTextSize;
    private String detailsNoOfLocationsTextColor;
    /**
     * markerInfo_ fields cover the marker info: an icon's font name, size and color, then the
     * location id's size and color.
     */
    private String markerInfo_iconInfoFontName;
    private String markerInfo_iconInfoFontSize;
    private String markerInfo_iconInfoFontColor;
    private String markerInfo_locationIdSize;
    private String markerInfo_locationIdColor;
    /**
     * ab_ fields cover the back arrow and the icon list, each with font name, size and color, and
     * then the title, which has size and color only.
     */
    private String ab_backArrowFontName;
    private String ab_backArrowFontSize;
    private String ab_backArrowFontColor;
    private String ab_iconListFontName;
    private String ab_iconListFontSize;
    private String ab_iconListFontColor;
    private String ab_titleTextSize;
    private String ab_titleTextColor;

    /**
     * Getters return the stored string unchanged, null included, and supply no default for a
     * missing value.
     */
    public String getMapTabTxtSize() {
        return mapTabTxtSize;
    }

    public String getMapTabTxtColor() {
        return mapTabTxtColor;
    }

    public String getListTabTxtSize() {
        return listTabTxtSize;
    }

    public String getListTabTxtColor() {
        return listTabTxtColor;
    }

    public String getResultTextSize() {
        return resultTextSize;
    }

    public String getResultTextColor() {
        return resultTextColor;
    }

    public String getMapResultLocTextSize() {
        return mapResultLocTextSize;
    }

    public String getMapResultLocTextColor() {
        return mapResultLocTextColor;
    }

    public String getDetailsNoOfLocationsTextSize() {
        return detailsNoOfLocationsTextSize;
    }

    public String getDetailsNoOfLocationsTextColor() {
        return detailsNoOfLocationsTextColor;
    }

    public String getMarkerInfo_iconInfoFontName() {
        return markerInfo_iconInfoFontName;
    }

    public String getMarkerInfo_iconInfoFontSize() {
        return markerInfo_iconInfoFontSize;
    }

    public String getMarkerInfo_iconInfoFontColor() {
        return markerInfo_iconInfoFontColor;
    }

    public String getMarkerInfo_locationIdSize() {
        return markerInfo_locationIdSize;
    }

    public String getMarkerInfo_locationIdColor() {
        return markerInfo_locationIdColor;
    }

    public String getAb_backArrowFontName() {
        return ab_backArrowFontName;
    }

    public String getAb_backArrowFontSize() {
        return ab_backArrowFontSize;
    }

    public String getAb_backArrowFontColor() {
        return ab_backArrowFontColor;
    }

    public String getAb_iconListFontName() {
        return ab_iconListFontName;
    }

    public String getAb_iconListFontSize() {
        return ab_iconListFontSize;
    }

    public String getAb_iconListFontColor() {
        return ab_iconListFontColor;
    }

    public String getAb_titleTextSize() {
        return ab_titleTextSize;
    }

    public String getAb_titleTextColor() {
        return ab_titleTextColor;
    }
}
