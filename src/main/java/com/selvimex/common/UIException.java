package com.selvimex.common;

/**
 * Thrown when a dynamic screen cannot be built from its meta (missing field, meta or sections).
 */
public class UIException extends Exception {
    public UIException(String message) {
        super(message);
    }
}
