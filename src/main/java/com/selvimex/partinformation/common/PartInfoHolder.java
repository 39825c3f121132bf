package com.selvimex.partinformation.common;

/**
 * Process-wide holder of the parts catalog state shared between the catalog screens. It starts
 * with an empty PartImageInfo so screens can fill it without a null check.
 */
public class PartInfoHolder {

    private static PartInfoHolder partInfoHolder;
    private PartImageInfo partImageInfo = new PartImageInfo();

    private PartInfoHolder() {
    }

    public static synchronized PartInfoHolder getInstance() {
        if (partInfoHolder == null) {
            partInfoHolder = new PartInfoHolder();
        }
        return partInfoHolder;
    }

    public PartImageInfo getPartImageInfo() {
        return partImageInfo;
    }

    public void setPartImageInfo(PartImageInfo partImageInfo) {
        this.partImageInfo = partImageInfo;
    }
}
