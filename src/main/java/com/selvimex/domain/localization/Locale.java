/*
 * Describes one locale with a numeric id, a name, two language codes, a country code and an
 * isActive string.
 */
package com.selvimex.domain.localization;

import java.io.Serializable;

public class Locale implements Serializable {

    /**
     * id is a primitive int, so an unset locale reports 0.
     */
    private int id;
    private String name;
    private String languageCode;
    /**
     * Unlike languageCode, languageCode2 has a getter but no setter, so it is filled only by
     * direct field access.
     */
    private String languageCode2;
    private String countryCode;
    /**
     * isActive is text, so comparisons must match the exact stored string.
     */
    private String isActive;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode2() {
        return languageCode2;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
