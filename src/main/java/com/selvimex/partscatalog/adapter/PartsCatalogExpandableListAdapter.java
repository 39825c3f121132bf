/*
 * Feeds an ExpandableListView from a list of BOM items, where each top-level item is a group and
 * its getChildItems list supplies that group's children. Group and child rows are plain TextViews.
 * Their text comes from the static title formatters of PartsCatalogGlobalResultDisplayActivity,
 * and a deeper left padding marks the children. The list is kept by reference and not copied.
 */
package com.selvimex.partscatalog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;

import java.util.List;

/**
 * Two-level table of contents: the catalog's BOM items as groups and their child items as
 * children, each titled as the catalog screens title them.
 */
public class PartsCatalogExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<BomItem> bomItems;

    public PartsCatalogExpandableListAdapter(Context context, List<BomItem> bomItems) {
        this.context = context;
        this.bomItems = bomItems;
    }

    @Override
    public int getGroupCount() {
        // A null list shows as an empty table. The other methods index the list directly, so they
        // assume it is non-null whenever a group exists.
        return bomItems != null ? bomItems.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children, so the list view has no
        // child positions to request for it.
        List<BomItem> childItems = bomItems.get(groupPosition).getChildItems();
        return childItems != null ? childItems.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bomItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bomItems.get(groupPosition).getChildItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, so they shift when the list changes; hasStableIds returns false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group has id 0), which is
        // consistent with ids that are not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return titleView(convertView, PartsCatalogGlobalResultDisplayActivity.getFormatedParentTitle((BomItem) getGroup(groupPosition)), 20);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return titleView(convertView, PartsCatalogGlobalResultDisplayActivity.getFormatedTitle((BomItem) getChild(groupPosition, childPosition)), 60);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View titleView(View convertView, String title, int leftPadding) {
        // The recycled row is reused only when it is a TextView, as every row made here is.
        // Padding and text are set again on each call, so a reused row keeps nothing of its
        // previous item.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Left padding is 20 pixels for groups and 60 for children, which indents children by 40
        // pixels; top, right and bottom padding stay at 20.
        textView.setPadding(leftPadding, 20, 20, 20);
        textView.setText(title);
        return textView;
    }
}
