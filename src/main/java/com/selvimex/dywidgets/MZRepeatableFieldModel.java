/*
 * Holds the configuration of one repeatable field: its modal key, title, summary, metadata field,
 * allowed actions, a filter field and several options. Each value has a plain getter and setter
 * with no validation or defaults beyond Java's, and the fields are package-private, so code in the
 * same package can also read them directly.
 */
package com.selvimex.dywidgets;

import com.selvimex.uimodel.MZMetaField;

public class MZRepeatableFieldModel {
    String repeatModalKey;
    String title;
    String summary;
    MZMetaField mzMetaField;
    String[] allowedTechActions;
    /**
     * These options are held as strings and are not interpreted here.
     */
    String enableCopyOption;
    String techCardMapModelKeys;
    String repeatableCondition;
    String isActionsType;
    /**
     * Defaults to false until setNonEditable is called.
     */
    boolean isNonEditable;
    String filterField;

    public String getFilterField() {
        return filterField;
    }

    public void setFilterField(String filterField) {
        this.filterField = filterField;
    }

    public boolean isNonEditable() {
        return isNonEditable;
    }

    public void setNonEditable(boolean nonEditable) {
        isNonEditable = nonEditable;
    }



    public String getIsActionsType() {
        return isActionsType;
    }

    public void setIsActionsType(String isActionsType) {
        this.isActionsType = isActionsType;
    }

    public String getRepeatableCondition() {
        return repeatableCondition;
    }

    public void setRepeatableCondition(String repeatableCondition) {
        this.repeatableCondition = repeatableCondition;
    }

    public String getTechCardMapModelKeys() {
        return techCardMapModelKeys;
    }

    public void setTechCardMapModelKeys(String techCardMapModelKeys) {
        this.techCardMapModelKeys = techCardMapModelKeys;
    }

    public String getEnableCopyOption() {
        return enableCopyOption;
    }

    public void setEnableCopyOption(String enableCopyOption) {
        this.enableCopyOption = enableCopyOption;
    }

    public String[] getAllowedTechActions() {
        return allowedTechActions;
    }

    /**
     * Stores the array reference as given, without copying it.
     */
    public void setAllowedTechActions(String[] allowedTechActions) {
        this.allowedTechActions = allowedTechActions;
    }

    public MZMetaField getMzMetaField() {
        return mzMetaField;
    }

    public void setMzMetaField(MZMetaField mzMetaField) {
        this.mzMetaField = mzMetaField;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRepeatModalKey() {
        return repeatModalKey;
    }

    public void setRepeatModalKey(String repeatModalKey) {
        this.repeatModalKey = repeatModalKey;
    }


}
