/*
 * Plain data holder for one offline group, of the kind kept in CDBOfflineDataHolder's list: a
 * title, a brand, a count, folder names and the Couchbase documents it covers. It has no logic,
 * and every field stays null until set.
 */
package com.selvimex.couchbase;

import com.couchbase.lite.Document;
import java.util.ArrayList;
import java.util.List;

public class CDBOfflineDataModel {

    private String title;
    private String brand;
    /**
     * Held as text rather than a number, and returned exactly as set.
     */
    private String count;
    private ArrayList<String> foldersList;
    private List<Document> documentList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFoldersList(ArrayList<String> foldersList) {
        this.foldersList = foldersList;
    }

    public List<Document> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }
}
