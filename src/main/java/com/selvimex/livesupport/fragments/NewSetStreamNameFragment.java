/*
 * Turns the common stream screen into a name prompt. The field is shown and prefilled, and the
 * button stores the trimmed name in StreamConfig and swaps in the watching screen instead of
 * starting a session.
 */
package com.selvimex.livesupport.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.activity.LiveSupportActivity;

/**
 * Asks which stream to watch (prefilled with StreamConfig's name), then opens
 * NewSubscribeStreamFragment for it.
 */
public class NewSetStreamNameFragment extends LiveStreamFragment {

    @Override
    protected String getMode() {
        return "Stream";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        streamNameField.setVisibility(View.VISIBLE);
        streamNameField.setHint("Stream name");
        streamNameField.setText(StreamConfig.getInstance().getStreamName());
        statusText.setText("");
        actionButton.setText("Watch");
        return view;
    }

    @Override
    protected void onActionClicked() {
        // Trimmed first, so "  desk1 " is saved as desk1, and a field of only spaces counts as
        // empty.
        String name = streamNameField.getText().toString().trim();
        if (name.isEmpty()) {
            statusText.setText("Enter a stream name");
            return;
        }
        StreamConfig.getInstance().setStreamName(name);
        // The subscribe fragment reads the name saved just above through StreamConfig's shared
        // instance when it builds its address.
        LiveSupportActivity.getInstance().moveToFragment(new NewSubscribeStreamFragment());
    }
}
