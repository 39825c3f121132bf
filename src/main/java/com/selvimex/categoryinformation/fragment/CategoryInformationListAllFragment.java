package com.selvimex.categoryinformation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.categoryinformation.common.CategoryInformationUtils;

/**
 * The category overview opened by CategoryInformationViewActivity: the summary cards, the related
 * tiles and all sections of the category, for the category named in the arguments (ENTITY_CODE,
 * JSON_NAME, brandCode, entityCategory, ACTION_CATEGORY, entityType, ENTITY_NAME, _ID).
 */
public class CategoryInformationListAllFragment extends CategoryInformationViewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            entityCode = args.getString("ENTITY_CODE");
            entityCategoryCode = args.getString("ENTITY_CODE");
            jsonName = args.getString("JSON_NAME");
            brandCode = args.getString("brandCode");
            entityCategory = args.getString("entityCategory");
            actionCategory = args.getString("ACTION_CATEGORY");
            entityType = args.getString("entityType");
            entityName = args.getString("ENTITY_NAME");
            id_2 = args.getString("_ID");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (entityName != null) {
            tv_ctgry_title.setText(entityName);
            ll_title.setVisibility(View.VISIBLE);
        } else if (CategoryInformationUtils.getInstance().getSelectedProductCategory() == null) {
            ll_title.setVisibility(View.GONE);
        }
        return view;
    }
}
