/*
 * Copies what an activity's window currently shows into a new bitmap by drawing its root view onto
 * a canvas.
 */
package com.selvimex.androidutils.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the activity's window content into a bitmap.
 */
public class ScreenShotCapture {

    private ScreenShotCapture() {
    }

    public static Bitmap takeScreenshot(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // A view that has not been laid out yet has zero size, and createBitmap rejects zero
        // dimensions, so null is returned.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
