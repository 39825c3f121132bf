package com.selvimex.androidutils.cart;

import com.selvimex.domain.partscatalog.PickList;

/**
 * Holds the signed-in user's server cart as last retrieved (null when unknown or empty).
 */
public class PickListDetails {

    private static PickListDetails instance;
    private PickList pickList;

    public static synchronized PickListDetails getInstance() {
        if (instance == null) {
            instance = new PickListDetails();
        }
        return instance;
    }

    public PickList getPickList() {
        return pickList;
    }

    public void setPickList(PickList pickList) {
        this.pickList = pickList;
    }
}
