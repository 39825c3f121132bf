package com.selvimex.livesupport.fragments;

/**
 * Publishes to the support stream; the variant tagged for the handler-started calls.
 */
public class PublishStreamFragment extends LiveStreamFragment {

    @Override
    protected String getMode() {
        return "Publishing";
    }
}
