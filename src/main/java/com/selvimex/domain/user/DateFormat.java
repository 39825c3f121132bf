/*
 * Holds a date format entry: its Locale, a format type and the format value. formatType is a
 * public field with no accessor, while the other two fields are read-only.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class DateFormat implements Serializable {

    private com.selvimex.domain.localization.Locale locale;
    public String formatType;
    private String formatValue;

    public com.selvimex.domain.localization.Locale getLocale() {
        return locale;
    }

    public String getFormatValue() {
        return formatValue;
    }
}
