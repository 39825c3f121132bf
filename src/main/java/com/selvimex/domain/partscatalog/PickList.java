/*
 * Write-only carrier for a type, an entity key, a list of PickListItem entries and a
 * BusinessEntity location. Callers fill it through setters, and this class has no way to read the
 * values back.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.businessentity.BusinessEntity;
import java.io.Serializable;
import java.util.List;

public class PickList implements Serializable {

    private String type;
    private String entityKey;
    private List<PickListItem> listItems;
    private BusinessEntity pickListLocation;

    public void setType(String type) {
        this.type = type;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public void setListItems(List<PickListItem> listItems) {
        this.listItems = listItems;
    }

    public void setPickListLocation(BusinessEntity pickListLocation) {
        this.pickListLocation = pickListLocation;
    }
}
