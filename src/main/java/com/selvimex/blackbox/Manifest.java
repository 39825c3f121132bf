/*
 * Holds this app package's custom permission names as string constants in a nested permission
 * class.
 */
package com.selvimex.blackbox;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selvimex.blackbox.permission.C2D_MESSAGE";

        public static final String RECEIVE_ADM_MESSAGE = "com.selvimex.blackbox.permission.RECEIVE_ADM_MESSAGE";
    }
}
