/*
 * Shows the kit held by the part information handler as a vertical list. The kit is read once,
 * when the view is created. If the handler has no kit, or the kit has no item list, the list gets
 * no adapter and stays empty.
 */
package com.selvimex.partinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.domain.part.PartKit;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.adapter.PartInfoKitItemsViewAdapter;
import com.selvimex.partscatalog.R;

/**
 * Lists every item of the kit held by the part information handler.
 */
public class PartInfoKitItemsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.partrltdrecyler_layout, container, false);
        RecyclerView listPart = rootView.findViewById(R.id.listpart);
        listPart.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The kit is read from the activity's shared handler at view creation only. A kit set on
        // the handler later does not reach this list until the view is created again.
        PartKit partKit = PartInformationActivity.getInstance().getPartInfoGlobalHandler().getPartKit();
        if (partKit != null && partKit.getPartKitItems() != null) {
            listPart.setAdapter(new PartInfoKitItemsViewAdapter(getActivity(), partKit.getPartKitItems(), true));
        }
        return rootView;
    }
}
