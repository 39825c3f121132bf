/*
 * Lists the new and updated publications of the selected category in a RecyclerView. onCreateView
 * resolves the section for screenCode and needs its entity name before loading. loadPublications
 * searches that entity with the section's criteria and columns and the selected category code. The
 * callback turns each item's attributes array into one row and hands the rows to
 * NewUpdatePublicationListAdapter, which handles the taps. Items without an attributes field add
 * no row, and no rows means the no-results message.
 */
package com.selvimex.categoryinformation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.adapter.CtgrySectionExpListAllAdapter;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.product.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Section "updatePublications": the new and updated publications of the selected category, the
 * records of the section's entity; a tap opens the document in the knowledge center.
 */
public class NewUpdatePublicationFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView msg;
    private CategorySection section;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ctgry_section_fragment, container, false);
        String screenCode = getArguments() != null ? getArguments().getString("screenCode") : null;
        section = CategoryInformationUtils.getInstance().getCurrentCategorySection(screenCode);
        recyclerView = (RecyclerView) view.findViewById(R.id.ctgry_section_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg = (TextView) view.findViewById(R.id.tv_ctgry_section_msg);
        msg.setVisibility(View.VISIBLE);
        // Without a section or entity name no request is sent and the title is left as the layout
        // sets it.
        if (section == null || section.getEntityName() == null) {
            msg.setText(R.string.STRING_NO_RESULTS_FOUND);
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_ctgry_section_title)).setText(
                LocalizationHelper.getInstance().getLocaleString(section.getLocaleCode(), section.getName()));
        msg.setText(R.string.msg_loading);
        loadPublications();
        return view;
    }

    private void loadPublications() {
        ProductCategory category = CategoryInformationUtils.getInstance().getSelectedProductCategory();
        String categoryCode = category != null ? category.getCategoryCode() : null;
        // The category code is null when no category is selected and is passed on as such; 0 and
        // 50 are repeated in the search call below.
        String body = CtgrySectionExpListAllAdapter.buildSearchRequest(section.getEntityName(), section.getAttributes(),
                section.getDisplayAttributes(), categoryCode, null, categoryCode, 0, 50);
        CtgrySectionExpListAllAdapter.search((AppCompatActivity) getActivity(), body, 0, 50, new AsyncTaskListener() {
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
                List<Attributes[]> rows = new ArrayList<>();
                if (result != null && result.getItems() != null) {
                    Gson gson = new Gson();
                    // Items are read generically as a JSON tree; three items of which one lacks
                    // attributes give two rows, in response order.
                    for (JsonElement item : gson.toJsonTree(result.getItems()).getAsJsonArray()) {
                        if (item.isJsonObject() && item.getAsJsonObject().has("attributes")) {
                            // Each row is the item's attributes array as Attributes objects, in
                            // the order the response lists them.
                            rows.add(gson.fromJson(item.getAsJsonObject().get("attributes"), Attributes[].class));
                        }
                    }
                }
                // An empty or null result, or items that are not objects with attributes, all end
                // in the no-results message.
                if (rows.isEmpty()) {
                    msg.setText(R.string.STRING_NO_RESULTS_FOUND);
                    return;
                }
                msg.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new NewUpdatePublicationListAdapter((AppCompatActivity) getActivity(), rows));
            }
        });
    }
}
