/*
 * Holds both sides of a cross-reference lookup in one object. The type, the allCatalog flag and
 * the criteria list can only be set, while the list of code and name results can only be read.
 */
package com.selvimex.domain.xref;

import java.io.Serializable;
import java.util.List;

public class EntityXRef implements Serializable {

    private String type;
    private boolean allCatalog;
    private List<EntityXRefCriteria> criteriaList;
    private List<EntityXRefResult> resultList;

    public void setType(String type) {
        this.type = type;
    }

    public void setAllCatalog(boolean allCatalog) {
        this.allCatalog = allCatalog;
    }

    public void setCriteriaList(List<EntityXRefCriteria> criteriaList) {
        this.criteriaList = criteriaList;
    }

    public List<EntityXRefResult> getResultList() {
        return resultList;
    }
}
