/*
 * Shows one row per Knowledge_Type catalog entry. Each row is the knowledge icon in the font
 * loaded once from assets, plus a label picked per row from the localization lookup or the entry's
 * own name.
 */
package com.selvimex.knowledgecenter.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.knowledgecenter.R;

import java.util.ArrayList;

/**
 * Lists the Knowledge_Type catalog entries (document types) as icon + label rows. The label is the
 * localized catalog value of the entry code, else the entry name.
 */
public class KCTypesAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final ArrayList<CatalogEntryCaches> kcTypes;
    private final Typeface typeface;

    public KCTypesAdapter(AppCompatActivity activity, ArrayList<CatalogEntryCaches> kcTypes) {
        this.activity = activity;
        this.kcTypes = kcTypes;
        // Loaded once here so that each getView call does not read the font asset again.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getCount() {
        // A null list shows no rows rather than failing.
        return kcTypes == null ? 0 : kcTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return kcTypes == null ? null : kcTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old label, so both texts are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.kc_types_list_item, parent, false);
        }
        TextView icon = (TextView) convertView.findViewById(R.id.txt_kc_type_icon);
        TextView label = (TextView) convertView.findViewById(R.id.txt_kc_type_label);
        icon.setTypeface(typeface);
        icon.setText(activity.getString(R.string.icon_knowledge_objects));

        CatalogEntryCaches entry = kcTypes.get(position);
        // Without an entry code there is nothing to look up, so the label falls back to the entry
        // name.
        String name = entry.getEntryCode() == null ? null
                : LocalizationHelper.getInstance().getCatalogDisplayValue(entry.getEntryCode());
        // For example, a display value of "Manual" is shown as is, but a null or empty display
        // value shows getEntryName() instead.
        label.setText(name != null && !name.isEmpty() ? name : entry.getEntryName());
        return convertView;
    }
}
