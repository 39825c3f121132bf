package com.selvimex.knowledgecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;

/**
 * Home of the owner guide screen (OwnerSupportActivity): the owner types a model or serial number
 * and gets the owner guides of the SB_OWNER_GUIDE entity as a quick search.
 */
public class OwnerSupportHomeFragment extends Fragment {

    private EditText searchValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_quick_search_layout, container, false);
        // The owner guides' entity, the block's one mapping (KnowledgeCenterSpecs.setEntiityName
        // reads it only under FEATURE_ELECTROLUX_CLIENT, which this build leaves off).
        KnowledgeCenterSpecs.getInstance().entiityName = CommonUtilities.getInstance().getPropertyValueFromProperties(
                getActivity(), "electrolux_kc_entity_type.properties", "searchentity_owner_guide");
        TextView heading = (TextView) view.findViewById(R.id.kc_qs_heading);
        heading.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_LABEL_QUICK_SEARCH), "Quick Search"));
        searchValue = (EditText) view.findViewById(R.id.kc_qs_value);
        searchValue.setHint(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA), "Enter search criteria"));
        TextView go = (TextView) view.findViewById(R.id.kc_qs_go);
        go.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_LABEL_GO), "Go"));
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        return view;
    }

    /**
     * Starts the results screen directly: KnowledgeCenterSpecs.performQuickSearch would reopen this
     * screen for the owner-guide block.
     */
    private void search() {
        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
        Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "global_search");
        bundle.putBoolean("IS_QUICK_SEARCH", true);
        bundle.putString("search_text", searchValue.getText().toString().trim());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
