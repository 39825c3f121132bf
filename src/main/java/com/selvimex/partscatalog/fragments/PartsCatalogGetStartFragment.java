/*
 * Builds its layout in code rather than inflating one: a vertical container holding the keyword
 * field, a search button and a parts-search button. The keyboard action and the search button both
 * call openResults with the catalog entity name, while the parts button passes the parts-search
 * name. openResults packs the entity name, a parts-search flag and the trimmed keyword into the
 * intent. searchField is kept as a field because openResults reads it at click time.
 */
package com.selvimex.partscatalog.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.common.PartsCatalogConstants;

/**
 * Home of the parts catalog: a keyword field that searches the catalogs, and a parts search.
 * Both open PartsCatalogGlobalResultDisplayActivity with isFrom=GetStarted; the results screen
 * reads search_text and the intent's entityName.
 */
public class PartsCatalogGetStartFragment extends Fragment {

    private EditText searchField;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        searchField = new EditText(getActivity());
        searchField.setHint(getString(R.string.pc_search_catalogs_hint));
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only IME_ACTION_SEARCH, starts the search, and returning
                // true marks the action as consumed.
                openResults(PartsCatalogConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH);
                return true;
            }
        });
        root.addView(searchField);
        Button searchButton = new Button(getActivity());
        searchButton.setText(getString(R.string.pc_search));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResults(PartsCatalogConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH);
            }
        });
        root.addView(searchButton);
        Button partsSearchButton = new Button(getActivity());
        partsSearchButton.setText(getString(R.string.pc_parts_search));
        partsSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResults(PartsCatalogConstants.PARTS_SEARCH_ENTITY_NAME_GLOBAL_SEARCH);
            }
        });
        root.addView(partsSearchButton);
        return root;
    }

    private void openResults(String entityName) {
        Intent intent = new Intent(getActivity(), PartsCatalogGlobalResultDisplayActivity.class);
        intent.putExtra("isFrom", "GetStarted");
        intent.putExtra("entityName", entityName);
        // The flag is derived from the entity name, so it is true only for the parts-search
        // button; the keyword field and the search button both yield false.
        intent.putExtra("BUNDLE_KEY_IS_FROM_PARTS_SEARCH", PartsCatalogConstants.PARTS_SEARCH_ENTITY_NAME_GLOBAL_SEARCH.equals(entityName));
        // The keyword is trimmed and may be empty: "  pump " is sent as "pump", and an empty field
        // still opens the results screen.
        intent.putExtra("search_text", searchField.getText().toString().trim());
        startActivity(intent);
    }
}
