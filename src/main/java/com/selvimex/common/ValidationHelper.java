package com.selvimex.common;

import android.app.Activity;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;

import java.util.List;
import java.util.Objects;

/** Field checks of the inspection forms. */
public class ValidationHelper {

    /**
     * Stores the value on the field and marks it in error (severity 1) when it is required
     * (attribute "required" or "mandatory" = "Y") and the value is empty, else clears the error.
     */
    public static void validateField(Activity activity, Form form, Field field, int index, String value) {
        if (field == null) {
            return;
        }
        field.setValue(value);
        boolean missing = value == null || value.trim().isEmpty() || "0".equals(value.trim()) && isCountField(field);
        field.setErrSeverity(isRequired(field) && missing ? 1 : 0);
    }

    /**
     * Puts the field into the form in place of the field with the same id (in the sections and
     * in their field groups) and returns the form.
     */
    public static Form getUpdatedForm(Form form, Field field, Object tableType) {
        if (form == null || field == null || form.getSectionGroups() == null) {
            return form;
        }
        for (int i = 0; i < form.getSectionGroups().size(); i++) {
            if (form.getSectionGroups().get(i) == null || form.getSectionGroups().get(i).getSections() == null) {
                continue;
            }
            for (int j = 0; j < form.getSectionGroups().get(i).getSections().size(); j++) {
                replaceField(form.getSectionGroups().get(i).getSections().get(j).getFields(), field);
            }
        }
        return form;
    }

    private static void replaceField(List<Field> fields, Field field) {
        if (fields == null) {
            return;
        }
        for (int k = 0; k < fields.size(); k++) {
            Field f = fields.get(k);
            if (f == null) {
                continue;
            }
            if (Objects.equals(f.getId(), field.getId())) {
                fields.set(k, field);
            } else {
                replaceField(f.getFieldList(), field);
            }
        }
    }

    static boolean isRequired(Field field) {
        List<FieldProperties> attrs = field.getAttrs();
        if (attrs != null) {
            for (FieldProperties attr : attrs) {
                if (attr != null && attr.getName() != null
                        && (attr.getName().equalsIgnoreCase("required") || attr.getName().equalsIgnoreCase("mandatory"))) {
                    return "Y".equalsIgnoreCase(attr.getValue());
                }
            }
        }
        return false;
    }

    /** Image and attachment fields are validated with their tile count as the value. */
    private static boolean isCountField(Field field) {
        return field.getType() != null
                && (field.getType().equalsIgnoreCase("image") || field.getType().equalsIgnoreCase("attachment"));
    }
}
