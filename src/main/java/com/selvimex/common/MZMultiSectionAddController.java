/*
 * Builds a lookup search request from a generic search definition and starts the multi-select
 * lookup result screen. The result of that screen returns to the given section fragment. Each
 * search parameter becomes a request attribute, whose value is taken from the domain data when its
 * model object is self. The serialized request, the display keys, the SB name details and the
 * current selection list all travel in the intent extras.
 */
package com.selvimex.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZSectionFragment;
import com.selvimex.globalsearch.db.MyDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MZMultiSectionAddController {
    private final Activity mzContext;
    private final String entityName;
    private final GenericSearchDefn genericSearchDefn;
    private MZDomainUtils domainUtils;
    private MyDataBaseHelper dataBaseHelper;
    private MZSectionFragment mzSectionFragment;
    /**
     * Sent as LOOKUP_SELECTION, so the result screen receives the current selection list.
     */
    private ArrayList<String> selectedIds=new ArrayList<>();
    ResultAttribute resultAttr[];
    public MZMultiSectionAddController(Activity mzContext, GenericSearchDefn genericSearchDefn, String entityName,
                                 MZDomainUtils domainUtils, MZSectionFragment mzSectionFragment){
        this.mzContext = mzContext;
        this.genericSearchDefn = genericSearchDefn;
        this.entityName = entityName;
        dataBaseHelper = new MyDataBaseHelper(mzContext);
        this.domainUtils=domainUtils;
        this.mzSectionFragment=mzSectionFragment;
    }

    /**
     * Requires the context to be an MZBaseDyActivity, because its SB_NAME is read through a cast;
     * any other activity raises ClassCastException.
     */
    public void loadGenericSearchResults(){
        Intent intent = new Intent(mzContext, LookupSearchResultDisplayActivity.class);
        Bundle searchData = new Bundle();
        SearchRequest request = new SearchRequest();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        List<SearchRequestAttribute> carAttributes = new ArrayList<>();
        if(genericSearchDefn != null && genericSearchDefn.getSearchParams() != null){
            for(LookupParam param : genericSearchDefn.getSearchParams()){
                SearchRequestAttribute searchRequestAttr = new SearchRequestAttribute();
                searchRequestAttr.setName(param.getParamName());
                searchRequestAttr.setCondition(param.getParamCondition());

                // Model objects are matched case-insensitively: NONE sends an empty value, and
                // self sends the domain value for the model key (for Self with key x,
                // domainUtils.getValue("x")). Any other or null model object adds the attribute
                // with no value set.
                if (param.getModelObject()!=null&&param.getModelObject().equalsIgnoreCase("NONE")) {
                    searchRequestAttr.setValue("");
                } else if (param.getModelObject() != null && param.getModelObject().equalsIgnoreCase("self")) {
                    searchRequestAttr.setValue(domainUtils.getValue(param.getModelKey()));
                }
                carAttributes.add(searchRequestAttr);
            }
        }

        request.setEntityName(genericSearchDefn.getEntityName());
        searchData.putString("entityName",genericSearchDefn.getEntityName());
        request.setAttributes(carAttributes);
        searchData.putString("type_of_search","lookup_search");
        searchData.putString("search_request", new Gson().toJson(request));
        // The lookup is told to use the database named registration.db through this extra.
        searchData.putString("dbName", "registration.db");
        searchData.putString("sb_name_src", ((MZBaseDyActivity)mzContext).SB_NAME);
        // sb_name_src carries the raw SB_NAME, while sb_name and sb_img_font carry the display
        // name and icon that Utils resolves for it.
        searchData.putString("sb_name", Utils.getInstance().getSBNameByNameOrCode(mzContext, ((MZBaseDyActivity)mzContext).SB_NAME));
        searchData.putString("sb_img_font", Utils.getInstance().getSBIcon(mzContext, ((MZBaseDyActivity)mzContext).SB_NAME));
        // Flags the lookup as multi-select for the result screen.
        searchData.putBoolean("IS_MULTI_SELECTED_LOOKUP", true);
        searchData.putString("json_name",new Gson().toJson(genericSearchDefn.getSearchDisplayKeys()));
        searchData.putStringArrayList("LOOKUP_SELECTION",selectedIds);
        // The activity is started from the fragment rather than the activity, so its result goes
        // to the fragment's onActivityResult.
        intent.putExtras(searchData);
        // request code for the multi-select lookup result
        mzSectionFragment.startActivityForResult(intent,5798);
    }
}
