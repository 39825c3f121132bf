package com.selvimex.dywidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that opens its list as soon as it is touched (on finger up), not only on a click.
 */
public class MZTouchSpinner extends AppCompatSpinner {

    public MZTouchSpinner(Context context) {
        super(context);
    }

    public MZTouchSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MZTouchSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            return performClick();
        }
        return true;
    }
}
