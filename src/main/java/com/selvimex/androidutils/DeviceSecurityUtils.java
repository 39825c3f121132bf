/*
 * Wraps AndroidX BiometricManager and BiometricPrompt and the platform KeyguardManager in one
 * shared instance, to check whether the device can authenticate the user and to run the prompt. An
 * init overload must run first: it stores the application context and builds the executor and
 * managers that later calls read. checkBiometricExistence maps the canAuthenticate result to
 * listener calls. When biometrics are required it goes on to displayBiometricDialog, which builds
 * a prompt through validateBiometricLock and starts it. Each prompt outcome reaches the caller
 * through onAuthenticationSuccess as a flag, an error code and a message.
 */
package com.selvimex.androidutils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.concurrent.Executor;

/**
 * This class has methods which will help in determining if a particular biometric feature can be used or not by an app.
 */
public class DeviceSecurityUtils {

    /**
     * Replaced on each validateBiometricLock call. The fragment path sets it back to null once the
     * prompt ends with success or error.
     */
    public BiometricPrompt biometricPrompt;
    /**
     * One instance serves every caller, so each init call changes the context and managers for all
     * of them.
     */
    private static DeviceSecurityUtils deviceSecurityUtils= new DeviceSecurityUtils();
    /**
     * Stays null until init runs with a non-null context; both checkBiometricExistence overloads
     * do nothing while it is null.
     */
    public BiometricManager biometricManager;
    /**
     * Read only by checkPatternOrPinExistence, which returns false while this is null.
     */
    public KeyguardManager keyguardManager;

    /**
     * The application context rather than the activity, so the singleton holds no reference to a
     * screen that may be destroyed.
     */
    Context context;
    /**
     * Main-thread executor, so BiometricPrompt delivers its callbacks, and through them the
     * listener calls, on the main thread.
     */
    Executor executor;

    public static DeviceSecurityUtils getInstance(){
        return deviceSecurityUtils;
    }

   //Constructor
    private DeviceSecurityUtils() {
    }

    /**
     * Init Method
     * @param fragment
     */
    public void init(Fragment fragment) {
        // getActivity returns null when the fragment is not attached. Then context becomes null
        // and both helpers skip setup, leaving any earlier managers in place.
        FragmentActivity activity = fragment.getActivity();
        this.context = activity != null ? activity.getApplication() : null;
        initBiometric(context);
        initKeyGaurd(context);
    }

    public void init(FragmentActivity fragmentActivity) {
        // There is no null check here, so fragmentActivity must be non-null.
        this.context = fragmentActivity.getApplication();
        initBiometric(context);
        initKeyGaurd(context);
    }

