/*
 * Turns a list of header strings into one padded TextView each, for a row such as
 * HorizontalListView. Each cell shows its string trimmed, and a null entry shows as empty. The
 * list is held by reference, so the caller can add a level and then call notifyDataSetChanged to
 * redraw the row.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Breadcrumb of the product-tree selection: one cell per selected level, each but the first
 * preceded by an arrow.
 */
public class ProductTreeHeaderAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> headers;
    private final Typeface typeface;

    public ProductTreeHeaderAdapter(Context context, ArrayList<String> headers, Typeface typeface) {
        this.context = context;
        this.headers = headers;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a row with no headers draws nothing.
        return headers != null ? headers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return headers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a TextView; otherwise a new one is
        // created.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 6 dp to pixels, and the cast truncates the result. At density 2.0 this gives 12
        // px, and at density 1.75 it gives 10.5, which becomes 10.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        String header = headers.get(position) != null ? headers.get(position).trim() : "";
        // Only position 0 gets no prefix. For example, the list [Brand, TV] shows "Brand" and then
        // "› TV".
        text.setText(position > 0 ? "\u203A " + header : header);
        return text;
    }
}
