/*
 * Prepares an image for hotspots and turns touches on it into zoom, pan and hotspot taps.
 * getImageCanvas puts a mutable copy of the bitmap in the view and returns a canvas on it.
 * createHotSpotsList wraps each details string in a HotSpot bound to that canvas.
 * handleImageZoomAndClick installs a touch listener whose single matrix is shared by the scale,
 * scroll and tap handlers. Hotspot bounds are in bitmap pixels, so taps are mapped back through
 * the inverse of that matrix before the hit test.
 */
package com.selvimex.androidutils.hotspot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws hotspots on a mutable copy of an image, lets the user pinch-zoom and pan it, and maps taps
 * back to image coordinates to find the tapped hotspot.
 */
public class ImageHotSpotManager {

    /**
     * Zoom ceiling as a multiple of the fit-center scale; with a base of 0.5 the scale stops at
     * 2.5.
     */
    private static final float MAX_SCALE = 5f;

    /** Shows a mutable copy of the bitmap in the view and returns a canvas drawing on that copy. */
    public Canvas getImageCanvas(ImageView imageView, Bitmap bitmap) {
        // A Canvas cannot draw on an immutable bitmap, so copy is asked for a mutable one. A
        // bitmap whose config is null falls back to ARGB_8888.
        Bitmap mutable = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        imageView.setImageBitmap(mutable);
        return new Canvas(mutable);
    }

    /** One hotspot per details string, in the same order. */
    public List<HotSpot> createHotSpotsList(AppCompatActivity activity, ImageView imageView, Canvas canvas, List<String> hotSpotDetails) {
        List<HotSpot> hotSpots = new ArrayList<>();
        if (hotSpotDetails != null) {
            for (String details : hotSpotDetails) {
                hotSpots.add(new HotSpot(imageView, canvas, details));
            }
        }
        return hotSpots;
    }

    /**
     * Switches the view to matrix scaling (fit-center first), handles pinch zoom and drag, and
     * reports a single tap that lands on a hotspot. The last hotspot drawn on top wins.
     */
    public void handleImageZoomAndClick(final ImageView imageView, final List<HotSpot> hotSpots, final HotSpotClickListener listener) {
        // Holds the current image-to-screen transform and is shared by all three gesture handlers
        // below.
        final Matrix matrix = new Matrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Posted so it runs after layout, when the view has a real width and height; run earlier,
        // baseScale would fall back to 1.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                fitCenter(imageView, matrix);
            }
        });
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float[] values = new float[9];
                        matrix.getValues(values);
                        // The matrix only ever gets uniform scales and translations, so MSCALE_X
                        // is the current zoom.
                        float current = values[Matrix.MSCALE_X];
                        float factor = detector.getScaleFactor();
                        float base = baseScale(imageView);
                        // The factor is clamped so the resulting scale stays within [base, base *
                        // MAX_SCALE]. For example, with base 0.5, current 2.0 and factor 1.5, the
                        // scale would reach 3.0, so the factor becomes 2.5 / 2.0 = 1.25.
                        if (current * factor > base * MAX_SCALE) factor = base * MAX_SCALE / current;
                        if (current * factor < base) factor = base / current;
                        // Scaling about the pinch focus keeps the point under the fingers fixed on
                        // screen.
                        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        imageView.setImageMatrix(matrix);
                        return true;
                    }
                });
        final GestureDetector gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // GestureDetector reports scrolls and taps only after the down event has
                        // been accepted with true.
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // dx and dy are the distance scrolled since the last event, measured
                        // opposite to the finger's motion, hence the negation.
                        matrix.postTranslate(-dx, -dy);
                        imageView.setImageMatrix(matrix);
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The tap arrives in view coordinates; the inverse matrix turns it into
                        // bitmap pixels, the space the hotspot bounds use.
                        PointF p = toImagePoint(matrix, e.getX(), e.getY());
                        if (hotSpots != null && listener != null) {
                            // The search runs from the end of the list, so where shapes overlap
                            // the last hotspot in the list wins, and the first hit ends the
                            // search.
                            for (int i = hotSpots.size() - 1; i >= 0; i--) {
                                HotSpot h = hotSpots.get(i);
                                if (h != null && h.contains(p.x, p.y)) {
                                    listener.onHotSpotClicked(h);
                                    return true;
                                }
                            }
                        }
                        // Returns false when no hotspot was hit, or when the list or the listener
                        // is null.
                        return false;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the scale detector, but the gesture detector is skipped
                // during a pinch so moving fingers are not also read as a drag. Returning true
                // consumes every touch, so the view's own click handling never runs.
                scaleDetector.onTouchEvent(event);
                if (!scaleDetector.isInProgress()) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    /**
     * Returns the scale that fits the whole drawable in the view without cropping, the smaller of
     * the width and height ratios. For example, a 1000x500 image in a 500x500 view gives min(0.5,
     * 1.0) = 0.5. Before layout, or with no drawable, the result is 1.
     */
    private static float baseScale(ImageView imageView) {
        if (imageView.getDrawable() == null || imageView.getDrawable().getIntrinsicWidth() <= 0
                || imageView.getWidth() <= 0) {
            return 1f;
        }
        float sx = imageView.getWidth() / (float) imageView.getDrawable().getIntrinsicWidth();
        float sy = imageView.getHeight() / (float) imageView.getDrawable().getIntrinsicHeight();
        return Math.min(sx, sy);
    }

    /**
     * Resets to fit-center: scale by baseScale, then shift so the scaled image is centred. In the
     * example above, the scaled 500x250 image gets dx = 0 and dy = (500 - 250) / 2 = 125.
     */
    private static void fitCenter(ImageView imageView, Matrix matrix) {
        matrix.reset();
        if (imageView.getDrawable() == null) {
            return;
        }
        float scale = baseScale(imageView);
        float dx = (imageView.getWidth() - imageView.getDrawable().getIntrinsicWidth() * scale) / 2f;
        float dy = (imageView.getHeight() - imageView.getDrawable().getIntrinsicHeight() * scale) / 2f;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    /**
     * When the matrix cannot be inverted, invert leaves the inverse as the identity, so the point
     * passes through unchanged.
     */
    private static PointF toImagePoint(Matrix matrix, float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }
}
