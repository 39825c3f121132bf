package com.selvimex.validation;

/**
 * Holds which validation rule set is active for the chosen tenant.
 */
public class ValidationRuleHelper {

    private static ValidationRuleHelper instance;
    private boolean useKCMAValidations;

    private ValidationRuleHelper() {
    }

    public static synchronized ValidationRuleHelper getInstance() {
        if (instance == null) {
            instance = new ValidationRuleHelper();
        }
        return instance;
    }

    public void setUseKCMAValidations(boolean useKCMAValidations) {
        this.useKCMAValidations = useKCMAValidations;
    }
}
