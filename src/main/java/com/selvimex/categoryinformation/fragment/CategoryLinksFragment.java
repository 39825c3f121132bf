/*
 * Lists the selected category's web links in an expandable list grouped by their
 * weblinkgroup_strings value. onCreateView resolves the section for screenCode and needs its
 * entity name before anything loads. loadLinks builds a search for that entity with the section's
 * criteria and columns and the selected category code, then groups the returned records in the
 * order their groups first appear. The adapter receives the group names, the links per group, the
 * section and the user's favourite list, and every group is expanded at once.
 */
package com.selvimex.categoryinformation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.adapter.CtgryLinkExpandableListAdapter;
import com.selvimex.categoryinformation.adapter.CtgrySectionExpListAllAdapter;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.categoryinformation.common.LinkAttributeValue;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.ProductCategory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Section "links": the web links of the selected category, grouped by their web-link group, with
 * favourites. The links are the records of the section's entity for the category.
 */
public class CategoryLinksFragment extends Fragment {

    private ExpandableListView listView;
    private TextView msg;
    /**
     * Kept as a field because the callback uses it for the fallback group name and passes it to
     * the adapter.
     */
    private CategorySection section;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ctgry_section_fragment, container, false);
        String screenCode = getArguments() != null ? getArguments().getString("screenCode") : null;
        section = CategoryInformationUtils.getInstance().getCurrentCategorySection(screenCode);
        listView = (ExpandableListView) view.findViewById(R.id.ctgry_section_exp_list);
        msg = (TextView) view.findViewById(R.id.tv_ctgry_section_msg);
        msg.setVisibility(View.VISIBLE);
        // Without a section or an entity name there is nothing to search, so no request is sent.
        if (section == null || section.getEntityName() == null) {
            msg.setText(R.string.STRING_NO_RESULTS_FOUND);
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_ctgry_section_title)).setText(
                LocalizationHelper.getInstance().getLocaleString(section.getLocaleCode(), section.getName()));
        msg.setText(R.string.msg_loading);
        loadLinks();
        return view;
    }

    private void loadLinks() {
        ProductCategory category = CategoryInformationUtils.getInstance().getSelectedProductCategory();
        String categoryCode = category != null ? category.getCategoryCode() : null;
        // The category code goes in twice and may be null when no category is selected; the same 0
        // and 100 are repeated in the search call below.
        String body = CtgrySectionExpListAllAdapter.buildSearchRequest(section.getEntityName(), section.getAttributes(),
                section.getDisplayAttributes(), categoryCode, null, categoryCode, 0, 100);
        CtgrySectionExpListAllAdapter.search((AppCompatActivity) getActivity(), body, 0, 100, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // Stops when the fragment was detached during the request, since the adapter needs
                // the activity.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                LinkedList<String> groups = new LinkedList<>();
                HashMap<String, LinkedList<LinkAttributeValue>> links = new HashMap<>();
                List<Map<String, String>> records = CtgrySectionExpListAllAdapter.getRecords(result);
                for (Map<String, String> record : records) {
                    // The record map goes through a JSON tree so its keys are matched to
                    // LinkAttributeValue fields by name.
                    LinkAttributeValue link = gson.fromJson(gson.toJsonTree(record), LinkAttributeValue.class);
                    String group = record.get("weblinkgroup_strings");
                    // A missing or blank group puts the link under the section name, or under ""
                    // when the section has no name, so all such links share one group.
                    if (group == null || group.trim().isEmpty()) {
                        group = section.getName() != null ? section.getName() : "";
                    }
                    // groups keeps first-seen order, which the HashMap does not keep; records in
                    // groups B, A, B give groups [B, A] with two links under B.
                    if (!links.containsKey(group)) {
                        groups.add(group);
                        links.put(group, new LinkedList<LinkAttributeValue>());
                    }
                    links.get(group).add(link);
                }
                // No records means no groups, so the no-results message stays.
                if (groups.isEmpty()) {
                    msg.setText(R.string.STRING_NO_RESULTS_FOUND);
                    return;
                }
                msg.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(new CtgryLinkExpandableListAdapter((AppCompatActivity) getActivity(), section, groups, links,
                        true, CategoryInformationUtils.getInstance().getUserFavoriteList()));
                // Indices follow the groups list handed to the adapter, so each group is opened in
                // display order.
                for (int i = 0; i < groups.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        });
    }
}
