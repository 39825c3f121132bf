/*
 * Adapts a comment list to the platform's two-line row. The list is held by reference, so the
 * count and rows show whatever the caller's list holds at the next refresh.
 */
package com.selvimex.channelconnect.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.domain.attachmentandcomments.GlobalComment;

import java.util.List;

/**
 * One row per comment: its text, then who wrote it and when. The list is shared with the
 * caller, which changes it and calls notifyDataSetChanged.
 */
public class GlobalCommentsAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<GlobalComment> comments;

    public GlobalCommentsAdapter(Activity activity, List<GlobalComment> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no rows are requested in that case.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both texts are overwritten below, so nothing stale
        // remains.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        GlobalComment comment = comments.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(comment.getComments());
        String by = comment.getCreatedByUser() != null ? comment.getCreatedByUser() : "";
        String date = comment.getCreatedDate() != null ? comment.getCreatedDate() : "";
        ((TextView) row.findViewById(android.R.id.text2)).setText((by + "  " + date).trim());
        return row;
    }
}
