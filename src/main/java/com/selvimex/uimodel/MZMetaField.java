/*
 * One field of the form meta, read from JSON: alias, type, label and attributes. Nested fields in
 * fieldList make the fields a tree.
 */
package com.selvimex.uimodel;

import java.io.Serializable;
import java.util.ArrayList;

public class MZMetaField implements Serializable {

    private String alias;
    private String type;
    private String mapModalKey;
    private MZMetaLabel label;
    private ArrayList<MZMetaAttrs> attrs;
    /**
     * Child fields; Gson leaves this null when the JSON has none.
     */
    private MZMetaField[] fieldList;

    public String getAlias() {
        return alias;
    }

    public String getType() {
        return type;
    }

    public String getMapModalKey() {
        return mapModalKey;
    }

    public MZMetaLabel getLabel() {
        return label;
    }

    public ArrayList<MZMetaAttrs> getAttrs() {
        return attrs;
    }

    public MZMetaField[] getFieldList() {
        return fieldList;
    }
}
