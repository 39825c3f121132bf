/*
 * Keeps the recent-record list the home screen passes in, draws each one as a knowledge icon plus
 * a title, and gets that title by parsing the stored HomeList JSON with Gson on every getView
 * call. updateList swaps in a new list and asks the view to redraw.
 */
package com.selvimex.knowledgecenter.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.knowledgecenter.R;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.util.List;

/**
 * The recently viewed knowledge records of the home screen. Each recent holds the HomeList JSON of
 * the record; the row shows its title (title, else master_Title).
 */
public class KCRecentsAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    /**
     * Not final, so updateList can replace the whole list instead of copying into it.
     */
    private List<OfflineDataModel> recents;
    private final Typeface typeface;
    private final Gson gson = new Gson();

    public KCRecentsAdapter(AppCompatActivity activity, List<OfflineDataModel> recents, Typeface typeface) {
        this.activity = activity;
        this.recents = recents;
        this.typeface = typeface;
    }

    public void updateList(List<OfflineDataModel> recents) {
        this.recents = recents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView, which reads recents directly, is then never
        // called.
        return recents == null ? 0 : recents.size();
    }

    @Override
    public Object getItem(int position) {
        return recents == null ? null : recents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one and fills in both texts again, since a reused row
        // still holds the last record's title.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.kc_types_list_item, parent, false);
        }
        TextView icon = (TextView) convertView.findViewById(R.id.txt_kc_type_icon);
        TextView label = (TextView) convertView.findViewById(R.id.txt_kc_type_label);
        icon.setTypeface(typeface);
        icon.setText(activity.getString(R.string.icon_knowledge_objects));
        label.setText(getTitle(recents.get(position)));
        return convertView;
    }

    /**
     * Scans the attributes in order. A non-null title wins at once; a master_Title is remembered,
     * the last one found counting. For example, [master_Title=A, title=B] gives B,
     * [master_Title=A, title=null] gives A, and no match gives "".
     */
    private String getTitle(OfflineDataModel recent) {
        String title = null;
        try {
            HomeList item = gson.fromJson(recent.getSelItemJSON(), HomeList.class);
            if (item != null && item.getAttributes() != null) {
                for (Attributes attribute : item.getAttributes()) {
                    if ("title".equalsIgnoreCase(attribute.getName()) && attribute.getValue() != null) {
                        return attribute.getValue();
                    }
                    if ("master_Title".equalsIgnoreCase(attribute.getName())) {
                        title = attribute.getValue();
                    }
                }
            }
        } catch (Exception e) {
            // A parse error falls through to the master_Title found so far, or to "", so the row
            // still shows.
            e.printStackTrace();
        }
        return title == null ? "" : title;
    }
}
