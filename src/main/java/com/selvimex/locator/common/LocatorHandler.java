package com.selvimex.locator.common;

import com.selvimex.domain.locator.LocationItem;

import java.util.LinkedList;

/**
 * Holds the locations found by the last locator search; the result screens (map, list, details)
 * read them from here.
 */
public class LocatorHandler {

    private static final LocatorHandler instance = new LocatorHandler();
    private LinkedList<LocationItem> resultLocationItem = new LinkedList<>();

    public static LocatorHandler getInstance() {
        return instance;
    }

    public LinkedList<LocationItem> getResultLocationItem() {
        return resultLocationItem;
    }

    public void setResultLocationItem(LinkedList<LocationItem> items) {
        this.resultLocationItem = items;
    }
}
