package com.selvimex.couchbase;

import com.couchbase.lite.Document;

import java.util.List;

/**
 * Hands the offline (Couchbase) selection from list screens to detail screens: the service board
 * being browsed, the chosen document and its parsed model, the list it came from, the boards to
 * download and the form type chosen for an offline inspection.
 */
public class CDBOfflineDataHolder {
    private static CDBOfflineDataHolder instance;

    private String selectedSBName;
    private Document documentObj;
    private CDBOfflineDataModel cdbOfflineObject;
    private List<CDBOfflineDataModel> offlinSBList;
    private List<String> sbNames;
    private String weberSelectedFormType;

    public static synchronized CDBOfflineDataHolder getInstance() {
        if (instance == null) {
            instance = new CDBOfflineDataHolder();
        }
        return instance;
    }

    public String getSelectedSBName() {
        return selectedSBName;
    }

    public void setSelectedSBName(String selectedSBName) {
        this.selectedSBName = selectedSBName;
    }

    public Document getDocumentObj() {
        return documentObj;
    }

    public void setDocumentObj(Document documentObj) {
        this.documentObj = documentObj;
    }

    public CDBOfflineDataModel getCDBOfflineObject() {
        return cdbOfflineObject;
    }

    public void setCDBOfflineObject(CDBOfflineDataModel cdbOfflineObject) {
        this.cdbOfflineObject = cdbOfflineObject;
    }

    public List<CDBOfflineDataModel> getOfflinSBList() {
        return offlinSBList;
    }

    public void setOfflinSBList(List<CDBOfflineDataModel> offlinSBList) {
        this.offlinSBList = offlinSBList;
    }

    public List<String> getSbNames() {
        return sbNames;
    }

    public void setSbNames(List<String> sbNames) {
        this.sbNames = sbNames;
    }

    public String getWeberSelectedFormType() {
        return weberSelectedFormType;
    }

    public void setWeberSelectedFormType(String weberSelectedFormType) {
        this.weberSelectedFormType = weberSelectedFormType;
    }
}
