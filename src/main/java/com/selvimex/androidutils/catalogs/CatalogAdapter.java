package com.selvimex.androidutils.catalogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.catalog.CatalogEntryCaches;

import java.util.ArrayList;

/**
 * Spinner adapter over catalog entries: each position shows the entry's name (the blank entry
 * added by CatalogUtils.addEmptyValues shows empty). Positions match the list, so callers map the
 * selection back to the entry code by index.
 */
public class CatalogAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final ArrayList<CatalogEntryCaches> entries;

    public CatalogAdapter(AppCompatActivity activity, ArrayList<CatalogEntryCaches> entries) {
        this.activity = activity;
        this.entries = entries != null ? entries : new ArrayList<CatalogEntryCaches>();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public CatalogEntryCaches getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.custom_spinner_layout, parent, false));
        CatalogEntryCaches entry = entries.get(position);
        view.setText(entry != null && entry.getEntryName() != null ? entry.getEntryName() : "");
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
