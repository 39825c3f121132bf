package com.selvimex.partinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.common.GetReceyclerListView;

/**
 * All records of one related section (args entity_name and totalCount): the section's search is
 * run again with totalCount as the page size so every record comes in one page.
 */
public class PartInfoGlobalViewAllFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        String entityName = getArguments() != null ? getArguments().getString("entity_name") : null;
        String totalCount = getArguments() != null ? getArguments().getString("totalCount") : null;
        if (entityName != null) {
            GetReceyclerListView listView = PartInformationActivity.getInstance().getPartInfoGlobalHandler()
                    .getPartInfoSectionListView(entityName, totalCount != null ? totalCount : "");
            if (listView != null && listView.getPartListView() != null) {
                RecyclerView recyclerView = listView.getPartListView();
                // The list comes inflated inside its own layout; it is moved into this screen.
                if (recyclerView.getParent() != null) {
                    ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
                }
                rootView.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return rootView;
    }
}
