/*
 * Keeps one shared, mutable set of stream settings for the whole process, reached through
 * getInstance(). Setters store values as given, with no checks. LiveStreamStandIn reads host and
 * port from it to open its connection, and the stream fragments read getStreamUrl() for their
 * status text, so a value changed here shows up in every screen and session opened afterwards.
 * Only streamContext has a starting value; the other fields keep Java's defaults (null, false, 0)
 * until they are set.
 */
package com.selvimex.livesupport;

/**
 * Settings of the current live support stream, filled by LiveSupportActivity from the intent
 * extras, video_stream.properties and the app properties mediaStreamURL / red5ProApp.
 */
public class StreamConfig {

    /**
     * Created eagerly when the class loads, so getInstance() never returns null and every caller
     * shares the same object.
     */
    private static final StreamConfig instance = new StreamConfig();

    private boolean loginIdAsstreamName;
    private String streamName;
    private boolean publishing;
    private boolean subscribing;
    public boolean calledFromHandler;
    private String streamHost;
    /**
     * Path segment used by getStreamUrl() until setStreamContext replaces it.
     */
    private String streamContext = "live";
    private int streamPort;
    private float streamBufferTime;
    private boolean streamIsVideoOn;
    private boolean streamIsAudioOn;
    private int streamCameraWidth;
    private int streamCameraHeight;
    private int streamBitrate;
    private float streamSubscribeBufferTime;
    private boolean chatEnabled;

    /**
     * Private so that the static instance stays the only one.
     */
    private StreamConfig() {
    }

    public static StreamConfig getInstance() {
        return instance;
    }

    public void setLoginIdAsstreamName(boolean loginIdAsstreamName) {
        this.loginIdAsstreamName = loginIdAsstreamName;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }

    public void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
    }

    public String getStreamHost() {
        return streamHost;
    }

    public void setStreamHost(String streamHost) {
        this.streamHost = streamHost;
    }

    public String getStreamContext() {
        return streamContext;
    }

    public void setStreamContext(String streamContext) {
        this.streamContext = streamContext;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setStreamBufferTime(float streamBufferTime) {
        this.streamBufferTime = streamBufferTime;
    }

    public void setStreamIsVideoOn(boolean streamIsVideoOn) {
        this.streamIsVideoOn = streamIsVideoOn;
    }

    public void setStreamIsAudioOn(boolean streamIsAudioOn) {
        this.streamIsAudioOn = streamIsAudioOn;
    }

    public void setStreamCameraWidth(int streamCameraWidth) {
        this.streamCameraWidth = streamCameraWidth;
    }

    public void setStreamCameraHeight(int streamCameraHeight) {
        this.streamCameraHeight = streamCameraHeight;
    }

    public void setStreamBitrate(int streamBitrate) {
        this.streamBitrate = streamBitrate;
    }

    public void setStreamSubscribeBufferTime(float streamSubscribeBufferTime) {
        this.streamSubscribeBufferTime = streamSubscribeBufferTime;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    /** rtmp://host:port/context/name, the address a publisher or subscriber uses. */
    public String getStreamUrl() {
        return "rtmp://" + streamHost + ":" + streamPort + "/" + streamContext + "/" + streamName;
    }
}
