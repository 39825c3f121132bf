/*
 * Shows the four parts modules as a plain list. A tap starts the matching module's smart block in
 * the activity and container kept by PartsSpecs. Each module's specs singleton does the launch;
 * this screen only maps the tapped position to the right one.
 */
package com.selvimex.parts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.partreturns.common.PartsReturnsSpecs;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.partsorder.common.PurchaseQuoteSpecs;

/**
 * Landing of the parts area in the new UI (PartsSpecs.newUI): lists the parts modules and opens
 * the chosen one in the container PartsSpecs was given.
 */
public class PartsLandingFragment extends Fragment {

    /**
     * The order here must match the switch cases below: position 0 is the catalog, 1 the order, 2
     * the quote and 3 the returns.
     */
    private static final String[] MODULES = {"Parts Catalog", "Parts Order", "Quote", "Returns"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, MODULES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity and container are read at tap time, so they reflect PartsSpecs as
                // it is then, not as it was when the list was built.
                AppCompatActivity activity = PartsSpecs.getInstance().getActivityInstance();
                int containerId = PartsSpecs.getInstance().container_ID;
                switch (position) {
                    case 0:
                        // Only the catalog is handed this fragment's arguments. The other modules
                        // are started with null for the drawer and list parameters, and also for
                        // the bundle where they take one.
                        PartsCatalogSpecs.getInstance().initPartsCatalogSpecs(activity, containerId, null, null, getArguments());
                        break;
                    case 1:
                        PartsOrderSpecs.getInstance().initPartsOrderSpecs(activity, containerId, null, null);
                        break;
                    case 2:
                        PurchaseQuoteSpecs.getInstance().initPurchaseQuotesSpecs(activity, containerId, null, null, null);
                        break;
                    // The default case covers position 3, Returns.
                    default:
                        PartsReturnsSpecs.getInstance().initPartsOrderSpecs(activity, containerId, null, null, null);
                        break;
                }
            }
        });
        return listView;
    }
}
