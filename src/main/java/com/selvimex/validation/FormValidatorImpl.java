package com.selvimex.validation;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Form formula helpers. A formula names other fields by alias in braces, e.g.
 * "{status} == 'Y'".
 */
public class FormValidatorImpl {

    /** The formula without its alias braces, trimmed: "{status} == 'Y'" gives "status == 'Y'". */
    public static String stripFormula(String formula) {
        if (formula == null) {
            return null;
        }
        return formula.replace("{", "").replace("}", "").trim();
    }

    /**
     * Ids (as text) of the fields whose attribute formulas refer to the given field's alias, i.e.
     * the fields to re-evaluate when this one changes.
     */
    public List<String> getFormulaFields(Field field, List<Field> fields) {
        List<String> ids = new ArrayList<>();
        if (field == null || field.getAlias() == null || fields == null) {
            return ids;
        }
        String reference = "{" + field.getAlias().toLowerCase() + "}";
        for (Field candidate : fields) {
            if (candidate == null || candidate.getAttrs() == null) {
                continue;
            }
            for (FieldProperties property : candidate.getAttrs()) {
                if (property != null && property.getFormula() != null
                        && property.getFormula().toLowerCase().contains(reference)) {
                    String id = "" + candidate.getId();
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                    break;
                }
            }
        }
        return ids;
    }
}
