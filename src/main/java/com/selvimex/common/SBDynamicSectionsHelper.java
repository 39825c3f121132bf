/*
 * Keeps section and sub-section cross-reference results in a singleton that callers share, and
 * sends the cross-reference request that fetches the sections of a smart block.
 * doXrefServiceforSectionsOfSmartBlock gets an EntityXRef from
 * prepareXRefRequestforSectionsOfSmartBlock and serialises it with Gson into a Bundle. It adds the
 * RETRIEVE_XREF service URL from the android_utils_services properties and hands the Bundle and
 * the caller's listener to EntityXrefAsynchTask. The getters and setters only store and return
 * references, and no code here fills the lists.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityxref.EntityXrefAsynchTask;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.servicemanager.ServiceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class SBDynamicSectionsHelper implements Constants {
    private List<EntityXRefResult> sectionsXrefList;
    private List<EntityXRefResult> subSectionsXrefList;
    public HashMap<String,List<EntityXRefResult>> getSubSectionsXrefListMap() {
        return subSectionsXrefListMap;
    }

    public void setSubSectionsXrefListMap(HashMap<String,List<EntityXRefResult>> subSectionsXrefListMap) {
        this.subSectionsXrefListMap = subSectionsXrefListMap;
    }

    /**
     * Sub-section results keyed by a String; null until setSubSectionsXrefListMap is called.
     */
    private HashMap<String,List<EntityXRefResult>> subSectionsXrefListMap;
    /**
     * Public and not final, so code can also replace the shared instance directly rather than only
     * through getInstance.
     */
    public static SBDynamicSectionsHelper instance = new SBDynamicSectionsHelper();
    private SBDynamicSectionsHelper(){
        // private constructor...
    }
    public static SBDynamicSectionsHelper getInstance() {
        return instance;
    }

    public List<EntityXRefResult> getSectionsXrefList() {
        return sectionsXrefList;
    }

    public void setSectionsXrefList(final List<EntityXRefResult> sectionsXrefList) {
        this.sectionsXrefList = sectionsXrefList;
    }

    public List<EntityXRefResult> getSubSectionsXrefList() {
        return subSectionsXrefList;
    }

    public void setSubSectionsXrefList(final List<EntityXRefResult> subSectionsXrefList) {
        this.subSectionsXrefList = subSectionsXrefList;
    }


    public void doXrefServiceforSectionsOfSmartBlock(AppCompatActivity appCompatActivity, EntityXrefListener xrefListener, String refType, String criteriaType, String criteriaValue, String userPersonaFetch){
        Bundle paramBundle = new Bundle();
        // The request body is built before the properties load, so it is sent even when loading
        // fails.
        paramBundle.putString("entityXRef", new Gson().toJson(prepareXRefRequestforSectionsOfSmartBlock(appCompatActivity, refType, criteriaType, criteriaValue, userPersonaFetch)));
        final Properties androidUtilsServicesProperties = new Properties();
        try {
            if(appCompatActivity!=null){
                // try-with-resources closes the stream after loading. An IOException skips the
                // service URL, but the request is still processed below.
                try (InputStream propertiesStream = ServiceManager.getInstance().loadPropertiesFile(appCompatActivity, "android_utils_services")) {
                    androidUtilsServicesProperties.load(propertiesStream);
                }
                // With a null activity or no RETRIEVE_XREF entry, the Bundle carries no
                // service_url key.
                if(androidUtilsServicesProperties.get("RETRIEVE_XREF")!=null){
                    paramBundle.putString("service_url", androidUtilsServicesProperties.get("RETRIEVE_XREF").toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        EntityXrefAsynchTask entityXrefAsynchTask = new EntityXrefAsynchTask(xrefListener);
        entityXrefAsynchTask.processEntityXrefRequest(appCompatActivity, paramBundle);
    }


    /**
     * Builds a request with allCatalog false. The type is set only when sSBXrefType is not blank,
     * and the criteria come from getXRefCriteriaList.
     */
    public EntityXRef prepareXRefRequestforSectionsOfSmartBlock(AppCompatActivity activity, String sSBXrefType, String fromEntityType, String fromEntityCode, String userPersonaFetch) {
        EntityXRef tmpXRefRequestObj = new EntityXRef();
        tmpXRefRequestObj.setAllCatalog(false);
        if(sSBXrefType!=null&&!sSBXrefType.trim().isEmpty()){
            tmpXRefRequestObj.setType(sSBXrefType);
        }
        List<EntityXRefCriteria> criteriaList= getXRefCriteriaList(activity, fromEntityType, fromEntityCode, userPersonaFetch);
        tmpXRefRequestObj.setCriteriaList(criteriaList);
        return tmpXRefRequestObj;
    }

    /**
     * Always starts with a KnowledgeView=Grid criterion and adds a second only when both type and
     * code are non-blank. For example, ("Product", "P1") yields two entries and ("Product", " ")
     * yields one.
     */
    public List<EntityXRefCriteria> getXRefCriteriaList(AppCompatActivity activity, String fromEntityType, String fromEntityCode, String userPersonaFetch) {
        List<EntityXRefCriteria> mizeCriteriaList = new ArrayList<>();
        EntityXRefCriteria gridDisplayKnowledgeView=new EntityXRefCriteria();
        gridDisplayKnowledgeView.setType("KnowledgeView");
        gridDisplayKnowledgeView.setValue("Grid");
        mizeCriteriaList.add(gridDisplayKnowledgeView);
        if(fromEntityType!=null && !fromEntityType.trim().isEmpty()){
            if(fromEntityCode!=null && !fromEntityCode.trim().isEmpty()){
                EntityXRefCriteria mizeCriteriaObj = new EntityXRefCriteria();
                mizeCriteriaObj.setType(fromEntityType);
                mizeCriteriaObj.setValue(fromEntityCode);
                mizeCriteriaList.add(mizeCriteriaObj);
            }

        }
        return mizeCriteriaList;
    }

}
