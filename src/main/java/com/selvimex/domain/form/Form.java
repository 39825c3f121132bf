/*
 * Models a form as a value string plus a tree in which each section group holds sections and each
 * section holds fields.
 */
package com.selvimex.domain.form;

import java.io.Serializable;
import java.util.List;

public class Form implements Serializable {

    private String value;
    private List<SectionGroup> sectionGroups;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * No setter exists for sectionGroups, so it is null unless filled by direct field access; code
     * walking groups, sections and fields must allow null at each level.
     */
    public List<SectionGroup> getSectionGroups() {
        return sectionGroups;
    }

    public static class SectionGroup implements Serializable {
        private List<Section> sections;

        public List<Section> getSections() {
            return sections;
        }
    }

    public static class Section implements Serializable {
        private List<Field> fields;

        public List<Field> getFields() {
            return fields;
        }
    }
}
