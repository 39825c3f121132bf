/*
 * Mutable holder for one search result entry, filled through setters and read back through
 * getters; nothing in it validates, converts or links fields to each other. Besides the text data
 * it keeps the ProgressBar and TextView of the row that shows the entry and an int download
 * status, so whoever holds the entry can reach those views through it. Fields are package-private,
 * so classes in this package can also read and write them directly.
 */
package com.selvimex.androidutils.webview;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Has only the default constructor, so every field starts as null, false or 0 until a setter or
 * direct assignment changes it.
 */
public class KCResultsListModel {
    String title;
    String additionalTitle;
    String details;
    String contentType;
    String brand;
    String selectedBrand;
    String id;
    String indexProcessType;
    String master_Id;
    String offlineUrl;
    String documentType;
    String source;
    String entityName;
    String accessUrl;
    /**
     * Held as text rather than a boolean and stored exactly as given, so callers decide how to
     * read its content.
     */
    String downloadable;
    /**
     * View references are stored as given and stay reachable from the entry until they are
     * replaced.
     */
    ProgressBar progressBar;
    TextView downloadImg;
    /**
     * Starts at 0 until setDownloadStatus is called; no set of allowed values is defined or
     * checked here.
     */
    int downloadStatus;

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public boolean isShowSummary() {
        return showSummary;
    }

    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    /**
     * Declared after its accessors, which has no effect on behavior; it starts as false.
     */
    boolean showSummary;

    public boolean isGuidedMap() {
        return isGuidedMap;
    }

    /**
     * The parameter is named guidedMap, so the plain assignment reaches the field isGuidedMap
     * without needing this.
     */
    public void setGuidedMap(boolean guidedMap) {
        isGuidedMap = guidedMap;
    }

    boolean isGuidedMap;


    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getDownloadImg() {
        return downloadImg;
    }

    public void setDownloadImg(TextView downloadImg) {
        this.downloadImg = downloadImg;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdditionalTitle() {
        return additionalTitle;
    }

    public void setAdditionalTitle(String additionalTitle) {
        this.additionalTitle = additionalTitle;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(String selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndexProcessType() {
        return indexProcessType;
    }

    public void setIndexProcessType(String indexProcessType) {
        this.indexProcessType = indexProcessType;
    }

    public String getMaster_Id() {
        return master_Id;
    }

    public void setMaster_Id(String master_Id) {
        this.master_Id = master_Id;
    }

    public String getOfflineUrl() {
        return offlineUrl;
    }

    public void setOfflineUrl(String offlineUrl) {
        this.offlineUrl = offlineUrl;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     * taxonomyMapString and taxonomyMap are set separately, and setting one never updates the
     * other, so a caller that needs both must set both.
     */
    public String getTaxonomyMapString() {
        return taxonomyMapString;
    }

    public void setTaxonomyMapString(String taxonomyMapString) {
        this.taxonomyMapString = taxonomyMapString;
    }

    String taxonomyMapString;

    public HashMap<String, String> getTaxonomyMap() {
        return taxonomyMap;
    }

    /**
     * Stores the caller's map object itself, so later changes the caller makes to that map show
     * through getTaxonomyMap.
     */
    public void setTaxonomyMap(HashMap<String, String> taxonomyMap) {
        this.taxonomyMap = taxonomyMap;
    }

    HashMap<String, String> taxonomyMap;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(String downloadable) {
        this.downloadable = downloadable;
    }
    public String getEntityAsJsonData() {
        return entityAsJsonData;
    }

    public void setEntityAsJsonData(String entityAsJsonData) {
        this.entityAsJsonData = entityAsJsonData;
    }

    String entityAsJsonData;

    public String getCategoryCodes() {
        return categoryCodes;
    }

    public void setCategoryCodes(String categoryCodes) {
        this.categoryCodes = categoryCodes;
    }

    String categoryCodes;

    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }

    String overallRating;

    public String getResultSummary() {
        return resultSummary;
    }

    public void setResultSummary(String resultSummary) {
        this.resultSummary = resultSummary;
    }

    String resultSummary;

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    String resultDetails;

    /**
     * The fields in this run, down to master_UpdatedDate, have no getters or setters, so only code
     * in this package can read or write them, by direct field access.
     */
    String startDate;
    String expiryDate;
    String languages;
    String printable;
    String indexURL;
    String addToIndex;
    String likes;
    String dislikes;
    String isPublic;
    String cachePath;

    String modelCodes;

    String categoryNames;

    String brandCodes;

    String models;

    String brandNames;

    String intls_Name;

    String visits;

    String documentTypes;

    String seriesPublications_strings;

    String noOfRatings;

    String totalRatings;
    String master_UpdatedDate;

    /**
     * The accessor pair is named ParentItemId but reads and writes the field master_ParentItemId.
     */
    public String getParentItemId() {
        return master_ParentItemId;
    }

    public void setParentItemId(String master_ParentItemId) {
        this.master_ParentItemId = master_ParentItemId;
    }

    String master_ParentItemId;

    /**
     * externalId through indexedTime likewise have no accessors and are reachable only by direct
     * field access from this package.
     */
    String externalId;

    String master_Category;

    String coverPhoto;

    String indexedTime;

}
