/*
 * Root of a form's meta, holding its section groups as Gson reads them.
 */
package com.selvimex.uimodel;

import java.io.Serializable;
import java.util.List;

public class MZMetaSummary implements Serializable {

    private List<MZMetaSectionGroup> sectionGroups;

    public List<MZMetaSectionGroup> getSectionGroups() {
        return sectionGroups;
    }
}
