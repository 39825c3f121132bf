/*
 * A labelled group of sections in the form meta; setSections lets callers replace the list read
 * from JSON.
 */
package com.selvimex.uimodel;

import java.io.Serializable;
import java.util.List;

public class MZMetaSectionGroup implements Serializable {

    private MZMetaLabel label;
    private List<MZMetaSection> sections;

    public MZMetaLabel getLabel() {
        return label;
    }

    public List<MZMetaSection> getSections() {
        return sections;
    }

    public void setSections(List<MZMetaSection> sections) {
        this.sections = sections;
    }
}
