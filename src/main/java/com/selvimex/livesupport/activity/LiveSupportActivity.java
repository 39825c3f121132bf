/*
 * Hosts the live video support screens and picks which stream fragment to show. onCreate applies
 * the theme, loads video_stream.properties and builds a custom action bar. If mediaStreamURL is
 * set, it resolves that host to an IP address in convertDNSTask. The task's onPostExecute calls
 * initializeStream, which fills the shared StreamConfig singleton and then opens one of three
 * things: a publish or subscribe fragment chosen from the intent extras, a recording confirmation
 * dialog, or the stream name screen. Fragments change through moveToFragment, and onBackPressed
 * clears the publish and subscribe flags before deciding whether to close the activity.
 */
package com.selvimex.livesupport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.livesupport.R;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.fragments.ConferenceFragment;
import com.selvimex.livesupport.fragments.NewPublishStreamFragment;
import com.selvimex.livesupport.fragments.NewSetStreamNameFragment;
import com.selvimex.livesupport.fragments.NewSubscribeStreamFragment;
import com.selvimex.livesupport.fragments.PublishStreamFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class LiveSupportActivity extends AppCompatActivity {

    public TextView text_actionbar_title, text_back_arrow_img;
    private boolean isFromActivity;
    private Properties properties;
    public Typeface typeFace = null;
    /**
     * Reassigned in every onCreate, so it refers to the most recently created instance;
     * initializeStream and the dialog handlers navigate through it.
     */
    private static LiveSupportActivity activityInstance;
    private Handler ipHandler;
    private int IP_RETRIEV_SUCCESS = 1;
    private int IP_RETRIEV_FAILURE = 0;


    public static LiveSupportActivity getInstance() {
        return activityInstance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityInstance = LiveSupportActivity.this;
        // Kept ahead of setContentView because a theme set after inflation does not restyle views
        // that already exist.
        setAppTheme();

        setContentView(R.layout.activity_live_support);
        // The values loaded here are parsed later in setStreamConfig; getInstance() already
        // returns this activity because activityInstance was set above.
        properties = CommonUtilities.getInstance().getServiceProperties(LiveSupportActivity.getInstance(), "video_stream.properties");
        // Loaded before createActionBar, which draws the back-arrow glyph in this font.
        typeFace = Typeface.createFromAsset(getAssets(),"fonts/ccmize.ttf");
        createActionBar();
        // Must follow createActionBar, since it recolours the title and arrow views that
        // createActionBar assigns.
        applyBranding();

        // Without a non-empty mediaStreamURL no lookup runs, so no stream screen is ever shown. A
        // recreated activity (a rotation) that got its stream screen back runs none either.
        if(getSupportFragmentManager().findFragmentById(R.id.content_frame_live_support) == null && CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(this, "mediaStreamURL") != null  && !CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(this, "mediaStreamURL").isEmpty())
        {
            String streamHost = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(this, "mediaStreamURL");
            streamHost = streamHost.replace("https://", "").trim();

            // The name lookup runs in doInBackground, off the UI thread. Stream setup waits for
            // onPostExecute.
            new convertDNSTask<>().execute(streamHost);
        }

    }

    private void initializeStream(String hostIp)
    {
        // StreamConfig is configured with the resolved address before any fragment is created, so
        // the fragments read a complete configuration.
        setStreamConfig(hostIp);
        Bundle bundle = getIntent().getExtras();
        //If value sent from bundle
        if(getIntent().getExtras() != null) {

            // Keys missing from the extras read as false for getBoolean and null for getString, so
            // absent flags mean "not publishing" and "not called from handler".
            StreamConfig.getInstance().setLoginIdAsstreamName(getIntent().getExtras().getBoolean("LOGIN_ID_AS_STREAM_NAME"));
            StreamConfig.getInstance().setStreamName(getIntent().getExtras().getString("STREAM_NAME"));
            StreamConfig.getInstance().setPublishing(getIntent().getExtras().getBoolean("IS_PUBLISHING"));
            StreamConfig.getInstance().calledFromHandler = getIntent().getExtras().getBoolean("IS_CALLED_FROM_HANDLER");
            // This branch overrides the STREAM_NAME set just above with VIDEO_STREAM_NAME, and
            // passes the whole bundle on as the fragment's arguments.
            if (bundle.containsKey("VIDEO_STREAM_NAME")) {
                String videoStreamname = bundle.getString("VIDEO_STREAM_NAME");
                isFromActivity = bundle.getBoolean("IS_FROM_ACTIVITY");
                String videoStreamType = bundle.getString("VIDEO_STREAM_TYPE");
                StreamConfig.getInstance().setStreamName(videoStreamname);

                // Only the type "Broadcast", in any letter case, publishes; a null or any other
                // type subscribes.
                if(videoStreamType != null && videoStreamType.equalsIgnoreCase("Broadcast")){
                    Fragment newPublishStreamFragment = new NewPublishStreamFragment();
                    newPublishStreamFragment.setArguments(bundle);
                    LiveSupportActivity.getInstance().moveToFragment(newPublishStreamFragment);
                }
                else{
                    Fragment newSubscribeStreamFragment = new NewSubscribeStreamFragment();
                    newSubscribeStreamFragment.setArguments(bundle);
                    LiveSupportActivity.getInstance().moveToFragment(newSubscribeStreamFragment);
                }
                // Returning here skips the fallback below, so no record confirmation or name
                // screen appears for this path.
                return;
            }
        }


        //If there no value received from bundle
        if(StreamConfig.getInstance().isPublishing()) {
            // With no extras, isPublishing reflects whatever StreamConfig already holds;
            // onBackPressed resets it to false.
            showRecordConfirmation();

        } else {
            // The subscribing flag is set before the name screen opens.
            StreamConfig.getInstance().setSubscribing(true);
            NewSetStreamNameFragment setStreamNameFragment = new NewSetStreamNameFragment();
            moveToFragment(setStreamNameFragment);
        }
    }

    private void setStreamConfig(String hostIp) {
        StreamConfig.getInstance().setStreamHost(hostIp);
        // The stream context is set only when red5ProApp has a non-empty value; otherwise
        // StreamConfig keeps the context it already has.
        if(CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(this, "red5ProApp") != null  && !CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(this, "red5ProApp").isEmpty()) {
            String red5ProApp = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(this, "red5ProApp");
            StreamConfig.getInstance().setStreamContext(red5ProApp);
        }
        // The numeric keys must be present and well formed, because parseInt and parseFloat throw
        // on null or bad text. A missing boolean key simply reads as false.
        StreamConfig.getInstance().setStreamPort(Integer.parseInt(properties.getProperty("stream.port")));
        StreamConfig.getInstance().setStreamBufferTime(Float.parseFloat(properties.getProperty("stream.bufferTime")));
        StreamConfig.getInstance().setStreamIsVideoOn(Boolean.parseBoolean(properties.getProperty("stream.video_on")));
        StreamConfig.getInstance().setStreamIsAudioOn(Boolean.parseBoolean(properties.getProperty("stream.audio_on")));
        StreamConfig.getInstance().setStreamCameraWidth(Integer.parseInt(properties.getProperty("stream.camera_width")));
        StreamConfig.getInstance().setStreamCameraHeight(Integer.parseInt(properties.getProperty("stream.camera_height")));
        StreamConfig.getInstance().setStreamBitrate(Integer.parseInt(properties.getProperty("stream.bitrate")));
        StreamConfig.getInstance().setStreamSubscribeBufferTime(Float.parseFloat(properties.getProperty("stream.subscribeBufferTime")));
        StreamConfig.getInstance().setChatEnabled(Boolean.parseBoolean(properties.getProperty("isChatEnabled")));
    }

    private void  setAppTheme()
    {
        CXBranding.getInstance().setAppTheme(this, R.style.LiveActionBarTheme);
    }

     private ActionBar createActionBar()
    {
        ActionBar actionBar = getSupportActionBar();

        // The stock home, title and up elements are hidden so that only the custom view set below
        // is shown.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.livesupport_actionbar_custom, null);

        //Title
        text_actionbar_title = (TextView) mCustomView.findViewById(R.id.text_new_reg_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);

        text_back_arrow_img = (TextView)mCustomView.findViewById(R.id.text_registration_cross2_Image);
        // The arrow is a character from a string resource, drawn as an icon by the font set on the
        // next line.
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setTypeface(typeFace);

        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, mCustomView);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing directly skips onBackPressed, so the publish and subscribe flags are
                // not reset on this path.
                finish();
            }
        });

        return actionBar;
    }

    private void applyBranding(){

       // Runs after the CXBranding colours were applied in createActionBar, so for this feature
       // black replaces them.
       if(AccessControlManager.getInstance().isFeatureIncluded(LiveSupportActivity.this, "FEATURE_AGCO_CLIENT")) {
           text_actionbar_title.setTextColor(Color.BLACK);
           text_back_arrow_img.setTextColor(Color.BLACK);
       }
    }

    public void moveToFragment(Fragment fragment)
    {
        // Any exception during navigation is printed and swallowed, leaving the current screen in
        // place.
        try {
            NavigationHandler navigation = NavigationHandler.getInstance();
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            navigation.navigateToFragment(R.id.content_frame_live_support, getSupportFragmentManager(), fTransaction, fragment);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The flags are cleared on every back press, whichever way the check below decides.
        StreamConfig.getInstance().setSubscribing(false);
        StreamConfig.getInstance().setPublishing(false);

        // The && operators bind tighter than ||, so the activity finishes in three cases: when a
        // publish fragment (old or new) is visible and calledFromHandler is true, or when the
        // stream name screen is visible. Otherwise the default back behaviour applies. The
        // fragments are looked up by tags equal to their full class names.
        if(getSupportFragmentManager().findFragmentByTag("com.selvimex.livesupport.fragments.PublishStreamFragment") != null
                && getSupportFragmentManager().findFragmentByTag("com.selvimex.livesupport.fragments.PublishStreamFragment").isVisible()
                && StreamConfig.getInstance().calledFromHandler
                || getSupportFragmentManager().findFragmentByTag("com.selvimex.livesupport.fragments.NewPublishStreamFragment") != null
                && getSupportFragmentManager().findFragmentByTag("com.selvimex.livesupport.fragments.NewPublishStreamFragment").isVisible()
                && StreamConfig.getInstance().calledFromHandler
                || getSupportFragmentManager().findFragmentByTag("com.selvimex.livesupport.fragments.NewSetStreamNameFragment") != null
                && getSupportFragmentManager().findFragmentByTag("com.selvimex.livesupport.fragments.NewSetStreamNameFragment").isVisible()) {
            finish();
        }
        else
            super.onBackPressed();
    }


    public void showRecordConfirmation() {
        final AlertDialog dialog = CommonUtilities.getInstance().getDialog(LiveSupportActivity.getInstance(), "Record Confirmation");
        // The dialog cannot be dismissed by back or an outside touch, so the user must answer Yes
        // or No and navigation always continues.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Would you like to record this video call?");

        // Both buttons share one bundle and the same fragment instances; they differ only in the
        // isRecording value they store.
        final Bundle bundle = new Bundle();

        final PublishStreamFragment publishStreamFragment = new PublishStreamFragment();
        final NewPublishStreamFragment newPublishStreamFragment = new NewPublishStreamFragment();
        final ConferenceFragment twoWayStreamFragment = new ConferenceFragment();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    bundle.putBoolean("isRecording", true);
                    // The conference feature decides between the two-way ConferenceFragment and
                    // the one-way NewPublishStreamFragment.
                    if(AccessControlManager.getInstance().isFeatureIncluded(LiveSupportActivity.this, "FEATURE_LIVE_VIDEO_CONFERENCE")){
                        twoWayStreamFragment.setArguments(bundle);
                        LiveSupportActivity.getInstance().moveToFragment(twoWayStreamFragment);
                    }
                    else{
                        newPublishStreamFragment.setArguments(bundle);
                        LiveSupportActivity.getInstance().moveToFragment(newPublishStreamFragment);
                    }

                } finally {
                    // The dialog is dismissed even if navigation throws.
                    dialog.dismiss();
                }
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    bundle.putBoolean("isRecording", false);
                    if(AccessControlManager.getInstance().isFeatureIncluded(LiveSupportActivity.this, "FEATURE_LIVE_VIDEO_CONFERENCE")){
                        twoWayStreamFragment.setArguments(bundle);
                        LiveSupportActivity.getInstance().moveToFragment(twoWayStreamFragment);
                    }
                    else{
                        newPublishStreamFragment.setArguments(bundle);
                        LiveSupportActivity.getInstance().moveToFragment(newPublishStreamFragment);
                    }
                } finally {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so portrait is applied again whenever the activity returns to
        // the foreground.
        if(AccessControlManager.getInstance().isFeatureIncluded(LiveSupportActivity.this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    public class convertDNSTask<T> extends MZAsyncCoroutine<T,Void,String> {

        @Override
        protected String doInBackground(T... params) {
            String streamHostIp = "";
            try {

                // For an IP literal, getByName returns it without a network lookup, so an address
                // in mediaStreamURL passes through unchanged.
                InetAddress Address = InetAddress.getByName((String) params[0]);
                streamHostIp = Address.getHostAddress();// We got the IP Here.

            } catch (UnknownHostException e) {
                e.printStackTrace();
                // When resolution fails, the hostname itself is returned, so initializeStream
                // still receives a host and the screens still open.
                streamHostIp = (String) params[0];
            }
           return streamHostIp;
        }


        @Override
        protected void onPostExecute(String ipAddress) {
            super.onPostExecute(ipAddress);
            // An activity destroyed meanwhile (a rotation) leaves the navigation to its new instance.
            if (!isDestroyed()) {
                initializeStream(ipAddress);
            }
        }
    }
}
