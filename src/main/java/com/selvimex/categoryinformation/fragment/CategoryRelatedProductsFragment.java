/*
 * Lists the selected category's records of the entity named by entity_name in a RecyclerView.
 * findSection picks the configured section of that entity or builds one whose criteria come from
 * the matching grid tile or else from the category code. When the section has no display columns,
 * loadDisplayAttributes fetches the entity's search definition, stores its result attributes
 * offline and takes the shown ones as columns. Both paths end in loadProducts, which searches for
 * the records, falls back to the first record's keys for columns, and hands the rows and section
 * to RecyclerListAdapter. Columns set here are written onto the section object itself, including a
 * configured one from the shared section list.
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
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.adapter.CtgrySectionExpListAllAdapter;
import com.selvimex.categoryinformation.adapter.RecyclerListAdapter;
import com.selvimex.categoryinformation.common.Attribute;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategoryPanelGridItem;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.common.GetAttributesAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductCategory;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The products of the selected category (grid tile SB_PRODUCTS): the records of the entity named by
 * the argument entity_name whose category is the selected one. A configured section of the same
 * entity supplies the criteria and columns; otherwise the grid tile of that entity supplies the
 * criteria (else the category code), and the entity's search definition the columns: its shown
 * result attributes, whose labels RecyclerListAdapter reads from the offline store under the
 * entity's name, where the definition is kept.
 */
public class CategoryRelatedProductsFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView msg;
    /**
     * Either an element of the shared section list, so setDisplayAttributes also changes it there,
     * or a section built by findSection.
     */
    private CategorySection section;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ctgry_section_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.ctgry_section_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg = (TextView) view.findViewById(R.id.tv_ctgry_section_msg);
        msg.setVisibility(View.VISIBLE);
        // Unlike the other sections this one is chosen by entity_name, not screenCode, and no
        // title is set.
        String entityName = getArguments() != null ? getArguments().getString("entity_name") : null;
        if (entityName == null) {
            msg.setText(R.string.STRING_NO_RESULTS_FOUND);
            return view;
        }
        section = findSection(entityName);
        msg.setText(R.string.msg_loading);
        // A configured section that already lists display columns skips the definition request; a
        // built section always has none and fetches first.
        if (section.getDisplayAttributes() == null) {
            loadDisplayAttributes();
        } else {
            loadProducts();
        }
        return view;
    }

    private void loadDisplayAttributes() {
        Bundle bundle = new Bundle();
        // The entity name is passed to GetAttributesAsyncTaskPost under the key entityType.
        bundle.putString("entityType", section.getEntityName());
        new GetAttributesAsyncTaskPost(getActivity(), bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (getActivity() == null) {
                    return;
                }
                // Any response without items or a SUCCESS status, in any letter case, leaves the
                // columns unset and falls through to loadProducts.
                if (response != null && response.getItems() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    Gson gson = new Gson();
                    // Only the first item's search definition is used; no items or no definition
                    // gives null and no columns.
                    SavedSearchDetailItem[] items = gson.fromJson(gson.toJson(response.getItems()), SavedSearchDetailItem[].class);
                    ResultAttribute[] resultAttributes = items.length > 0 && items[0].getSearchEntityDefn() != null
                            ? items[0].getSearchEntityDefn().getResultAttributes() : null;
                    if (resultAttributes != null) {
                        // The attribute list is stored before filtering, so the offline copy keeps
                        // the hidden attributes as well.
                        new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), section.getEntityName(), gson.toJson(resultAttributes));
                        LinkedList<Attribute> columns = new LinkedList<>();
                        for (ResultAttribute resultAttribute : resultAttributes) {
                            // Only a hidden value of Y in any case excludes an attribute; hidden
                            // values Y, N and null give two columns.
                            if (!"Y".equalsIgnoreCase(resultAttribute.getHidden())) {
                                Attribute column = new Attribute();
                                column.setAttributeName(resultAttribute.getName());
                                columns.add(column);
                            }
                        }
                        section.setDisplayAttributes(columns);
                    }
                }
                // Runs on every outcome, so the records still load when the definition request
                // fails or is empty.
                loadProducts();
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Matches entity names without regard to case and prefers a configured section to a grid tile,
     * and a grid tile to the category code criterion.
     */
    private CategorySection findSection(String entityName) {
        LinkedList<CategorySection> sections = CategoryInformationUtils.getInstance().getCategorySectionsList();
        if (sections != null) {
            for (CategorySection s : sections) {
                if (s != null && entityName.equalsIgnoreCase(s.getEntityName())) {
                    return s;
                }
            }
        }
        // The built section is not added to the shared section list, so it is rebuilt on each view
        // creation.
        CategorySection s = new CategorySection();
        s.setEntityName(entityName);
        // the tile of the same entity counted its records with its own criteria
        LinkedList<CategoryPanelGridItem> tiles = CategoryInformationUtils.getInstance().getCategoryPanelGridItems();
        for (int i = 0; tiles != null && i < tiles.size(); i++) {
            // The first tile of the same entity with non-null criteria wins, and its attribute
            // list object becomes the section's criteria.
            if (tiles.get(i) != null && entityName.equalsIgnoreCase(tiles.get(i).getItemEntityName()) && tiles.get(i).getAttributes() != null) {
                s.setAttributes(tiles.get(i).getAttributes());
                return s;
            }
        }
        // Last resort: one criterion, categoryCode EQ, whose value is taken from the model key
        // categoryCode since no fixed value is set.
        LinkedList<Attribute> criteria = new LinkedList<>();
        Attribute byCategory = new Attribute();
        byCategory.setAttributeName("categoryCode");
        byCategory.setAttributeCondition("EQ");
        byCategory.setAttributeMapModalKey("categoryCode");
        criteria.add(byCategory);
        s.setAttributes(criteria);
        return s;
    }

    private void loadProducts() {
        ProductCategory category = CategoryInformationUtils.getInstance().getSelectedProductCategory();
        String categoryCode = category != null ? category.getCategoryCode() : null;
        // Same request shape as the other sections with 50 in place of 100, repeated in the search
        // call below.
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
                if (getActivity() == null) {
                    return;
                }
                List<Map<String, String>> records = CtgrySectionExpListAllAdapter.getRecords(result);
                // No records leaves the columns unset and shows the no-results message.
                if (records.isEmpty()) {
                    msg.setText(R.string.STRING_NO_RESULTS_FOUND);
                    return;
                }
                // Columns still missing take the keys of the first record in its map order; a
                // first record with keys code and name gives those two columns, and keys found
                // only in later records get none.
                if (section.getDisplayAttributes() == null) {
                    LinkedList<Attribute> columns = new LinkedList<>();
                    for (String name : records.get(0).keySet()) {
                        Attribute column = new Attribute();
                        column.setAttributeName(name);
                        columns.add(column);
                    }
                    section.setDisplayAttributes(columns);
                }
                Gson gson = new Gson();
                // Rows are parsed from the raw items as HomeList, apart from the map records used
                // above for the checks and fallback columns.
                HomeList[] rows = gson.fromJson(gson.toJson(result.getItems()), HomeList[].class);
                msg.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new RecyclerListAdapter((AppCompatActivity) getActivity(), rows, section));
            }
        });
    }
}
