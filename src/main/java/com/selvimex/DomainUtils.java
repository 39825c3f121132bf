package com.selvimex;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the fields of the form being built, by alias, so that a field with an instanceAlias can
 * inherit the attributes and label of the field it names (see Field#getAttrs and Field#getLabel).
 */
public class DomainUtils {

    private static DomainUtils instance;

    /** Every field of the current form definition, keyed by alias. */
    public Map<String, Field> allFieldsMap = new HashMap<>();

    /** Attributes already resolved through the instanceAlias chain, keyed by the field's alias. */
    public Map<String, List<FieldProperties>> allParentFieldsAttrMap = new HashMap<>();

    private DomainUtils() {
    }

    public static synchronized DomainUtils getInstance() {
        if (instance == null) {
            instance = new DomainUtils();
        }
        return instance;
    }
}
