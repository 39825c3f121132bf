/*
 * Holds one knowledge-center search result as a mutable bean. It has text fields for catalogue
 * metadata, a few booleans and an int for display state, and references to the row's download
 * TextView and ProgressBar. Getters and setters only store and return the field, with no
 * validation, conversion or copying. Related pairs such as taxonomyMap and taxonomyMapString are
 * therefore independent, and callers must keep them consistent.
 */
package com.selvimex.knowledgecenter.common;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class KCResultsListModel {

    /**
     * Fields with no accessor here are package-private, so only classes in
     * com.selvimex.knowledgecenter.common can read or set them.
     */
    String id;
    String externalId;
    String master_Category;
    String master_UpdatedDate;
    String master_Id;
    String master_ParentItemId;
    String title;
    String additionalTitle;
    String coverPhoto;
    String details;
    String source;
    String brand;
    String contentType;
    /**
     * Ratings, likes and visit counts are held as text. This class does no numeric parsing, so any
     * arithmetic must parse them and handle null.
     */
    String overallRating;
    String noOfRatings;
    String totalRatings;
    String likes;
    String dislikes;
    String visits;
    String resultSummary;
    String resultDetails;
    /**
     * Defaults to false until setGuidedMap is called; its getter isGuidedMap has the same name as
     * the field.
     */
    boolean isGuidedMap;
    String offlineUrl;
    String models;
    String modelCodes;
    String categoryNames;
    String indexProcessType;
    String categoryCodes;
    /**
     * Flags such as downloadable, addToIndex, isPublic and printable are strings, so callers
     * compare text values. An unset flag is null rather than false.
     */
    String downloadable;
    String languages;
    String entityName;
    String selectedBrand;

    /**
     * These view references let a list row's download icon and progress be updated through the
     * model. The model keeps the views reachable for as long as it is itself referenced.
     */
    TextView downloadImg;
    ProgressBar progressBar;

    /**
     * Defaults to 0 until setDownloadStatus is called; the meaning of each value is decided by
     * callers.
     */
    int downloadStatus;
    String entityAsJsonData;
    /**
     * accessUrl has accessors. indexURL, indexedTime, expiryDate and startDate have none, and the
     * dates are stored as text, not date types.
     */
    String accessUrl;
    String cachePath;
    String taxonomyMapString;
    String brandNames;
    String brandCodes;
    /**
     * documentType and documentTypes are separate fields, and only documentType has accessors.
     */
    String documentType;
    String documentTypes;
    String indexedTime;
    /**
     * Kept alongside taxonomyMapString, with no conversion between the two.
     */
    HashMap<String, String> taxonomyMap;
    String expiryDate;
    String indexURL;
    String startDate;
    String seriesPublications_strings;
    String intls_Name;
    String addToIndex;
    String isPublic;
    /**
     * The only private field, reachable only through getFacets and setFacets, even inside the
     * package.
     */
    private ArrayList<String> facets;
    String printable;

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this model.
     */
    public ArrayList<String> getFacets() {
        return facets;
    }

    public void setFacets(ArrayList<String> facets) {
        this.facets = facets;
    }

    public String getModelCodes() {
        return modelCodes;
    }

    public void setModelCodes(String modelCodes) {
        this.modelCodes = modelCodes;
    }

    public String getBrandCodes() {
        return brandCodes;
    }

    public void setBrandCodes(String brandCodes) {
        this.brandCodes = brandCodes;
    }

    public String getBrandNames() {
        return brandNames;
    }

    public void setBrandNames(String brandNames) {
        this.brandNames = brandNames;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public String getModels() {
        return models;
    }


    public void setModels(String models) {
        this.models = models;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getTaxonomyMapString() {
        return taxonomyMapString;
    }

    public void setTaxonomyMapString(String taxonomyMapString) {
        this.taxonomyMapString = taxonomyMapString;
    }

    public String getEntityAsJsonData() {
        return entityAsJsonData;
    }

    public void setEntityAsJsonData(String entityAsJsonData) {
        this.entityAsJsonData = entityAsJsonData;
    }

    public String getCategoryCodes() {
        return categoryCodes;
    }

    public void setCategoryCodes(String categoryCodes) {
        this.categoryCodes = categoryCodes;
    }

    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }

    /**
     * Its field showSummary is declared after these accessors and defaults to false.
     */
    public boolean isShowSummary() {
        return showSummary;
    }

    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    boolean showSummary;

    public String getResultSummary() {
        return resultSummary;
    }

    public void setResultSummary(String resultSummary) {
        this.resultSummary = resultSummary;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public boolean isGuidedMap() {
        return isGuidedMap;
    }

    public void setGuidedMap(boolean guidedMap) {
        this.isGuidedMap = guidedMap;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public TextView getDownloadImg() {
        return downloadImg;
    }

    public void setDownloadImg(TextView downloadImg) {
        this.downloadImg = downloadImg;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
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

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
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

    /**
     * selectedBrand is separate from brand, brandNames and brandCodes; no setter updates any of
     * the others.
     */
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

    public HashMap<String, String> getTaxonomyMap() {
        return taxonomyMap;
    }

    /**
     * Stores the given map reference, so later changes to the caller's map are visible here.
     */
    public void setTaxonomyMap(HashMap<String, String> taxonomyMap) {
        this.taxonomyMap = taxonomyMap;
    }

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

    /**
     * Reads master_ParentItemId; this accessor name drops the master_ prefix, unlike getMaster_Id.
     */
    public String getParentItemId() {
        return master_ParentItemId;
    }

    public void setParentItemId(String master_ParentItemId) {
        this.master_ParentItemId = master_ParentItemId;
    }

    public String getPrintable() {
        return printable;
    }

    public void setPrintable(String printable) {
        this.printable = printable;
    }
}
