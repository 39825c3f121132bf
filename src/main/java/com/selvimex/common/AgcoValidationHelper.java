package com.selvimex.common;

import android.app.Activity;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;

/**
 * Field checks for the clients with the FEATURE_AGCO_CLIENT feature: as ValidationHelper, but a
 * field whose rules are skipped (skiprules "Y") is never in error.
 */
public class AgcoValidationHelper {

    public static void validateField(Activity activity, Form form, Field field, int index, String value) {
        ValidationHelper.validateField(activity, form, field, index, value);
        if (field != null && "Y".equalsIgnoreCase(field.getSkiprules())) {
            field.setErrSeverity(0);
        }
    }
}
