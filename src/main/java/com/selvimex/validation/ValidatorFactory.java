/*
 * Gives every caller the one FormValidatorImpl created when this class loads.
 */
package com.selvimex.validation;

/**
 * Hands out the form validator.
 */
public class ValidatorFactory {

    private static final FormValidatorImpl FORM_VALIDATOR = new FormValidatorImpl();

    private ValidatorFactory() {
    }

    public static FormValidatorImpl getFormValidator() {
        return FORM_VALIDATOR;
    }
}
