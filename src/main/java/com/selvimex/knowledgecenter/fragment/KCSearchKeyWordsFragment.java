package com.selvimex.knowledgecenter.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;

import java.util.List;

/**
 * Keyword entry of the knowledge center search screen. The action bar's search field takes the
 * keyword and the earlier keywords are listed below it (favourites first). A quick search or a
 * lookup search (go_to_results = 1) goes straight to the results. The results get the same
 * arguments Bundle, with search_text and isFavourite set.
 */
public class KCSearchKeyWordsFragment extends Fragment {

    private Bundle extras;
    private KCDataBaseHelper mydbhelper;
    private EditText searchEditText;
    private List<String> keyWords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        extras = getArguments() != null ? getArguments() : new Bundle();
        mydbhelper = GlobalSearchResultDisplayActivity.getInstance().getMyDBHelper();
        View view = inflater.inflate(R.layout.kc_search_keywords_layout, container, false);
        // The search bar (keyword field, back arrow, refine icon) is the action bar's custom view, shown as offline does.
        ActionBar actionBar = GlobalSearchResultDisplayActivity.getInstance().getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // go_to_results is used once, so coming back here from the results shows the keywords.
        if (extras.getBoolean("IS_QUICK_SEARCH", false) || extras.getInt("go_to_results", 0) == 1) {
            extras.putInt("go_to_results", 0);
            showResults(extras.getString("search_text"));
            return view;
        }

        View bar = actionBar.getCustomView();
        bar.findViewById(R.id.layout_dynamic_keywords_display).setVisibility(View.GONE);
        bar.findViewById(R.id.dummyView).setVisibility(View.GONE);
        bar.findViewById(R.id.button_favourite).setVisibility(View.GONE);
        searchEditText = (EditText) bar.findViewById(R.id.searchfield);
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setHint(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.KC_LABEL_START_TYPING), "Start typing..."));
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(searchEditText.getText().toString());
                return true;
            }
        });
        Button clearText = (Button) bar.findViewById(R.id.button_clear_txt);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        ListView keyWordsList = (ListView) view.findViewById(R.id.kc_keywords_listview);
        keyWords = mydbhelper.getKeyWords();
        keyWordsList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, keyWords));
        keyWordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(keyWords.get(position));
            }
        });
        return view;
    }

    /** Stores a new keyword as non-favourite and shows its results. Blank input does nothing. */
    private void search(String keyWord) {
        String key = keyWord == null ? "" : keyWord.trim();
        if (key.isEmpty()) {
            return;
        }
        if (!mydbhelper.isExist(key)) {
            mydbhelper.saveKeyWord(key, 0);
        }
        extras.putInt("isFavourite", mydbhelper.isFavourite(key));
        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
        showResults(key);
    }

    private void showResults(String key) {
        extras.putString("search_text", key);
        KCGlobalSearchResultsFragment resultsFragment = new KCGlobalSearchResultsFragment();
        resultsFragment.setArguments(extras);
        getParentFragmentManager().beginTransaction().replace(R.id.display_result, resultsFragment).commit();
    }
}
