/*
 * Provides the shared screen of the stream fragments. onCreateView shows the mode with
 * StreamConfig's address, and the button toggles the fragment's own LiveStreamStandIn session. The
 * session reports back through onStreamStateChanged on the main thread. Subclasses supply only
 * getMode() unless they override the view or the click, and the session is stopped when the view
 * is destroyed.
 */
package com.selvimex.livesupport.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.livesupport.LiveStreamStandIn;
import com.selvimex.livesupport.R;
import com.selvimex.livesupport.StreamConfig;

/**
 * Common screen of the live support stream fragments: the stream address, its state and a
 * start/stop button. The "isRecording" argument is passed on to the session.
 */
abstract class LiveStreamFragment extends Fragment implements LiveStreamStandIn.Listener {

    /**
     * One session per fragment instance; whether it is connected decides what the button does.
     */
    protected final LiveStreamStandIn session = new LiveStreamStandIn();
    protected EditText streamNameField;
    protected TextView statusText;
    protected Button actionButton;

    /** "Publishing", "Watching" or "Conference", shown before the address. */
    protected abstract String getMode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_stream_fragment, container, false);
        streamNameField = (EditText) view.findViewById(R.id.live_stream_name);
        statusText = (TextView) view.findViewById(R.id.live_stream_status);
        actionButton = (Button) view.findViewById(R.id.live_stream_action);
        // Hidden by default; subclasses that need a name, such as NewSetStreamNameFragment, show
        // it again.
        streamNameField.setVisibility(View.GONE);
        statusText.setText(getMode() + ": " + StreamConfig.getInstance().getStreamUrl());
        actionButton.setText("Start");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
        return view;
    }

    protected void onActionClicked() {
        if (session.isConnected()) {
            session.stop();
            actionButton.setText("Start");
            statusText.setText(getMode() + " stopped: " + StreamConfig.getInstance().getStreamUrl());
        } else {
            statusText.setText("Connecting to " + StreamConfig.getInstance().getStreamUrl());
            // A missing arguments bundle or a missing key counts as not recording.
            session.start(getArguments() != null && getArguments().getBoolean("isRecording"), this);
        }
    }

    @Override
    public void onStreamStateChanged(boolean connected, String message) {
        // A connection that completes after the fragment was removed is closed at once instead of
        // touching views that are gone.
        if (!isAdded()) {
            session.stop();
            return;
        }
        actionButton.setText(connected ? "Stop" : "Start");
        // Success reads, for example, Publishing (recording): followed by the stream URL; failure
        // shows only the Cannot reach host:port message.
        statusText.setText((connected ? getMode() + (session.isRecording() ? " (recording): " : ": ") : "") + message);
    }

    @Override
    public void onDestroyView() {
        session.stop();
        super.onDestroyView();
    }
}
