/*
 * Forms a tree of metadata nodes, each with a code, an active mark, an entity key, a label name
 * and code, a list of attributes and a list of child nodes of the same type. Walking the tree
 * means recursing through getChildrens, where a null or empty list marks a leaf.
 */
package com.selvimex.domain.clientmeta;

import java.io.Serializable;
import java.util.List;

public class ClientMeta implements Serializable {

    private String code;
    private String isActive;
    private String entityKey;
    private String labelName;
    private String labelCode;
    private List<ClientMeta> childrens;
    private List<ClientMetaAttribute> attributes;

    public String getCode() {
        return code;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public List<ClientMeta> getChildrens() {
        return childrens;
    }

    public List<ClientMetaAttribute> getAttributes() {
        return attributes;
    }
}
