package com.selvimex.androidutils.lookupsearch;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword entry of the lookup search. The action bar's search field takes the text and the earlier
 * keywords are listed below it, favourites first. A search hands the same arguments Bundle, with
 * search_text and isFavourite set, to LookUpSearchResultsFragment. An empty text searches without
 * a keyword.
 */
public class LookupSearchKeyWordsFragment extends Fragment {

    private Bundle extras;
    private LookupDataBaseHelper mydbhelper;
    private EditText searchEditText;
    private List<String> keyWords;

    public LookupSearchKeyWordsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        extras = getArguments() != null ? getArguments() : new Bundle();
        mydbhelper = LookupSearchResultDisplayActivity.getInstance().getMydbhelper();
        View view = inflater.inflate(R.layout.lookup_search_keywords_layout, container, false);

        // go_to_results is used once, so coming back here from the results shows the keywords.
        if (extras.getInt("go_to_results", 0) == 1) {
            extras.putInt("go_to_results", 0);
            showResults(extras.getString("search_text"));
            return view;
        }

        ActionBar actionBar = LookupSearchResultDisplayActivity.getInstance().getSupportActionBar();
        View bar = actionBar.getCustomView();
        bar.findViewById(R.id.layout_dynamic_keywords_display).setVisibility(View.GONE);
        bar.findViewById(R.id.button_favourite).setVisibility(View.GONE);
        searchEditText = (EditText) bar.findViewById(R.id.searchfield);
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                search(searchEditText.getText().toString());
                return true;
            }
        });
        Button clearText = (Button) bar.findViewById(R.id.button_clear_txt);
        clearText.setVisibility(View.VISIBLE);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        // Set by the results screen when the keyword area was tapped; used once.
        if (extras.getBoolean("isKeyBoardEnable", false)) {
            extras.putBoolean("isKeyBoardEnable", false);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        ListView keyWordsList = (ListView) view.findViewById(R.id.lookup_keywords_listview);
        keyWords = getKeyWords();
        keyWordsList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, keyWords));
        keyWordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(keyWords.get(position));
            }
        });
        return view;
    }

    /** Keywords the results screen stored (no entity), favourites first, then the latest. */
    private List<String> getKeyWords() {
        List<String> words = new ArrayList<>();
        Cursor cursor = mydbhelper.getReadableDatabase().query(LookupDataBaseHelper.TABLE_KEYWORD, new String[]{"keyword"},
                "entity = ?", new String[]{""}, null, null, "favourite DESC, updated_at DESC");
        try {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return words;
    }

    /** Stores a new keyword as non-favourite and shows its results. */
    private void search(String keyWord) {
        String key = keyWord == null ? "" : keyWord.trim();
        if (!key.isEmpty() && !mydbhelper.isExist(key)) {
            mydbhelper.saveKeyWord(key, 0);
        }
        extras.putInt("isFavourite", key.isEmpty() ? 0 : mydbhelper.isFavourite(key));
        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
        showResults(key);
    }

    private void showResults(String key) {
        extras.putString("search_text", key);
        // The results read the key from the changed serial attribute's argument when one is named.
        String changedKey = extras.getString("changed_serial_search_attribute");
        if (changedKey != null) {
            extras.putString(changedKey, key);
        }
        LookUpSearchResultsFragment resultsFragment = new LookUpSearchResultsFragment();
        resultsFragment.setArguments(extras);
        getParentFragmentManager().beginTransaction().replace(R.id.display_result, resultsFragment).commit();
    }
}
