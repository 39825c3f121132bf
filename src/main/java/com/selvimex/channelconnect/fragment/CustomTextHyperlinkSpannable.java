/*
 * Leaves the click action to each subclass while drawing the link text in a colour resource, which
 * is resolved through the main activity's context.
 */
package com.selvimex.channelconnect.fragment;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvimex.channelconnect.activity.ChannelConnectActivity;

/**
 * A link span drawn in the given colour resource; the caller decides what a click opens.
 */
public abstract class CustomTextHyperlinkSpannable extends ClickableSpan {

    protected final String url;
    /**
     * A value of 0 means no colour of its own, so the span keeps the default link colour set by
     * super.updateDrawState.
     */
    private final int colorRes;

    public CustomTextHyperlinkSpannable(String url, int colorRes) {
        this.url = url;
        this.colorRes = colorRes;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The colour is resolved against ChannelConnectActivity's static instance, not the
        // widget's context. When that instance is null, the default link colour stays.
        Context context = ChannelConnectActivity.getInstance();
        if (context != null && colorRes != 0) {
            ds.setColor(ContextCompat.getColor(context, colorRes));
        }
    }

    @Override
    public abstract void onClick(View widget);
}
