/*
 * Lookup helpers over catalog entry lists: they find the position or entry flagged as default
 * (isDefault equal to "Y", case ignored), map between entry codes and names, and pad lists with a
 * blank first entry. Catalogs are loaded by type through LocalizationHelper's datasource, and only
 * the first returned CatalogItem's entries are searched. Position lookups fall back to 0, so a
 * miss looks like a hit on the first entry.
 */
package com.selvimex.androidutils.catalogs;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

public class CatalogUtils {

    /**
     * Compared with equalsIgnoreCase throughout, so "y" also marks a default.
     */
    private final String YES = "Y";

    /**
     * Shared instance; the public constructor overwrites it, so getInstance returns whichever
     * instance was built last.
     */
    private static CatalogUtils catalogUtils;

    public CatalogUtils(){
        catalogUtils = this;
    }

    public static CatalogUtils getInstance(){
        if(catalogUtils == null){
            catalogUtils = new CatalogUtils();
        }
        return catalogUtils;
    }

    /*
    returns the position of the last entry marked as default in the CatalogEntry list
     */
    public int getDefaultCatalogPosition(List<CatalogEntryCaches> catalog){
        // The last flagged entry wins: for flags N, Y, Y the result is 2; with no flag or a null
        // list it is 0.
        int defaultPosition = 0;
        if(catalog != null) {
            for (int i = 0; i < catalog.size(); i++) {
                if (catalog.get(i) != null && catalog.get(i).getIsDefault() != null && catalog.get(i).getIsDefault().equalsIgnoreCase(YES)) {
                    defaultPosition = i;
                }
            }
        }
        return defaultPosition;
    }

    /**
     * Returns the first flagged entry, so for flags N, Y, Y this gives entry 1 while
     * getDefaultCatalogPosition gives 2; null when none is flagged.
     */
    public CatalogEntryCaches getDefaultCatalogEntryCache(List<CatalogEntryCaches> catalog){
        if(catalog != null) {
            for (int i = 0; i < catalog.size(); i++) {
                if (catalog.get(i) != null && catalog.get(i).getIsDefault() != null && catalog.get(i).getIsDefault().equalsIgnoreCase(YES)) {
                    return catalog.get(i);
                }
            }
        }
        return null;
    }

    /*
   method for getDefaultPosition for CatalogEntry list with a code
    */
    public int getDefaultCatalogPosition(List<CatalogEntryCaches> catalog, String code){
        // With a code, the search starts at index 1, so entry 0 is only ever returned as the
        // fallback; a null or empty code uses the last-default rule instead.
        int defaultPosition = 0;
        if(catalog != null) {
            if(code != null && !code.isEmpty()) {
                if(catalog.size() > 0) {
                    for (int i = 1; i < catalog.size(); i++) {
                        if (catalog.get(i) != null && catalog.get(i).getEntryCode() != null && code.equalsIgnoreCase(catalog.get(i).getEntryCode())) {
                            return i;
                        }
                    }
                    return defaultPosition;
                }
            } else {
                for (int i = 0; i < catalog.size(); i++) {
                    if (catalog.get(i) != null && catalog.get(i).getIsDefault() != null && catalog.get(i).getIsDefault().equalsIgnoreCase(YES)) {
                        defaultPosition = i;
                    }
                }
            }

        }
        return defaultPosition;
    }

    public List<CatalogItem> getCatalogsFromDB(String catalogType, AppCompatActivity context){
        return LocalizationHelper.getInstance().datasource.getCatalogs(context, catalogType);
    }

    public String getNameFromCatalog(AppCompatActivity context, String type, String code){
        // Names come from the first CatalogItem of the type; an unknown code, or a missing
        // catalog, returns the code itself.
        List<CatalogItem>catalogItems = LocalizationHelper.getInstance().datasource.getCatalogs(context, type);
        List<CatalogEntryCaches>catalogEntryCacheList = catalogItems != null && catalogItems.size() != 0? catalogItems.get(0).getCatalogEntryCaches() : null;
        if(catalogEntryCacheList != null) {
            for(int i = 0;i < catalogEntryCacheList.size(); i++){
                if(catalogEntryCacheList.get(i).getEntryCode().equalsIgnoreCase(code)){
                    return catalogEntryCacheList.get(i).getEntryName();
                }
            }
        }
        return code;
    }


    /**
     * Reverse of getNameFromCatalog: an unmatched name is returned unchanged as the code.
     */
    public String getCodeFromCatalog(AppCompatActivity context, String type, String name){
        List<CatalogItem>catalogItems = LocalizationHelper.getInstance().datasource.getCatalogs(context, type);
        List<CatalogEntryCaches>catalogEntryCacheList = catalogItems != null && catalogItems.size() != 0? catalogItems.get(0).getCatalogEntryCaches() : null;
        if(catalogEntryCacheList != null) {
            for(int i = 0;i < catalogEntryCacheList.size(); i++){
                if(catalogEntryCacheList.get(i).getEntryName().equalsIgnoreCase(name)){
                    return catalogEntryCacheList.get(i).getEntryCode();
                }
            }
        }
        return name;
    }


    /**
     * Returns the first case-insensitive code match; a miss or null input returns 0, the same as a
     * match at the first entry.
     */
    public int getSlectdPositionFromCatalog(ArrayList<CatalogEntryCaches> catalogEntryCaches, String code){
        if(code != null && catalogEntryCaches != null) {
            try {
                if(catalogEntryCaches.size() > 0) {
                    for (int i = 0; i < catalogEntryCaches.size(); i++) {
                        if (catalogEntryCaches.get(i) != null && catalogEntryCaches.get(i).getEntryCode() != null && catalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(code)) {
                            return i;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Inserts a blank code and name at index 0 of the given list itself and returns that same
     * list, so [A, B] becomes [blank, A, B] and every position shifts by one; null stays null.
     */
    public ArrayList<CatalogEntryCaches> addEmptyValues(ArrayList<CatalogEntryCaches> catalogEntryItems){
        if(catalogEntryItems != null){
            CatalogEntryCaches emptyCatalog = new CatalogEntryCaches();
            emptyCatalog.setEntryCode("");
            emptyCatalog.setEntryName("");
            catalogEntryItems.add(0,emptyCatalog);
        }
        return catalogEntryItems;
    }

    public boolean isValidCatalogEntryCode(AppCompatActivity context,String catalogName,String catalogEntryCode)
    {
        boolean isReturn = false;
        // Valid means some entry of the first CatalogItem has the code, case ignored; a missing
        // catalog gives false.
        List<CatalogItem>catalogItem = LocalizationHelper.getInstance().datasource.getCatalogs(context, catalogName);
        List<CatalogEntryCaches>catalogEntryCaches = catalogItem != null && catalogItem.size() != 0? catalogItem.get(0).getCatalogEntryCaches() : null;
        if(catalogEntryCaches != null)
        {
            for(int i = 0; i < catalogEntryCaches.size();i++)
            {
                if(catalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(catalogEntryCode))
                {
                    return true;
                }
            }
        }

        return isReturn;
    }

    public List<CatalogEntryCaches> getCatalogEntries(AppCompatActivity context, String catalogName)
    {
        List<CatalogEntryCaches> catalogEntryCaches = null;
        List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource.getCatalogs(context, catalogName);
        // Null when the datasource finds no CatalogItem of that name.
        catalogEntryCaches = catalogItems != null && catalogItems.size() != 0? catalogItems.get(0).getCatalogEntryCaches() : null;
        return catalogEntryCaches;
    }



}
