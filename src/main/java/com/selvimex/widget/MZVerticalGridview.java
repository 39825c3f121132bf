/*
 * Lets a grid measure to the full height of all its rows while expanded, and stores that height in
 * its layout params. With expanded false, which is the starting value, measuring is left to
 * GridView unchanged.
 */
package com.selvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that, when expanded, measures to the full height of its rows so it can sit inside a
 * scrolling parent.
 */
public class MZVerticalGridview extends GridView {

    private boolean expanded = false;

    public MZVerticalGridview(Context context) {
        super(context);
    }

    public MZVerticalGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MZVerticalGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Without a new layout, the flag would only apply at the next unrelated measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The size is shifted right by two to fit in a MeasureSpec's size bits; AT_MOST means
            // the grid takes only what its rows need, up to that bound.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                // Writing the height into the params makes it fixed for the layouts that follow.
                params.height = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
