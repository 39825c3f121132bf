/*
 * A HorizontalScrollView that holds one horizontal LinearLayout and fills it with a view for every
 * item of a ListAdapter. setAdapter moves the data observer from the old adapter to the new one
 * and rebuilds the row at once. After that, every change notice from the adapter rebuilds the
 * whole row.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of the adapter's views (used for breadcrumbs). Rows are rebuilt
 * whenever the adapter's data changes; a tap is reported with the row position.
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnListItemClickListener {
        void onClick(View view, int position);
    }

    private final LinearLayout row;
    private ListAdapter adapter;
    private OnListItemClickListener listItemClickListener;
    /**
     * Invalidation is handled like a change: the row is rebuilt from whatever the adapter now
     * reports.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView allows only one direct child, so every item view goes inside this
        // row.
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from rebuilding this row later.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void registerListItemClickListener(OnListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    private void populate() {
        // The row is cleared first so every rebuild starts empty. With a null adapter the row
        // simply stays empty.
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each listener keeps its own index. For three items,
            // taps report 0, 1 and 2.
            final int position = i;
            // No view is recycled here: convertView is always null, so the adapter creates every
            // child anew.
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one registered after populate still
                    // receives taps.
                    if (listItemClickListener != null) {
                        listItemClickListener.onClick(v, position);
                    }
                }
            });
            row.addView(child);
        }
        // Keep the last crumb in sight.
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the new children are laid out; scrolling earlier
                // would use the old width.
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
