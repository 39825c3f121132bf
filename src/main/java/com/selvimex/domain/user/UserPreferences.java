/*
 * Holds two user preferences for restoring state: whether to recover the knowledge tabs and
 * whether to recover the document position. Each is a string with a getter and a setter. Nothing
 * constrains the values, so any string, including null, is stored.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class UserPreferences implements Serializable {

    private String recoverKnowledgeTabs;
    private String recoverDocumentPosition;

    public String getRecoverKnowledgeTabs() {
        return recoverKnowledgeTabs;
    }

    public void setRecoverKnowledgeTabs(String recoverKnowledgeTabs) {
        this.recoverKnowledgeTabs = recoverKnowledgeTabs;
    }

    public String getRecoverDocumentPosition() {
        return recoverDocumentPosition;
    }

    public void setRecoverDocumentPosition(String recoverDocumentPosition) {
        this.recoverDocumentPosition = recoverDocumentPosition;
    }
}