    /**
     * The parameter is only tested for null, while the executor and manager are built from the
     * stored field. Both init overloads pass that same field.
     */
    public void initBiometric(Context context){
        if (context!=null){
            executor = ContextCompat.getMainExecutor(this.context);
            biometricManager = BiometricManager.from(this.context);
        }

    }
    /**
     * Sets keyguardManager only for a non-null context; otherwise any earlier value stays.
     */
    public void initKeyGaurd(Context context){
        if (context!=null) {
            keyguardManager =
                    (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
    }

     /**
     * This method will check whether the biometric lock feature is available or not in the device
     * BIOMETRIC_SUCCESS - The user can authenticate with biometrics
     * BIOMETRIC_ERROR_NO_HARDWARE - The device doesn't have fingerprint sensor
     * BIOMETRIC_ERROR_HW_UNAVAILABLE -  The biometric sensor is currently unavailable.
     * BIOMETRIC_ERROR_NONE_ENROLLED - The user hasn’t associated any biometric credentials in the device yet.
     */
    public void checkBiometricExistence(Fragment fragment, boolean isBiometricFeatureRequired, DeviceSecurityListener securityListener) {
        // Does nothing, and calls no listener, when the fragment is null or init has not set
        // biometricManager.
        if (fragment != null && biometricManager != null) {
            // A canAuthenticate result other than the four handled cases matches no branch, so the
            // listener gets no callback at all.
            switch (biometricManager.canAuthenticate()) {
                case BiometricManager.BIOMETRIC_SUCCESS: {
                    if (isBiometricFeatureRequired){
                        Log.d("CC#", "The device can work with biometric authentication");
                        displayBiometricDialog(fragment, securityListener);
                    }
                    else{
                        Log.d("CC#", "The system defined security enabled for the application.");
                        // When biometrics are not required, success is reported at once as true,
                        // -1, null, the same values a successful prompt sends.
                        securityListener.onAuthenticationSuccess(true, -1, null);
                    }
                    break;
                }

                // Each unavailable case passes its own constant to onBiometricError, so the
                // listener can tell a missing sensor, a busy sensor and no enrolment apart.
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    //The device doesn't have fingerprint sensor
                    securityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:// The biometric sensor is currently unavailable.
                    securityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED: // The user hasn’t associated any biometric credentials in the device yet.
                    Log.d("CC#", "The user hasn’t associated any biometric credentials in the device yet.");
                    securityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
                    break;
            }
        }
    }

    public void checkBiometricExistence(FragmentActivity activity, boolean isBiometricFeatureRequired, DeviceSecurityListener securityListener) {
        // Same mapping as the fragment overload; only the host handed to the prompt differs.
        if (activity != null && biometricManager != null) {
            switch (biometricManager.canAuthenticate()) {
                case BiometricManager.BIOMETRIC_SUCCESS: {
                    if (isBiometricFeatureRequired){
                        Log.d("CC#", "The device can work with biometric authentication");
                        displayBiometricDialog(activity, securityListener);
                    }
                    else{
                        Log.d("CC#", "The system defined security enabled for the application.");
                        securityListener.onAuthenticationSuccess(true, -1, null);
                    }
                    break;
                }

                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    //The device doesn't have fingerprint sensor
                    securityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:// The biometric sensor is currently unavailable.
                    securityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED: // The user hasn’t associated any biometric credentials in the device yet.
                    Log.d("CC#", "The user hasn’t associated any biometric credentials in the device yet.");
                    securityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
                    break;
            }
        }
    }

    /**
     * To invoke the biometric dialog in  a fragment
     * @param fragment
     */
    public void displayBiometricDialog(Fragment fragment, DeviceSecurityListener securityListener) {
        if (fragment != null) {
            // The title is looked up through LocalizationHelper with the stored context, from the
            // locale_fingerprint_login and fingerprint_login strings.
            // setDeviceCredentialAllowed(true) lets the user use the device PIN, pattern or
            // password in place of biometrics.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(LocalizationHelper.getInstance().getLocaleString(context, context.getResources().getString(R.string.locale_fingerprint_login),
                            context.getResources().getString(R.string.fingerprint_login), null))
                    .setDeviceCredentialAllowed(true)
                    .build();

            // The prompt has to be built before authenticate is called. validateBiometricLock
            // skips building it when executor is null, so init must have run first.
            validateBiometricLock(
                    fragment, securityListener);
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * To invoke the biometric dialog in  an activity
     * @param fragmentActivity
     */
    public void displayBiometricDialog(FragmentActivity fragmentActivity, DeviceSecurityListener securityListener) {
        if (fragmentActivity != null) {
            // Resources are read from the stored context rather than from this activity, so init
            // must have set it.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(LocalizationHelper.getInstance().getLocaleString(context, context.getResources().getString(R.string.locale_fingerprint_login),
                            context.getResources().getString(R.string.fingerprint_login), null))
                    .setDeviceCredentialAllowed(true)
                    .build();

            validateBiometricLock(
                    fragmentActivity, securityListener);
            // Shows the system dialog; the result arrives later through the callback built just
            // above.
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * to handle the callback after biometric dialog is shown to the user
     */
    private void validateBiometricLock(Fragment fragment, DeviceSecurityListener securityListener) {
        if (fragment != null && executor!=null) {
             // Each display gets a new prompt and callback, tied to the listener passed for this
             // call.
             biometricPrompt = new BiometricPrompt( fragment,
                    executor, new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode,
                                                  @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Cleared on error and on success, but not on onAuthenticationFailed, because
                    // a rejected attempt leaves the prompt open for another try.
                    biometricPrompt = null;
                    // Errors such as a cancel report false together with the system error code and
                    // message.
                    securityListener.onAuthenticationSuccess( false,errorCode,errString);
                    Log.d("CC# ", "error..!" + errString+ " - "+ errorCode);

                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    biometricPrompt = null;
                    // The listener is called before super, and success is sent as true, -1, null.
                    securityListener.onAuthenticationSuccess( true, -1,null);

                    super.onAuthenticationSucceeded(result);
                    Log.d("CC# ", "success..!!!!!");

                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A rejected attempt reports false with -1 and no message, which sets it apart
                    // from an error that carries a real code.
                    securityListener.onAuthenticationSuccess( false, -1,null);

                    Log.d("CC# ", "!!failed..:(");
                }

            });

        }

    }


    /**
     * to handle the callback after biometric dialog is shown to the user from activity
     */
    private void validateBiometricLock(FragmentActivity fragmentActivity, DeviceSecurityListener securityListener) {
        if (fragmentActivity != null && executor!=null) {
            // Unlike the fragment path, these callbacks never clear biometricPrompt, so the field
            // keeps the last prompt built.
            biometricPrompt = new BiometricPrompt( fragmentActivity,
                    executor, new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode,
                                                  @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Same values as the fragment path: false, the system code and the system
                    // message.
                    securityListener.onAuthenticationSuccess(false,errorCode,errString);
                    Log.d("CC# ", "error..!" + errString+ " - "+ errorCode);

                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    // Reported as true, -1, null before super runs.
                    securityListener.onAuthenticationSuccess(true, -1,null);

                    super.onAuthenticationSucceeded(result);
                    Log.d("CC# ", "success..!!!!!");

                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A rejected attempt; the prompt stays open, and false, -1, null is sent for
                    // each try.
                    securityListener.onAuthenticationSuccess( false, -1,null);

                    Log.d("CC# ", "!!failed..:(");
                }

            });
        }

    }

    /**
     * To check if device pin or pattern setup available or not
     * @return boolean flag
     */
    public boolean checkPatternOrPinExistence(){
        // Returns false when init never set keyguardManager.
        if (keyguardManager != null) {
            // isDeviceSecure needs API 23, so older releases fall back to isKeyguardSecure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!keyguardManager.isDeviceSecure()) {
                  //Handle the case  when the app doesn't defined any sort of authentication after checking the user's device
                    return false;
                }else {
                    return true;
                }
            } else {
                if (!keyguardManager.isKeyguardSecure()) {
                    return false;

                }else {
                    return true;
                }
            }

        }
       // Reached only when keyguardManager is null.
       return false;
    }


}
