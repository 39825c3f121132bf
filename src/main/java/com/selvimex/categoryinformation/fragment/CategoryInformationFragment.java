/*
 * Lists the information cards of the selected category under the section's title. The section
 * comes from the screenCode argument, and the cards from the list already held by the
 * CategoryInformationUtils singleton, so no request is made here. With cards, the ListView is
 * shown with CategoryPreviewCardAdapter; with none, the no-results message is shown instead.
 */
package com.selvimex.categoryinformation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.adapter.CategoryPreviewCardAdapter;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategoryPanelCardItem;
import com.selvimex.categoryinformation.common.CategorySection;

import java.util.LinkedList;

/**
 * Section "ctgry_info": the information cards of the selected category (label and value rows).
 * Arguments: screenCode, isFrom.
 */
public class CategoryInformationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ctgry_section_fragment, container, false);
        String screenCode = getArguments() != null ? getArguments().getString("screenCode") : null;
        // A null section, for a missing or unknown screenCode, leaves the title as the layout sets
        // it.
        CategorySection section = CategoryInformationUtils.getInstance().getCurrentCategorySection(screenCode);
        TextView title = (TextView) view.findViewById(R.id.tv_ctgry_section_title);
        if (section != null) {
            title.setText(LocalizationHelper.getInstance().getLocaleString(section.getLocaleCode(), section.getName()));
        }
        LinkedList<CategoryPanelCardItem> cards = CategoryInformationUtils.getInstance().getCategoryPanelCardItemsList();
        // A null list and an empty list are treated alike and both show the no-results message.
        if (cards != null && cards.size() > 0) {
            ListView list = (ListView) view.findViewById(R.id.ctgry_section_list);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(new CategoryPreviewCardAdapter((AppCompatActivity) getActivity(), cards));
        } else {
            TextView msg = (TextView) view.findViewById(R.id.tv_ctgry_section_msg);
            msg.setVisibility(View.VISIBLE);
            msg.setText(R.string.STRING_NO_RESULTS_FOUND);
        }
        return view;
    }
}
