/*
 * Reads the product held by ProductDetailsActivity's static instance once, when the view is
 * created, and shows the names of its translations as simple list rows.
 */
package com.selvimex.channelconnect.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.product.Product;
import com.selvimex.domain.product.ProductIntl;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's descriptive texts: the name of each of its translations.
 */
public class ProductDescriptionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        // With no activity instance, no product or no translation list, the list stays empty and
        // no message is shown.
        Product product = ProductDetailsActivity.getInstance() != null ? ProductDetailsActivity.getInstance().getProductObj() : null;
        if (product != null && product.getProductIntl() != null) {
            for (ProductIntl intl : product.getProductIntl()) {
                // Null translations and translations with no name are skipped, so there can be
                // fewer rows than translations.
                if (intl != null && intl.getName() != null) {
                    rows.add(intl.getName());
                }
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
