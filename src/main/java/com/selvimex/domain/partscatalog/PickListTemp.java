/*
 * Holds a list of PickListItem entries. The getter and setter pass the same list reference rather
 * than a copy.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;
import java.util.List;

public class PickListTemp implements Serializable {

    private List<PickListItem> listItems;

    public List<PickListItem> getListItems() {
        return listItems;
    }

    public void setListItems(List<PickListItem> listItems) {
        this.listItems = listItems;
    }
}
