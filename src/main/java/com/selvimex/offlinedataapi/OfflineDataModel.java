/*
 * Carries the JSON text of one recents entry, as filled in by getRecentsForSB.
 */
package com.selvimex.offlinedataapi;

public class OfflineDataModel {

    private String selItemJSON;

    public String getSelItemJSON() {
        return selItemJSON;
    }

    public void setSelItemJSON(String selItemJSON) {
        this.selItemJSON = selItemJSON;
    }
}
