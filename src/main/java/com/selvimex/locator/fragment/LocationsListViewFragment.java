/*
 * Shows the current LocatorHandler results as a plain text list. A tap opens
 * LocationDetailsFragment in the locator container for the tapped item. The item is passed as JSON
 * on top of a copy of the shared result arguments.
 */
package com.selvimex.locator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.locator.common.LocatorHandler;
import com.selvimex.locator.common.LocatorSpecs;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The locator results as a list of names; a tap opens the details of that location with the shared
 * result arguments.
 */
public class LocationsListViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // Takes a copy of the results at creation, so list positions keep matching this snapshot
        // even if the handler's list changes later. No results gives an empty list.
        final List<LocationItem> items = LocatorHandler.getInstance().getResultLocationItem() != null
                ? new ArrayList<>(LocatorHandler.getInstance().getResultLocationItem()) : new ArrayList<LocationItem>();
        List<String> names = new ArrayList<>();
        for (LocationItem item : items) {
            // A missing name still adds an empty row, which keeps names and items aligned index
            // for index.
            String name = "";
            if (item.getIntl() != null && !item.getIntl().isEmpty() && item.getIntl().get(0) != null
                    && item.getIntl().get(0).getName() != null) {
                name = item.getIntl().get(0).getName();
            }
            names.add(name);
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the shared arguments so the keys added here do not land in the Bundle
                // that LocatorSpecs holds.
                Bundle args = new Bundle(LocatorSpecs.getInstance().getLocationResultArguments());
                args.putString("selected_res_location", new Gson().toJson(items.get(position)));
                // Records the list view as the source screen under srcFragment.
                args.putString("srcFragment", "LocationsListViewFragment");
                NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), new LocationDetailsFragment(), args, true);
            }
        });
        return listView;
    }
}
