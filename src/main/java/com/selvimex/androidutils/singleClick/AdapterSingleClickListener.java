package com.selvimex.androidutils.singleClick;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that ignores repeated taps arriving within a short interval, so one tap
 * opens one screen.
 */
public abstract class AdapterSingleClickListener implements AdapterView.OnItemClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 1000;
    private long lastClickTime = 0;

    public abstract void onAdapterSingleClick(AdapterView<?> adapterView, View view, int position, long id);

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onAdapterSingleClick(adapterView, view, position, id);
    }
}
