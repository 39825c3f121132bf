/*
 * Forwards each lookup to the shared instance of the androidutils LocalizationHelper.
 */
package com.selvimex.common;

/**
 * Localized labels and messages for the form widgets, read through
 * androidutils.localization.LocalizationHelper.
 */
public class LocalizationHelper {

    public LocalizationHelper() {
    }

    /**
     * The only instance method of the three. Both the code and defaultValue are handed on to the
     * shared helper.
     */
    public String getLocaleString(String code, String defaultValue) {
        return com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(code, defaultValue);
    }

    public static String getLabelDisplayValue(String code) {
        return com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLabelDisplayValue(code);
    }

    public static String getMessageDisplayValue(String code) {
        return com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getMessageDisplayValue(code);
    }
}
