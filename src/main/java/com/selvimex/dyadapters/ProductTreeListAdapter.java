package com.selvimex.dyadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ListView;

import com.selvimex.domain.home.HomeList;

/**
 * Brand, category and model rows of the online product tree. Every row but a Model one drills
 * down, so it carries the arrow.
 */
public class ProductTreeListAdapter extends TreeListAdapter {

    public ProductTreeListAdapter(Context context, HomeList[] homeList, Typeface typeface, ListView listView) {
        super(context, homeList, typeface, listView);
    }

    @Override
    protected boolean hasChildren(int position) {
        String field = getAttrValue(position, 3);
        return field == null || !field.equalsIgnoreCase("Model");
    }
}
