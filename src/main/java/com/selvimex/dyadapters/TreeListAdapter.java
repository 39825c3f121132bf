/*
 * Base adapter for one level of a product tree, where each row is a HomeList whose attributes are
 * read by index. Subclasses decide through hasChildren whether a row shows the drill-down arrow.
 * Every attribute read goes through getAttrValue, so a missing list, row or attribute gives null
 * instead of an exception. getItem turns that null into an empty string, and getView draws the
 * trimmed name plus the arrow glyph from resources.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvimex.androidutils.R;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

/**
 * Rows of a product-tree level from search results whose attributes are, in order, Id, Code,
 * Name and Field. A row shows the Name; getItem returns it, so a submit can append it to the
 * breadcrumb.
 */
public abstract class TreeListAdapter extends BaseAdapter {
    protected final Context context;
    protected final HomeList[] homeList;
    protected final Typeface typeface;
    protected final ListView listView;
    protected final LayoutInflater inflater;

    public TreeListAdapter(Context context, HomeList[] homeList, Typeface typeface, ListView listView) {
        this.context = context;
        this.homeList = homeList;
        this.typeface = typeface;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Value of the attribute at index, or null.
     */
    protected String getAttrValue(int position, int index) {
        // A null list or a null row returns null. The position itself is not range-checked, so it
        // must be below getCount().
        if (homeList == null || homeList[position] == null) {
            return null;
        }
        Attributes[] attributes = homeList[position].getAttributes();
        // An array that is too short counts as a missing attribute. For example, with three
        // attributes, index 3 fails the check 3 <= 3 and returns null.
        if (attributes == null || attributes.length <= index || attributes[index] == null) {
            return null;
        }
        return attributes[index].getValue();
    }

    /**
     * Whether the row shows the drill-down arrow.
     */
    protected abstract boolean hasChildren(int position);

    @Override
    public int getCount() {
        return homeList != null ? homeList.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Index 2 holds the Name. A row without a Name yields an empty string, which getView shows
        // as a blank title.
        String name = getAttrValue(position, 2);
        return name != null ? name : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated without a parent, so the layout params of the row layout's root are
        // not applied.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.tree_drawer_layout_item, null);
        TextView title = view.findViewById(R.id.txtBrand);
        TextView checkIcon = view.findViewById(R.id.txtCheck);
        title.setText(getItem(position).toString().trim());
        // Without a typeface, the arrow keeps the TextView's default font.
        if (typeface != null) {
            checkIcon.setTypeface(typeface, Typeface.BOLD);
        }
        // Visibility is set in both branches because a recycled view may come from a row of the
        // other kind.
        if (hasChildren(position)) {
            checkIcon.setText(context.getResources().getString(R.string.right_arrow_icon));
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
