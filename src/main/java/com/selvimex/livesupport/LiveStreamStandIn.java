// Stand-in for the live video streaming service: no streaming library is in this build, so this only checks that the media server answers on the stream port and tracks the session state.
package com.selvimex.livesupport;

import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One publish or subscribe session of the live support screens. start() opens a TCP connection to
 * StreamConfig's host and port off the main thread and reports the outcome on the main thread;
 * stop() closes it.
 */
public class LiveStreamStandIn {

    public interface Listener {
        void onStreamStateChanged(boolean connected, String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Socket socket;
    private boolean recording;

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public boolean isRecording() {
        return recording;
    }

    public void start(final boolean recording, final Listener listener) {
        this.recording = recording;
        final StreamConfig config = StreamConfig.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                String message;
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(config.getStreamHost(), config.getStreamPort()), 5000);
                    Socket previous;
                    synchronized (LiveStreamStandIn.this) {
                        previous = socket;
                        socket = s;
                    }
                    if (previous != null && previous != s) {
                        try {
                            previous.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    connected = true;
                    message = config.getStreamUrl();
                } catch (Exception e) {
                    connected = false;
                    message = "Cannot reach " + config.getStreamHost() + ":" + config.getStreamPort();
                }
                final boolean finalConnected = connected;
                final String finalMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStreamStateChanged(finalConnected, finalMessage);
                    }
                });
            }
        }).start();
    }

    public void stop() {
        final Socket s = socket;
        socket = null;
        recording = false;
        if (s != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        s.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
