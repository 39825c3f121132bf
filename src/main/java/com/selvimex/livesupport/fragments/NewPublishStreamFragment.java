package com.selvimex.livesupport.fragments;

/**
 * Publishes the user's camera to the support stream (the recording choice comes from "isRecording").
 */
public class NewPublishStreamFragment extends LiveStreamFragment {

    @Override
    protected String getMode() {
        return "Publishing";
    }
}
