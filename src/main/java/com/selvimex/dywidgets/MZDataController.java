/*
 * Holds one lazily created instance that screens use to pass values to each other. These include
 * domain JSON strings, section group JSON, the dialog section to reopen, form definitions, an
 * inspection form and knowledge data. Every field has a plain getter/setter pair with no copying
 * or validation. A reader therefore gets whatever the last setter stored, and the value stays
 * until it is overwritten. Only getInstance is synchronized; the field accessors take no lock.
 */
package com.selvimex.dywidgets;

import com.selvimex.androidutils.webview.KCResultsListModel;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.search.KnowledgeItem;

import java.util.HashMap;

/**
 * Process-wide hand-over point for the dynamic screens: the domain JSON and section groups a
 * screen is started with, the original domain used for the dirty check, and the knowledge item
 * being opened.
 */
public class MZDataController {
    /**
     * Created on the first getInstance call; this class never resets it.
     */
    private static MZDataController instance;

    private String domObjJSonString;
    private String currentDomain;
    private String serviceOrderDomain;
    private String sectionGroupArr;
    private String dialogSectionMapModelKey;
    private int dialogSectionIndex = -1;   // -1: no field-group dialog waiting to reopen
    private String entityFormJSonString;
    private String formDefn;
    private InspectionForm completeInspForm;
    private KnowledgeItem knowledgeItem;
    private KCResultsListModel kcResultsListModel;
    /**
     * Starts as an empty map, so the getter returns non-null unless the setter is passed null.
     */
    private HashMap<String, String> knowledgeRetrieveObjListMap = new HashMap<>();

    private MZDataController() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized MZDataController getInstance() {
        if (instance == null) {
            instance = new MZDataController();
        }
        return instance;
    }

    public String getDomObjJSonString() {
        return domObjJSonString;
    }

    public void setDomObjJSonString(String domObjJSonString) {
        this.domObjJSonString = domObjJSonString;
    }

    /**
     * The domain as it was when the screen opened; compared with the edited one before the lock is
     * released.
     */
    public String getCurrentDomain() {
        return currentDomain;
    }

    public void setCurrentDomain(String currentDomain) {
        this.currentDomain = currentDomain;
    }

    public String getServiceOrderDomain() {
        return serviceOrderDomain;
    }

    public void setServiceOrderDomain(String serviceOrderDomain) {
        this.serviceOrderDomain = serviceOrderDomain;
    }

    public String getSectionGroupArr() {
        return sectionGroupArr;
    }

    public void setSectionGroupArr(String sectionGroupArr) {
        this.sectionGroupArr = sectionGroupArr;
    }

    public String getDialogSectionMapModelKey() {
        return dialogSectionMapModelKey;
    }

    public void setDialogSectionMapModelKey(String dialogSectionMapModelKey) {
        this.dialogSectionMapModelKey = dialogSectionMapModelKey;
    }

    public int getDialogSectionIndex() {
        return dialogSectionIndex;
    }

    public void setDialogSectionIndex(int dialogSectionIndex) {
        this.dialogSectionIndex = dialogSectionIndex;
    }

    public String getEntityFormJSonString() {
        return entityFormJSonString;
    }

    public void setEntityFormJSonString(String entityFormJSonString) {
        this.entityFormJSonString = entityFormJSonString;
    }

    public String getFormDefn() {
        return formDefn;
    }

    public void setFormDefn(String formDefn) {
        this.formDefn = formDefn;
    }

    public InspectionForm getCompleteInspForm() {
        return completeInspForm;
    }

    public void setCompleteInspForm(InspectionForm completeInspForm) {
        this.completeInspForm = completeInspForm;
    }

    public KnowledgeItem getKnowledgeItem() {
        return knowledgeItem;
    }

    public void setKnowledgeItem(KnowledgeItem knowledgeItem) {
        this.knowledgeItem = knowledgeItem;
    }

    public KCResultsListModel getKcResultsListModel() {
        return kcResultsListModel;
    }

    public void setKcResultsListModel(KCResultsListModel kcResultsListModel) {
        this.kcResultsListModel = kcResultsListModel;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes are seen by every other user of the
     * singleton.
     */
    public HashMap<String, String> getKnowledgeRetrieveObjListMap() {
        return knowledgeRetrieveObjListMap;
    }

    /**
     * Replaces the map reference, so callers that fetched the old map through the getter keep
     * holding the old one.
     */
    public void setKnowledgeRetrieveObjListMap(HashMap<String, String> knowledgeRetrieveObjListMap) {
        this.knowledgeRetrieveObjListMap = knowledgeRetrieveObjListMap;
    }
}
