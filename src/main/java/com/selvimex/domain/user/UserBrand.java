/*
 * Holds a user's brand entry: a code, an isDefault flag kept as a string, and an array of Intl
 * names. All three are read-only, and nothing here sets them, so any of them may be null.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class UserBrand implements Serializable {

    private String code;
    private String isDefault;
    private Intl[] intls;

    public String getCode() {
        return code;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public Intl[] getIntls() {
        return intls;
    }

    /**
     * Each entry holds one name for the brand. The class is static, so entries exist without an
     * outer UserBrand.
     */
    public static class Intl implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
