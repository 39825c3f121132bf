package com.selvimex.livesupport.fragments;

/**
 * Two-way call (FEATURE_LIVE_VIDEO_CONFERENCE): publishes and watches the same stream.
 */
public class ConferenceFragment extends LiveStreamFragment {

    @Override
    protected String getMode() {
        return "Conference";
    }
}
