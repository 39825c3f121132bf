package com.selvimex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** Small UI helpers of the form widgets. */
public class MizeUtil {

    /** dp to pixels at the screen density. */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A message dialog with an OK button. */
    public static void showDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
