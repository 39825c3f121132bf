package com.selvimex.livesupport.fragments;

/**
 * Watches the support stream named in StreamConfig.
 */
public class NewSubscribeStreamFragment extends LiveStreamFragment {

    @Override
    protected String getMode() {
        return "Watching";
    }
}
