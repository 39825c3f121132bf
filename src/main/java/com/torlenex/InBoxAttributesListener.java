package com.torlenex;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.domain.MizeResponse;

/**
 * Result of InBoxAttributes.getAttributes, with the row's progress and count views and the keys
 * the caller passed in, so the caller can go on to count that row.
 */
public interface InBoxAttributesListener {
    void onAttributesTaskStarted();

    void onAttributesTaskCompleted(MizeResponse response, ProgressBar progressBar, TextView countView,
                                   String itemSrcWQName, String attributeName, String prodSerialNum);
}
