/*
 * One section of a section group. Its attributes and fields come from JSON, while callers use the
 * setters to record where the section sits in the form.
 */
package com.selvimex.uimodel;

import java.io.Serializable;
import java.util.ArrayList;

public class MZMetaSection implements Serializable {

    private ArrayList<MZMetaAttrs> attrs;
    private MZMetaField[] fieldList;
    private String sectionGroupName;
    /**
     * sgIndex, sectionIndex, curInd and repeatLength are written only through the setters below,
     * and this class has no getters for them.
     */
    private int sgIndex;
    private int sectionIndex;
    private int curInd;
    private int repeatLength;

    public ArrayList<MZMetaAttrs> getAttrs() {
        return attrs;
    }

    public MZMetaField[] getFieldList() {
        return fieldList;
    }

    public void setSectionGroupName(String sectionGroupName) {
        this.sectionGroupName = sectionGroupName;
    }

    public void setSgIndex(int sgIndex) {
        this.sgIndex = sgIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public void setCurInd(int curInd) {
        this.curInd = curInd;
    }

    public void setRepeatLength(int repeatLength) {
        this.repeatLength = repeatLength;
    }
}
