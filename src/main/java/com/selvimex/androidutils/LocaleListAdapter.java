/*
 * Supplies rows for a list of locale names: each row shows one name and a selection marker drawn
 * with an icon font from the app's assets. The marker is visible only on the row whose name equals
 * selectedLocale, ignoring case.
 */
package com.selvimex.androidutils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class LocaleListAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    String[] localeArray;
    Context activity;
    String selectedLocale;
    Typeface typeFace;

    public LocaleListAdapter(Context context, String[] localeArray,
                             String selectedLocale) {
        this.activity = context;
        this.localeArray = localeArray;
        this.selectedLocale = selectedLocale;
        layoutInflater = LayoutInflater.from(context);
        // Loads the icon font once here so getView can reuse it for every row.
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getCount() {
        return localeArray.length;
    }

    @Override
    public Object getItem(int position) {
        return localeArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        // A new row is inflated on every call and the recycled view is ignored. A null array entry
        // leaves the row's label and marker as the layout defines them.
        View rowView = layoutInflater
                .inflate(R.layout.locale_list_item, null);
        TextView selection = (TextView) rowView
                .findViewById(R.id.txt_locale_selection);
        TextView locale = (TextView) rowView.findViewById(R.id.txt_local_label);
        selection.setTypeface(typeFace);
        if (localeArray[pos] != null) {
            locale.setText(localeArray[pos]);
            // checking if locale is already selected
            if (selectedLocale != null
                    && localeArray[pos].equalsIgnoreCase(selectedLocale)) {
                selection.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the marker's space, so labels stay aligned whether or not a row
                // is selected.
                selection.setVisibility(View.INVISIBLE);
            }
        }
        return rowView;
    }

}
