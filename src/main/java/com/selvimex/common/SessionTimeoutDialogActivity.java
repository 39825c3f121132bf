/*
 * Shows a non-cancelable warning that counts down the seconds left in the session and lets the
 * user renew or cancel. onCreate reads the minimum session time in seconds from the client
 * properties and opens the dialog. A CountDownTimer rewrites the message every second; when it
 * finishes, it launches the session-expired activity and closes this one. Renew cancels the timer
 * and calls /renewSession when online, or stores the session max age as the remaining time when
 * offline. Both renew paths finish the activity and set an exact alarm that broadcasts to
 * SessionTimeoutReceiver.
 */
package com.selvimex.common;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.domain.MizeResponse;

import java.util.Calendar;

public class SessionTimeoutDialogActivity extends AppCompatActivity {
    private CountDownTimer countDownTimer;
    long minimumSessionTimeOut = 0;
    /**
     * Countdown length, first in seconds and then in milliseconds once it is multiplied for the
     * timer.
     */
    long timeLeft = 0;

    /**
     * Whole seconds left at the last tick. initiateSessionTimer adds it to the next alarm delay,
     * and it stays 0 if no tick has run.
     */
    long timeLeftTxt = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_timeout);
        String minSessionTimeStr=AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds();
        // A null or non-numeric property makes parseLong throw here, before the dialog appears.
        minimumSessionTimeOut=Long.parseLong(minSessionTimeStr);
        showRenewDialog();

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    private void showRenewDialog() {
        final Dialog alert = new Dialog(SessionTimeoutDialogActivity.this);
        alert.setContentView(R.layout.generic_alert_layout);
        TextView title = alert.findViewById(R.id.alertTitle);
        TextView message = alert.findViewById(R.id.message);
        Button negativeButton = alert.findViewById(R.id.btn_negative);
        Button positveButton = alert.findViewById(R.id.btn_positive);
        String minSessionTimeStr=AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds();
        timeLeft = Long.parseLong(minSessionTimeStr);//We are taking external property.

        String text= LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LABEL_SES_TIMEOUT_MSG),getResources().getString(R.string.SES_TIMEOUT_MSG));
        // the message holds a 's' placeholder where the remaining seconds are inserted
        final String[] sampleMsgArray = text.split("'s'");


        String positiveButtonText=LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LABEL_RENEW),getResources().getString(R.string.RENEW));
        String negativeButtonText=LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.cancel),getResources().getString(R.string.cancel));
        positveButton.setText(positiveButtonText);
        negativeButton.setText(negativeButtonText);
        // The text must contain the 's' marker so that split yields two parts. With timeLeft 60,
        // "Expires in 's' seconds" becomes "Expires in 60 seconds".
        message.setText(sampleMsgArray[0]+timeLeft+sampleMsgArray[1]);
        String titleStr = "Info";
        title.setText(titleStr);
        negativeButton.setVisibility(View.VISIBLE);
        positveButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                    // Cancel only closes the activity; onDestroy then cancels the timer.
                    SessionTimeoutDialogActivity.this.finish();
                }
            }
        });
        positveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // The timer is stopped first so that onFinish cannot launch the expired screen
                // once renewal has started.
                countDownTimer.cancel();
                renewSession();
            }
        });

        alert.setCancelable(false);

        // Converted for CountDownTimer: 60 seconds becomes 60000 ms, ticking every 1000 ms.
        timeLeft=timeLeft*1000;

        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59999 ms left shows 59.
                timeLeftTxt=millisUntilFinished/1000;
                message.setText(sampleMsgArray[0]+timeLeftTxt+sampleMsgArray[1]);
            }

            @Override
            public void onFinish() {

                try {
                    // An implicit action, limited to this app by setPackage below.
                    String defaultActivityPkg="com.selvimex.actvity_to_open_if_session_timeout";
                    Intent defaultIntent = new Intent(defaultActivityPkg);
                    Intent sessionExpiredIntent=new Intent(defaultIntent);
                    sessionExpiredIntent.setPackage(getPackageName());
                    // Starts in a new task when needed and clears activities above an existing
                    // instance instead of stacking a new one.
                    sessionExpiredIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    sessionExpiredIntent.putExtra("isSessionExpired",true);
                    startActivity(sessionExpiredIntent);
                    // Marks the timeout as automatic; initiateSessionTimer sets the flag back to
                    // false when it schedules a new alarm.
                    CommonUtilities.getInstance().setSessionTimedOutAutomatically(true);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // The dialog activity and its warning close whether or not the launch succeeded.
                    alert.dismiss();
                    SessionTimeoutDialogActivity.this.finish();
                }
            }
        }.start();
        // The dialog is not shown while the activity is finishing.
        if(!alert.isShowing() && !SessionTimeoutDialogActivity.this.isFinishing()) {
            alert.show();
        }
    }

    private void renewSession(){
        final Bundle bundle = new Bundle();
        bundle.putString("URL", "/renewSession");
        bundle.putString("REQUEST_TYPE", "GET");
        // Offline, the session max age is saved as REMAINED_SESSION_TIME and the alarm is
        // rescheduled without contacting the server.
        if(CommonUtilities.getInstance().isInternetAvailable(getApplicationContext())) {
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    try {
                        // initiateSessionTimer runs in finally, so the next alarm is set even if
                        // finish throws; the response itself is never examined.
                        SessionTimeoutDialogActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        initiateSessionTimer();
                    }
                }

                @Override
                public void OnTaskInProgress(int i) {
                }

                @Override
                public void OnTaskStarted() {
                }
            };
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(SessionTimeoutDialogActivity.this, bundle, asyncTaskListener);
            genericAsyncTask.execute();
        }else{
            CommonUtilities.getInstance().savePreference(this,"REMAINED_SESSION_TIME",AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getSessionMaxAge());
            SessionTimeoutDialogActivity.this.finish();
            initiateSessionTimer();
        }
    }
    @SuppressLint("LogNotTimber")
    private void initiateSessionTimer(){
        if(AppPropertiesHolder.getInstance()!=null && AppPropertiesHolder.getInstance().getAppProperties()!=null &&AppPropertiesHolder.getInstance().getAppProperties().getClientProperties()!=null
                &&AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getSessionMaxAge()!=null
                &&AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds()!=null) {
             // Delay in seconds = seconds last shown + session max age − minimum session time. For
             // example, 20 + 1800 − 60 = 1760 s, which becomes 1,760,000 ms after the multiply
             // below.
             long timeTemp = (timeLeftTxt+Long.parseLong(AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getSessionMaxAge()))-Long.parseLong(AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds());
            Log.i("Dana", "SessionTimeoutDialogActivity :: renewing Timer: " + timeTemp);
            timeTemp=timeTemp*1000;
            // A zero or negative delay schedules nothing and leaves the flag unchanged.
            if(timeTemp>0) {
                int requestCode = 202112;
                // A fixed request code with FLAG_UPDATE_CURRENT matches the same PendingIntent
                // each time, so a new alarm replaces the earlier one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, new Intent(this, SessionTimeoutReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + timeTemp, pendingIntent);
                CommonUtilities.getInstance().setSessionTimedOutAutomatically(false);
            }
        }
    }

}
