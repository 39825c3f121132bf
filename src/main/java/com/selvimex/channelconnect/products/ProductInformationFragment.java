/*
 * Builds a list of "label: value" rows from the product held by ProductDetailsActivity when the
 * view is created, and shows it with a single-line ArrayAdapter. The rows are computed only here,
 * so a product loaded later shows only once the view is created again.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The shown product's main fields, one "label: value" row each (empty fields left out).
 */
public class ProductInformationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        // With no activity instance or no product, the list is shown empty rather than failing.
        Product product = ProductDetailsActivity.getInstance() != null ? ProductDetailsActivity.getInstance().getProductObj() : null;
        if (product != null) {
            // Only the first localized entry supplies the name; an empty list adds no Name row.
            if (product.getProductIntl() != null && !product.getProductIntl().isEmpty()) {
                add(rows, "Name", product.getProductIntl().get(0).getName());
            }
            add(rows, "Model", product.getModel());
            add(rows, "Product Code", product.getProductCode());
            add(rows, "Product Type", product.getProductType());
            // The nested brand object wins and the plain code field is the fallback when it is
            // absent; Category below is chosen the same way.
            add(rows, "Brand", product.getBrand() != null ? product.getBrand().getCode() : product.getBrandCode());
            add(rows, "Category", product.getProductCategory() != null ? product.getProductCategory().getCategoryCode() : product.getCategoryCode());
            add(rows, "Created", product.getCreatedDate());
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }

    private static void add(List<String> rows, String label, String value) {
        // Null, empty and whitespace-only values add no row, so "  " is skipped; a kept value is
        // added untrimmed.
        if (value != null && !value.trim().isEmpty()) {
            rows.add(label + ": " + value);
        }
    }
}
