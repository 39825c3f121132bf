package com.selvimex.partinformation.common;

import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog open in the parts catalog screens: its table of contents, the parts of the selected
 * BOM item and that item's hotspot details (BomItem JSON). When the catalog is opened from a
 * part's where-used list, bomItem (BomItem JSON) and partImageId name the item to show first.
 */
public class PartImageInfo {

    private PartsCatalogTableContents partsCatalogTableContents;
    private List<PartDetailsResponse> partsDetailsList = new ArrayList<PartDetailsResponse>();
    private List<BomItemToPart> bomItemToParts = new ArrayList<BomItemToPart>();
    private String partsCatalogHotspotDetails;
    private boolean isFromWhereUsed;
    private String bomItem;
    private int partImageId;

    public PartsCatalogTableContents getPartsCatalogTableContents() {
        return partsCatalogTableContents;
    }

    public void setPartsCatalogTableContents(PartsCatalogTableContents partsCatalogTableContents) {
        this.partsCatalogTableContents = partsCatalogTableContents;
    }

    public List<PartDetailsResponse> getPartsDetailsList() {
        return partsDetailsList;
    }

    public void setPartsDetailsList(List<PartDetailsResponse> partsDetailsList) {
        this.partsDetailsList = partsDetailsList;
    }

    public void setBomItemToParts(List<BomItemToPart> bomItemToParts) {
        this.bomItemToParts = bomItemToParts;
    }

    public String getPartsCatalogHotspotDetails() {
        return partsCatalogHotspotDetails;
    }

    public void setPartsCatalogHotspotDetails(String partsCatalogHotspotDetails) {
        this.partsCatalogHotspotDetails = partsCatalogHotspotDetails;
    }

    public boolean isFromWhereUsed() {
        return isFromWhereUsed;
    }

    public void setIsFromWhereUsed(boolean isFromWhereUsed) {
        this.isFromWhereUsed = isFromWhereUsed;
    }

    public String getBomItem() {
        return bomItem;
    }

    public int getPartImageId() {
        return partImageId;
    }
}
