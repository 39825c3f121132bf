package com.selvimex.knowledgecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screen of the operator and workshop manual blocks under KC_SUMMERY_START_UP: a search box
 * that opens the summary list of the block's documents (all of them for an empty text). The results
 * screen searches with the "search_request" extra built here. The static fields hand a book's
 * index page, its topic URLs and its record to KCIndexWebViewActivity.
 */
public class KCSummeryListFragment extends Fragment {

    public static String LIST_OF_URLS;
    public static String DOCUMENT;
    public static KCResultsListModel kcResultsListModel;

    private EditText searchValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_quick_search_layout, container, false);
        TextView heading = (TextView) view.findViewById(R.id.kc_qs_heading);
        String smartBlockName = KnowledgeCenterSpecs.getInstance().getSmartBlockName();
        heading.setText(LocalizationHelper.getInstance().getLocaleString(
                KnowledgeCenterSpecs.getInstance().getSmartBlockLocaleCode(), smartBlockName == null ? "" : smartBlockName));
        searchValue = (EditText) view.findViewById(R.id.kc_qs_value);
        searchValue.setHint(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA), "Enter search criteria"));
        TextView go = (TextView) view.findViewById(R.id.kc_qs_go);
        go.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_LABEL_GO), "Go"));
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performQuickSearch(searchValue.getText().toString().trim());
            }
        });
        searchValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                performQuickSearch(searchValue.getText().toString().trim());
                return true;
            }
        });
        return view;
    }

    /**
     * Opens the results for the text. It may run before the view exists (right after the fragment
     * is handed to the navigation handler), so it only uses the shared activity.
     */
    public void performQuickSearch(String text) {
        AppCompatActivity activity = KnowledgeCenterSpecs.getInstance().getActivityInstance();
        CommonUtilities.getInstance().hideSoftKeyboard(activity);
        Intent intent = new Intent(activity, GlobalSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "global_search");
        bundle.putBoolean("IS_QUICK_SEARCH", true);
        bundle.putString("search_text", text);
        bundle.putString("search_request", getSummaryRequest(text));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** The block's entity, filtered on search_text only when a text is given. */
    private String getSummaryRequest(String text) {
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> attributes = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            SearchRequestAttribute attribute = new SearchRequestAttribute();
            attribute.setName("search_text");
            attribute.setValue(text);
            attribute.setCondition("CONTAINS");
            attributes.add(attribute);
        }
        searchRequest.setAttributes(attributes);
        searchRequest.setEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
        return new Gson().toJson(searchRequest);
    }
}
