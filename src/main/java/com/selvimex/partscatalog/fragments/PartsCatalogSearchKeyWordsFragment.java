/*
 * onCreateView returns an empty placeholder and instead wires up views that live in the action
 * bar's custom view, so the hosting activity must already have installed that custom view with the
 * expected ids. Both the keyboard action and skip call showResults. showResults copies the
 * received arguments, adds the keyword, and replaces the display_result container with the results
 * fragment.
 */
package com.selvimex.partscatalog.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.partscatalog.R;

/**
 * Keyword entry of the parts catalog: the search field of the action bar's custom view. A search
 * (or skip, with no keyword) shows PartsCatalogGlobalSearchResultsFragment with the arguments
 * received plus search_text.
 */
public class PartsCatalogSearchKeyWordsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = new LinearLayout(getActivity());
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Without an action bar or a custom view nothing is wired, and the fragment shows only the
        // empty placeholder.
        if (actionBar == null || actionBar.getCustomView() == null) {
            return rootView;
        }
        View customView = actionBar.getCustomView();
        final EditText searchField = customView.findViewById(R.id.searchfield);
        LinearLayout keywordsLayout = customView.findViewById(R.id.layout_dynamic_keywords_display);
        TextView skip = customView.findViewById(R.id.btnResultSkip);
        // Clears any keywords shown by an earlier screen and hides the keyword strip and the
        // favourite button, so only the search field, clear button and skip stay active.
        keywordsLayout.removeAllViews();
        keywordsLayout.setVisibility(View.GONE);
        customView.findViewById(R.id.button_favourite).setVisibility(View.GONE);
        searchField.setVisibility(View.VISIBLE);
        searchField.requestFocus();
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showResults(searchField.getText().toString().trim());
                return true;
            }
        });
        customView.findViewById(R.id.button_clear_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchField.setText("");
            }
        });
        skip.setVisibility(View.VISIBLE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResults("");
            }
        });
        return rootView;
    }

    private void showResults(String keyword) {
        // The arguments are copied rather than modified, so this fragment's own arguments never
        // gain search_text; with no arguments received, the results fragment gets only
        // search_text.
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        args.putString("search_text", keyword);
        PartsCatalogGlobalSearchResultsFragment resultsFragment = new PartsCatalogGlobalSearchResultsFragment();
        resultsFragment.setArguments(args);
        // commit is scheduled rather than run immediately, and the transaction is not added to the
        // back stack, so pressing back does not return to keyword entry.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.display_result, resultsFragment).commit();
    }
}
