/*
 * Style settings that Gson fills from JSON, as WarrantyClaimsSpecs does from the offline store: a
 * color for each error severity and the title font.
 */
package com.selvimex.style;

import java.util.Map;

public class ComponentStyle {

    private Map<String,String> errorSeverityColor;
    private FontStyle title;

    public Map<String,String> getErrorSeverityColor() {
        return errorSeverityColor;
    }

    public FontStyle getTitle() {
        return title;
    }

    public static class FontStyle {
        private String fontName;

        public String getFontName() {
            return fontName;
        }
    }
}
