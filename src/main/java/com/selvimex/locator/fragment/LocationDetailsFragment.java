/*
 * Builds the detail view in code rather than from a layout. It decodes the selected LocationItem
 * from the arguments and adds one text line for each non-empty field of the item's first name
 * entry and first address. A Directions button is added only when that address has both
 * coordinates. Missing or empty arguments give an empty scroll view.
 */
package com.selvimex.locator.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.locator.LocationItem;

/**
 * Details of one locator result (argument selected_res_location, a LocationItem JSON): its name,
 * type, address and coordinates, with a button that opens the location in a maps application.
 */
public class LocationDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp of padding converted to pixels; at density 2.0 this gives 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        scrollView.addView(layout);

        // A missing arguments bundle and a missing key both yield an empty string, so Gson is
        // never handed null.
        String json = getArguments() != null ? getArguments().getString("selected_res_location", "") : "";
        LocationItem item = json.isEmpty() ? null : new Gson().fromJson(json, LocationItem.class);
        if (item == null) {
            return scrollView;
        }
        // Only the first intl entry is shown, and its name gets the larger 20sp size.
        if (item.getIntl() != null && !item.getIntl().isEmpty() && item.getIntl().get(0) != null) {
            TextView name = addLine(layout, item.getIntl().get(0).getName());
            name.setTextSize(20);
        }
        addLine(layout, item.getTypeCode());
        // Only the first address is used; any later addresses are ignored.
        if (item.getAddresses() != null && !item.getAddresses().isEmpty()
                && item.getAddresses().get(0).getEntityAddress() != null) {
            final EntityAddress address = item.getAddresses().get(0).getEntityAddress();
            addLine(layout, address.getAddress1());
            addLine(layout, address.getAddress2());
            addLine(layout, address.getAddress3());
            // Zip and city share one line: zip 10115 and city Berlin give "10115 Berlin", and when
            // either is missing only the other is shown.
            addLine(layout, join(address.getZip(), address.getCity()));
            addLine(layout, address.getEmail());
            if (address.getAddressGeo() != null && address.getAddressGeo().getLatitude() != null
                    && address.getAddressGeo().getLongitude() != null) {
                // Latitude and longitude as written in the item, for example 52.52,13.40. The same
                // text is shown on screen and reused for the maps intent.
                final String latLng = address.getAddressGeo().getLatitude() + "," + address.getAddressGeo().getLongitude();
                addLine(layout, latLng);
                Button directions = new Button(getActivity());
                directions.setText("Directions");
                directions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a geo: URI that centres on and queries the same point, for
                        // example geo:52.52,13.40?q=52.52,13.40, so an installed maps application
                        // can handle it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng)));
                    }
                });
                layout.addView(directions);
            }
        }
        return scrollView;
    }

    /**
     * Joins the two values with one space and drops whichever side is null or empty. When both are
     * empty it returns b, which addLine then skips.
     */
    private static String join(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b;
        }
        return b == null || b.isEmpty() ? a : a + " " + b;
    }

    /**
     * Adds the view only for non-empty text but always returns it. Callers can therefore style the
     * result without a null check, even when the view was never added.
     */
    private TextView addLine(LinearLayout layout, String text) {
        TextView textView = new TextView(getActivity());
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
            layout.addView(textView);
        }
        return textView;
    }
}
