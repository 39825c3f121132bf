package com.selvimex.dyadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ListView;

import com.selvimex.domain.home.HomeList;

/**
 * Last level of the product tree (Level04 attributes). Rows are leaves; the id is the first
 * attribute and the description the Name attribute.
 */
public class TreeViewAttributeAdapter extends TreeListAdapter {

    public TreeViewAttributeAdapter(Context context, HomeList[] homeList, Typeface typeface, ListView listView) {
        super(context, homeList, typeface, listView);
    }

    public String getAttributeID(int position) {
        return getAttrValue(position, 0);
    }

    public String getAttributeDesc(int position) {
        return getAttrValue(position, 2);
    }

    @Override
    protected boolean hasChildren(int position) {
        return false;
    }
}
