package com.selvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of its rows, so that it can sit inside a scrolling
 * parent (cards and related-item sections) without scrolling on its own.
 */
public class MZVerticalListView extends ListView {

    public MZVerticalListView(Context context) {
        super(context);
    }

    public MZVerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MZVerticalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = getMeasuredHeight();
        }
    }
}
